/*
 * This is a StatisticsContract.View whose callbacks all do nothing and whose getContext returns
 * null. StatisticsPresenter.setView returns an instance of it.
 */
package hik.business.bbg.pephone.statistics.statistics;

import android.content.Context;

import hik.business.bbg.pephone.bean.RootNode;

public class DefaultStatisticsContractView implements StatisticsContract.View {


    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void obtainRootNodeError(String msg) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
