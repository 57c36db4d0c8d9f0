/*
 * Defines the View and Presenter interfaces for the video task statistics overview. The presenter
 * first asks for the root node and then for statistics under that node and a task id. Each request
 * reports back through its own pair of success and error callbacks on the View.
 */
package hik.business.bbg.pephone.statistics.videotask.pandect;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class VideoTaskStatisticsPandectContract {

    interface View extends BaseView {

        //obtainRootNode
        void obtainRootNodeSuccess(RootNode rootNode);

        void obtainRootNodeError(String message);

        //onVideoTaskStatistics
        void onVideoTaskStatisticsSuccess(PatrolStatisticsBean patrolStatisticsBean);

        void onVideoTaskStatisticsError(String message);

    }

    /**
     * requestVideoTaskStatistics takes a flag that decides whether a loading dialog is shown while
     * the request runs.
     */
    interface Presenter extends BasePresenter<View> {

        //requestRootNode
        void requestRootNode();

        //requestVideoTaskStatistics
        void requestVideoTaskStatistics(String rootNodeId, String taskId, boolean isShowLoadingDialog);

    }

}
