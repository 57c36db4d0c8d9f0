/*
 * Pairs the view and presenter interfaces used to pick cameras when submitting a reform task. The
 * presenter's getCameraList fetches cameras for a problem and source type. It answers through
 * onGetCameraList on success, or through onGetCameraListFail with a message on failure. Both
 * interfaces extend the shared MVP base types.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit.reformcameralist;

import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * description: 整改任务提报 - 选取摄像机接口定义
 */
public class ReformCameraListContract {
    interface View extends BaseView {
        /**
         * 获取摄像机列表返回
         *
         * @param cameraInfos
         * @param isMore
         */
        void onGetCameraList(List<VideoTaskCameraInfo> cameraInfos, boolean isMore);

        /**
         * 获取摄像机列表失败
         *
         * @param message
         */
        void onGetCameraListFail(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取摄像机列表
         *
         * @param problemUuid
         * @param sourceType
         */
        void getCameraList(String problemUuid, String sourceType);
    }
}
