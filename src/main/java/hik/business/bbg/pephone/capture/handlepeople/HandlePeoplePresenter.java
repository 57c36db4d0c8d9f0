/*
 * Fetches people matching a keyword from the server and reports the result to the view. It gets
 * the "pes" Retrofit instance asynchronously. A null instance hides the wait indicator and reports
 * the init-failure message. Otherwise it enqueues getAllPeopleList, and on either outcome hides
 * the wait indicator before the callback.
 */
package hik.business.bbg.pephone.capture.handlepeople;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class HandlePeoplePresenter extends BasePresenterImpl<HandlePeopleContract.View> implements HandlePeopleContract.Presenter {

    @Override
    public HandlePeopleContract.View setView() {
        return new DefaultHandlePeopleContractView();
    }

    @Override
    public void getHandlePeopleList(String keyword) {
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if (retrofit != null) {
                PesApi pepApi = retrofit.create(PesApi.class);
                // The keyword is sent unchanged; the activity sends "" for its first, unfiltered
                // load.
                Call<BaseHttpObj<List<People>>> call = pepApi.getAllPeopleList(keyword);
                call.enqueue(new BaseCall<List<People>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<People>>> call, BaseHttpObj<List<People>> response, List<People> result) {
                        // hideWait runs on success, on error and when Retrofit is null, so any
                        // showWait before the call is always balanced.
                        getView().hideWait();
                        getView().onGetHandlePeopleSuccess(result);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<People>>> call, String error) {
                        getView().hideWait();
                        getView().onGetHandlePeopleFail(error);
                    }
                });
            } else {
                getView().hideWait();
                getView().onGetHandlePeopleFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

}
