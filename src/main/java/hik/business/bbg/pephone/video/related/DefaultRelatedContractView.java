/*
 * No-op implementation of the related-camera view that RelatedPresenter.setView returns: every
 * callback ignores its input, and getContext returns null.
 */
package hik.business.bbg.pephone.video.related;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;

import java.util.List;

class DefaultRelatedContractView implements RelatedContract.View {

    @Override
    public void onGetCameraListSuccess(List<VideoPatrolCameraInfo> cameraInfoList, boolean hasMore) {

    }

    @Override
    public void onGetCameraListFail(String errorCode) {

    }

    @Override
    public void showWait(String content) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
