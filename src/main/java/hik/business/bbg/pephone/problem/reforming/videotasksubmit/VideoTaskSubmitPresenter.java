/*
 * Sends reform-verification data to the "pes" service: it uploads one picture per call and submits
 * the reform request, reporting each outcome to the attached view. It fetches Retrofit
 * asynchronously from HiServiceManager on every call. A null Retrofit is reported as a failure
 * using the http-init-fail string. Uploads are not looped here; the view calls uploadImage again
 * for each next index.
 */
package hik.business.bbg.pephone.problem.reforming.videotasksubmit;

import android.content.Context;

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

public class VideoTaskSubmitPresenter extends BasePresenterImpl<VideoTaskSubmitContract.View> implements VideoTaskSubmitContract.Presenter {
    /**
     * Returns a View whose methods do nothing and whose getContext returns null.
     */
    @Override
    public VideoTaskSubmitContract.View setView() {
        return new VideoTaskSubmitContract.View() {
            @Override
            public void onUploadImage(int index, String url) {

            }

            @Override
            public void onUploadImageFail(String message) {

            }

            @Override
            public void onSubmit() {

            }

            @Override
            public void onSubmitFail(String message) {

            }

            @Override
            public void showWait(String msg) {

            }

            @Override
            public void hideWait() {

            }

            @Override
            public Context getContext() {
                return null;
            }
        };
    }

    @Override

    public void  uploadImage(int index,String path) {
        // The Retrofit lookup is asynchronous, so everything after it runs inside the callback.
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit -> {
            if(retrofit!=null) {
                File file = new File(path);
                // Sends the file at path as a multipart part named "picture" with the image/jpeg
                // media type.
                MultipartBody.Part pictures = MultipartBody.Part.createFormData("picture",
                        "picture", RequestBody.create(MediaType.parse("image/jpeg"), file));
                retrofit.create(PesApi.class)
                        .uploadPic(pictures)
                        .enqueue(new BaseCall<String>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> httpObj, String s) {
                                // Passes the returned string, the picture URL, back with the same
                                // index so the view knows which entry to fill.
                                getView().onUploadImage(index,s);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<String>> call, String message) {
                                getView().onUploadImageFail(message);
                            }
                        });
            }else{
                // The message comes from getContext(), so it needs a view with a non-null context.
                getView().onUploadImageFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }

        }));
    }

    @Override
    public void reformSubmit(ReqReformSubmit reformSubmit) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if(retrofit!=null) {
                // The request goes out on the Retrofit from this inner lookup. When the inner one
                // is null nothing is sent and the view gets no callback.
                HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit1 -> {
                    if(retrofit1!=null)
                    retrofit1.create(PesApi.class)
                            .reform(reformSubmit, reformSubmit.getProblemUuid())
                            .enqueue(new EmptyCall<Object>() {
                                @Override
                                protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> httpObj, Object o) {
                                    // Logs a business event with status "1" for success; the error
                                    // path logs "0".
                                    BizLogPresenter.uploadLog("问题中心提交整改","问题中心提交整改","1");
                                    getView().hideWait();
                                    // hideWait runs before onSubmit, so the dialog is already
                                    // closed when the view finishes.
                                    getView().onSubmit();
                                }

                                @Override
                                protected void onError(Call<BaseHttpObj<Object>> call, String message) {
                                    BizLogPresenter.uploadLog("问题中心提交整改","问题中心提交整改","0");
                                    getView().hideWait();
                                    getView().onSubmitFail(message);
                                }
                            });
                }));
            }else{
                // Only a null from the outer lookup reaches the view as a failure.
                getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }

        });


    }
}
