/*
 * Loads the video patrol task list for the container screen. It shows a wait dialog, obtains a
 * Retrofit instance for "pes" through a callback, and enqueues the list request. It then routes
 * the result to the view's success or error callback.
 */
package hik.business.bbg.pephone.statistics.videotask.container;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class VideoTaskContainerPresenter extends BasePresenterImpl<VideoTaskContainerContract.View>
        implements VideoTaskContainerContract.Presenter {

    /**
     * The returned view ignores every callback and returns a null context.
     */
    @Override
    public VideoTaskContainerContract.View setView() {
        return new DefaultVideoTaskContainerContractView();
    }

    @Override
    public void requestTaskList(String start, String end) {
        // The wait dialog opened here is closed here only on failure; on success, hiding it is
        // left to the view.
        getView().showWait(getContext().getString(R.string.loading_default_messsage));
        // Retrofit is delivered asynchronously. A null instance is reported as an HTTP
        // initialisation failure, and the dialog is hidden.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                final PesApi pesApi = retrofit.create(PesApi.class);
                // The third query argument is always an empty string; start and end are passed
                // through unchanged.
                Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call = pesApi.requestVideoTaskPatrolList(start, end, "");
                call.enqueue(new BaseCall <ResList<StatisticsTaskBean>
                        >() {
                    @Override
                    protected void onSuccess( Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call,
                                              BaseHttpObj<ResList<StatisticsTaskBean>> resListBaseHttpObj,
                                              ResList <StatisticsTaskBean> data) {
                        // Only the list is forwarded, and it may be null or empty; the view
                        // decides how to handle either case.
                        getView().onTaskListSuccess( data.getList());
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<StatisticsTaskBean>>> call, String errorMessage) {
                        // The error is reported before the wait dialog is hidden, so the view sees
                        // the message while the dialog is still shown.
                        getView().onTaskListError( errorMessage);
                        getView().hideWait();
                    }
                });

            } else {
                getView().onTaskListError( getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }
}
