/*
 * Fetches the organisation root node and the patrol statistics list for the fragment through the
 * pes Retrofit instance. Each request first gets Retrofit from HiServiceManager through a
 * callback, builds the API interface, queues the call and reports the outcome through the
 * contract's view callbacks. The two list methods differ only in the endpoint and in sending the
 * person filter in no-mark mode. Both work out whether another page exists from the paging fields
 * of the response.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.patrol;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class PatrolConditionPresenter extends BasePresenterImpl<PatrolConditionContract.View>
        implements PatrolConditionContract.Presenter {

    @Override
    public PatrolConditionContract.View setView() {
        // Returns a fresh view object whose callbacks all do nothing.
        return new DefaultPatrolConditionContractView();
    }

    @Override
    public void requestPatrolMarkModeConditionList(int pageNum, int pageSize, String startTime, String endTime,
                                                   String orgUuid, String person, String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            // When Retrofit cannot be obtained, the list error callback gets a localized message
            // and no request is sent.
            if (retrofit == null) {
                getView().onPatrolConditionListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                return;
            }

            // 强制打卡模式
            PesApi api = retrofit.create(PesApi.class);
            // Only page, size, org uuid and task id reach the mark mode endpoint; start time, end
            // time and person are not sent.
            api.requestMarkModePatrolList(pageNum, pageSize, orgUuid, taskId).enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, BaseHttpObj<ResList<PatrolStatisticsBean>> httpObj, ResList<PatrolStatisticsBean> resList) {
                    // 判断是否还有下一页
                    boolean isNext = resList.getPageNo() * resList.getPageSize() < resList.getTotal();
                    // A next page exists while pageNo times pageSize is below total. For example,
                    // page 2 of size 20 with a total of 45 gives 40 < 45, so more remains; with a
                    // total of 40 it does not.
                    getView().onPatrolConditionListSuccess(resList.getList(), isNext);
                }

                @Override
                protected void onError(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, String error) {
                    getView().onPatrolConditionListError(error);
                }
            });
        });
    }

    @Override
    public void requestPatrolNoMarkModelConditionList(int pageNum, int pageSize, String startTime, String endTime,
                                                      String orgUuid, String person, String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit == null) {
                getView().onPatrolConditionListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                return;
            }
            // 非强制打卡
            PesApi api = retrofit.create(PesApi.class);
            // The no-mark endpoint also receives the person filter, which the fragment always
            // passes as an empty string.
            api.requestNoMarkModePatrolList(pageNum, pageSize, person, orgUuid, taskId).enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, BaseHttpObj<ResList<PatrolStatisticsBean>> httpObj, ResList<PatrolStatisticsBean> resList) {
                    // 判断是否还有下一页
                    boolean isNext = resList.getPageNo() * resList.getPageSize() < resList.getTotal();
                    getView().onPatrolConditionListSuccess(resList.getList(), isNext);
                }

                @Override
                protected void onError(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, String error) {
                    getView().onPatrolConditionListError(error);
                }
            });
        });
    }

    @Override
    public void requestRootNode() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit == null) {
                // Unlike the list requests, root node failures also hide the wait indicator.
                getView().obtainRootNodeError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
                return;
            }
            // 获取根节点信息
            PesApiV_1_1 apiV_1_1 = retrofit.create(PesApiV_1_1.class);
            apiV_1_1.getRootNode("-1").enqueue(new BaseCall<List<RootNode>>() {

                @Override
                protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call, BaseHttpObj<List<RootNode>> httpObj, List<RootNode> rootNodes) {
                    // An empty result is reported as an error with a fixed message, so the success
                    // callback is only ever given a real node.
                    if (rootNodes.isEmpty()) {
                        getView().hideWait();
                        getView().obtainRootNodeError("根节点为空");
                        return;
                    }

                    // When several root nodes come back, only the first is passed on.
                    getView().obtainRootNodeSuccess(rootNodes.get(0));
                }

                @Override
                protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String error) {
                    getView().obtainRootNodeError(error);
                    getView().hideWait();
                }
            });
        });
    }
}
