/*
 * Loads one page of problems from the pes service. It obtains a Retrofit instance asynchronously
 * from HiServiceManager, creates PesApi and enqueues the list call. The paged response is turned
 * into a list plus a has-more flag. Each outcome, whether a missing Retrofit, an error or a
 * success, ends in one of the view's two callbacks.
 */
package hik.business.bbg.pephone.problem.finish;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResProblem;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.problem.enums.ProblemStatus;

import retrofit2.Call;

public class FinishPresenter extends BasePresenterImpl<FinishContract.View>
        implements FinishContract.Presenter {

    @Override
    public FinishContract.View setView() {
        // Supplies an inert view whose callbacks do nothing and whose getContext returns null.
        return new DefaultFinishContractView();
    }

    @Override
    public void getProblemList(String startTime, String endTime,
                               int pageNum, int pageSize, @ProblemStatus int status) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                // Only the date range, paging and status are filled in; the remaining string
                // arguments are sent empty.
                pesApi.getProblemList("", endTime, startTime,"",pageNum, pageSize, status,"")
                        .enqueue(new BaseCall<ResProblem>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResProblem>> call, BaseHttpObj<ResProblem> response, ResProblem resProblem) {
                                // hasMore is true while the pages so far cover fewer than the
                                // total: page 2 of size 20 with a total of 45 gives 40 < 45, so
                                // true; with a total of 40 it is false.
                                boolean hasMore = resProblem.getPageNo() * resProblem.getPageSize() < resProblem.getTotal();
                                getView().onGetProblemSuccess(resProblem.getList(), hasMore);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResProblem>> call, String errorMsg) {
                                getView().onGetProblemFail(errorMsg);
                            }
                        });
            } else {
                // A null Retrofit is reported through the failure callback with a localized
                // init-failure message, so the fragment still stops its spinner.
                getView().onGetProblemFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
