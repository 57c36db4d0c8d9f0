/*
 * A view that does nothing: every callback ignores its arguments and getContext returns null.
 * TaskImagesPresenter.setView returns one of these, so the presenter has a view object to call
 * even when no screen is supplied.
 */
package hik.business.bbg.pephone.task.taskimages;

import android.content.Context;

import hik.business.bbg.pephone.bean.TaskImageBean;

import java.util.List;

class DefaultTaskImagesContractView implements TaskImagesContract.View {
    @Override
    public void onGetTaskSuccess(List<TaskImageBean> listBeans, boolean hasMore, int count) {

    }

    @Override
    public void onGetTaskFail(String message) {

    }

    @Override
    public void onViewSuccess(int position, String uuid) {

    }

    @Override
    public void onViewFail(String message) {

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
