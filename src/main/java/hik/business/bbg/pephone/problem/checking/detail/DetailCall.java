/*
 * Receives the problem-detail response for DetailPresenter.getDetail. On both success and error it
 * first hides the wait dialog shown by the activity, then passes the ProblemDetail or the error
 * message to the presenter's current view.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;

import retrofit2.Call;

class DetailCall extends BaseCall<ProblemDetail> {
    final DetailPresenter presenter;

    DetailCall(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(Call<BaseHttpObj<ProblemDetail>> call, BaseHttpObj<ProblemDetail> httpObj, ProblemDetail result) {
        presenter.getView().hideWait();
        presenter.getView().onGetDetailSuccess(result);
    }
    @Override
    protected void onError(Call<BaseHttpObj<ProblemDetail>> call, String msg) {
        presenter.getView().hideWait();
        presenter.getView().onGetDetailFail(msg);
    }
}
