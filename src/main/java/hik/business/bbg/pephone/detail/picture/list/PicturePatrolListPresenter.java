/*
 * Fetches one page of picture patrol items from the "pes" service and passes the view the items
 * plus a flag telling whether more pages remain. The Retrofit instance comes back asynchronously
 * from HiServiceManager, and the request is built and enqueued only inside that callback. Each
 * path (no Retrofit, HTTP error, success) ends in exactly one view callback.
 */
package hik.business.bbg.pephone.detail.picture.list;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PicturePatrolListBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureList;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PicturePatrolListPresenter extends BasePresenterImpl<PicturePatrolListContract.View> implements PicturePatrolListContract.Presenter {
    @Override
    public PicturePatrolListContract.View setView() {
        return new DefaultPicturePatrolListContractView();
    }

    @Override
    public void getPictureList(final ReqPatrolDetailPictureList req) {
        HiServiceManager.getInstance().getPesRetrofit("pes", new HiServiceManager.HiServiceResultListener<Retrofit>() {
            @Override
            public void onResult(Retrofit mRetrofit) {
                if (mRetrofit != null) {
                    mRetrofit.create(PesApiV_1_1.class).getPictureList(req).enqueue(new BaseCall<ResList<PicturePatrolListBean>>() {
                        @Override
                        protected void onSuccess(Call<BaseHttpObj<ResList<PicturePatrolListBean>>> call, BaseHttpObj<ResList<PicturePatrolListBean>> body, ResList<PicturePatrolListBean> data) {
                            // The more-pages flag compares the rows covered so far with the total.
                            // For example, pageNo 2 and pageSize 20 against a total of 45 gives 40
                            // < 45, so more pages remain; on pageNo 3, 60 is not below 45, so the
                            // flag turns false.
                            getView().onGetListSuccess(data.getList(), data.getPageNo() * data.getPageSize() < data.getTotal());
                        }

                        @Override
                        protected void onError(Call<BaseHttpObj<ResList<PicturePatrolListBean>>> call, String error) {
                            getView().onGetListFail(error);
                        }
                    });
                }else {
                    // Without a Retrofit instance no request is sent, and the view gets the
                    // localized init-failure text through the same failure callback as an HTTP
                    // error.
                    getView().onGetListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
            }
        });
    }
}
