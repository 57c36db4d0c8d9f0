/*
 * A do-nothing implementation of the list view contract, which DetailListPresenter.setView
 * returns. Each callback has an empty body, so results, errors and wait requests delivered to it
 * are dropped.
 */
package hik.business.bbg.pephone.detail.list;

import android.content.Context;

import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.RootNode;

import java.util.List;

class DefaultDetailListContractView implements DetailListContract.View {

    @Override
    public void onGetDetailRecordListSuccess(List<DetailRecordListBean> list, boolean hasMore) {

    }

    @Override
    public void onGetDetailRecordListFail(String message) {

    }

    @Override
    public void onGetRootNodeSuccess(RootNode node) {

    }

    @Override
    public void onGetRootNodeFail(String message) {

    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        // Returns null, so no caller can get a usable context from this view.
        return null;
    }
}
