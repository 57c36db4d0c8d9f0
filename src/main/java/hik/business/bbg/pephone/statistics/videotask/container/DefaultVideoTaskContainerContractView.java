/*
 * Supplies a view for the video task container whose callbacks all do nothing and whose getContext
 * returns null, so callers can invoke it without an Android screen.
 */
package hik.business.bbg.pephone.statistics.videotask.container;

import android.content.Context;

import hik.business.bbg.pephone.bean.StatisticsTaskBean;

import java.util.List;

public class DefaultVideoTaskContainerContractView implements VideoTaskContainerContract.View {

    @Override
    public void onTaskListSuccess(List<StatisticsTaskBean> result) {

    }

    @Override
    public void onTaskListError(String errorMsg) {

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
