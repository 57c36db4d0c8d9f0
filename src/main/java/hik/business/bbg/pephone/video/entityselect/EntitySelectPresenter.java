/*
 * Loads data for the entity selection screen through a Retrofit instance that HiServiceManager
 * supplies asynchronously under the key "pes". Each request builds a PesApiV_1_1 call and enqueues
 * it with EntitiesCall or RootNodeCall, which forward the response to getView(). If no Retrofit
 * instance is supplied, the matching fail callback receives the HTTP-initialisation failure
 * string. setView supplies a DefaultEntitySelectContractView.
 */
package hik.business.bbg.pephone.video.entityselect;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class EntitySelectPresenter extends BasePresenterImpl<EntitySelectContract.View> implements EntitySelectContract.Presenter {
    @Override
    public EntitySelectContract.View setView() {
        return new DefaultEntitySelectContractView();
    }

    /**
     * The fragment always passes an empty keyword. The flag true, the keyword and the org UUID go
     * to getVideoPatrolEntityList in that order.
     */
    @Override
    public void getEntits(String rootOrgUuid, String keyword) {

        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                Call<BaseHttpObj<List<EntityWithPath>>> call = retrofit.create(PesApiV_1_1.class).getVideoPatrolEntityList(true, keyword, rootOrgUuid);
                // The callback keeps this presenter and reads its view only when the response
                // arrives.
                call.enqueue(new EntitiesCall(this));
            } else {
                getView().onGetEititiesFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });

    }

    @Override
    public void getRootNode() {
        // Same flow as getEntits, but the root list request is handled by RootNodeCall.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                Call<BaseHttpObj<List<RootNode>>> call = retrofit.create(PesApiV_1_1.class).getRootNode("-1");
                call.enqueue(new RootNodeCall(this));
            } else {
                getView().onGetRootNodeFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
