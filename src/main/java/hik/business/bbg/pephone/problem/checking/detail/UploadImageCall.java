/*
 * Handles the picture upload response, passing the returned URL and the caller's what value to
 * onUploadSuccess. On success the wait dialog stays up because submission continues; on error it
 * is hidden before onUploadFail.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;

import retrofit2.Call;

class UploadImageCall extends BaseCall<String>{
    final DetailPresenter presenter;
    final int what;

    UploadImageCall(DetailPresenter presenter, int what) {
        this.presenter = presenter;
        this.what = what;
    }

    @Override
    protected void onSuccess(Call<BaseHttpObj<String>> call, BaseHttpObj<String> httpObj, String result) {
        presenter.getView().onUploadSuccess(result, what);
    }
    @Override
    protected void onError(Call<BaseHttpObj<String>> call, String msg) {
        presenter.getView().hideWait();
        presenter.getView().onUploadFail(msg);
    }
}
