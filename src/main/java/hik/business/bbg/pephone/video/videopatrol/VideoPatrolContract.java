/*
 * Pairs the video patrol presenter and view. The presenter records a recent play, collects or
 * uncollects a camera, and uploads a picture. Only the first two have matching view callbacks.
 */
package hik.business.bbg.pephone.video.videopatrol;

import hik.business.bbg.pephone.bean.Req.ReqCollect;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoPatrolContract {

    interface Presenter extends BasePresenter<View> {

        void signRecentPlay(String cameraUuid);

        void collect(ReqCollect reqCollect);

        void uploadPic(String url, String taskId);
    }

    interface View extends BaseView {
        void onSignRecentPlaySuccess();

        void collectSuccess();

        void collectFail(String errorCode);
    }
}
