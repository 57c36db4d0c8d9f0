/*
 * Supplies a do-nothing implementation of the camera-list view contract: every callback is empty
 * and getContext returns null. ReformCameraListPresenter.setView returns a new instance of it.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit.reformcameralist;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;

import java.util.List;

class DefaultReformCameraListContractView implements ReformCameraListContract.View {
    @Override
    public void onGetCameraList(List<VideoTaskCameraInfo> cameraInfos, boolean isMore) {

    }

    @Override
    public void onGetCameraListFail(String message) {

    }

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
}
