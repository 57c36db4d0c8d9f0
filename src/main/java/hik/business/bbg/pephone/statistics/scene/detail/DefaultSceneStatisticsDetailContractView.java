/*
 * Supplies a do-nothing implementation of the scene statistics list view contract: the list
 * callbacks and the wait-dialog methods are empty, and getContext returns null. The presenter
 * returns it from setView.
 */
package hik.business.bbg.pephone.statistics.scene.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

import java.util.List;

public class DefaultSceneStatisticsDetailContractView implements SceneStatisticsDetailContract.View {
    @Override
    public void onSceneStatisticsListSuccess(List<PatrolStatisticsBean> list, boolean hasNext) {

    }

    @Override
    public void onSceneStatisticsListError(String errMsg) {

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
