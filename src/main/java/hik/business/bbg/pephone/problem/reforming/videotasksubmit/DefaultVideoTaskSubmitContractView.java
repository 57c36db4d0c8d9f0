/*
 * A do-nothing implementation of the submit contract's view: every callback is empty and
 * getContext returns null.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit;

import android.content.Context;

class DefaultVideoTaskSubmitContractView implements VideoTaskSubmitContract.View {
    @Override
    public void showWait(String msg) {
    }

    @Override
    public void hideWait() {
    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onUploadImage(int index, String imageUrl) {

    }

    @Override
    public void onSubmitFail(String msg) {
    }

    @Override
    public void onUploadImageFail(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
