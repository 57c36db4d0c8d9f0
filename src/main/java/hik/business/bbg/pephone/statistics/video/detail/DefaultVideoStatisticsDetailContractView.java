/*
 * Empty implementation of the detail view contract, returned by
 * VideoStatisticsDetailPresenter.setView; each callback ignores its arguments.
 */
package hik.business.bbg.pephone.statistics.video.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

import java.util.List;

public class DefaultVideoStatisticsDetailContractView implements VideoStatisticsDetailContract.View {
    @Override
    public void onVideoStatisticsDetailListSuccess(List<PatrolStatisticsBean> list, boolean hasMore) {

    }

    @Override
    public void onVideoStatisticsDetailListError(String errorMsg) {

    }

    @Override
    public Context getContext() {
        // No Context is held here, so anything asking this view for one gets null.
        return null;
    }

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }
}
