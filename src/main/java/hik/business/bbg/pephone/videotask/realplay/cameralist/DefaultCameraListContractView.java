/*
 * A do-nothing camera-list View returned by CameraListPresenter.setView. Its result and error
 * callbacks ignore their input, and getContext returns null.
 */
package hik.business.bbg.pephone.videotask.realplay.cameralist;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;

import java.util.List;

class DefaultCameraListContractView implements CameraListContract.View {
    @Override
    public void showWait(String tip) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onGetCameraList(List<VideoTaskCameraInfo> list, boolean extAvailable) {

    }

    @Override
    public void onGetCameraListFail(String error) {

    }
}
