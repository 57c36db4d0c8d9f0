/*
 * Implements every callback of the process-condition view contract as a no-op, so it can be used
 * wherever a ProcessConditionContract.View is required but nothing should react.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.process;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;

import java.util.List;

public class DefaultProcessConditonContractView implements ProcessConditionContract.View {
    @Override
    public void onProcessConditionListSuccess(List<PatrolStatisticsBean> list, boolean hasMore) {

    }

    @Override
    public void onProcessConditionListError(String errMsg) {

    }

    @Override
    public void requestRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void requestRootNodeError(String errMsg) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        // Code asking this view for a Context gets null and must cope with having none.
        return null;
    }
}
