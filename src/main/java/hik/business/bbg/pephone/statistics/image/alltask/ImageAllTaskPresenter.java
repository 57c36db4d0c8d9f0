/*
 * Loads the all-task statistics and the task trend chart over Retrofit and reports each outcome to
 * the view. Both requests get the pes Retrofit instance through a HiServiceManager callback and
 * report a null instance as an init-fail error. Both also call hideWait on success, on error and
 * on init failure alike. Only the statistics request consults isFirstRequest, so the page's first
 * load shows no wait indicator, while later loads and every chart request do.
 */
package hik.business.bbg.pephone.statistics.image.alltask;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ImageTaskChartBean;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class ImageAllTaskPresenter extends BasePresenterImpl<ImageAllTaskContract.View>
        implements ImageAllTaskContract.Presenter {

    /**
     * 是否是第一次请求
     */
    private boolean isFirstRequest = true;

    @Override
    public ImageAllTaskContract.View setView() {
        // Supplies a view whose callbacks all do nothing.
        return new DefaultImageAllTaskContractView();
    }

    @Override
    public void requestImageAllTask(final String taskName, final String startPatrolTime,
                                    final String endPatrolTime, final String parentNodeUuid) {
        if (!isFirstRequest) {
            getView().showWait(getContext().getString(R.string.loading_default_messsage));
        }
        isFirstRequest = false;

        // The request is sent from inside this callback, so the view hears back only after the
        // Retrofit instance is resolved and the call completes.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class).requestImageTaskPatrolAllTask(taskName,
                        startPatrolTime, endPatrolTime, parentNodeUuid)
                        .enqueue(new BaseCall<PatrolStatisticsBean>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<PatrolStatisticsBean>> call,
                                                     BaseHttpObj<PatrolStatisticsBean> response, PatrolStatisticsBean data) {
                                // Data is delivered before the wait indicator is hidden; the chart
                                // path below does the reverse.
                                getView().onImageAllTaskSuccess(data);
                                getView().hideWait();
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<PatrolStatisticsBean>> call,
                                                   String error) {
                                getView().onImageAllTaskError(error);
                                getView().hideWait();
                            }
                        });
            } else {
                // Reached when no Retrofit instance could be produced; the error text comes from
                // the init-fail string resource.
                getView().onImageAllTaskError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }

    @Override
    public void requestTaskChart(final String startPatrolTime, final String endPatrolTime,
                                 final String parentNodeUuid, final String taskName) {
        // Unlike requestImageAllTask, this always shows the wait indicator.
        getView().showWait(getContext().getString(R.string.loading_default_messsage));

        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class).requestImageTaskPatrolChart(taskName, startPatrolTime, endPatrolTime,
                        parentNodeUuid).enqueue(new BaseCall<ImageTaskChartBean>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ImageTaskChartBean>> call,
                                             BaseHttpObj<ImageTaskChartBean> response, ImageTaskChartBean data) {
                        getView().hideWait();
                        // Unwraps the ImageTaskChartBean response to the
                        // ImageTaskStatisticsChartBean that the view's distribution card takes.
                        getView().onTaskChartSuccess(data.getChartDto());
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ImageTaskChartBean>> call,
                                           String error) {
                        getView().onTaskChartError(error);
                        getView().hideWait();
                    }
                });
            } else {
                getView().onTaskChartError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }
}
