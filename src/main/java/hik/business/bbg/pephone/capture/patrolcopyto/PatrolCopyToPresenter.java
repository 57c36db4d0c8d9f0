/*
 * Loads the people list for the copy-to view. getCopyToList asks HiServiceManager for a Retrofit
 * instance under "pes", then enqueues getAllPeopleList with the search word. On success, on error,
 * or when no Retrofit instance arrives, the view's wait indicator is hidden before the view gets
 * the list or a message. setView supplies the no-op DefaultPatrolCopyToContractView.
 */
package hik.business.bbg.pephone.capture.patrolcopyto;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class PatrolCopyToPresenter extends BasePresenterImpl<PatrolCopyToContract.View> implements PatrolCopyToContract.Presenter {
    @Override
    public PatrolCopyToContract.View setView() {
        return new DefaultPatrolCopyToContractView();
    }

    @Override
    public void getCopyToList(String searchWord) {
        PatrolCopyToPresenter presenter = PatrolCopyToPresenter.this;

        // The Retrofit instance arrives through this callback rather than as a return value, and a
        // null instance is treated as a setup failure.
        HiServiceManager.getInstance().getPesRetrofit("pes", (retrofit) -> {
            if (retrofit != null) {
                PesApi api = retrofit.create(PesApi.class);
                Call<BaseHttpObj<List<People>>> call = api.getAllPeopleList(searchWord);
                call.enqueue(new BaseCall<List<People>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<People>>> call, BaseHttpObj<List<People>> httpObj,
                            List<People> data) {
                        // The wait indicator is hidden before the list is handed over, so the view
                        // is never left waiting once a reply arrives.
                        presenter.getView().hideWait();
                        presenter.getView().onGetCopyToSuccess(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<People>>> call, String errorMsg) {
                        // Errors from the call are passed on as the message text supplied by
                        // BaseCall.
                        presenter.getView().hideWait();
                        presenter.getView().onGetCopyToFail(errorMsg);
                    }
                });
            } else {
                // Without a Retrofit instance no request is made; the view gets the localized
                // initialization-failure text instead.
                presenter.getView().hideWait();
                presenter.getView().onGetCopyToFail(presenter.getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
