/*
 * Serves as the fallback view returned by DetailPresenter.setView. Every callback has an empty
 * body and getContext returns null, so results delivered to it are dropped.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.ProblemDetail;

class DefaultDetailContractView implements DetailContract.View {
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

    @Override
    public void onUploadFail(String errorMsg) {

    }

    @Override
    public void onUploadSuccess(String picUrl, int jumpWhat) {

    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onSubmitFail(String errorMsg) {

    }

    @Override
    public void onGetDetailSuccess(ProblemDetail detail) {

    }

    @Override
    public void onGetDetailFail(String errorMsg) {

    }
}
