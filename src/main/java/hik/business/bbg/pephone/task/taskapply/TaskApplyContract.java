/*
 * Declares the task-apply presenter's six requests and, in View, a success and failure callback
 * pair named for each one: image upload, task submission, detail load, default reformer lookup,
 * task switch, and previous/next detail. Each failure callback carries only a message string.
 */
package hik.business.bbg.pephone.task.taskapply;

import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqTaskSubmit;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class TaskApplyContract {


  interface View extends BaseView {

    /**
     * Upload results carry an int index alongside the URL, matching the index parameter of
     * uploadImage.
     */
    void onUploadSuccess(String picUrl, int index);

    void onUploadFail(String msg);

    void onApplySuccess(ReqTaskSubmit result);

    void onApplyFail(String msg);

    void onGetDetailSuccess(TaskDetail result);

    void onGetDetailFail(String msg);

    void onGetDefaultReformerSuccess(People result);

    void onGetDefaultReformerFail(String msg);

    void onSwitchSuccess(TaskSwitchBean bean);

    void onSwitchFail(String msg);

    /**
     * Previous/next results carry a type string alongside the detail, matching the routeType
     * parameter of getPreOrNextDetail.
     */
    void onGetPreOrNextDetailSuccess(TaskDetail result, String type);

    void onGetPreOrNextDetailFail(String msg);
  }

  interface Presenter extends BasePresenter<View> {

    void uploadImage(String path, int index);

    void applyPatrolTask(ReqTaskSubmit submit);

    void getTaskDetail(String uuid);

    void getDefaultReformer(String uuid);

    void switchTask(int routeCode, String workTaskUuid, String fromWorkTaskUuid);

    void getPreOrNextDetail(String fromWorkTaskUuid, String routeType);
  }


}
