/*
 * Runs the image-center apply requests and hands their results to the view. Each method asks
 * HiServiceManager for the Retrofit instance registered as "pes" through a callback, builds PesApi
 * from it and enqueues one call. The call's success or error callback then forwards the result or
 * message to the matching View method. When no Retrofit instance is delivered, the method reports
 * a resource string for an HTTP init failure through the same fail callback. Submission and signed
 * task switching also record each outcome with BizLogPresenter, using "1" for success and "0" for
 * failure.
 */
package hik.business.bbg.pephone.image.imageapply;

import com.gxlog.GLog;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ImageCenterDetail;
import hik.business.bbg.pephone.bean.ImageSwitchBean;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.Req.ReqImageCenterSubmit;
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

public class ImageCenterApplyPresenter extends BasePresenterImpl<ImageCenterApplyContract.View>
        implements ImageCenterApplyContract.Presenter {

    /**
     * Supplies a view whose callbacks all do nothing.
     */
    @Override
    public ImageCenterApplyContract.View setView() {
        return new DefaultImageCenterApplyContractView();
    }

    /**
     * type is never sent to the server; it is only echoed back in onGetDetailSuccess.
     */
    @Override
    public void getDetail(String taskId, final int type) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                retrofit.create(PesApi.class).getImageDetail(taskId).enqueue(new BaseCall<ImageCenterDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ImageCenterDetail>> call, BaseHttpObj<ImageCenterDetail> response, ImageCenterDetail result) {
                        // Unlike the error branch, success does not call hideWait, so hiding any
                        // wait indicator is left to the view's onGetDetailSuccess.
                        getView().onGetDetailSuccess(result, type);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ImageCenterDetail>> call, String error) {
                        getView().hideWait();
                        getView().onGetDetailFail(error);
                    }
                });
            } else {
                getView().hideWait();
                // This reports through onGetDetailFail, like the request error path.
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });

    }

    /**
     * No branch here calls hideWait; the outcome reaches the view only through
     * onGetDefaultReformerSuccess or onGetDefaultReformerFail.
     */
    @Override
    public void getDefaultReformer(String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                retrofit.create(PesApi.class).getDefaultReformer(taskId).enqueue(new EmptyCall<People>() {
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
                getView().onGetDefaultReformerFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void applyPatrolTask(ReqImageCenterSubmit task) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                // The request body and the task's uuid are both passed, so the uuid travels as a
                // separate argument beside the serialized task.
                retrofit.create(PesApi.class).submitImageCenter(task, task.getUuid()).enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> response, Object result) {
                        // The outcome is logged before the view is notified, so the log entry is
                        // written even if the view callback throws.
                        BizLogPresenter.uploadLog("图片中心提交考评", "图片中心提交考评", "1");
                        getView().hideWait();
                        getView().onApplySuccess();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String error) {
                        BizLogPresenter.uploadLog("图片中心提交考评", "图片中心提交考评", "0");
                        getView().hideWait();
                        getView().onApplyFail(error);
                    }
                });
            } else {
                getView().hideWait();
                // This reports through onApplyFail, like the request error path.
                getView().onApplyFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void uploadImage(final String localpath, final int requestCode) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                // File.length() returns 0 for a path that does not exist, so a size of 0 in the
                // log points to a missing or empty file.
                File file = new File(localpath);
                GLog.i("uploadImage", "size= " + file.length());
                // The content type is always image/jpeg, whatever format the local file has.
                RequestBody imgBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // The multipart form field and the file name are both "picture"; the server reads
                // the image from that field name.
                MultipartBody.Part fileBody =
                        MultipartBody.Part.createFormData("picture", "picture", imgBody);
                // On success, result is the String the server returns for the uploaded picture,
                // passed unchanged to onUploadSuccess.
                retrofit.create(PesApi.class).uploadPic(fileBody).enqueue(new BaseCall<String>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> response, String result) {
                        getView().hideWait();
                        getView().onUploadSuccess(result);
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

    @Override
    public void switchTask(String areaId,String taskId, String pointId, String patrolEndTime, String patrolResult) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                // extData is always sent as an empty string.
                String extData = "";
                retrofit.create(PesApi.class).getSwitchInfo(areaId,taskId, pointId, extData, patrolEndTime,
                        patrolResult, true).enqueue(new BaseCall<ImageSwitchBean>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ImageSwitchBean>> call, BaseHttpObj<ImageSwitchBean> response, ImageSwitchBean result) {
                        // Signed switching is logged as an image-browsing event, flagged "1" on
                        // success and "0" on failure.
                        BizLogPresenter.uploadLog("图片中心浏览图片", "图片中心浏览图片","1");
                        getView().hideWait();
                        getView().onSwitchSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ImageSwitchBean>> call, String error) {
                        BizLogPresenter.uploadLog("图片中心浏览图片", "图片中心浏览图片","0");
                        getView().hideWait();
                        getView().onSwitchFail(error);
                    }
                });
            } else {
                getView().hideWait();
                getView().onSwitchFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }


    /**
     * Mirrors switchTask but calls getSwitchInfoNotSign and writes no BizLogPresenter entry for
     * either outcome.
     */
    @Override
    public void switchTaskNonSign(String areaId, String taskId, String pointId, String patrolEndTime, String patrolResult) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (null != retrofit) {
                String extData = "";
                retrofit.create(PesApi.class).getSwitchInfoNotSign(areaId,taskId, pointId, extData, patrolEndTime,
                        patrolResult, true).enqueue(new BaseCall<ImageSwitchBean>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ImageSwitchBean>> call, BaseHttpObj<ImageSwitchBean> response, ImageSwitchBean result) {
                        getView().hideWait();
                        getView().onSwitchSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ImageSwitchBean>> call, String error) {
                        getView().hideWait();
                        getView().onSwitchFail(error);
                    }
                });
            } else {
                // The init-failure path also calls hideWait before onSwitchFail, matching the
                // request error path.
                getView().hideWait();
                getView().onSwitchFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
