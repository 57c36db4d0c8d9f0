/*
 * A picture task detail view whose callbacks all do nothing and whose getContext returns null;
 * PictureTaskDetailPresenter.setView hands out a new instance of it.
 */
package hik.business.bbg.pephone.detail.picturetask.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.PictureTaskPatrolDetailBean;

class DefaultPictureTaskDetailContractView implements PictureTaskDetailContract.View {
    @Override
    public Context getContext() {
        // Callers reaching a context through this view get null, not an Android Context.
        return null;
    }

    @Override
    public void onGetDetailSuccess(PictureTaskPatrolDetailBean data) {

    }

    @Override
    public void showWait(String text) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onGetDetailFail(String error) {

    }
}
