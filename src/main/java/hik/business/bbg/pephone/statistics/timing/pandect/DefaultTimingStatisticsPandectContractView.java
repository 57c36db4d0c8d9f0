/*
 * Empty implementation of the timing-statistics summary view contract: each callback does nothing
 * and getContext returns null. The summary presenter's setView returns a new instance.
 */
package hik.business.bbg.pephone.statistics.timing.pandect;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

public class DefaultTimingStatisticsPandectContractView
    implements TimingStatisticsPandectContract.View {
    @Override
    public void onTimingStatisticsPandectSuccess(PatrolStatisticsBean data) {

    }

    @Override
    public void onTimingStatisticsPandectError(String msg) {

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
