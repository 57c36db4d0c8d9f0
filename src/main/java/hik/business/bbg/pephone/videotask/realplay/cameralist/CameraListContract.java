/*
 * Defines the paged camera-list exchange. The presenter fetches one page for an item, scene and
 * org. The view then receives either that page with a flag saying whether more pages remain, or an
 * error message.
 */
package hik.business.bbg.pephone.videotask.realplay.cameralist;

import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class CameraListContract {

    interface View extends BaseView {

        void onGetCameraList(List<VideoTaskCameraInfo> list, boolean extAvailable);

        void onGetCameraListFail(String error);

    }

    interface Presenter extends BasePresenter<View> {

        void getCameraList(int pageNo, int pageSize, String itemUuid, String sceneUuid, String orgUuid);

    }

}
