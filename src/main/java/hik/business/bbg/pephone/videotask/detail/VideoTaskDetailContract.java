/*
 * Defines the MVP contract for the video task detail screen. The Presenter fetches sub-task
 * detail, grouped patrol items, one item's detail and the scene list. It reports each request
 * through a success/fail pair on View that carries either the data or an error code.
 */
package hik.business.bbg.pephone.videotask.detail;

import hik.business.bbg.pephone.bean.VideoSubTaskDetail;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class VideoTaskDetailContract {
    interface View extends BaseView {
        // 获取子任务详情
        void onGetSubTaskDetailSuccess(VideoSubTaskDetail videoSubTaskDetail);
        void onGetSubTaskDetailFail(String errorCode);

        // 获取普通巡更项目列表
        void onGetPatrolItemListSuccess(List<VideoTaskPatrolGroup> patrolGroups);
        void onGetPatrolItemListFail(String errorCode);
        // 获取巡更详情
        void onGetPatrolItemDetailSuccess(VideoTaskPatrolItemDetail videoTaskPatrolItemDetail);

        void onGetPatrolItemDetailFail(String errorCode);
        // 场景地点列表
        void onGetSceneListSuccess(List<VideoTaskScene> scenes);

        void onGetSceneListFail(String errorCode);

    }

    interface Presenter extends BasePresenter<View> {
        void getSubTaskDetail(String subTaskUuid);
        void getPatrolItemList(String subTaskUuid);
        /**
         * The detail screen always passes null for planUuid.
         */
        void getPatrolItemDetail(String subTaskUuid, String itemUuid, String planUuid);
        void getSceneList(String subTaskUuid);
    }
}
