/*
 * Fetches the data for the video task statistics overview through Retrofit APIs from the "pes"
 * service and reports the results to its View. requestRootNode gets the list of root nodes and
 * passes only the first one on. requestVideoTaskStatistics loads the statistics for a root org and
 * a task. Both requests get the Retrofit instance through an asynchronous callback and treat a
 * null instance as a failed HTTP setup. Every failure path calls both the error callback and
 * hideWait.
 */
package hik.business.bbg.pephone.statistics.videotask.pandect;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class VideoTaskStatisticsPandectPresenter extends BasePresenterImpl<VideoTaskStatisticsPandectContract.View> implements VideoTaskStatisticsPandectContract.Presenter {

    @Override
    public VideoTaskStatisticsPandectContract.View setView() {
        // The presenter's View is the no-op default implementation.
        return new DefaultVideoTaskStatisticsPandectContractView();
    }

    @Override
    public void requestRootNode() {
        // The Retrofit instance arrives in a callback, and a null value means the HTTP client
        // could not be set up.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApiV1_1 = retrofit.create(PesApiV_1_1.class);
                pesApiV1_1.getRootNode("-1").enqueue(new BaseCall<List<RootNode>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call, BaseHttpObj<List<RootNode>> baseHttpObj, List<RootNode> rootNodes) {
                        // An empty list is reported as an error. Otherwise only the first root
                        // node is used, and the rest are ignored.
                        if (rootNodes.isEmpty()) {
                            getView().hideWait();
                            getView().obtainRootNodeError("根节点为空");
                        } else {
                            // No hideWait on this path, since obtainRootNodeSuccess goes straight
                            // on to the statistics request, which hides the dialog itself.
                            getView().obtainRootNodeSuccess(rootNodes.get(0));
                        }
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errorMessage) {
                        getView().obtainRootNodeError(errorMessage);
                        getView().hideWait();
                    }
                });
            } else {
                getView().obtainRootNodeError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }

    @Override
    public void requestVideoTaskStatistics(String rootOrgUuid, String taskId, boolean isShowLoadingDialog) {
        // The dialog is shown only when asked for, but hideWait is called on every outcome below
        // either way.
        if (isShowLoadingDialog) {
            getView().showWait(getContext().getString(R.string.loading_default_messsage));
        }
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.requestVideoTaskPatrol(rootOrgUuid, taskId).enqueue(new BaseCall<PatrolStatisticsBean>() {

                    @Override
                    protected void onSuccess(Call<BaseHttpObj<PatrolStatisticsBean>> call, BaseHttpObj<PatrolStatisticsBean> baseHttpObj, PatrolStatisticsBean patrolStatisticsBean) {
                        // The bean is passed on as it is. The fragment treats a null bean as
                        // having no data.
                        getView().onVideoTaskStatisticsSuccess(patrolStatisticsBean);
                        getView().hideWait();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<PatrolStatisticsBean>> call, String errorMessage) {
                        getView().onVideoTaskStatisticsError(errorMessage);
                        getView().hideWait();
                    }
                });
            } else {
                // A null Retrofit is reported through the statistics error callback with the
                // string for a failed HTTP setup.
                getView().onVideoTaskStatisticsError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }
}
