/*
 * Fetches one page of on-site patrol statistics from the pes service and tells the view whether
 * more pages exist. Unlike the image overview presenter it opens no wait dialog. Success and
 * failure go straight to the view's list callbacks, and a null Retrofit is reported as an HTTP
 * init failure.
 */
package hik.business.bbg.pephone.statistics.scene.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

/**
 * 现场巡查统计详情
 */
public class SceneStatisticsDetailPresenter extends BasePresenterImpl<SceneStatisticsDetailContract.View> implements SceneStatisticsDetailContract.Presenter {

    @Override
    public SceneStatisticsDetailContract.View setView() {
        return new DefaultSceneStatisticsDetailContractView();
    }

    /**
     * 现场巡查统计列表
     * @param pageNo 当前页号
     * @param pageSize 分页大小
     * @param startTime 巡查开始时间
     * @param endTime 巡查结束时间
     * @param orgUuid 区划节点UUID
     */
    @Override
    public void requestSceneStatisticsList(int pageNo, int pageSize, String startTime, String endTime, String orgUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class)
                        .requestScenePatrolList(pageNo, pageSize, startTime, endTime, orgUuid)
                        .enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, BaseHttpObj<ResList<PatrolStatisticsBean>> response, ResList<PatrolStatisticsBean> result) {
                                // More pages remain while the rows up to this page fall short of
                                // the total. Page 2 of size 20 with total 45 gives 40 < 45, true;
                                // page 3 gives 60, false.
                                boolean hasMore = result.getPageNo() * result.getPageSize() < result.getTotal();
                                getView().onSceneStatisticsListSuccess(result.getList(), hasMore);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, String errMsg) {
                                getView().onSceneStatisticsListError(errMsg);
                            }
                        });
            } else {
                // The failure text is read from resources through getContext, so the view must
                // still supply a Context when this branch runs.
                getView().onSceneStatisticsListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
