/*
 * A View whose callbacks all do nothing and whose getContext returns null.
 * EntitySelectPresenter.setView returns a new instance of it, so result callbacks routed there
 * have no effect.
 */
package hik.business.bbg.pephone.video.entityselect;

import android.content.Context;

import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.bean.RootNode;

import java.util.List;

class DefaultEntitySelectContractView implements EntitySelectContract.View {

    @Override
    public void showWait(String tip) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        // Callers that ask this view for a Context get null, not a usable one.
        return null;
    }

    @Override
    public void onGetEntitiesSuccess(List<EntityWithPath> data) {

    }

    @Override
    public void onGetEititiesFail(String error) {

    }

    @Override
    public void onGetRootNodeSuccess(RootNode data) {

    }

    @Override
    public void onGetRootNodeFail(String error) {

    }
}
