/*
 * Loads one picture's detail and passes the outcome to the View. getDetail asks HiServiceManager
 * for the "pes" Retrofit client through a callback and builds the request only inside it. It then
 * enqueues the PesApiV_1_1 picture detail call, whose BaseCall forwards the payload to
 * onGetDetailSuccess or the message to onGetDetailFail. When no client can be obtained, the View
 * gets the http-init-fail string instead.
 */
package hik.business.bbg.pephone.detail.picture.detail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PicturePatrolDetailBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPicture;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

/**
 * 抓拍图片明细
 */
public class PictureDetailPresenter extends BasePresenterImpl<PictureDetailContract.View>
        implements PictureDetailContract.Presenter {
    @Override
    public PictureDetailContract.View setView() {
        // Gives the base class the do-nothing View implementation.
        return new DefaultPictureDetailContractView();
    }

    @Override
    public void getDetail(ReqPatrolDetailPicture req) {
        HiServiceManager.getInstance().getPesRetrofit("pes",
                retrofit -> {
                    // A null client means the client could not be set up, so the View is told of
                    // the failure and no call is made.
                    if (retrofit != null) {
                        retrofit.create(PesApiV_1_1.class).getPictureDetail(req)
                                .enqueue(new BaseCall<PicturePatrolDetailBean>() {
                                    @Override
                                    protected void onSuccess(Call<BaseHttpObj<PicturePatrolDetailBean>> call,
                                            BaseHttpObj<PicturePatrolDetailBean> response, PicturePatrolDetailBean data) {
                                        // BaseCall passes the response payload as data, and it
                                        // goes to the View unchanged.
                                        getView().onGetDetailSuccess(data);
                                    }

                                    @Override
                                    protected void onError(Call<BaseHttpObj<PicturePatrolDetailBean>> call,
                                            String msg) {
                                        // Errors reach the View as a plain message, and the detail
                                        // screen uses that to roll back its row.
                                        getView().onGetDetailFail(msg);
                                    }
                                });
                    } else {
                        getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                    }
                }
        );
    }

}
