/*
 * Supplies a do-nothing version of the list view contract. getContext returns null and every
 * callback ignores its arguments, and the presenter's setView returns this class.
 */
package hik.business.bbg.pephone.detail.picturetask.list;

import android.content.Context;

import hik.business.bbg.pephone.bean.PictureTaskPatrolListBean;

import java.util.List;

class DefaultPictureTaskListContractView implements PictureTaskListContract.View {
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

    @Override
    public void onGetListSuccess(List<PictureTaskPatrolListBean> list, boolean hasMore) {

    }

    @Override
    public void onGetListFail(String errorInfo) {

    }
}
