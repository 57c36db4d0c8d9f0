/*
 * A do-nothing ImageAllTaskContract.View that ImageAllTaskPresenter.setView returns: every
 * callback ignores its argument, showWait and hideWait do nothing, and getContext returns null.
 */
package hik.business.bbg.pephone.statistics.image.alltask;

import android.content.Context;

import hik.business.bbg.pephone.bean.ImageTaskStatisticsChartBean;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

public class DefaultImageAllTaskContractView implements ImageAllTaskContract.View {
    @Override
    public Context getContext() {
        // Returns null rather than any Context, so nothing can be resolved through this view's
        // context.
        return null;
    }

    @Override
    public void onImageAllTaskSuccess(PatrolStatisticsBean patrolStatisticsBean) {

    }

    @Override
    public void onImageAllTaskError(String error) {

    }

    @Override
    public void onTaskChartSuccess(ImageTaskStatisticsChartBean chartDto) {

    }

    @Override
    public void onTaskChartError(String error) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }
}
