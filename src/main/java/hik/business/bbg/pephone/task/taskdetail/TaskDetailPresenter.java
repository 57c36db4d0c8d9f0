/*
 * Runs the three requests behind the detail screen against the "pes" service and reports each
 * outcome to the view. Each method asks HiServiceManager for a Retrofit instance asynchronously,
 * creates PesApi and enqueues the call. On success or error it first calls hideWait and then the
 * matching View callback. When no Retrofit instance is available, the failure callback gets the
 * http-init-fail string instead. The calls are independent, so the view may receive their answers
 * in any order.
 */
package hik.business.bbg.pephone.task.taskdetail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class TaskDetailPresenter extends BasePresenterImpl<TaskDetailContract.View> implements TaskDetailContract.Presenter {


    @Override
    public TaskDetailContract.View setView() {
        return new DefaultTaskDetailContractView();
    }

    @Override
    public void switchTask(int type, String picUuid, String taskUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                Call<BaseHttpObj<TaskSwitchBean>> call = pesApi.switchTaskImageDetailNew(type, picUuid, taskUuid);
                call.enqueue(new BaseCall<TaskSwitchBean>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<TaskSwitchBean>> call, BaseHttpObj<TaskSwitchBean> response, TaskSwitchBean data) {
                        // hideWait runs before every view callback, so the screen's single wait
                        // dialog closes when whichever request finishes first answers.
                        getView().hideWait();
                        getView().onSwitchSuccess(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<TaskSwitchBean>> call, String message) {
                        getView().hideWait();
                        getView().onSwitchFail(message);
                    }
                });

            } else {
                // A null Retrofit means no request is sent, and the failure is reported at once
                // with a localized message.
                getView().hideWait();
                getView().onSwitchFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }

        });
    }

    @Override
    public void getTaskDetail(String subTaskPicUuid) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                Call<BaseHttpObj<TaskDetail>> call = pesApi.getSubTaskPicDetail(subTaskPicUuid);
                call.enqueue(new BaseCall<TaskDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<TaskDetail>> call, BaseHttpObj<TaskDetail> response, TaskDetail data) {
                        getView().hideWait();
                        getView().onGetDetailSuccess(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<TaskDetail>> call, String message) {
                        getView().hideWait();
                        getView().onGetDetailFail(message);
                    }
                });

            } else {
                getView().hideWait();
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }

        });
    }

    @Override
    public void getPreOrNextTaskDetail(String uuid, String type) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                // This is the same endpoint as getTaskDetail. Only the callback differs, and type
                // is passed through so the view knows the swipe direction.
                Call<BaseHttpObj<TaskDetail>> call = pesApi.getSubTaskPicDetail(uuid);
                call.enqueue(new BaseCall<TaskDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<TaskDetail>> call, BaseHttpObj<TaskDetail> response, TaskDetail data) {
                        getView().hideWait();
                        getView().onGetPreOrNextDetailSuccess(data, type);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<TaskDetail>> call, String message) {
                        getView().hideWait();
                        // Failures here go to onPreOrNextGetDetailFail rather than
                        // onGetDetailFail, so a failed swipe only reports the message and leaves
                        // the shown detail in place.
                        getView().onPreOrNextGetDetailFail(message);
                    }
                });

            } else {
                getView().hideWait();
                getView().onPreOrNextGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }

        });
    }
}
