/*
 * Empty implementation of the timing-statistics list view contract: each callback does nothing and
 * getContext returns null. The list presenter's setView hands out a new instance of it.
 */
package hik.business.bbg.pephone.statistics.timing.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

import java.util.List;

public class DefaultTimingStatisticsDetailContractView implements TimingStatisticsDetailContract.View {
    @Override
    public void onTimingStatisticsListSuccess(
        List<PatrolStatisticsBean> data, boolean hasMore) {

    }

    @Override
    public void onTimingStatisticsListError(String msg) {

    }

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
}
