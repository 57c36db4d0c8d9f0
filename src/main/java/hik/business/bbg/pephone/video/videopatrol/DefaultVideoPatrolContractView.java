/*
 * No-op implementation of the video patrol view: every callback does nothing, and getContext
 * returns null.
 */
package hik.business.bbg.pephone.video.videopatrol;

import android.content.Context;

class DefaultVideoPatrolContractView implements VideoPatrolContract.View {

    @Override
    public void showWait(String content) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onSignRecentPlaySuccess() {

    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void collectFail(String errorCode) {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
