/*
 * Empty implementation of the task list view: all four callbacks do nothing and getContext returns
 * null. TaskPresenter.setView returns a new instance of it.
 */
package hik.business.bbg.pephone.task;

import android.content.Context;

import hik.business.bbg.pephone.bean.TaskListBean;

import java.util.List;

class DefaultTaskContractView implements TaskContract.View {
    @Override
    public void onGetTaskListSuccess(List<TaskListBean> taskListBeanList, boolean hasMore) {
    }

    @Override
    public void onGetTaskListFail(String message) {
    }

    @Override
    public void showWait(String message) {
    }

    @Override
    public void hideWait() {
    }

    @Override
    public Context getContext() {
        return null;
    }
}
