/*
 * Requests one picture-task patrol record from the "pes" service and reports it to the attached
 * view. It first obtains Retrofit asynchronously from HiServiceManager. Inside that callback it
 * builds a ReqPatrolDetailPictureTask from the four arguments and enqueues it. Every path ends in
 * exactly one view callback: success with the bean, or failure with an error text.
 */
package hik.business.bbg.pephone.detail.picturetask.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PictureTaskPatrolDetailBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureTask;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PictureTaskDetailPresenter extends BasePresenterImpl<PictureTaskDetailContract.View> implements PictureTaskDetailContract.Presenter {

    @Override
    public void getDetail(final String subTaskUuid, final int status, final int rowNum, final String subTaskDetailUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", new HiServiceManager.HiServiceResultListener<Retrofit>() {
            @Override
            public void onResult(Retrofit mRetrofit) {
                if (mRetrofit != null) {
                    // The request is built only after Retrofit is available, from the final
                    // arguments captured by this callback.
                    ReqPatrolDetailPictureTask req = new ReqPatrolDetailPictureTask();
                    req.setSubTaskUuid(subTaskUuid);
                    req.setSubTaskDetailUuid(subTaskDetailUuid);
                    req.setRowNum(rowNum);
                    // The status argument is sent as the request's evaluate status; the row number
                    // and detail uuid together pick which record is returned.
                    req.setEvaluateStatus(status);
                    mRetrofit.create(PesApiV_1_1.class).getPictureTaskDetail(req).enqueue(new BaseCall<PictureTaskPatrolDetailBean>() {
                        @Override
                        protected void onSuccess(Call<BaseHttpObj<PictureTaskPatrolDetailBean>> call, BaseHttpObj<PictureTaskPatrolDetailBean> body, PictureTaskPatrolDetailBean data) {
                            // The deserialized bean goes to the view unchanged; the activity
                            // handles null lists inside it.
                            getView().onGetDetailSuccess(data);
                        }

                        @Override
                        protected void onError(Call<BaseHttpObj<PictureTaskPatrolDetailBean>> call, String error) {
                            getView().onGetDetailFail(error);
                        }
                    });
                } else {
                    // When Retrofit is unavailable, the view gets the localized init-failure text
                    // and no request is made.
                    getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                }
            }
        });
    }

    @Override
    public PictureTaskDetailContract.View setView() {
        // Supplies the no-op view, whose callbacks do nothing and whose getContext returns null.
        return new DefaultPictureTaskDetailContractView();
    }
}
