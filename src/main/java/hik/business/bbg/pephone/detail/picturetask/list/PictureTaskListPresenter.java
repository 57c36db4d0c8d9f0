/*
 * Fetches one page of sub-task pictures and passes the result to the attached view. getPictureList
 * first gets the Retrofit instance by service name. It then builds a request from the sub-task
 * uuid, status, page number and page size and enqueues it. Success passes the list and a
 * more-pages flag to onGetListSuccess. A network error, or a Retrofit that could not be obtained,
 * ends in onGetListFail, so every call produces exactly one view callback.
 */
package hik.business.bbg.pephone.detail.picturetask.list;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.PictureTaskPatrolListBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureTaskList;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;

import retrofit2.Call;

public class PictureTaskListPresenter extends BasePresenterImpl<PictureTaskListContract.View>
        implements PictureTaskListContract.Presenter {
    @Override
    public PictureTaskListContract.View setView() {
        // Returns the no-op view from this package.
        return new DefaultPictureTaskListContractView();
    }


    @Override
    public void getPictureList(String subTaskUuid, int pageNo, int pageSize, int evaluateStatus) {
        // Retrofit arrives through a callback, and a null value means it could not be initialised;
        // that case is reported as a list failure using a string resource.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
            if (retrofit != null) {
                ReqPatrolDetailPictureTaskList req = new ReqPatrolDetailPictureTaskList();
                req.setSubTaskUuid(subTaskUuid);
                req.setEvaluateStatus(evaluateStatus);
                req.setPageNo(pageNo);
                req.setPageSize(pageSize);

                retrofit.create(PesApiV_1_1.class).getPictureTaskList(req)
                        .enqueue(new BaseCall<ResList<PictureTaskPatrolListBean>>() {

                            // More pages remain while the pages served so far cover fewer rows
                            // than the total. For example, page 2 of size 20 with total 45 gives
                            // 40 < 45, so load-more stays on, while a total of 40 turns it off.
                            @Override
                            protected void onSuccess(Call<BaseHttpObj<ResList<PictureTaskPatrolListBean>>> call, BaseHttpObj<ResList<PictureTaskPatrolListBean>> baseHttpObj, ResList<PictureTaskPatrolListBean> listResList) {
                                //获取成功
                                getView().onGetListSuccess(listResList.getList(),
                                        listResList.getPageNo() * listResList.getPageSize() < listResList.getTotal());
                            }

                            @Override
                            protected void onError(Call<BaseHttpObj<ResList<PictureTaskPatrolListBean>>> call, String msg) {
                                getView().onGetListFail(msg);
                            }
                        });
            } else {
                //初始化失败
                getView().onGetListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
            }
        });
    }
}
