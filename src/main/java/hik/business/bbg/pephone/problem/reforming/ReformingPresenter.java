/*
 * Presenter for the reforming list. It fetches one page of problems by status through PesApi on
 * the pes service, then reports either that page with a has-more flag or an error message to the
 * view.
 */
package hik.business.bbg.pephone.problem.reforming;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResProblem;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class ReformingPresenter extends BasePresenterImpl<ReformingContract.View> implements ReformingContract.Presenter {

    @Override
    public ReformingContract.View setView() {
        return new DefaultReformingContractView();
    }

    @Override
    public void getProblemList(final int page,int count,int status) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                // Three string arguments are always sent empty; only page, count and status vary
                // between calls.
                pesApi.getProblemListWithoutTime("","", page,count,status,"").enqueue(new BaseCall<ResProblem>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResProblem>> call, BaseHttpObj<ResProblem> response, ResProblem data) {
                        // More pages remain while pageNo * pageSize is below total: pageNo 1,
                        // pageSize 20 and total 20 give 20 < 20, which is false, so load-more
                        // stops.
                        boolean hasMore = data.getPageNo() * data.getPageSize() < data.getTotal();
                        getView().onGetProblemSuccess(data.getList(), hasMore);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResProblem>> call, String error) {
                        getView().onGetProblemFail(error);
                    }
                });
            } else {
                // A null Retrofit is reported through the same onGetProblemFail callback as a
                // request error, so the fragment treats both alike.
                getView().onGetProblemFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
