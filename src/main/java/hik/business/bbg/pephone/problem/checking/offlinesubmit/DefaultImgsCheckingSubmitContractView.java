/*
 * A view for the checking-submit contract whose callbacks all do nothing and whose getContext
 * returns null. ImgsCheckingSubmitPresenter.setView returns an instance of it.
 */
package hik.business.bbg.pephone.problem.checking.offlinesubmit;

import android.content.Context;

class DefaultImgsCheckingSubmitContractView implements ImgsCheckingSubmitContract.View {
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onUploadSuccess(int index, String url) {

    }

    @Override
    public void onUploadFail(String errorMsg) {

    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onSubmitFail(String errorMsg) {

    }

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }
}
