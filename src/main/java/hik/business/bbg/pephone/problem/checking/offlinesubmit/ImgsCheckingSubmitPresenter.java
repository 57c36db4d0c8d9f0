/*
 * Sends images and the check result for the review screen. Each method gets a Retrofit instance
 * from HiServiceManager under the key "pes" through a callback, creates PesApi and enqueues one
 * call. Every result goes back through getView(). Upload returns the server's string together with
 * the unchanged index, so the view can set the URL on the right bean and start the next upload.
 * Submit also records the outcome with BizLogPresenter. On a null Retrofit or a call error,
 * hideWait is called before the fail callback so the wait dialog closes.
 */
package hik.business.bbg.pephone.problem.checking.offlinesubmit;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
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

public class ImgsCheckingSubmitPresenter extends BasePresenterImpl<ImgsCheckingSubmitContract.View> implements ImgsCheckingSubmitContract.Presenter {
    @Override
    public ImgsCheckingSubmitContract.View setView() {
        return new DefaultImgsCheckingSubmitContractView();
    }

    @Override
    public void upload(int index, String localPath) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            // A null Retrofit is reported through onUploadFail with the http init failure message,
            // and no request is made.
            if (retrofit != null) {
                File file = new File(localPath);
                // The file goes as multipart part "picture" with file name "picture", always typed
                // image/jpeg whatever the file's real format.
                MultipartBody.Part body = MultipartBody.Part.createFormData("picture", "picture",
                        RequestBody.create(MediaType.parse("image/jpeg"), file));
                retrofit.create(PesApi.class)
                        .uploadPic(body)
                        .enqueue(new BaseCall<String>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> response, String data) {
                                // index is passed through untouched; the activity uses it to pick
                                // the bean and the next upload.
                                getView().onUploadSuccess(index, data);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<String>> call, String errorMsg) {
                                getView().hideWait();
                                getView().onUploadFail(errorMsg);
                            }
                        });
            } else {
                getView().hideWait();
                getView().onUploadFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void submit(ReqCheckSubmit csb) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class)
                        .check(csb, csb.getProblemUuid())
                        .enqueue(new EmptyCall<Object>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> response, Object data) {
                                // Logs the review action with "1" on success and "0" on error.
                                BizLogPresenter.uploadLog("问题中心审核", "问题中心审核", "1");
                                getView().onSubmitSuccess();

                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<Object>> call, String errorMsg) {
                                BizLogPresenter.uploadLog("问题中心审核", "问题中心审核", "0");
                                getView().hideWait();
                                getView().onSubmitFail(errorMsg);
                            }
                        });
            } else {
                getView().hideWait();
                getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
