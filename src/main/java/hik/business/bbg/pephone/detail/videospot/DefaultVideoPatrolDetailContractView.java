/*
 * A no-op View returned by the presenter's setView(): each callback ignores its arguments and does
 * nothing, and getContext() returns null.
 */
package hik.business.bbg.pephone.detail.videospot;

import android.content.Context;

import hik.business.bbg.pephone.bean.SpotPatrolDetailBean;
import hik.business.bbg.pephone.bean.VideoPatrolDetailBean;

/**
 * 用DefaultView给mView做个默认实现
 */
class DefaultVideoPatrolDetailContractView implements VideoPatrolDetailContract.View {
    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        // Null is returned, so any caller must check it before using it as a Context.
        return null;
    }

    @Override
    public void onGetVideoPatrolSuccess(VideoPatrolDetailBean videoPatrolDetailBean) {

    }

    @Override
    public void onGetVideoPatrolFail(String msg) {

    }

    @Override
    public void onGetSpotPatrolSuccess(SpotPatrolDetailBean videoPatrolDetailBean) {

    }

    @Override
    public void onGetSpotPatrolFail(String msg) {

    }

}
