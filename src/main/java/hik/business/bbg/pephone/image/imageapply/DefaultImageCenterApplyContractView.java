/*
 * A do-nothing implementation of the image-center apply view: every callback has an empty body and
 * getContext returns null. ImageCenterApplyPresenter.setView returns a new instance of it, so
 * presenter callbacks routed to this object have no visible effect.
 */
package hik.business.bbg.pephone.image.imageapply;

import android.content.Context;

import hik.business.bbg.pephone.bean.ImageCenterDetail;
import hik.business.bbg.pephone.bean.ImageSwitchBean;
import hik.business.bbg.pephone.bean.People;

class DefaultImageCenterApplyContractView implements ImageCenterApplyContract.View {

    @Override
    public void hideWait() {

    }

    @Override
    public void showWait(String message) {

    }

    @Override
    public Context getContext() {
        // No Android context is held here, so callers receive null.
        return null;
    }

    @Override
    public void onApplySuccess() {

    }

    @Override
    public void onApplyFail(String error) {

    }

    @Override
    public void onUploadSuccess(String result) {

    }

    @Override
    public void onUploadFail(String error) {

    }

    @Override
    public void onGetDetailSuccess(ImageCenterDetail result, int type) {

    }

    @Override
    public void onGetDetailFail(String error) {

    }

    @Override
    public void onSwitchSuccess(ImageSwitchBean result) {

    }

    @Override
    public void onSwitchFail(String error) {

    }

    @Override
    public void onGetDefaultReformerSuccess(People result) {

    }

    @Override
    public void onGetDefaultReformerFail(String error) {

    }
}
