/*
 * An empty view for the problem contract. It supplies no Context and ignores requests to show or
 * hide the wait indicator.
 */
package hik.business.bbg.pephone.problem;

import android.content.Context;

class DefaultProblemContractView implements ProblemContract.View {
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
}
