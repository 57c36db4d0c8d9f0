/*
 * No-op implementation of the detail view contract that the presenter's setView returns. Every
 * callback ignores its input and getContext returns null.
 */
package hik.business.bbg.pephone.problem.reforming.imgsdetail;

import android.content.Context;

import hik.business.bbg.pephone.bean.ProblemDetail;

class DefaultImgsReformingDetailContractView implements ImgsReformingDetailContract.View {
    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {

    }

    @Override
    public void onGetDetailFail(String errorMsg) {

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
