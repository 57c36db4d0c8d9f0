/*
 * A do-nothing picture list View: every callback is empty and getContext returns null, matching
 * the detail screen's default View.
 */
package hik.business.bbg.pephone.detail.picture.list;

import android.content.Context;

import hik.business.bbg.pephone.bean.PicturePatrolListBean;

import java.util.List;

class DefaultPicturePatrolListContractView implements PicturePatrolListContract.View {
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
    public void onGetListSuccess(List<PicturePatrolListBean> data, boolean hasMore) {

    }

    @Override
    public void onGetListFail(String message) {

    }
}
