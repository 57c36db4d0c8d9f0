/*
 * Contract between the recent-camera list and its presenter: the presenter fetches the list and
 * reports back either the cameras or an error message.
 */
package hik.business.bbg.pephone.video.recent;

import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class RecentContract {
    interface Presenter extends BasePresenter<View>{
        void getRecentList();
    }
    interface View extends BaseView {
        void onGetRecentListSuccess(List<VideoPatrolCameraInfo> results);
        void onGetRecentListFail(String errMsg);
    }
}
