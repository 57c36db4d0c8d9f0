/*
 * A do-nothing ImageStatisticsContract.View that ImageStatisticsPresenter.setView returns: the
 * root-node and task-list callbacks ignore their arguments, the wait methods do nothing and
 * getContext returns null.
 */
package hik.business.bbg.pephone.statistics.image.container;

import android.content.Context;

import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;

import java.util.List;

/**
 * 默认的view配置，防止bug
 */
public class DefaultImageStatisticsContractView implements ImageStatisticsContract.View {
    @Override
    public Context getContext() {
        // Returns null rather than any Context, so no resources can be resolved through this view.
        return null;
    }

    @Override
    public void obtainRootNodeSuccess(RootNode node) {

    }

    @Override
    public void obtainRootNodeError(String error) {

    }

    @Override
    public void onTaskListSuccess(List<StatisticsTaskBean> taskList) {

    }

    @Override
    public void onTaskListError(String error) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }
}
