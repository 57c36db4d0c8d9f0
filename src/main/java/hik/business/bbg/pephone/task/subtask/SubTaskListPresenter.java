/*
 * Fetches one sub-task's completion percent and status from the pes service and reports them to
 * the view. setView returns the no-op DefaultSubTaskListContractView.
 */
package hik.business.bbg.pephone.task.subtask;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.SubTaskPercentBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class SubTaskListPresenter extends BasePresenterImpl<SubTaskListContract.View> implements
    SubTaskListContract.Presenter {


  @Override
  public SubTaskListContract.View setView() {
    return new DefaultSubTaskListContractView();
  }

  @Override
  public void getSubTaskPercent(String uuid) {
    // Captured so the nested callbacks can call getView() when the response arrives rather than at
    // request time.
    SubTaskListPresenter presenter = this;
    HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
      // When no Retrofit instance is supplied, no request is made and neither view callback fires.
      if (retrofit != null) {
        retrofit.create(PesApi.class).getSubTaskList(uuid).enqueue(
            new BaseCall<SubTaskPercentBean>() {
              @Override
              protected void onSuccess(Call<BaseHttpObj<SubTaskPercentBean>> call,
                  BaseHttpObj<SubTaskPercentBean> bean, SubTaskPercentBean result) {
                // The percent is cast to int. The uuid from the request, not one from the
                // response, is echoed back so the adapter can match its row.
                presenter.getView()
                    .onGetPercentSuccess(uuid, (int) result.getCompletePercent(),
                        result.getStatus());
              }

              @Override
              protected void onError(Call<BaseHttpObj<SubTaskPercentBean>> call, String msg) {
                presenter.getView().onGetPercentFail(msg);
              }
            });
      }
    });
  }
}
