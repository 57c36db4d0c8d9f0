/*
 * A do-nothing picture detail View: every callback is empty and getContext returns null, and the
 * presenter's setView hands it out as its View.
 */
package hik.business.bbg.pephone.detail.picture.detail;

import android.content.Context;

import hik.business.bbg.pephone.bean.PicturePatrolDetailBean;

class DefaultPictureDetailContractView implements PictureDetailContract.View {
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
    public void onGetDetailSuccess(PicturePatrolDetailBean bean) {

    }

    @Override
    public void onGetDetailFail(String message) {

    }
}
