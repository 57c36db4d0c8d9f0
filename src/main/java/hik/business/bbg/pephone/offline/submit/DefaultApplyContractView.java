/*
 * A do-nothing implementation of the submit view contract. Every callback body is empty, so any
 * result delivered through it has no visible effect.
 */
package hik.business.bbg.pephone.offline.submit;

import android.content.Context;

import hik.business.bbg.pephone.bean.DefaultPeople;

class DefaultApplyContractView implements SubmitContract.View {
    @Override
    public Context getContext() {
        // Returns null, so a caller asking this view for a Context gets none.
        return null;
    }

    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public void onUploadSuccess(int index, String url) {

    }

    @Override
    public void onUploadFail(String errMsg) {

    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onSubmitFail(String errMsg) {

    }

    @Override
    public void onGetDefault(DefaultPeople people) {

    }
}
