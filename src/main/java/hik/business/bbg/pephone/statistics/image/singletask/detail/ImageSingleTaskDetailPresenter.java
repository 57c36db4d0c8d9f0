/*
 * Loads the single-task detail list and the root organization for the detail fragment. Each
 * request first gets a Retrofit instance for the "pes" service through a callback, builds the API
 * interface on it and enqueues the call. Results go back to the view through its success or error
 * method, and a null Retrofit is reported as an error with the init-failure string. When no real
 * view is attached, setView supplies one whose methods do nothing.
 */
package hik.business.bbg.pephone.statistics.image.singletask.detail;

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

/*
 * @Description: 巡查记录
 */
public class ImageSingleTaskDetailPresenter extends BasePresenterImpl<ImageSingleTaskDetailContract.View>
        implements ImageSingleTaskDetailContract.Presenter{
    /**
     * 设置默认的view
     */
    @Override
    public ImageSingleTaskDetailContract.View setView() {
        // Default view returned from setView; its callbacks ignore every result.
        return new DefaultImageSingleTaskDetailContractView();
    }

    @Override
    public void requestImageDetailList(final int pageNum, final int pageSize, final String startTime,
                                       final String endTime, final String orgUuid, final String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
                if(null != retrofit) {
                    PesApi pesApi = retrofit.create(PesApi.class);
                    // The request sends the page number, page size, organization id and task id.
                    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> listCall = pesApi.requestImageTaskPatrolDetailList(pageNum, pageSize, orgUuid, taskId);
                    listCall.enqueue(new BaseCall<ResList<PatrolStatisticsBean>>() {
                        @Override
                        protected void onSuccess(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, BaseHttpObj<ResList<PatrolStatisticsBean>> response,
                                                 ResList<PatrolStatisticsBean> resList) {
                            // More pages remain while the rows covered so far are fewer than the
                            // total: page 2 with a page size of 20 covers 40 rows, so a total of
                            // 45 gives true and a total of 40 gives false.
                            boolean isLoadMore = resList.getPageNo() * resList.getPageSize()<resList.getTotal();
                            getView().onImageTaskDetailListSuccess(resList.getList(), isLoadMore);
                        }

                        @Override
                        protected void onError(Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> call, String errorMessage) {
                            getView().onImageTaskDetailListError(errorMessage);
                        }
                    });
                } else{
                    // Reported through the same error callback as a failed request, so the
                    // fragment's page rollback applies here too.
                    getView().onImageTaskDetailListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
        });
    }

    /**
     * 请求获取根组织节点
     */
    @Override
    public void requestRootNode() {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
                    if(null != retrofit) {
                        PesApiV_1_1 pesApiV_1_1 = retrofit.create(PesApiV_1_1.class);
                        Call<BaseHttpObj<List<RootNode>>> listCall = pesApiV_1_1.getRootNode("-1");
                        listCall.enqueue(new BaseCall<List<RootNode>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call, BaseHttpObj<List<RootNode>> response, List<RootNode> data) {
                                // An empty list is treated as a failure with its own message; here
                                // hideWait runs before the error callback, while the other error
                                // branches call it after.
                                if (data.isEmpty()) {
                                    getView().hideWait();
                                    getView().obtainRootNodeError("根节点为空");
                                } else {
                                    // Only the first node is used when several come back.
                                    getView().obtainRootNodeSuccess(data.get(0));
                                }
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errorMessage) {
                                getView().obtainRootNodeError(errorMessage);
                                getView().hideWait();
                            }
                        });
                    } else{
                        getView().obtainRootNodeError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                        getView().hideWait();
                    }
            });
    }


}
