/*
 * Implements the detail view contract with methods that do nothing, so calls made through it have
 * no effect, and getContext returns null. The presenter's setView returns it as its default view,
 * and any list or error delivered to it is dropped.
 */
package hik.business.bbg.pephone.statistics.image.singletask.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;

import java.util.List;

public class DefaultImageSingleTaskDetailContractView implements ImageSingleTaskDetailContract.View {

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showWait(String text) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onImageTaskDetailListSuccess(List<PatrolStatisticsBean> lists, boolean isLoadMore) {

    }

    @Override
    public void onImageTaskDetailListError(String msg) {

    }

    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void obtainRootNodeError(String msg) {

    }
}
