/*
 * Provides a do-nothing view for the submit contract: getContext returns null and every callback
 * has an empty body, so any result the presenter reports to this object is dropped.
 */
package hik.business.bbg.pephone.videotask.realplay.videotasksubmit;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;

class DefaultVideoTaskSubmitContractView implements VideoTaskSubmitContract.View {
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
    public void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail detail) {

    }

    @Override
    public void onGetPatrolItemDetailFail(String msg) {

    }
}
