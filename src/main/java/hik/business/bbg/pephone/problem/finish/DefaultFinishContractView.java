/*
 * An inert FinishContract.View that FinishPresenter returns from setView: every callback does
 * nothing and getContext returns null, so callers of getContext on it receive null.
 */
package hik.business.bbg.pephone.problem.finish;

import android.content.Context;

import hik.business.bbg.pephone.bean.Problem;

import java.util.List;

class DefaultFinishContractView implements FinishContract.View {


    @Override
    public void onGetProblemSuccess(List<Problem> problems, boolean hasMore) {

    }

    @Override
    public void onGetProblemFail(String errorMsg) {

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
