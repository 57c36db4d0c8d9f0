/*
 * Implements the contract's View with methods that do nothing. Every callback ignores its
 * argument, and getContext returns null. The presenter returns an instance of it from setView.
 */
package hik.business.bbg.pephone.statistics.videotask.pandect;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;

public class DefaultVideoTaskStatisticsPandectContractView implements VideoTaskStatisticsPandectContract.View {

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void obtainRootNodeError(String message) {

    }

    @Override
    public void onVideoTaskStatisticsSuccess(PatrolStatisticsBean patrolStatisticsBean) {

    }

    @Override
    public void onVideoTaskStatisticsError(String message) {

    }

}
