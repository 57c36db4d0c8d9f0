/*
 * Loads video or spot patrol details for one problem and reports them to the attached view. Each
 * request first asks HiServiceManager asynchronously for the Retrofit instance of the "pes"
 * service, builds a PesApiV_1_1 client from it, then enqueues the detail call. BaseCall splits the
 * outcome into onSuccess, which carries the data bean, or onError, which carries a message. When
 * no Retrofit is available, the view gets the fail callback with a localized init-failure text
 * instead. The two methods differ only in endpoint, bean type and callbacks.
 */
package hik.business.bbg.pephone.detail.videospot;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.SpotPatrolDetailBean;
import hik.business.bbg.pephone.bean.VideoPatrolDetailBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;
import retrofit2.Retrofit;

public class VideoPatrolDetailPresenter extends BasePresenterImpl<VideoPatrolDetailContract.View> implements VideoPatrolDetailContract.Presenter {

    /**
     * Returns the no-op view whose callbacks do nothing.
     */
    @Override
    public VideoPatrolDetailContract.View setView() {
        return new DefaultVideoPatrolDetailContractView();
    }

    @Override
    public void getVideoPatrolDetail(final String problemUuid) {
        // The view is read when each callback runs, not when the request starts.

        HiServiceManager.getInstance().getPesRetrofit("pes", new HiServiceManager.HiServiceResultListener<Retrofit>() {
            @Override
            public void onResult(Retrofit pesRetrofit) {
                // A null Retrofit means the pes service could not be obtained, so no request is
                // sent and the fail branch below runs.
                if (pesRetrofit != null) {
                    // A new client proxy is created on every request, and none is kept in the
                    // presenter.
                    PesApiV_1_1 pesApi = pesRetrofit.create(PesApiV_1_1.class);
                    // enqueue sends the call asynchronously, and BaseCall hands over the payload
                    // bean as a separate argument next to the BaseHttpObj response.
                    pesApi.getVideoPatrolDetail(problemUuid).enqueue(new BaseCall<VideoPatrolDetailBean>() {
                        @Override
                        protected void onSuccess(Call<BaseHttpObj<VideoPatrolDetailBean>> call, BaseHttpObj<VideoPatrolDetailBean> response, VideoPatrolDetailBean videoPatrolDetailBean) {
                            ((VideoPatrolDetailContract.View) getView()).onGetVideoPatrolSuccess(videoPatrolDetailBean);
                        }

                        @Override
                        protected void onError(Call<BaseHttpObj<VideoPatrolDetailBean>> call, String errorMsg) {
                            ((VideoPatrolDetailContract.View) getView()).onGetVideoPatrolFail(errorMsg);
                        }
                    });
                } else {
                    // The message is a string resource resolved through the presenter's
                    // getContext(), so that Context must be non-null when the service lookup
                    // fails.
                    getView().onGetVideoPatrolFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
            }
        });
    }

    @Override
    public void getSpotPatrolDetail(final String problemUuid) {

        HiServiceManager.getInstance().getPesRetrofit("pes", new HiServiceManager.HiServiceResultListener<Retrofit>() {
            @Override
            public void onResult(Retrofit pesRetrofit) {
                // Same flow as getVideoPatrolDetail, but against the spot-patrol endpoint with
                // SpotPatrolDetailBean.
                if (pesRetrofit != null) {
                    PesApiV_1_1 pesApi = pesRetrofit.create(PesApiV_1_1.class);
                    pesApi.getSpotPatrolDetail(problemUuid).enqueue(new BaseCall<SpotPatrolDetailBean>() {
                        @Override
                        protected void onSuccess(Call<BaseHttpObj<SpotPatrolDetailBean>> call, BaseHttpObj<SpotPatrolDetailBean> response, SpotPatrolDetailBean spotPatrolDetailBean) {
                            ((VideoPatrolDetailContract.View) getView()).onGetSpotPatrolSuccess(spotPatrolDetailBean);
                        }

                        @Override
                        protected void onError(Call<BaseHttpObj<SpotPatrolDetailBean>> call, String errorMsg) {
                            ((VideoPatrolDetailContract.View) getView()).onGetSpotPatrolFail(errorMsg);
                        }
                    });
                } else {
                    // Same init-failure handling as the video request, routed to the spot fail
                    // callback.
                    getView().onGetSpotPatrolFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
            }
        });
    }
}
