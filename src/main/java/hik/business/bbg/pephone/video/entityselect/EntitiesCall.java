/*
 * Passes the outcome of the entity list request to the presenter's view. A success hands over the
 * parsed list through onGetEntitiesSuccess. An error hands over its code string through
 * onGetEititiesFail.
 */
package hik.business.bbg.pephone.video.entityselect;

import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;

import java.util.List;

import retrofit2.Call;

class EntitiesCall extends BaseCall<List<EntityWithPath>> {
    /**
     * The view is looked up through this presenter when the response arrives, not when the call is
     * created.
     */
    final EntitySelectPresenter presenter;

    EntitiesCall(EntitySelectPresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    protected void onSuccess(Call<BaseHttpObj<List<EntityWithPath>>> call, BaseHttpObj<List<EntityWithPath>> response, List<EntityWithPath> data) {
        presenter.getView().onGetEntitiesSuccess(data);
    }

    @Override
    protected void onError(Call<BaseHttpObj<List<EntityWithPath>>> call, String errCode) {
        presenter.getView().onGetEititiesFail(errCode);
    }
}
