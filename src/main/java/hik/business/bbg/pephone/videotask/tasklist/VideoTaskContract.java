/*
 * Declares the presenter and view pair for the paged video task list.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

/**
 * 巡查任务list contract
 */
public class VideoTaskContract {




    interface Presenter extends BasePresenter<View> {
        /**
         * The fragment pages from 1 and passes dates as yyyy/MM/dd strings; a null state means all
         * statuses.
         */
        void getTaskList(int pageNo, int pageSize, String startTime, String endTime, String searchString, Integer state);
    }

    interface View extends BaseView {
        void onGetTaskListSuccess(List<VideoTaskListBean> taskListBeans, boolean hasMore);

        void onGetTaskListFail(String message);
    }
}
