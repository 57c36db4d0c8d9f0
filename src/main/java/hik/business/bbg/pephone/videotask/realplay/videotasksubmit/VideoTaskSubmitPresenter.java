/*
 * Fetches the detail of a single patrol item and hands it to the view. A Retrofit instance for the
 * "pes" service is delivered asynchronously by HiServiceManager and the detail request is queued
 * on it. Each outcome, including a missing Retrofit, first hides the wait indicator and then calls
 * the matching view callback. This method never shows the wait indicator itself.
 */
package hik.business.bbg.pephone.videotask.realplay.videotasksubmit;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class VideoTaskSubmitPresenter extends BasePresenterImpl<VideoTaskSubmitContract.View> implements VideoTaskSubmitContract.Presenter {

    @Override
    public VideoTaskSubmitContract.View setView() {
        // Supplies the no-op view, whose callbacks ignore every result.
        return new DefaultVideoTaskSubmitContractView();
    }

    @Override
    public void getPatrolItemDetail(final String taskId, final String deviceCode, final String itemId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);
                // The API method takes itemId before deviceCode, unlike this method's own
                // parameter order, so keep the arguments in this order when editing.
                Call<BaseHttpObj<VideoTaskPatrolItemDetail>> call = pesApi.getVideoTaskPatrolItemDetail(taskId, itemId, deviceCode);

                call.enqueue(new BaseCall<VideoTaskPatrolItemDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<VideoTaskPatrolItemDetail>> call, BaseHttpObj<VideoTaskPatrolItemDetail> baseHttpResult, VideoTaskPatrolItemDetail result) {
                        getView().hideWait();
                        getView().onGetPatrolItemDetailSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<VideoTaskPatrolItemDetail>> call, String message) {
                        getView().hideWait();
                        getView().onGetPatrolItemDetailFail(message);
                    }
                });
            } else {
                getView().hideWait();
                // When no Retrofit is delivered, no request is sent and the failure is reported
                // with a message from a string resource.
                getView().onGetPatrolItemDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
