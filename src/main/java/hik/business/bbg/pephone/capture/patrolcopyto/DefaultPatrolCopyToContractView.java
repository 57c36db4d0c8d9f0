/*
 * A do-nothing View that PatrolCopyToPresenter.setView supplies: each callback ignores its
 * arguments, and getContext returns null rather than a Context.
 */
package hik.business.bbg.pephone.capture.patrolcopyto;

import android.content.Context;

import hik.business.bbg.pephone.bean.People;

import java.util.List;

class DefaultPatrolCopyToContractView implements PatrolCopyToContract.View{
    @Override
    public void onGetCopyToSuccess(List<People> peoples) {

    }

    @Override
    public void onGetCopyToFail(String msg) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
