/*
 * Loads one problem's detail for a view that shows it as finished, passing the problem identifier
 * and origin to the "pes" Retrofit service's getProblemDetail. The Retrofit instance arrives
 * through a callback from HiServiceManager, so the request is only built inside it. Each outcome
 * ends with one hideWait followed by exactly one success or failure call on the view.
 */
package hik.business.bbg.pephone.problem.finish.imgsdetail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class ImgsFinishDetailPresenter extends BasePresenterImpl<ImgsFinishDetailContract.View> implements ImgsFinishDetailContract.Presenter {

    /**
     * Builds the view object the base presenter asks for; a new
     * DefaultImgsFinishDetailContractView is made on every call.
     */
    @Override
    public ImgsFinishDetailContract.View setView() {
        return new DefaultImgsFinishDetailContractView();
    }

    @Override
    public void getDetail(String problemOn, String from) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            // A null Retrofit means the client could not be set up, so no request is sent and the
            // view gets the init-failure string instead.
            if (retrofit != null) {
                retrofit.create(PesApi.class).getProblemDetail(problemOn, from).enqueue(new BaseCall<ProblemDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ProblemDetail>> call, BaseHttpObj<ProblemDetail> response, ProblemDetail data) {
                        // hideWait always runs before the result callback, so the wait indicator
                        // is gone by the time the view handles data or an error.
                        getView().hideWait();
                        getView().onGetDetailSuccess(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ProblemDetail>> call, String desc) {
                        getView().hideWait();
                        getView().onGetDetailFail(desc);
                    }
                });
            } else {
                getView().hideWait();
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
