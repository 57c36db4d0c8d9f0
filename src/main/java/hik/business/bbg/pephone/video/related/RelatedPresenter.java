/*
 * Loads pages of related cameras for RelatedFragment. getCameraList gets the "pes" Retrofit
 * instance through an asynchronous callback, calls PesApi.getRelatedCameraList with the page,
 * size, organization and keyword, and reports to the view. On success it passes the list and a
 * has-more flag; on failure it passes an error message. setView supplies a view whose callbacks do
 * nothing.
 */
package hik.business.bbg.pephone.video.related;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResCameraList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.ArrayList;

import retrofit2.Call;

public class RelatedPresenter extends BasePresenterImpl<RelatedContract.View>
        implements RelatedContract.Presenter {

    @Override
    public RelatedContract.View setView() {
        return new DefaultRelatedContractView();
    }

    @Override
    public void getCameraList(int page, int pageSize, String orgUuid, String keyword) {
        // A null Retrofit means the HTTP client could not be prepared. This is reported as a
        // failure with a localized message, so the view still leaves its refresh state.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                retrofit.create(PesApi.class)
                        .getRelatedCameraList(true, false, keyword, orgUuid, page, pageSize)
                        .enqueue(
                                new BaseCall<ResCameraList>() {
                                    // Example for the has-more rule below: page 2 of size 20 with
                                    // a total of 45 gives 40 < 45, so more remain; page 3 gives
                                    // 60, so none remain.
                                    @Override
                                    protected void onSuccess(
                                            Call<BaseHttpObj<ResCameraList>> call,
                                            BaseHttpObj<ResCameraList> baseHttpObj,
                                            ResCameraList data) {
                                        // More pages remain while fewer items than the total have been fetched
                                        boolean hasMore = data.getPageNo() * data.getPageSize() < data.getTotal();
                                        // A missing list becomes an empty one, so the view can
                                        // iterate it and call isEmpty. An empty first page then
                                        // shows the empty state.
                                        if (data.getList() == null) {
                                            data.setList(new ArrayList<>());
                                        }
                                        getView().onGetCameraListSuccess(data.getList(), hasMore);
                                    }

                                    @Override
                                    protected void onError(Call<BaseHttpObj<ResCameraList>> call, String errorMessage) {
                                        // The server or network message is passed unchanged, and
                                        // the fragment shows it as an error toast.
                                        getView().onGetCameraListFail(errorMessage);
                                    }
                                });
            } else {
                getView().onGetCameraListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
