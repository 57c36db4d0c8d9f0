/*
 * A view that does nothing: every callback is empty and getContext returns null. The presenter's
 * setView returns a new instance of it, so calls on the presenter's view go somewhere harmless.
 */
package hik.business.bbg.pephone.statistics.scene.pandect;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

public class DefaultSceneStatisticsPandectContractView implements SceneStatisticsPandectContract.View {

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
    public void onSceneStatisticsInfoSuccess(PatrolStatisticsBean patrolStatisticsBean) {

    }

    @Override
    public void onSceneStatisticsInfoError(String message) {

    }
}
