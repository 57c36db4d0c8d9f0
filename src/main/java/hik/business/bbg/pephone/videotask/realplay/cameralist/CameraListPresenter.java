/*
 * Fetches one page of cameras from the "pes" service through Retrofit and hands the result or an
 * error to the view. HiServiceManager supplies the Retrofit instance through a callback. If that
 * instance is null, the view gets an init-failure message and no request is sent.
 */
package hik.business.bbg.pephone.videotask.realplay.cameralist;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class CameraListPresenter
        extends BasePresenterImpl<CameraListContract.View>
        implements CameraListContract.Presenter
{
    @Override
    public  CameraListContract.View setView() {
        return new DefaultCameraListContractView();
    }

    @Override
    public void getCameraList(int pageNo, int pageSize, String itemUuid, String sceneUuid, String orgUuid) {
        final CameraListPresenter presenter = this;
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 api = retrofit.create(PesApiV_1_1.class);
                api.getCameraList(itemUuid, orgUuid, pageNo, pageSize, sceneUuid, "").enqueue(new BaseCall<ResList<VideoTaskCameraInfo>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResList<VideoTaskCameraInfo>>> call, BaseHttpObj<ResList<VideoTaskCameraInfo>> obj, ResList<VideoTaskCameraInfo> result) {
                        // More pages remain while pageNo times pageSize is below total, e.g. page
                        // 2 of size 20 covers 40 records, so a total of 45 gives true and a total
                        // of 40 gives false.
                        presenter.getView().onGetCameraList(result.getList(), (result.getPageNo() * result.getPageSize()) < result.getTotal());
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<VideoTaskCameraInfo>>> call, String error) {
                        presenter.getView().onGetCameraListFail(error);
                    }
                });
            } else {
                // The message text comes from the presenter's context.
                presenter.getView().onGetCameraListFail(presenter.getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
