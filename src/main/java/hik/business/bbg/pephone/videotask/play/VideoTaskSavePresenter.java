/*
 * Carries out the play screen's network requests against the pes service. Each method first gets a
 * Retrofit instance for pes through a callback. A null instance leads to that method's Fail
 * callback with the http-init-fail string. Otherwise an API call is enqueued and its outcome goes
 * to getView(). Index arguments are captured by the lambdas and echoed back in the callbacks, so
 * the view can continue from where it started the request.
 */
package hik.business.bbg.pephone.videotask.play;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.Req.ReqVideoTaskItem;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Description: 实现API接口
 */
public class VideoTaskSavePresenter extends BasePresenterImpl<VideoTaskSaveContract.View> implements VideoTaskSaveContract.Presenter {

    /**
     * Gives the base presenter a default View object; every result below reaches the screen only
     * through getView().
     */
    @Override
    public VideoTaskSaveContract.View setView() {
        return new DefaultVideoTaskSaveContractView();
    }

    @Override
    public void getSceneList(String videoTaskUuid) {
        // The Retrofit instance arrives through this callback, so the request must be built and
        // enqueued inside it.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);

                Call<BaseHttpObj<List<VideoTaskScene>>> call = pesApi.getSceneList(videoTaskUuid);

                // The BaseCall subclass routes the response to onSuccess with the unwrapped data
                // or to onError with a description string.
                call.enqueue(new BaseCall<List<VideoTaskScene>>(){
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<VideoTaskScene>>> call, BaseHttpObj<List<VideoTaskScene>> baseResp, List<VideoTaskScene> data) {
                        getView().onGetSceneList(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<VideoTaskScene>>> call, String errorDesc) {
                        getView().onGetSceneListFail(errorDesc);
                    }
                });
            } else {
                getView().onGetSceneListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getItemList(String subTaskUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);

                Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> call = pesApi.getPatrolItemList(subTaskUuid, null);

                call.enqueue(new EmptyCall<List<VideoTaskPatrolGroup>>(){
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> call, BaseHttpObj<List<VideoTaskPatrolGroup>> baseResp, List<VideoTaskPatrolGroup> data) {
                        // The groups are forwarded as received; the activity flattens them into
                        // one item list.
                        getView().onGetItemList(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> call, String errorDesc) {
                        getView().onGetItemListFail(errorDesc);
                    }
                });
            } else {
                getView().onGetItemListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void uploadImage(int index, String filePath, int nextItemIndex) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                // The file at filePath is sent as a multipart part named picture with its own file
                // name, labelled image/jpeg whatever its real format.
                File file = new File(filePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
                // The upload goes through PesApi, while every other request here uses PesApiV_1_1.
                PesApi pesApi = retrofit.create(PesApi.class);

                Call<BaseHttpObj<String>> call = pesApi.uploadPic(body);

                call.enqueue(new BaseCall<String>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> baseResp, String data) {
                        // data is the string the upload returns, passed on as the url argument;
                        // index and nextItemIndex go back unchanged.
                        getView().onUploadImage(index, data, nextItemIndex);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<String>> call, String errorDesc) {
                        getView().onUploadImageFail(errorDesc);
                    }
                });
            } else {
                getView().onUploadImageFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void save(ReqVideoTaskItem itemData, int newIndex) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);

                // The request object is sent as the view built it, including the sub-task uuid and
                // empty scene uuid it set.
                Call<BaseHttpObj<Object>> call = pesApi.saveVideoTaskPatrolItem(itemData);

                call.enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> baseResp, Object data) {
                        // newIndex is handed back so the view can move to that item after a
                        // successful save.
                        getView().onSave(newIndex);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String errorDesc) {
                        getView().onSaveFail(errorDesc);
                    }
                });
            } else {
                getView().onSaveFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void submit(String subTaskUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApiV_1_1 pesApi = retrofit.create(PesApiV_1_1.class);

                // The activity calls this only once every item is evaluated, and the request
                // carries just the sub-task uuid.
                Call<BaseHttpObj<Object>> call = pesApi.submitVideoTaskPatrolItem(subTaskUuid);

                call.enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> baseResp, Object data) {
                        getView().onSubmit();
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String errorDesc) {
                        getView().onSubmitFail(errorDesc);
                    }
                });
            } else {
                // As in the other methods, a missing Retrofit instance is reported through the
                // same Fail callback as a request error.
                getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
