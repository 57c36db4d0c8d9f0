/*
 * Implements each PatrolCaptureContract.View method with an empty body, so wait, upload, reformer
 * and apply callbacks are all ignored.
 */
package hik.business.bbg.pephone.capture;

import android.content.Context;

import hik.business.bbg.pephone.bean.People;

class DefaultPatrolCaptureContractView implements PatrolCaptureContract.View {

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onUploadSuccess(String response, int position) {

    }

    @Override
    public void onUploadFail(String message) {

    }

    @Override
    public void onGetDefaultReformerSuccess(People people) {

    }

    @Override
    public void onGetDefaultReformerFail(String message) {

    }

    @Override
    public void onApplySuccess() {

    }

    @Override
    public void onApplyFail(String message) {

    }

    @Override
    public Context getContext() {
        // Returns null rather than a Context, so any caller of getContext on this class must
        // handle a null result.
        return null;
    }
}
