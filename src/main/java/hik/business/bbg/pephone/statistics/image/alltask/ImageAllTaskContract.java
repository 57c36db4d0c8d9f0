package hik.business.bbg.pephone.statistics.image.alltask;

import hik.business.bbg.pephone.bean.ImageTaskStatisticsChartBean;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

/**
 * Contract between ImageAllTaskFragment and ImageAllTaskPresenter. The two requests take the same
 * values in different orders: requestImageAllTask puts taskName first and requestTaskChart puts it
 * last, so check the argument order at each call.
 */
public class ImageAllTaskContract {

    /**
     * V
     */
    interface View extends BaseView {

        /**
         * 获取全部任务成功，刷新
         * @param patrolStatisticsBean 巡查统计信息
         */
        void onImageAllTaskSuccess(PatrolStatisticsBean patrolStatisticsBean);

        /**
         * 获取全部任务失败，弹框提示
         * @param error 错误信息
         */
        void onImageAllTaskError(String error);

        /**
         * 获取任务趋势图成功，刷新
         * @param chartDto 任务趋势图统计信息
         */
        void onTaskChartSuccess(ImageTaskStatisticsChartBean chartDto);

        /**
         * 获取任务趋势图失败，提示
         * @param error 错误信息
         */
        void onTaskChartError(String error);
    }

    /**
     * P
     */
    interface Presenter extends BasePresenter<View> {

        /**
         * 请求全部任务巡查统计情况
         * @param taskName 任务类型，如total(全部任务)
         * @param startPatrolTime 开始时间
         * @param endPatrolTime 结束时间
         * @param parentNodeUuid 根节点uuid
         */
        void requestImageAllTask(String taskName, String startPatrolTime, String endPatrolTime,
                                 String parentNodeUuid);

        /**
         * 请求任务趋势图统计信息
         * @param startPatrolTime 开始时间
         * @param endPatrolTime 结束时间
         * @param parentNodeUuid 根节点uuid
         * @param taskName 任务类型，如total(全部任务)
         */
        void requestTaskChart(String startPatrolTime, String endPatrolTime, String parentNodeUuid,
                              String taskName);
    }
}
