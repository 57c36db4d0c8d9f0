/*
 * Drives the capture screen's three server calls: fetching a default reformer, submitting a
 * ReqSubmit, and uploading an image file. Each method first asks HiServiceManager for the "pes"
 * Retrofit instance through a callback. If that instance is null, the view gets the localized
 * init-failure message. Otherwise the PesApi call is enqueued and its success or error goes to the
 * matching view callback. Submit and upload hide the wait indicator on every outcome, but
 * getDefaultReformer never calls hideWait.
 */
package hik.business.bbg.pephone.capture;

import com.gxlog.GLog;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqSubmit;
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
import retrofit2.Retrofit;

public class PatrolCapturePresenter extends BasePresenterImpl<PatrolCaptureContract.View> implements PatrolCaptureContract.Presenter {

    @Override
    public PatrolCaptureContract.View setView() {
        return new DefaultPatrolCaptureContractView();
    }


    @Override
    public void getDefaultReformer(String result) {
        // The string argument is passed to PesApi.getDefaultReformer unchanged. No branch here
        // hides the wait indicator, so a caller that showed one must hide it itself.
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                Call<BaseHttpObj<People>> call = pesApi.getDefaultReformer(result);
                call.enqueue(new EmptyCall<People>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<People>> call, BaseHttpObj<People> response, People result) {
                        getView().onGetDefaultReformerSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<People>> call, String error) {
                        getView().onGetDefaultReformerFail(error);
                    }
                });
            } else {
                // When no Retrofit instance is available, the failure is reported with the
                // init-fail string resource, read through getContext.
                getView().onGetDefaultReformerFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void applyPatrolCapture(ReqSubmit reqSubmit) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if (retrofit != null) {
                Call<BaseHttpObj<Object>> call = retrofit.create(PesApi.class).submit(reqSubmit);
                call.enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> response, Object result) {
                        // The business log is uploaded before the view is told, with "1" marking
                        // success and "0" (in onError) marking failure.
                        BizLogPresenter.uploadLog("提交视频巡查", "提交视频巡查：成功", "1");
                        // The wait indicator is hidden before onApplySuccess, so it is already
                        // gone when the view reacts, for example by leaving the screen.
                        getView().hideWait();
                        getView().onApplySuccess();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String error) {
                        BizLogPresenter.uploadLog("提交视频巡查", "提交视频巡查：失败", "0");
                        getView().hideWait();
                        getView().onApplyFail(error);
                    }
                });
            } else {
                getView().hideWait();
                getView().onApplyFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void uploadImage(String path, int flag) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if (retrofit != null) {
                File file = new File(path);
                // File.length() returns 0 for a path that does not exist, so a logged size of 0
                // can mean a missing file as well as an empty one.
                GLog.i("uploadImage", "size= " + file.length());
                // The content type is always image/jpeg, whatever the file actually holds.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Both the form field name and the file name sent to the server are "picture".
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("picture", "picture", requestFile);
                Call<BaseHttpObj<String>> call = retrofit.create(PesApi.class).uploadPic(body);
                call.enqueue(new BaseCall<String>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<String>> mCall, BaseHttpObj<String> response, String result) {
                        getView().hideWait();
                        // The String result from the server is passed to the view as the uploaded
                        // image's url.
                        getView().onUploadSuccess(result, flag);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<String>> call, String error) {
                        getView().hideWait();
                        getView().onUploadFail(error);
                    }
                });
            } else {
                getView().hideWait();
                getView().onUploadFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

}
