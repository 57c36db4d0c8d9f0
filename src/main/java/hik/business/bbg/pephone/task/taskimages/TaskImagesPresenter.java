/*
 * Fetches one page of a sub-task's images from the pes service through Retrofit and reports to the
 * view. First the service's Retrofit instance is obtained asynchronously from HiServiceManager.
 * The request is then enqueued, and its success or error is relayed through BaseCall. A null
 * Retrofit instance is reported as a network failure.
 */
package hik.business.bbg.pephone.task.taskimages;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.TaskImageBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class TaskImagesPresenter extends BasePresenterImpl<TaskImagesContract.View> implements TaskImagesContract.Presenter {

    @Override
    public TaskImagesContract.View setView() {
        // Default view returned by the base presenter hook. All of its callbacks are no-ops.
        return new DefaultTaskImagesContractView();
    }

    @Override
    public void getTaskPage(int pageNo, int pageSize, String subTaskCode,int handStatus ) {
        HiServiceManager.getInstance().getPesRetrofit("pes",retrofit -> {
            if(retrofit!=null){
                retrofit.create(PesApi.class).getTaskImageList(pageNo, pageSize, subTaskCode, handStatus)
                        .enqueue(new BaseCall<ResList<TaskImageBean>>(){
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<TaskImageBean>>> call, BaseHttpObj<ResList<TaskImageBean>> response, ResList<TaskImageBean> objT) {
                                // More pages remain while the pages served so far cover fewer
                                // items than the total. With pageNo 2, pageSize 30 and total 75,
                                // 60 < 75 gives true. Page 3 gives 90, so false.
                                boolean hasMore = objT.getPageNo()*objT.getPageSize()<objT.getTotal();
                                getView().onGetTaskSuccess(objT.getList(),hasMore,objT.getTotal());
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<TaskImageBean>>> call, String message) {
                                getView().onGetTaskFail(message);

                            }
                        });
            }else {
                // The failure text comes from the presenter's context, because there is no HTTP
                // error message in this case.
                getView().onGetTaskFail(getContext().getString(R.string.bbg_pephone_net_fail));
            }
        });

    }
}
