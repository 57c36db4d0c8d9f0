/*
 * A placeholder for the task-list view contract: every callback is empty and getContext returns
 * null, and VideoTaskPresenter.setView returns an instance of it.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import android.content.Context;

import hik.business.bbg.pephone.bean.VideoTaskListBean;

import java.util.List;

class DefaultVideoTaskContractView implements VideoTaskContract.View {

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onGetTaskListSuccess(List<VideoTaskListBean> taskListBeans, boolean hasMore) {

    }

    @Override
    public void onGetTaskListFail(String message) {

    }
}
