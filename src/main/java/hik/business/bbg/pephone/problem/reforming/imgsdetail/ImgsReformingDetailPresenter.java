/*
 * Loads a problem detail for the view. getDetail asynchronously obtains the "pes" Retrofit
 * instance from HiServiceManager, then calls PesApi.getProblemDetail with the uuid and source
 * type. In each outcome it hides the wait indicator before reporting either the data or an error
 * message.
 */
package hik.business.bbg.pephone.problem.reforming.imgsdetail;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class ImgsReformingDetailPresenter extends BasePresenterImpl<ImgsReformingDetailContract.View> implements ImgsReformingDetailContract.Presenter {
    @Override
    public ImgsReformingDetailContract.View setView() {
        // Supplies the package's no-op view implementation.
        return new DefaultImgsReformingDetailContractView();
    }


    @Override
    public void getDetail(String problemUuid, String sourceType) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            // When no Retrofit instance is returned, a string-resource message is reported as the
            // failure. This way the success path, the error path and this path each end with
            // hideWait followed by one result callback.
            if (retrofit != null) {
                retrofit.create(PesApi.class).getProblemDetail(problemUuid, sourceType).enqueue(new BaseCall<ProblemDetail>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ProblemDetail>> call, BaseHttpObj<ProblemDetail> response, ProblemDetail data) {
                        // The indicator is hidden first, so it is already gone when the view
                        // reacts to the result.
                        getView().hideWait();
                        getView().onGetDetailSuccess(data);
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ProblemDetail>> call, String errorMsg) {
                        getView().hideWait();
                        getView().onGetDetailFail(errorMsg);
                    }
                });
            } else {
                getView().hideWait();
                getView().onGetDetailFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }


}
