package hik.business.bbg.pephone.statistics.image.container;

import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * Contract for the image statistics container. The root-node and task-list requests run
 * independently, so their callbacks can reach the view in either order.
 */
public class ImageStatisticsContract {

    /**
     * V
     */
    interface View extends BaseView {

        /**
         * 获取根节点成功，刷新fragment
         * @param node 根节点信息
         */
        void obtainRootNodeSuccess(RootNode node);

        /**
         * 获取根节点失败，弹框提示
         * @param error 需要显示的错误信息
         */
        void obtainRootNodeError(String error);

        /**
         * 获取任务列表成功，刷新，并默认选中第一个
         * @param taskList 图像任务列表
         */
        void onTaskListSuccess(List<StatisticsTaskBean> taskList);

        /**
         * 获取任务列表失败，弹框提示
         * @param error 错误信息
         */
        void onTaskListError(String error);
    }

    /**
     * P
     */
    interface Presenter extends BasePresenter<View> {

        /**
         * 请求根节点
         */
        void requestRootNode();

        /**
         * 请求第一次进入页面时的默认任务信息(其实就是获取任务列表)
         * @param startTime 开始时间
         * @param endTime 结束时间
         */
        void requestTaskList(String startTime, String endTime);
    }
}
