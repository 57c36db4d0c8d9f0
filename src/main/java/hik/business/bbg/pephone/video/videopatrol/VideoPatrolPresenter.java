/*
 * Presenter for the video patrol screen that sends camera favourite, recent-play and cover-picture
 * requests to the "pes" service and reports results to its view. Each public method first asks
 * HiServiceManager for a Retrofit instance for "pes" through a callback, then builds a PesApi
 * proxy and enqueues one call. The response callbacks upload a business log entry with "1" for
 * success or "0" for failure, and some of them also notify the view. uploadPic chains two
 * requests, so the cover update is sent only after the picture upload succeeds.
 */
package hik.business.bbg.pephone.video.videopatrol;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Req.ReqCollect;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.commonlib.http.NoResponseCall;
import hik.business.bbg.pephone.log.BizLogPresenter;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class VideoPatrolPresenter extends BasePresenterImpl<VideoPatrolContract.View> implements VideoPatrolContract.Presenter {

    @Override
    public VideoPatrolContract.View setView() {
        return new DefaultVideoPatrolContractView();
    }

    @Override
    public void collect(ReqCollect collect) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                // type 1 adds the camera to the favourites, anything else removes it
                if (collect.getType() == 1) {
                    // This log entry is recorded once the server has answered.
                    retrofit.create(PesApi.class).collect(collect.getCameraUuid())
                            .enqueue(collectCall("收藏监控点"));
                } else {
                    retrofit.create(PesApi.class).collectCancel(collect.getCameraUuid())
                            .enqueue(collectCall("取消收藏监控点"));
                }
            } else {
                // collect is the only method here that tells the view when no Retrofit instance is
                // available; signRecentPlay and uploadPic silently do nothing in that case.
                getView().collectFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    /**
     * Both the add and the remove request use this callback, with action serving as the log label,
     * so each outcome logs "action：成功" or "action：失败" and then calls collectSuccess or collectFail
     * with the error text.
     */
    private EmptyCall<Object> collectCall(final String action) {
        return new EmptyCall<Object>() {
            @Override
            protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> response, Object success) {
                BizLogPresenter.uploadLog(action, action + "：成功", "1");
                getView().collectSuccess();
            }

            @Override
            protected void onError(Call<BaseHttpObj<Object>> call, String error) {
                BizLogPresenter.uploadLog(action, action + "：失败", "0");
                getView().collectFail(error);
            }
        };
    }

    @Override
    public void signRecentPlay(final String cameraIndexCode) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                // Only success reaches the view; a failed save is logged and otherwise ignored.
                retrofit.create(PesApi.class).saveRecent(cameraIndexCode).enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> response, Object success) {
                        BizLogPresenter.uploadLog("保存最近浏览", "保存最近浏览：成功", "1");
                        getView().onSignRecentPlaySuccess();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String error) {
                        BizLogPresenter.uploadLog("保存最近浏览", "保存最近浏览：失败", "0");
                    }
                });
            }
        });
    }

    @Override
    public void uploadPic(final String indexCode, final String saveImagePath) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                // The file at saveImagePath is sent as a multipart part named "picture" with file
                // name "picture" and type image/jpeg, whatever format the file actually has.
                final File file = new File(saveImagePath);
                final MultipartBody.Part picture = MultipartBody.Part.createFormData("picture",
                        "picture", RequestBody.create(MediaType.parse("image/jpeg"), file));
                // The proxy is kept in a local so the success callback can reuse it for the
                // follow-up cover update.
                final PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.uploadPic(picture).enqueue(new BaseCall<String>() {

                    @Override
                    protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> response, String success) {
                        // success is the string the upload returned, and it is passed as the cover
                        // value for indexCode; no step of uploadPic notifies the view.
                        BizLogPresenter.uploadLog("上传监控点封面", "上传监控点封面：成功", "1");
                        // the uploaded picture becomes the camera's cover
                        pesApi.updateCover(indexCode, success).enqueue(new NoResponseCall<>());
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<String>> call, String error) {
                        BizLogPresenter.uploadLog("上传监控点封面", "上传监控点封面：失败", "0");
                    }
                });
            }
        });
    }
}
