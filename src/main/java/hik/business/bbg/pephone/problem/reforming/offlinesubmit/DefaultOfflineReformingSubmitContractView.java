/*
 * Implements each view callback as an empty method and returns null for the context; the
 * presenter's setView hands out an instance of this class.
 */
package hik.business.bbg.pephone.problem.reforming.offlinesubmit;

import android.content.Context;

class DefaultOfflineReformingSubmitContractView implements OfflineReformingSubmitContract.View{

    @Override
    public void onSubmit() {

    }

    @Override
    public void onSubmitFail(String errMsg) {

    }

    @Override
    public void onUpload(int index, String url) {

    }

    @Override
    public void onUploadFail(String errMsg) {

    }

    @Override
    public Context getContext() {
        // No Context is available from this implementation.
        return null;
    }

    @Override
    public void showWait(String tip) {

    }

    @Override
    public void hideWait() {

    }
}
