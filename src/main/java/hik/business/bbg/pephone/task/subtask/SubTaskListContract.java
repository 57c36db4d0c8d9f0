/*
 * Pairs the sub-task list view and presenter: the presenter fetches one sub-task's progress by
 * uuid and answers through the view's success or failure callback.
 */
package hik.business.bbg.pephone.task.subtask;

import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class SubTaskListContract {


  interface View extends BaseView {

    void onGetPercentSuccess(String uuid, int percent, int status);

    void onGetPercentFail(String msg);

  }

  interface Presenter extends BasePresenter<View> {

    void getSubTaskPercent(String uuid);

  }
}
