/*
 * Pairs the presenter and view interfaces for the process-condition screen. The view starts the
 * presenter's two requests, and each request reports back through a matching success or error
 * callback on the view.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.process;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class ProcessConditionContract {

    interface Presenter extends BasePresenter<ProcessConditionContract.View> {

        void requestProcessConditionList(int pageNum, int pageSize, String startTime, String endTime, String orgUuid,
                                         String patrolledId, String taskId);

        void requestRootNode();
    }

    interface View extends BaseView {

        /**
         * hasMore tells the view whether another page remains after this one.
         */
        void onProcessConditionListSuccess(List<PatrolStatisticsBean> list, boolean hasMore);

        void onProcessConditionListError(String errMsg);

        void requestRootNodeSuccess(RootNode rootNode);

        void requestRootNodeError(String errMsg);
    }
}
