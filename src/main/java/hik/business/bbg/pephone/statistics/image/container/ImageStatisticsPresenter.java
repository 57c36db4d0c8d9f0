/*
 * Fetches the root node and the image task list over Retrofit for the statistics container and
 * reports them to its view. Both calls get the pes Retrofit instance through HiServiceManager and
 * report a null instance as an init-fail error. Only requestRootNode shows a wait indicator. It
 * hides it on error, on init failure and on an empty node list, but not when a node is delivered.
 */
package hik.business.bbg.pephone.statistics.image.container;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class ImageStatisticsPresenter extends BasePresenterImpl<ImageStatisticsContract.View>
        implements ImageStatisticsContract.Presenter {

    @Override
    public ImageStatisticsContract.View setView() {
        // Supplies a view whose callbacks all do nothing.
        return new DefaultImageStatisticsContractView();
    }

    @Override
    public void requestRootNode() {
        getView().showWait(getContext().getString(R.string.loading_default_messsage));

        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                // Uses PesApiV_1_1 rather than PesApi for the root-node call.
                retrofit.create(PesApiV_1_1.class).getRootNode("-1").enqueue(new BaseCall<List<RootNode>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call,
                                             BaseHttpObj<List<RootNode>> response, List<RootNode> data) {
                        // An empty list is turned into an error instead of being indexed.
                        if (data.isEmpty()) {
                            getView().hideWait();
                            getView().obtainRootNodeError("根节点为空");
                            return;
                        }
                        // Only the first node is passed on; any further nodes are ignored.
                        getView().obtainRootNodeSuccess(data.get(0));
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<RootNode>>> call,
                                           String error) {
                        getView().obtainRootNodeError(error);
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
    public void requestTaskList(final String startTime, final String endTime) {
        // No wait indicator is shown for this request.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class).requestPicTaskPatrolList(startTime, endTime, "")
                        .enqueue(new BaseCall<ResList<StatisticsTaskBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call,
                                                     BaseHttpObj<ResList<StatisticsTaskBean>> response, ResList<StatisticsTaskBean> data) {
                                // The list is forwarded as-is; the view's onTaskListSuccess treats
                                // a null or empty list as a missing task.
                                getView().onTaskListSuccess(data.getList());
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call,
                                                   String error) {
                                getView().onTaskListError(error);
                            }
                        });
            } else {
                // Init failure reaches the view only as onTaskListError, with no hideWait since
                // nothing was shown here.
                getView().onTaskListError(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
