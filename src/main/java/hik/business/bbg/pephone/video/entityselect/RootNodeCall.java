/*
 * Handles the root node response for the presenter. An empty list is reported to the view as the
 * failure "根节点为空". Otherwise only the first node is passed on and any others are ignored. Request
 * errors forward their code to onGetRootNodeFail.
 */
package hik.business.bbg.pephone.video.entityselect;

import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;

import java.util.List;

import retrofit2.Call;

class RootNodeCall extends BaseCall<List<RootNode>> {
    final EntitySelectPresenter presenter;

    RootNodeCall(EntitySelectPresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call, BaseHttpObj<List<RootNode>> response, List<RootNode> data) {
        if (data.isEmpty()) {
            presenter.getView().onGetRootNodeFail("根节点为空");
        } else {
            presenter.getView().onGetRootNodeSuccess(data.get(0));
        }
    }

    @Override
    protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errCode) {
        presenter.getView().onGetRootNodeFail(errCode);
    }
}
