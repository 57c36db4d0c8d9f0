/*
 * Fetches the camera list for a problem through the "pes" Retrofit service and reports back to the
 * view. Each outcome first calls hideWait. It then calls either onGetCameraList with the returned
 * list and isMore always false, or onGetCameraListFail with the error text.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit.reformcameralist;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class ReformCameraListPresenter extends BasePresenterImpl<ReformCameraListContract.View> implements ReformCameraListContract.Presenter {

    @Override
    public ReformCameraListContract.View setView() {
        // Supplies the do-nothing view implementation from the same package.
        return new DefaultReformCameraListContractView();
    }

    @Override
    public void getCameraList(String problemUuid, String sourceType) {
        // The Retrofit instance arrives through a callback. A null instance means the client could
        // not be set up, and it is reported with the init-failure string resource.
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if (retrofit != null) {
                PesApiV_1_1 api = retrofit.create(PesApiV_1_1.class);

                // The API object is created per request, and the call is enqueued, so results come
                // back through EmptyCall's onSuccess or onError.
                api.getReformCameraList(problemUuid, sourceType).enqueue(new EmptyCall<List<VideoTaskCameraInfo>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<VideoTaskCameraInfo>>> call, BaseHttpObj<List<VideoTaskCameraInfo>> baseHttpObj, List<VideoTaskCameraInfo> data) {
                        getView().hideWait();
                        getView().onGetCameraList(data, false);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<VideoTaskCameraInfo>>> call, String msg) {
                        getView().hideWait();
                        getView().onGetCameraListFail(msg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onGetCameraListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
