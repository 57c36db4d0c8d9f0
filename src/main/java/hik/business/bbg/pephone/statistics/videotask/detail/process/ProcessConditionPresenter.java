/*
 * Runs the two network requests behind the process-condition screen and hands each result to the
 * view. Each request first gets the pes Retrofit instance through an asynchronous callback from
 * HiServiceManager. A null instance is reported as an HTTP-init failure, and no server call is
 * made. Otherwise a call is enqueued, and BaseCall routes the outcome to onSuccess or onError,
 * which forward it to the matching view callback.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.process;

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

public class ProcessConditionPresenter extends BasePresenterImpl<ProcessConditionContract.View> implements ProcessConditionContract.Presenter {
    @Override
    public ProcessConditionContract.View setView() {
        return new DefaultProcessConditonContractView();
    }

    @Override
    public void requestProcessConditionList(int pageNum, int pageSize, String startTime, String endTime,
                                            String orgUuid, String patrollerId, String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit == null) {
                getView().onProcessConditionListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                return;
            }
            // The API takes page, size, org, task and patroller in that order, which differs from
            // this method's parameter order.
            retrofit.create(PesApi.class).requestVideoTaskPatrolProcessList(pageNum, pageSize, orgUuid, taskId, patrollerId).enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, BaseHttpObj<ResList<PatrolStatisticsBean>> response, ResList<PatrolStatisticsBean> data) {
                    // hasMore is true while the rows up to this page fall short of the total. With
                    // pageNo 2, pageSize 20 and total 45, 40 < 45, so another page exists. With
                    // pageNo 3, 60 is not less than 45, so none remains.
                    boolean hasMore = data.getPageNo() * data.getPageSize() < data.getTotal();
                    getView().onProcessConditionListSuccess(data.getList(), hasMore);
                }

                @Override
                protected void onError(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, String errMsg) {
                    getView().onProcessConditionListError(errMsg);
                }
            });
        });
    }

    @Override
    public void requestRootNode() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit == null) {
                getView().requestRootNodeError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
                return;
            }
            // Asks for the root node with the argument "-1" and uses only the first node returned.
            retrofit.create(PesApiV_1_1.class).getRootNode("-1").enqueue(new BaseCall<List<RootNode>>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call, BaseHttpObj<List<RootNode>> response, List<RootNode> data) {
                    // An empty list becomes an error, so the fragment stores no root node and its
                    // list request is never sent.
                    if (data.isEmpty()) {
                        getView().hideWait();
                        getView().requestRootNodeError("根节点为空");
                    } else {
                        getView().requestRootNodeSuccess(data.get(0));
                    }
                }

                @Override
                protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errMsg) {
                    getView().requestRootNodeError(errMsg);
                    getView().hideWait();
                }
            });
        });
    }
}
