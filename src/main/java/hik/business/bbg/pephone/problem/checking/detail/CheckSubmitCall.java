/*
 * Handles the response to the check-result submission. It uploads a business log entry whose last
 * argument is "1" on success or "0" on error, then passes the outcome to the presenter's current
 * view. The response body itself is not read.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.http.EmptyCall;
import hik.business.bbg.pephone.log.BizLogPresenter;

import retrofit2.Call;

class CheckSubmitCall extends EmptyCall<Object> {
    final DetailPresenter presenter;

    CheckSubmitCall(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(Call<BaseHttpObj<Object>> call, BaseHttpObj<Object> httpObj, Object result) {
        BizLogPresenter.uploadLog("问题中心审核", "问题中心审核", "1");
        presenter.getView().onSubmitSuccess();
    }
    @Override
    protected void onError(Call<BaseHttpObj<Object>> call, String msg) {
        BizLogPresenter.uploadLog("问题中心审核", "问题中心审核", "0");
        presenter.getView().onSubmitFail(msg);
    }
}
