/*
 * Implements the entity-search view with methods that do nothing, and getContext returns null. A
 * presenter can hold it as a view that ignores every result it reports.
 */
package hik.business.bbg.pephone.search.entitysearch;

import android.content.Context;

import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.RootNode;

import java.util.List;

class DefaultEntitySearchContractView implements EntitySearchContract.View {

    @Override
    public void showWait(String message) {

    }

    @Override
    public void hideWait() {

    }

    @Override
    public Context getContext() {
        // Callers must cope with a null context from this view.
        return null;
    }

    @Override
    public void onGetRootNodeSuccess(RootNode rootNode) {

    }

    @Override
    public void onGetRootNodeFail(String msg) {

    }

    @Override
    public void onGetEntitiesSuccess(List<PephoneRegionBean> entityList) {

    }

    @Override
    public void onGetEititiesFail(String msg) {

    }
}
