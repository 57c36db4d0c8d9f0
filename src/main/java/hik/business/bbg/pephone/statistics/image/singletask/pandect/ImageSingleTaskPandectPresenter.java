/*
 * Loads the single-task image patrol overview from the pes service and reports it to the view. A
 * wait dialog opens before the Retrofit instance is obtained. Every path through the callback
 * calls hideWait before the matching view callback: success, server error or a null Retrofit. So
 * the dialog closes however the request ends.
 */
package hik.business.bbg.pephone.statistics.image.singletask.pandect;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

/**
 * 图片巡查统计总览
 */
public class ImageSingleTaskPandectPresenter extends BasePresenterImpl<ImageSingleTaskPandectContract.View> implements ImageSingleTaskPandectContract.Presenter {

    @Override
    public ImageSingleTaskPandectContract.View setView() {
        return new DefaultImageSingleTaskPandectContractView();
    }

    /**
     * 图片巡查统计总览
     * @param taskId 任务ID
     * @param orgUuid 区划节点UUID
     */
    @Override
    public void requestImagePandect(String taskId, String orgUuid) {
        // The loading text is read through getContext before any request starts, so a Context must
        // be available here.
        getView().showWait(getContext().getString(R.string.loading_default_messsage));
        // A null Retrofit means the HTTP client could not be set up. It is reported with the
        // init-failure string and no request is sent.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class)
                        .requestImageTaskPatrolPandect(taskId, orgUuid)
                        .enqueue(new BaseCall<PatrolStatisticsBean>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<PatrolStatisticsBean>> call, BaseHttpObj<PatrolStatisticsBean> response, PatrolStatisticsBean data) {
                                getView().hideWait();
                                getView().onImagePandectSuccess(data);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<PatrolStatisticsBean>> call, String errMsg) {
                                getView().hideWait();
                                getView().onImagePandectError(errMsg);
                            }
                        });
            } else {
                getView().hideWait();
                getView().onImagePandectError(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
