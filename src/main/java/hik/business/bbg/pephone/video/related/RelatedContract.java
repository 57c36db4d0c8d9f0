/*
 * Pairs the presenter and view for the related-camera list. The presenter requests one page of
 * cameras for an organization and keyword, and the view receives that page with a has-more flag,
 * or an error.
 */
package hik.business.bbg.pephone.video.related;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class RelatedContract {

    interface Presenter extends BasePresenter<View> {
        void getCameraList(int page, int pageSize, String orgUuid, String keyword);
    }

    interface View extends BaseView {
        void onGetCameraListSuccess(List<VideoPatrolCameraInfo> cameraInfoList, boolean hasMore);

        void onGetCameraListFail(String errorCode);
    }
}
