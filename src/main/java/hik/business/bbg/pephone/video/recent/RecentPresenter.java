/*
 * Loads recently played cameras for RecentFragment. getRecentList asks HiServiceManager for the
 * "pes" Retrofit instance through a callback, creates PesApi from it and enqueues the request. The
 * result or the error description goes to the attached view. If no Retrofit instance is delivered,
 * the view gets an init-failure message instead.
 */
package hik.business.bbg.pephone.video.recent;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class RecentPresenter extends BasePresenterImpl<RecentContract.View>
        implements RecentContract.Presenter {

    @Override
    public RecentContract.View setView() {
        // Supplies the no-op DefaultRecentContractView through setView.
        return new DefaultRecentContractView();
    }

    @Override
    public void getRecentList() {
        HiServiceManager.getInstance().getPesRetrofit("pes", tag -> {
            if (tag != null){
                PesApi service = tag.create(PesApi.class);
                service.getRecentPlayedCameraList("").enqueue(
                        new BaseCall<List<VideoPatrolCameraInfo>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<List<VideoPatrolCameraInfo>>> call,
                                                     BaseHttpObj<List<VideoPatrolCameraInfo>> response,
                                                     List<VideoPatrolCameraInfo> data) {
                                // BaseCall has already unpacked the list from the response
                                // wrapper, so the view receives only the data.
                                getView().onGetRecentListSuccess(data);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<List<VideoPatrolCameraInfo>>> call, String desc) {
                                getView().onGetRecentListFail(desc);
                            }
                        });
            }else {
                // A null Retrofit instance is reported as a failure, using a string resource
                // loaded through the presenter's context.
                getView().onGetRecentListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

}
