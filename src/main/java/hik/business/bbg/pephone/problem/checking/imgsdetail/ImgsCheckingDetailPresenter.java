/*
 * Loads the problem detail for the view. It gets the "pes" Retrofit instance from HiServiceManager
 * through a callback, creates PesApi from it, and enqueues getProblemDetail. Each of the three
 * outcomes (success, request error, or no Retrofit available) first hides the wait indicator and
 * then calls onGetDetailSuccess or onGetDetailFail. setView supplies the do-nothing default view.
 */
package hik.business.bbg.pephone.problem.checking.imgsdetail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class ImgsCheckingDetailPresenter extends BasePresenterImpl<ImgsCheckingDetailContract.View> implements
        ImgsCheckingDetailContract.Presenter {


    @Override
    public ImgsCheckingDetailContract.View setView() {
        return new DefaultImgsCheckingDetailContractView();
    }

    @Override
    public void getDetail(String problemUuid, String sourceType) {
        HiServiceManager.getInstance().getPesRetrofit("pes", pesRetrofit -> {
            // A null Retrofit means the HTTP service could not be set up. No request is sent, and
            // a localized init-failure message is reported instead.
            if (pesRetrofit != null) {
                PesApi pesApi = pesRetrofit.create(PesApi.class);
                pesApi.getProblemDetail(problemUuid, sourceType).enqueue(new BaseCall<ProblemDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ProblemDetail>> call, BaseHttpObj<ProblemDetail> detailBaseHttpObj, ProblemDetail problemDetail) {
                        // hideWait is called before the callback so the indicator is gone before
                        // the view fills in the detail or shows an error toast.
                        getView().hideWait();
                        getView().onGetDetailSuccess(problemDetail);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ProblemDetail>> call, String msg) {
                        getView().hideWait();
                        getView().onGetDetailFail(msg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
