/*
 * Implements every view callback as a no-op and returns null from getContext, so calls made on it
 * have no visible effect.
 */
package hik.business.bbg.pephone.problem.checking;

import android.content.Context;

import hik.business.bbg.pephone.bean.Problem;

import java.util.List;

class DefaultCheckingContractView implements CheckingContract.View {
    @Override
    public void showWait(String wait) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onGetProblemSuccess(List<Problem> problemList, boolean hasMore) {

    }

    @Override
    public void onGetProblemFail(String error) {

    }
}
