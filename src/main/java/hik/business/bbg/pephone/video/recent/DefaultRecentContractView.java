/*
 * A view for RecentPresenter that does nothing: setView returns it, every callback is empty, and
 * getContext returns null.
 */
package hik.business.bbg.pephone.video.recent;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;

import java.util.List;

class DefaultRecentContractView implements RecentContract.View{
    @Override
    public void onGetRecentListSuccess(List<VideoPatrolCameraInfo> results) {

    }

    @Override
    public void onGetRecentListFail(String errorMsg) {

    }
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
}
