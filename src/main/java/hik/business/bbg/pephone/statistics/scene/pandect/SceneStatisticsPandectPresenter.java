/*
 * Presenter that fetches on-site inspection statistics over HTTP and reports back to the view. It
 * first gets the "pes" Retrofit instance through a callback. It then sends requestScenePatrol with
 * the time range and organisation id. Each outcome, success, request error or no Retrofit, calls
 * the matching view callback and then hideWait.
 */
package hik.business.bbg.pephone.statistics.scene.pandect;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class SceneStatisticsPandectPresenter extends BasePresenterImpl<SceneStatisticsPandectContract.View> implements SceneStatisticsPandectContract.Presenter {

    /**
     * Starts true and is cleared by the first request, so only the first request skips the loading
     * dialog.
     */
    private boolean isFirstReqeust = true;

    @Override
    public SceneStatisticsPandectContract.View setView() {
        // Returns a new no-op view each time it is called.
        return new DefaultSceneStatisticsPandectContractView();
    }


    @Override
    public void requestSceneStatisticsInfo(String startTime, String endTime, String orgUuid) {
        // On the first call no wait dialog is shown, but hideWait is still called when the request
        // ends.
        if (!isFirstReqeust) {
            getView().showWait(getContext().getString(R.string.loading_default_messsage));
        }
        isFirstReqeust = false;

        // Retrofit is delivered to a callback instead of being returned. A null value means it
        // could not be set up, and the else branch reports an init-failure message.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class).requestScenePatrol(startTime, endTime, orgUuid)
                        .enqueue(new BaseCall<PatrolStatisticsBean>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<PatrolStatisticsBean>> call, BaseHttpObj<PatrolStatisticsBean> response, PatrolStatisticsBean data) {
                                getView().onSceneStatisticsInfoSuccess(data);
                                // The data is delivered before the wait dialog is hidden.
                                getView().hideWait();
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<PatrolStatisticsBean>> call, String errMsg) {
                                getView().onSceneStatisticsInfoError(errMsg);
                                getView().hideWait();
                            }
                        });
            } else {
                // The error text comes from a string resource, so getContext must return a context
                // here.
                getView().onSceneStatisticsInfoError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }
}
