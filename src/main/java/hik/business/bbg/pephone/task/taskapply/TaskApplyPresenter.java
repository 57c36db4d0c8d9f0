/*
 * Runs the network side of the task-apply screen. Each request method asks HiServiceManager for
 * the "pes" Retrofit client through a callback, builds a PesApi from it and enqueues one request,
 * then passes the outcome to the view through the contract's matching success or fail method. When
 * the callback gets null instead of a client, the method skips the server and reports the
 * localized init-failure string through the same fail method. The presenter keeps no state between
 * calls. Values such as flag and type are captured by the response callbacks and returned to the
 * view unchanged with the result.
 */
package hik.business.bbg.pephone.task.taskapply;

import com.gxlog.GLog;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Req.ReqTaskSubmit;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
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

public class TaskApplyPresenter extends BasePresenterImpl<TaskApplyContract.View>
        implements TaskApplyContract.Presenter {
    @Override
    public TaskApplyContract.View setView() {
        return new DefaultTaskApplyContractView();
    }

    @Override
    public void getTaskDetail(String taskId) {
        // The client arrives through a callback rather than a return value, and it can be null
        // when the "pes" client could not be set up, so every method in this class branches on
        // that first.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                // Both outcomes call hideWait before passing the result on, so a reply of either
                // kind clears the loading state first.
                pesApi.getSubTaskPicDetail(taskId).enqueue(new BaseCall<TaskDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<TaskDetail>> call,
                                             BaseHttpObj<TaskDetail> baseBean,
                                             TaskDetail taskDetail) {
                        getView().hideWait();
                        getView().onGetDetailSuccess(taskDetail);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<TaskDetail>> call, String msg) {
                        getView().hideWait();
                        getView().onGetDetailFail(msg);
                    }
                });
            } else {
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getPreOrNextDetail(String subTaskId, String type) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.getSubTaskPicDetail(subTaskId).enqueue(new BaseCall<TaskDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<TaskDetail>> call,
                                             BaseHttpObj<TaskDetail> baseBean,
                                             TaskDetail bean) {
                        getView().hideWait();
                        getView().onGetPreOrNextDetailSuccess(bean, type);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<TaskDetail>> call, String msg) {
                        getView().hideWait();
                        getView().onGetPreOrNextDetailFail(msg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onGetPreOrNextDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void getDefaultReformer(String taskId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                // Unlike the other requests, neither outcome nor the null-client branch calls
                // hideWait, so this lookup does not end a loading state.
                pesApi.getDefaultReformer(taskId).enqueue(new EmptyCall<People>(){
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<People>> call, BaseHttpObj<People> ret, People people) {
                        getView().onGetDefaultReformerSuccess(people);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<People>> call, String msg) {
                        getView().onGetDefaultReformerFail(msg);
                    }
                });
            } else {
                getView().onGetDefaultReformerFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void applyPatrolTask(final ReqTaskSubmit taskSubmit) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.submitTask(taskSubmit).enqueue(new EmptyCall<Object>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<Object>> call,
                                             BaseHttpObj<Object> baseBean, Object o) {
                        // The result is logged through BizLogPresenter before the view is told.
                        // The third argument is "1" here and "0" in onError, with the same action
                        // label in both.
                        BizLogPresenter.uploadLog("提交巡查任务考评", "提交巡查任务考评：成功","1");
                        getView().onApplySuccess(taskSubmit);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<Object>> call, String msg) {
                        BizLogPresenter.uploadLog("提交巡查任务考评", "提交巡查任务考评：失败","0");
                        getView().hideWait();
                        getView().onApplyFail(msg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onApplyFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void uploadImage(String path, final int flag) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                File file = new File(path);
                // java.io.File.length returns 0 for a path that does not exist, so a logged size
                // of 0 points to a missing file rather than an empty image.
                GLog.i("uploadImage", "size= " + file.length());
                // 创建 RequestBody，用于封装构建RequestBody
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // MultipartBody.Part，partName为picture
                MultipartBody.Part body = MultipartBody.Part.createFormData("picture", "picture", requestFile);
                PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.uploadPic(body).enqueue(new BaseCall<String>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<String>> call,
                                             BaseHttpObj<String> baseBean, String s) {
                        getView().hideWait();
                        getView().onUploadSuccess(s, flag);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<String>> call, String msg) {
                        getView().hideWait();
                        getView().onUploadFail(msg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onUploadFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

    @Override
    public void switchTask(int direction, String subTaskId, String imageId) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.switchTaskImageDetailNew(direction, subTaskId, imageId).enqueue(new BaseCall<TaskSwitchBean>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<TaskSwitchBean>> call,
                                             BaseHttpObj<TaskSwitchBean> baseBean, TaskSwitchBean bean) {
                        getView().hideWait();
                        getView().onSwitchSuccess(bean);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<TaskSwitchBean>> call, String msg) {
                        getView().hideWait();
                        getView().onSwitchFail(msg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onSwitchFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
