/*
 * Declares the view and presenter pair for the video task container: the presenter fetches patrol
 * tasks for a start and end time and reports either the list or an error message to the view.
 */
package hik.business.bbg.pephone.statistics.videotask.container;

import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class VideoTaskContainerContract {

    interface View extends BaseView {

        void onTaskListSuccess(List<StatisticsTaskBean> result);

        void onTaskListError(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {

        void requestTaskList(String start, String end);
    }

}
