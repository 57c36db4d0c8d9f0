/*
 * Pairs the view and presenter interfaces for the single-task image patrol overview, requested by
 * task ID and region node UUID.
 */
package hik.business.bbg.pephone.statistics.image.singletask.pandect;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class ImageSingleTaskPandectContract {

    interface View extends BaseView {

        /**
         * 图片巡查统计总览接口
         */
        void onImagePandectSuccess(PatrolStatisticsBean bean);

        /**
         * Receives the failure text when the overview request fails or the HTTP client could not
         * be set up.
         */
        void onImagePandectError(String errMsg);

    }

    interface Presenter extends BasePresenter<View> {

        /**
         * 图片巡查统计总览接口
         * @param taskId 任务ID
         * @param orgUuid 区划节点UUID
         */
        void requestImagePandect(String taskId, String orgUuid);
    }
}
