/*
 * Groups the contract for the paged task list: a View asks for a page through
 * Presenter.getTaskList and gets the page or an error message back through its two callbacks.
 */
package hik.business.bbg.pephone.task;

import hik.business.bbg.pephone.bean.TaskListBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class TaskContract {
    interface View extends BaseView {
        void onGetTaskListSuccess(List<TaskListBean> taskListBeanList,boolean hasMore);

        void onGetTaskListFail(String message);
    }

    interface Presenter extends BasePresenter<TaskContract.View> {
        /**
         * startTime and endTime are plain dates; the presenter appends the start and end times of
         * the day.
         */
        void getTaskList(int pageNo, int pageSize, String startTime, String endTime, int searchType, String cond);
    }
}
