/*
 * Defines the view and presenter interfaces for the on-site inspection statistics screen. The
 * presenter's requestSceneStatisticsInfo takes a start time, an end time and an organisation id.
 * Its result comes back through the view's success callback, or its error callback with a message.
 */
package hik.business.bbg.pephone.statistics.scene.pandect;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

/**
 * 现场检查巡检统计
 */
public class SceneStatisticsPandectContract {
    interface View extends BaseView {
        /**
         * 获取巡检统计信息成功
         */
        void onSceneStatisticsInfoSuccess(PatrolStatisticsBean patrolStatisticsBean);


        /**
         * 获取巡检统计信息失败
         *
         * @param message 错误信息
         */
        void onSceneStatisticsInfoError(String message);
    }

    /**
     * Typed on this contract's View, so a presenter built on it works only with views that take
     * the statistics callbacks.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 获取巡检统计信息
         */
        void requestSceneStatisticsInfo(String startTime, String endTime, String orgUuid);

    }
}
