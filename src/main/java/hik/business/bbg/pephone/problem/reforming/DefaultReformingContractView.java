/*
 * A ReformingContract.View that ReformingPresenter.setView returns. Every callback does nothing
 * and getContext returns null, so any caller of getContext on it must cope with null.
 */
package hik.business.bbg.pephone.problem.reforming;

import android.content.Context;

import hik.business.bbg.pephone.bean.Problem;

import java.util.List;

class DefaultReformingContractView implements ReformingContract.View {

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onGetProblemSuccess(List<Problem> problemList,boolean hasMore) {

    }

    @Override
    public void onGetProblemFail(String error) {

    }
}
