/*
 * A do-nothing HandlePeopleContract.View, returned by HandlePeoplePresenter.setView: every
 * callback is empty and getContext returns null.
 */
package hik.business.bbg.pephone.capture.handlepeople;

import android.content.Context;

import hik.business.bbg.pephone.bean.People;

import java.util.List;

class DefaultHandlePeopleContractView implements HandlePeopleContract.View {
    @Override
    public void showWait(String msg) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onGetHandlePeopleFail(String msg) {

    }

    @Override
    public void onGetHandlePeopleSuccess(List<People> items) {

    }
}
