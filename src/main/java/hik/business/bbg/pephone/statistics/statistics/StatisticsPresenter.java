/*
 * Fetches the root organization node for the statistics screen. It shows a wait message, obtains
 * the "pes" Retrofit asynchronously, calls getRootNode with "-1", and passes the first node in the
 * result to the view. An empty list, a request error, or a missing Retrofit instance each report
 * an error to the view and hide the wait message.
 */
package hik.business.bbg.pephone.statistics.statistics;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class StatisticsPresenter extends BasePresenterImpl<StatisticsContract.View> implements StatisticsContract.Presenter {
    @Override
    public StatisticsContract.View setView() {
        // Supplies a DefaultStatisticsContractView, whose methods do nothing.
        return new DefaultStatisticsContractView();
    }

    @Override
    public void requestRootNode() {
        getView().showWait(getContext().getString(R.string.loading_default_messsage));
        HiServiceManager.getInstance().getPesRetrofit("pes", (Retrofit retrofit) -> {
            if (retrofit != null) {
                retrofit.create(PesApiV_1_1.class).getRootNode("-1").enqueue(new BaseCall<List<RootNode>>() {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call, BaseHttpObj<List<RootNode>> response, List<RootNode> data) {
                        // An empty list is reported as an error with the message "root node is
                        // empty".
                        if (data.isEmpty()) {
                            getView().hideWait();
                            getView().obtainRootNodeError("根节点为空");
                        } else {
                            // Only the first node is used, and any further nodes are ignored.
                            getView().obtainRootNodeSuccess(data.get(0));
                        }
                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errorMsg) {
                        getView().obtainRootNodeError(errorMsg);
                        getView().hideWait();
                    }
                });
            } else {
                getView().obtainRootNodeError(getContext().getString(R.string.bbg_pephone_http_init_fail));
                getView().hideWait();
            }
        });
    }
}
