/*
 * Runs the network calls for the reforming detail screen. Each request first gets the "pes"
 * Retrofit instance from HiServiceManager, then queues a PesApi call. The result goes back to the
 * view after hideWait. A null Retrofit is reported through the matching failure callback, using
 * the http init failure string.
 */
package hik.business.bbg.pephone.problem.reforming.detail;

import android.text.TextUtils;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.log.BizLogPresenter;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class ReformingDetailPresenter extends
    BasePresenterImpl<ReformingDetailContract.View> implements ReformingDetailContract.Presenter {

  /**
   * Supplies DefaultReformingDetailContractView, whose callbacks do nothing and whose context is
   * null.
   */
  @Override
  public ReformingDetailContract.View setView() {
    return new DefaultReformingDetailContractView();
  }

  @Override
  public void getDetail(
      final String problemUuid, final String sourceType) {


    // The Retrofit instance arrives in a callback, so the request is only built once it is ready,
    // and the request fails when it is null.
    HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {

      if (retrofit != null) {
        retrofit.create(PesApi.class).getProblemDetail(problemUuid, sourceType)
            .enqueue(new BaseCall<ProblemDetail>() {

              @Override
              protected void onSuccess(Call<BaseHttpObj<ProblemDetail>> call,
                                       BaseHttpObj<ProblemDetail> response, ProblemDetail data) {
                // hideWait comes before the result callback, because the result may open another
                // screen or close this one.
                getView().hideWait();
                getView().onGetDetailSuccess(data);
              }

              @Override
              protected void onError(Call<BaseHttpObj<ProblemDetail>> call, String error) {
                getView().hideWait();
                getView().onGetDetailFail(error);
              }

            });

      } else {
        // No request could be made, so the wait dialog is closed here and a fixed failure message
        // is sent instead of a server error.
        getView().hideWait();
        getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
      }

    });

  }

  @Override
  public void capture(final String cameraUuid, final String presetPointIndex) {
    // An empty preset index is sent as null rather than as an empty string; for example, ""
    // becomes null while "3" stays "3".
    final String reqPresetPointIndex = TextUtils.isEmpty(presetPointIndex) ? null : presetPointIndex;

    HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
      if (retrofit != null) {
        retrofit.create(PesApi.class).reformCapturePreset(cameraUuid, reqPresetPointIndex)
            .enqueue(new BaseCall<String>() {
              @Override
              protected void onSuccess(Call<BaseHttpObj<String>> call,
                                       BaseHttpObj<String> response, String data) {
                // A log entry is uploaded with "1" on success and "0" on failure, under the same
                // title for both.
                BizLogPresenter.uploadLog("问题中心整改抓图", "问题中心整改抓图", "1");
                getView().hideWait();
                getView().onCaptureSuccess(data);
              }

              @Override
              protected void onError(Call<BaseHttpObj<String>> call, String error) {
                BizLogPresenter.uploadLog("问题中心整改抓图", "问题中心整改抓图", "0");
                getView().hideWait();
                getView().onCaptureFail(error);
              }

            });

      } else {
        getView().hideWait();
        getView().onCaptureFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
      }

    });

  }

  @Override
  public void reformSubmit(final ReqReformSubmit reqReformSubmit) {

      // The outer callback only checks that Retrofit is available; the request itself is built
      // from the instance handed to the second, inner callback.
      HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
        if (retrofit != null) {
          HiServiceManager.getInstance().getPesRetrofit("pes", innerRetrofit -> {
            if (innerRetrofit != null) {
              innerRetrofit.create(PesApi.class).reform(reqReformSubmit, reqReformSubmit
                  .getProblemUuid()).enqueue(new EmptyCall<Object>() {
                @Override
                protected void onSuccess(Call<BaseHttpObj<Object>> call,
                                         BaseHttpObj<Object> response, Object data) {
                  // EmptyCall is used because only success or failure matters here; the data
                  // returned is not read.
                  BizLogPresenter.uploadLog("问题中心提交整改", "问题中心提交整改", "1");
                  getView().hideWait();
                  getView().onSubmitSuccess();
                }

                @Override
                protected void onError(Call<BaseHttpObj<Object>> call, String error) {
                  BizLogPresenter.uploadLog("问题中心提交整改", "问题中心提交整改", "0");
                  getView().hideWait();
                  getView().onSubmitFail(error);
                }
              });
            }

          });

        } else {
          getView().hideWait();
          getView().onSubmitFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
        }

      });

  }

}
