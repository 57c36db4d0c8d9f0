/*
 * Fetches one page of collected cameras from the PES service and reports the outcome to the view.
 * The Retrofit instance arrives asynchronously from HiServiceManager under the "pes" key; when
 * none is available, the view gets a localized initialization-failure message instead. On success
 * the presenter works out whether more pages remain from the page number, size and total. setView
 * supplies a no-op view as the default.
 */
package hik.business.bbg.pephone.video.collection;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResCameraList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

/**
 * @Description: 收藏列表presenter
 */
public class CollectionPresenter extends BasePresenterImpl<CollectionContract.View> implements CollectionContract.Presenter
{
    @Override public CollectionContract.View setView()
    {
        return new DefaultCollectionContractView();
    }

    @Override public void getCollectedList(int pageNo, int pageSize)
    {
        // Inside the anonymous BaseCall, this would refer to the callback, so the presenter is
        // captured under a separate name.
        CollectionPresenter contractPresenter = this;
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) ->
        {
            if (retrofit != null)
            {
                PesApi api   = retrofit.create(PesApi.class);
                Call<BaseHttpObj<ResCameraList>> call = api.getCameraList(true, true,
                        "",
                        "", pageNo, pageSize);
                call.enqueue(new BaseCall<ResCameraList>(){
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResCameraList>> call, final BaseHttpObj<ResCameraList> response,
                            final ResCameraList data)
                    {
                        // More pages remain while the items covered so far are fewer than the
                        // total: page 2 of size 20 with total 45 gives 40 < 45, true; with total
                        // 40 it is false.
                        final boolean hasMore = data.getPageNo() * data.getPageSize() < data.getTotal();
                        contractPresenter.getView().onGetCollectedListSuccess(data.getList(), hasMore);
                    }
                    @Override
                    protected void onError(Call<BaseHttpObj<ResCameraList>> call, String errMsg)
                    {
                        contractPresenter.getView().onGetCollectedListFail(errMsg);
                    }
                });
            }
            else
            {
                contractPresenter.getView().onGetCollectedListFail(contractPresenter.getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });

    }
}
