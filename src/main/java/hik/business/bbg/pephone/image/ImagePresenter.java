/*
 * Implements the image-center presenter by sending PesApi requests over the "pes" Retrofit
 * instance that HiServiceManager hands back through a callback. All three methods follow the same
 * path: get the Retrofit, create the API, enqueue a call, then pass the data or error string to
 * the view. A null Retrofit is reported through the same fail callback, using an init-failure
 * message.
 */
package hik.business.bbg.pephone.image;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.bean.PicturePageReq;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.Scene;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import java.util.List;

import retrofit2.Call;

public class ImagePresenter extends BasePresenterImpl<ImageContract.View> implements ImageContract.Presenter {
    /**
     * Returns a new DefaultImageContractView on every call.
     */
    @Override
    public ImageContract.View setView() {
        return new DefaultImageContractView();
    }

    @Override
    public void getPicturePage(PicturePageReq req) {
        // The request can only be built inside this callback; a null Retrofit means the client
        // could not be set up.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi api = retrofit.create(PesApi.class);
                // The request fields are copied out of req in the order the API expects; the
                // trailing true is passed unchanged on every request.
                api.getImageCenterList(req.getMonitorName(), req.getOrganizationUuid(), req.getSceneUuid(), req.getStartTime(),
                        req.getEndTime(), req.getPageNo(), req.getPageSize(), true)
                        .enqueue(new BaseCall<ResList<ImageCenterBean>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<ImageCenterBean>>> call, BaseHttpObj<ResList<ImageCenterBean>> obj, ResList<ImageCenterBean> resList) {
                                // More pages exist while the items covered so far are fewer than
                                // total: for pageNo 2, pageSize 20 and total 45, 40 < 45 gives
                                // true; with total 40, 40 < 40 gives false.
                                boolean hasNext = resList.getPageNo() * resList.getPageSize() < resList.getTotal();
                                getView().onGetPageSuccess(resList.getList(), hasNext, resList.getTotal());
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<ImageCenterBean>>> call, String error) {
                                getView().onGetPageFail(error);
                            }
                        });
            } else {
                // This init-failure string is shared by all three methods.
                getView().onGetPageFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });

    }

    @Override
    public void getSceneList(String monitorName) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi api = retrofit.create(PesApi.class);
                api.getSceneList()
                        .enqueue(new BaseCall<List<Scene>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<List<Scene>>> call, BaseHttpObj<List<Scene>> obj, List<Scene> data) {
                                getView().onGetSceneListSuccess(data);
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<List<Scene>>> call, String error) {
                                getView().onGetSceneListFail(error);
                            }
                        });
            } else {
                getView().onGetSceneListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });

    }

    @Override
    public void getEntity(int type, String moni) {
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                PesApi api = retrofit.create(PesApi.class);
                api.getTree(type, moni)
                        .enqueue(new BaseCall<List<OrgTreeNode>>() {
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<List<OrgTreeNode>>> call, BaseHttpObj<List<OrgTreeNode>> obj, List<OrgTreeNode> data) {
                                // An empty result is reported as a failure with the entity-empty
                                // message; otherwise only the first node is passed on and the rest
                                // are dropped.
                                if (data.isEmpty()) {
                                    getView().onGetEntityFail(getContext().getString(R.string.bbg_pephone_entity_empty));
                                } else {
                                    getView().onGetEntitySuccess(data.get(0));
                                }
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<List<OrgTreeNode>>> call, String error) {
                                getView().onGetEntityFail(error);
                            }
                        });
            } else {
                getView().onGetEntityFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }

}
