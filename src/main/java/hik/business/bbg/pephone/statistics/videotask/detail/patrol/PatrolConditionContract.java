/*
 * Pairs the view callbacks and presenter requests for the patrol condition list. The presenter
 * fetches an organisation root node and paged list data, then reports each result or error back
 * through the matching view method.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.patrol;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class PatrolConditionContract {

    /**
     * Each request has a success and an error callback, so the view always hears back whether the
     * call worked or failed.
     */
    interface View extends BaseView {
        void onPatrolConditionListSuccess(List<PatrolStatisticsBean> list, boolean isNext);

        void onPatrolConditionListError(String errMsg);

        void obtainRootNodeSuccess(RootNode rootNode);

        void obtainRootNodeError(String errMsg);
    }

    interface Presenter extends BasePresenter<PatrolConditionContract.View> {
        /**
         * Both list requests take the same arguments, but the presenter only sends page, size, org
         * uuid and task id, plus person in no-mark mode, to the server.
         */
        void requestPatrolMarkModeConditionList(int pageNum, int pageSize, String startTime, String endTime, String orgUuid, String person, String taskId);

        void requestPatrolNoMarkModelConditionList(int pageNum, int pageSize, String startTime, String endTime, String orgUuid, String person, String taskId);

        void requestRootNode();
    }
}
