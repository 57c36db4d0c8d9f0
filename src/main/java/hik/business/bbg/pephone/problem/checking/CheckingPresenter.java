/*
 * Fetches one page of problems from the pes service and passes the result to the attached view,
 * reporting whether more pages remain.
 */
package hik.business.bbg.pephone.problem.checking;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResProblem;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class CheckingPresenter extends BasePresenterImpl<CheckingContract.View> implements CheckingContract.Presenter {

    @Override
    public CheckingContract.View setView() {
        return new DefaultCheckingContractView();
    }

    @Override
    public void getProblemList(int page, int pageSize, int type) {
        // The Retrofit instance arrives through a callback; a null one turns into a failure
        // carrying the init-fail string resource instead of a request.
        HiServiceManager.getInstance().getPesRetrofit("pes", pesRetrofit -> {
            if (null != pesRetrofit) {
                PesApi api = pesRetrofit.create(PesApi.class);
                // Only page, pageSize and type come from the caller; the other arguments are sent
                // as empty strings.
                Call<BaseHttpObj<ResProblem>> call = api.getProblemListWithoutTime("", "", page, pageSize, type, "");
                call.enqueue(new BaseCall<ResProblem>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResProblem>> call, BaseHttpObj<ResProblem> baseHttpObj, ResProblem resProblem) {
                        // More pages remain while the rows covered so far are fewer than the
                        // total: page 2 of size 20 against a total of 45 gives 40 < 45, true;
                        // against 40 it gives false.
                        boolean hasMore = resProblem.getPageNo() * resProblem.getPageSize() < resProblem.getTotal();
                        getView().onGetProblemSuccess(resProblem.getList(), hasMore);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResProblem>> call, String error) {
                        getView().onGetProblemFail(error);
                    }
                });
            } else {
                getView().onGetProblemFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
