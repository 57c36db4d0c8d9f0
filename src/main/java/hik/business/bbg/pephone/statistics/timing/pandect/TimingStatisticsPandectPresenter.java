/*
 * Fetches the timing-patrol summary for the summary screen. Each call may show a wait dialog,
 * obtains the "pes" Retrofit instance from HiServiceManager asynchronously, enqueues the summary
 * request, and reports the bean or an error to the view. Every outcome, including a missing
 * Retrofit instance, ends by calling hideWait. The isFirstRequest flag is state shared across
 * calls and decides whether the dialog appears.
 */
package hik.business.bbg.pephone.statistics.timing.pandect;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class TimingStatisticsPandectPresenter extends
    BasePresenterImpl<TimingStatisticsPandectContract.View>
    implements TimingStatisticsPandectContract.Presenter {

    /**
     * True until the first request starts; cleared whatever its outcome.
     */
    private boolean isFirstRequest = true;

    @Override
    public TimingStatisticsPandectContract.View setView() {
        // Placeholder view returned by setView, whose callbacks do nothing.
        return new DefaultTimingStatisticsPandectContractView();
    }

    @Override
    public void requestTimingStatisticsPandect(String startTime,
                                               String endTime, String rootOrgCode) {
        // The first load runs without a dialog; each later call, such as a refresh, shows one.
        if (!isFirstRequest) {
            getView().showWait(getContext().getString(R.string.loading_default_messsage));
        }
        isFirstRequest = false;

        HiServiceManager.getInstance().getPesRetrofit(
            "pes",
            retrofit -> {
                if (retrofit != null) {
                    retrofit.create(PesApi.class)
                        .requestTimingPatrol(startTime, endTime, rootOrgCode)
                        .enqueue(new BaseCall<PatrolStatisticsBean>() {
                            @Override
                            protected void onSuccess(
                                Call<BaseHttpObj<PatrolStatisticsBean>> call,
                                BaseHttpObj<PatrolStatisticsBean> response,
                                PatrolStatisticsBean data) {
                                getView().onTimingStatisticsPandectSuccess(data);
                                // hideWait also runs after the first request, when no dialog was
                                // shown.
                                getView().hideWait();
                            }

                            @Override
                            protected void onError(
                                Call<BaseHttpObj<PatrolStatisticsBean>> call,
                                String errorMsg) {
                                getView().onTimingStatisticsPandectError(errorMsg);
                                getView().hideWait();
                            }
                        });
                } else {
                    getView()
                        .onTimingStatisticsPandectError(getContext()
                            .getString(R.string.bbg_pephone_http_init_fail));
                    // This path also closes the dialog, so a failed setup never leaves it open.
                    getView().hideWait();
                }
            });
    }
}
