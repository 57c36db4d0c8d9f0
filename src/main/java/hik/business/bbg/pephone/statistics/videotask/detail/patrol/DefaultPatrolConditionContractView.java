/*
 * A no-op implementation of the patrol condition view: every callback does nothing and getContext
 * returns null. PatrolConditionPresenter returns a new instance of it from its setView override.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.patrol;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;

import java.util.List;

public class DefaultPatrolConditionContractView implements PatrolConditionContract.View{
    @Override
    public void onPatrolConditionListSuccess(List<PatrolStatisticsBean> list, boolean isNext) {

    }

    @Override
    public void onPatrolConditionListError(String errMsg) {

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

    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void obtainRootNodeError(String errMsg) {

    }
}
