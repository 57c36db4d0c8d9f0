package hik.business.bbg.pephone.task.taskdetail;

import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

/**
 * 详情
 */
public class TaskDetailContract {
    /**
     * Callbacks the activity implements. The presenter calls them when each request succeeds or
     * fails.
     */
    interface View extends BaseView {

        /**
         * 获取详情成功
         *
         * @param subtasks
         */
        void onGetDetailSuccess(TaskDetail subtasks);

        /**
         * 获取详情失败
         *
         * @param msg
         */
        void onGetDetailFail(String msg);

        /**
         * 获取前一或者后一张数据详情成功
         *
         * @param subtaskPicDetail
         */
        void onGetPreOrNextDetailSuccess(TaskDetail subtaskPicDetail, String type);

        /**
         * 获取前一或者后一张数据详情失败
         *
         * @param msg
         */
        void onPreOrNextGetDetailFail(String msg);

        /**
         * 任务切换成功
         *
         * @param bean
         */
        void onSwitchSuccess(TaskSwitchBean bean);

        /**
         * 任务切换失败
         *
         * @param msg
         */
        void onSwitchFail(String msg);
    }

    /**
     * Requests behind the detail screen. getPreOrNextTaskDetail passes its type back unchanged to
     * onGetPreOrNextDetailSuccess.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 任务切换
         *
         * @param type
         * @param picUuid
         * @param subTaskUuid
         */
        void switchTask(int type, String picUuid, String subTaskUuid);

        /**
         * 获取任务子项详情
         *
         * @param subTaskPicUuid
         */
        void getTaskDetail(String subTaskPicUuid);

        /**
         * 获取上一条或者下一条详情
         *
         * @param uuid
         * @param type
         */
        void getPreOrNextTaskDetail(String uuid, String type);
    }
}
