/*
 * Fetches the root organization node and the entity list from the pes service and reports each
 * result to the fragment through the contract callbacks. Both requests first get a Retrofit
 * instance asynchronously from HiServiceManager. A null instance is reported as an init failure;
 * otherwise the call is enqueued, and BaseCall routes the outcome to onSuccess or onError.
 */
package hik.business.bbg.pephone.search.entitysearch;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class EntitySearchPresenter extends BasePresenterImpl<EntitySearchContract.View>
        implements EntitySearchContract.Presenter {

    @Override
    public EntitySearchContract.View setView() {
        return new DefaultEntitySearchContractView();
    }

    /**
     * Longitude and latitude are boxed so callers can pass null to request the list without
     * distances.
     */
    @Override
    public void getEntits(String orgUuid, String keyword, Double longitude, Double latitude) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 api = retrofit.create(PesApiV_1_1.class);

                // The API takes latitude before longitude, the reverse of this method's parameter
                // order.
                Call<BaseHttpObj<List<PephoneRegionBean>>> call =
                        api.getEntityList(true, latitude, longitude, keyword, orgUuid);

                call.enqueue(new BaseCall<List<PephoneRegionBean>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<PephoneRegionBean>>> call,
                                             BaseHttpObj<List<PephoneRegionBean>> response,
                                             List<PephoneRegionBean> data) {
                        getView().onGetEntitiesSuccess(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<PephoneRegionBean>>> call, String errorMessage) {
                        getView().onGetEititiesFail(errorMessage);
                    }
                });
            } else {
                // The init failure goes through the same fail callback as an HTTP error, so the
                // fragment stops its spinner in both cases.
                getView().onGetEititiesFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getRootNode() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 api = retrofit.create(PesApiV_1_1.class);
                Call<BaseHttpObj<List<RootNode>>> call = api.getRootNode("-1");
                call.enqueue(new BaseCall<List<RootNode>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call,
                                             BaseHttpObj<List<RootNode>> response,
                                             List<RootNode> data) {
                        // An empty result is reported as a failure, so the view never gets a
                        // missing root. When several roots come back, only the first is used.
                        if (data.isEmpty()) {
                            getView().onGetRootNodeFail("根节点为空");
                        } else {
                            getView().onGetRootNodeSuccess(data.get(0));
                        }
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errorMessage) {
                        getView().onGetRootNodeFail(errorMessage);
                    }
                });
            } else {
                getView().onGetRootNodeFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

}
