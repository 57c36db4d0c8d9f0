/*
 * Fetches a problem's detail for FinishDetailActivity. getDetail asks HiServiceManager for the
 * "pes" Retrofit instance through a callback, then issues PesApi.getProblemDetail and forwards the
 * result or the error message to the attached view. setView supplies the no-op view.
 */
package hik.business.bbg.pephone.problem.finish.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class FinishDetailPresenter extends BasePresenterImpl<FinishDetailContract.View> implements FinishDetailContract.Presenter {
    @Override
    public FinishDetailContract.View setView() {
        return new DefaultFinishDetailContractView();
    }

    @Override
    public void getDetail(String problemUuid,String sourceType) {
        // The Retrofit instance arrives in this callback. A null instance means it could not be
        // created and is reported as the http init failure string.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit == null) {
                getView().onGetDetailFail(this.getContext().getString(R.string.bbg_pephone_http_init_fail));
            } else {
                // enqueue runs the request asynchronously, and BaseCall splits the outcome into
                // onSuccess with the unwrapped ProblemDetail and onError with a message.
                retrofit.create(PesApi.class).getProblemDetail(problemUuid,sourceType).enqueue(new BaseCall<ProblemDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ProblemDetail>> call, BaseHttpObj<ProblemDetail> response, ProblemDetail result) {
                        getView().onGetDetailSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ProblemDetail>> call, String errorMsg) {
                        getView().onGetDetailFail(errorMsg);
                    }
                });
            }
        });
    }
}
