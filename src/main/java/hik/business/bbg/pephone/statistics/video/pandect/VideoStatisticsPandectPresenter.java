/*
 * Loads the aggregated video patrol statistics for the overview fragment. Every call except the
 * first shows a waiting dialog. It then gets the "pes" Retrofit instance through a callback and
 * enqueues requestVideoPatrol. Each outcome (success, HTTP error or missing Retrofit) calls the
 * matching view callback and then hideWait.
 */
package hik.business.bbg.pephone.statistics.video.pandect;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class VideoStatisticsPandectPresenter extends BasePresenterImpl<VideoStatisticsPandectContract.View> implements VideoStatisticsPandectContract.Presenter {
    /**
     * Cleared by the first call to obtainVideoStatisticsInfo and never set again.
     */
    private boolean isFirstRequest = true;

    @Override
    public VideoStatisticsPandectContract.View setView() {
        return new DefaultVideoStatisticsPandectContractView();
    }

    @Override
    public void obtainVideoStatisticsInfo(final String startTime, final String endTime, final String orgUuid) {
        // 首次请求不显示等待框
        if (!isFirstRequest) {
            getView().showWait(getContext().getString(R.string.loading_default_messsage));
        }
        // Cleared whichever branch ran above, so only the very first request skips showWait,
        // though hideWait still runs for it.
        isFirstRequest = false;
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class)
                        .requestVideoPatrol(startTime, endTime, orgUuid)
                        .enqueue(new BaseCall<PatrolStatisticsBean>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<PatrolStatisticsBean>> call, BaseHttpObj<PatrolStatisticsBean> response, PatrolStatisticsBean entity) {
                                // Delivers the data before hiding the wait dialog.
                                getView().onVideoStatisticsInfoSuccess(entity);
                                getView().hideWait();
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<PatrolStatisticsBean>> call, String message) {
                                getView().onVideoStatisticsInfoError(message);
                                getView().hideWait();
                            }
                        });
            } else {
                // A null Retrofit goes to the error callback with the init-failure text, then
                // hides the wait dialog like the other paths.
                getView().onVideoStatisticsInfoError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }
}
