/*
 * Declares the view-presenter pair for fetching one patrol item's detail: the presenter takes
 * task, device and item identifiers, and the view learns the outcome through a success or a
 * failure callback.
 */
package hik.business.bbg.pephone.videotask.realplay.videotasksubmit;

import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoTaskSubmitContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取巡检项详情（单个）
         */
        void getPatrolItemDetail(String taskId, String deviceCode, String itemId);
    }

    interface View extends BaseView {
        /**
         * 获取巡检项详情（单个）成功
         */
        void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail detail);

        /**
         * 获取巡检项详情（单个）失败
         *
         * @param msg
         */
        void onGetPatrolItemDetailFail(String msg);
    }
}
