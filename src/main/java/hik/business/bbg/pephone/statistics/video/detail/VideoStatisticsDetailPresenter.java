/*
 * Fetches one page of video patrol statistics for the detail list and reports it to the view. It
 * first asks HiServiceManager for the "pes" Retrofit instance through a callback, then enqueues
 * requestVideoPatrolList. Success works out from the response's paging fields whether more pages
 * exist. An HTTP error and a missing Retrofit instance both go to the view's error callback.
 */
package hik.business.bbg.pephone.statistics.video.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class VideoStatisticsDetailPresenter extends BasePresenterImpl<VideoStatisticsDetailContract.View> implements VideoStatisticsDetailContract.Presenter {
    @Override
    public VideoStatisticsDetailContract.View setView() {
        // Supplies the no-op view defined in this package.
        return new DefaultVideoStatisticsDetailContractView();
    }

    @Override
    public void obtainVideoStatisticsDetailList(final String startTime, final String endTime, final int pageNum, final int pageSize, final String orgUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class)
                        .requestVideoPatrolList(startTime, endTime, pageNum, pageSize, orgUuid)
                        .enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, BaseHttpObj<ResList<PatrolStatisticsBean>> response, ResList<PatrolStatisticsBean> result) {
                                // More pages remain while the items covered so far are fewer than
                                // the total: page 2 of size 10 with total 25 gives 20 < 25, true;
                                // with total 20 it gives false.
                                boolean hasMore = result.getPageNo() * result.getPageSize() < result.getTotal();
                                getView().onVideoStatisticsDetailListSuccess(result.getList(), hasMore);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, String message) {
                                getView().onVideoStatisticsDetailListError(message);
                            }
                        });
            } else {
                // A null Retrofit is reported with the init-failure string from resources.
                getView().onVideoStatisticsDetailListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
