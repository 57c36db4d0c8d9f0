/*
 * Pairs the image list screen with its presenter. A getTaskPage call answers through the view's
 * onGetTaskSuccess or onGetTaskFail.
 */
package hik.business.bbg.pephone.task.taskimages;

import hik.business.bbg.pephone.bean.TaskImageBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class TaskImagesContract {

    interface View extends BaseView {
        void onGetTaskSuccess(List<TaskImageBean> listBeans, boolean hasMore, int count);

        void onGetTaskFail(String message);

        void onViewSuccess(int position, String uuid);

        void onViewFail(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * handStatus is one of the filter statuses, with the "all" value used for no filter.
         */
        void getTaskPage(int pageNo, int pageSize, String subTaskCode, int handStatus);
    }

}
