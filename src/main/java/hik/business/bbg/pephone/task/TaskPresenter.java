/*
 * Fetches one page of patrol tasks from the pes service and reports it to the view. getTaskList
 * turns the date strings into whole-day bounds, gets a Retrofit instance asynchronously from
 * HiServiceManager, and enqueues the PesApi call. On success it computes hasMore from the page
 * fields; on failure it forwards the error text. If no Retrofit instance is supplied, the view
 * hears nothing.
 */
package hik.business.bbg.pephone.task;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.TaskListBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class TaskPresenter extends BasePresenterImpl<TaskContract.View> implements TaskContract.Presenter {
    @Override
    public void getTaskList(int pageNo, int pageSize, String startTime, String endTime, int searchType, String cond) {
        // A day D becomes the range "D 00:00:00" to "D 23:59:59", which covers the whole end day.
        String startDateTime = startTime + " 00:00:00";
        String endDateTime = endTime + " 23:59:59";
        // Captured so the callbacks inside the anonymous BaseCall can reach this presenter's view,
        // since this there means the BaseCall.
        TaskPresenter presenter = this;
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi pesApi = retrofit.create(PesApi.class);
                pesApi.getPatrolTaskList(startDateTime, endDateTime, pageNo, pageSize, cond, searchType,0)
                        .enqueue(new BaseCall<ResList<TaskListBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<TaskListBean>>> call, BaseHttpObj<ResList<TaskListBean>> response, ResList<TaskListBean> data) {
                                // For example, pageNo 2, pageSize 20 and total 45 give 40 < 45, so
                                // more remain; a total of 40 would give false.
                                boolean hasMore = data.getPageNo() * data.getPageSize() < data.getTotal();//是否有更多
                                presenter.getView().onGetTaskListSuccess(data.getList(),hasMore);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<TaskListBean>>> call, String error) {
                                presenter.getView().onGetTaskListFail(error);
                            }
                        });
            }
        });
    }

    public void test() {
    }

    @Override
    public TaskContract.View setView() {
        // Supplies the no-op view through the base presenter's setView hook.
        return new DefaultTaskContractView();
    }
}
