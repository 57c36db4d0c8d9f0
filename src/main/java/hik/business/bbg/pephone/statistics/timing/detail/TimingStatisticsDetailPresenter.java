/*
 * Loads one page of timing-patrol statistics for the list screen. It asks HiServiceManager
 * asynchronously for the "pes" Retrofit instance, creates PesApi from it, enqueues the paged
 * request, and reports the rows plus a computed hasMore flag, or an error, to the view. If no
 * Retrofit instance is supplied, it reports an initialisation-failure string instead and makes no
 * request. No wait dialog is shown here; the list's own refresh and load-more indicators cover
 * loading.
 */
package hik.business.bbg.pephone.statistics.timing.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class TimingStatisticsDetailPresenter
    extends BasePresenterImpl<TimingStatisticsDetailContract.View>
    implements TimingStatisticsDetailContract.Presenter {

    @Override
    public TimingStatisticsDetailContract.View setView() {
        // Placeholder view returned by setView, whose callbacks do nothing.
        return new DefaultTimingStatisticsDetailContractView();
    }

    @Override
    public void requestTimingStatisticsList(
        int pageIndex, int pageSize,
        String startTime, String endTime, String rootOrgCode) {

        HiServiceManager.getInstance().getPesRetrofit(
            "pes",
            retrofit -> {
                // A null instance means the service could not be set up, which is turned into an
                // error callback rather than a crash.
                if (retrofit != null) {
                    retrofit.create(PesApi.class)
                        .requestTimingPatrolList(pageIndex, pageSize,
                            startTime, endTime, rootOrgCode)
                        .enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                            @Override
                            protected void onSuccess(
                                Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call,
                                BaseHttpObj<ResList<PatrolStatisticsBean>> response,
                                ResList<PatrolStatisticsBean> data) {
                                // Rows fetched so far are compared with the total, e.g. pageNo 2,
                                // pageSize 20, total 45 gives 40 < 45, so true; pageNo 3 gives 60,
                                // so false; a total of exactly 40 ends at page 2.
                                boolean hasMore = data.getPageNo() * data.getPageSize()
                                    < data.getTotal();
                                getView().onTimingStatisticsListSuccess(data.getList(),
                                    hasMore);
                            }

                            @Override
                            protected void onError(
                                Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call,
                                String errorMsg) {
                                // The message is passed on unchanged; the fragment undoes its page
                                // increment and shows the error.
                                getView().onTimingStatisticsListError(errorMsg);
                            }
                        });
                } else {
                    getView()
                        .onTimingStatisticsListError(
                            getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
            });
    }
}
