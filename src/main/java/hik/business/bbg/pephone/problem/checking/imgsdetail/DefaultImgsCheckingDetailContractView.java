/*
 * A do-nothing view: each callback is empty and getContext returns null, so it can be used where a
 * view is needed but nothing should be shown.
 */
package hik.business.bbg.pephone.problem.checking.imgsdetail;

import android.content.Context;

import hik.business.bbg.pephone.bean.ProblemDetail;

class DefaultImgsCheckingDetailContractView implements ImgsCheckingDetailContract.View {

    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {

    }

    @Override
    public void onGetDetailFail(String msg) {

    }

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
