/*
 * Sends photo uploads and the rectification request through a Retrofit instance fetched by name
 * "pes" from HiServiceManager. Both calls fetch it asynchronously and report back through view
 * callbacks. upload returns the server result for one file together with its index, and the
 * activity uses that index to pick the next file. submit posts the finished request, records a
 * business log entry for success or failure, and then calls onSubmit or onSubmitFail. When no
 * Retrofit instance is returned, the view receives the HTTP-init failure message.
 */
package hik.business.bbg.pephone.problem.reforming.offlinesubmit;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.log.BizLogPresenter;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class OfflineReformingSubmitPresenter extends BasePresenterImpl<OfflineReformingSubmitContract.View> implements OfflineReformingSubmitContract.Presenter {


    @Override
    public OfflineReformingSubmitContract.View setView() {
        // Supplies a view whose callbacks do nothing.
        return new DefaultOfflineReformingSubmitContractView();
    }

    @Override
    public void upload(final int index, final String filePath) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                // The file is sent as a multipart part named "picture", with the content type
                // declared as image/jpeg.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), new File(filePath));
                MultipartBody.Part part = MultipartBody.Part.createFormData("picture", "picture", requestFile);
                PesApi api = retrofit.create(PesApi.class);
                api.uploadPic(part).enqueue(new BaseCall<String>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> response, String data) {
                        // The index is passed back unchanged so the activity can add the URL and
                        // upload the item that follows it.
                        getView().onUpload(index, data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<String>> call, String errMsg) {
                        // Both the wait dialog and the error are handled here, so the chain stops
                        // at the first failed file.
                        getView().hideWait();
                        getView().onUploadFail(errMsg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onUploadFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void submit(final ReqReformSubmit req) {

        HiServiceManager.getInstance().getPesRetrofit("pes", pesRetrofit -> {
            if (pesRetrofit != null) {

                HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
                    if (retrofit != null) {

                        PesApi api = retrofit.create(PesApi.class);
                        api.reform(req, req.getProblemUuid()).enqueue(new EmptyCall<Object>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> response, Object data) {
                                // The final argument marks the outcome in the business log: "1"
                                // after success and "0" after failure.
                                BizLogPresenter.uploadLog("问题中心提交整改", "问题中心提交整改", "1");
                                getView().hideWait();
                                getView().onSubmit();
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<Object>> call, String errMsg) {
                                BizLogPresenter.uploadLog("问题中心提交整改", "问题中心提交整改", "0");
                                getView().hideWait();
                                getView().onSubmitFail(errMsg);
                            }
                        });
                    }
                });


            } else {
                // The wait dialog is not closed in this branch; the activity's onSubmitFail closes
                // it.
                getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

}
