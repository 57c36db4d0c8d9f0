/*
 * Provides a do-nothing TaskDetailContract.View: every callback has an empty body, and getContext
 * returns null, so a presenter holding it can call any view method with no effect.
 */
package hik.business.bbg.pephone.task.taskdetail;

import android.content.Context;

import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;

class DefaultTaskDetailContractView implements TaskDetailContract.View{
    @Override
    public Context getContext() {
        // Returns null, so code using this view must not need a Context from it.
        return null;
    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onGetDetailSuccess(TaskDetail bean) {

    }

    @Override
    public void onGetDetailFail(String msg) {

    }

    @Override
    public void onSwitchSuccess(TaskSwitchBean bean) {

    }

    @Override
    public void onSwitchFail(String msg) {

    }

    @Override
    public void onGetPreOrNextDetailSuccess(TaskDetail bean, String type) {

    }

    @Override
    public void onPreOrNextGetDetailFail(String msg) {

    }
}
