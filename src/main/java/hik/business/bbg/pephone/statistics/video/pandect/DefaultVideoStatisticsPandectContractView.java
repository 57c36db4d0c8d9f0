/*
 * Empty implementation of the overview view contract, returned by
 * VideoStatisticsPandectPresenter.setView; the presenter's showWait, hideWait and result calls on
 * it do nothing.
 */
package hik.business.bbg.pephone.statistics.video.pandect;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

public class DefaultVideoStatisticsPandectContractView implements VideoStatisticsPandectContract.View{
    @Override
    public Context getContext() {
        // Returns null instead of a Context.
        return null;
    }

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onVideoStatisticsInfoSuccess(PatrolStatisticsBean entity) {

    }

    @Override
    public void onVideoStatisticsInfoError(String errorMsg) {

    }
}
