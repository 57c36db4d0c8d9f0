/*
 * No-op View returned by FinishDetailPresenter.setView. Each callback ignores its input and
 * getContext returns null, so calls routed to it have no visible effect.
 */
package hik.business.bbg.pephone.problem.finish.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.ProblemDetail;

class DefaultFinishDetailContractView implements FinishDetailContract.View {
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {

    }

    @Override
    public void onGetDetailFail(String message) {

    }
}
