/*
 * Drives the detail record list screen: it fetches pages of patrol records and the organisation
 * root node from the pes service, and opens the matching detail screen for a tapped record. Both
 * fetches first ask HiServiceManager for a Retrofit instance through a callback, then enqueue an
 * asynchronous call whose success or error goes to the view's callbacks. A null Retrofit is
 * reported to the view as an initialisation failure and no request is sent. gotoDetail picks the
 * target activity from the record's patrol type, and for video tasks also from the task status and
 * exec type.
 */
package hik.business.bbg.pephone.detail.list;

import android.content.Intent;
import android.text.TextUtils;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailList;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.detail.enums.DetailPatrolType;
import hik.business.bbg.pephone.detail.picture.list.PicturePatrolListActivity;
import hik.business.bbg.pephone.detail.picturetask.list.PictureTaskListActivity;
import hik.business.bbg.pephone.detail.videospot.VideoSpotPatrolDetailActivity;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.videotask.detail.VideoTaskDetailActivity;
import hik.business.bbg.pephone.videotask.detail.VideoTaskSceneDetailActivity;

import java.util.List;

import retrofit2.Call;

public class DetailListPresenter extends BasePresenterImpl<DetailListContract.View>
        implements DetailListContract.Presenter {

    /**
     * Returns a new DefaultDetailListContractView on each call, whose callbacks do nothing.
     */
    @Override
    public DetailListContract.View setView() {
        return new DefaultDetailListContractView();
    }

    /**
     * Opens the detail screen for one list record, and does nothing for a null record, an empty
     * patrol type, or a type that matches no case below.
     */
    @Override
    public void gotoDetail(DetailRecordListBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getPatrolType())) {
            return;
        }
        switch (bean.getPatrolType()) {
            // Video and spot patrols open the same activity and differ only in the KEY_PATROL_TYPE
            // extra sent with it.
            case DetailPatrolType.DetailVideoPatrol:
            case DetailPatrolType.DetailSpotPatrol: {
                Intent intent = new Intent(getContext(), VideoSpotPatrolDetailActivity.class);
                // NEW_TASK lets startActivity succeed even when the context is not an Activity,
                // which Android otherwise rejects.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_PATROL_TYPE", bean.getPatrolType());
                intent.putExtra("KEY_PROBLEM_UUID", bean.getProblemUuid());
                getContext().startActivity(intent);
                break;
            }
            case DetailPatrolType.DetailPicturePatrol: {
                Intent intent = new Intent(getContext(), PicturePatrolListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole record bean is passed as an extra, so DetailRecordListBean has to be
                // Parcelable or Serializable for putExtra to accept it.
                intent.putExtra("KEY_RECORD_BEAN", bean);
                getContext().startActivity(intent);
                break;
            }
            case DetailPatrolType.DetailPictureTaskPatrol: {
                Intent intent = new Intent(getContext(), PictureTaskListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_RECORD_BEAN", bean);
                getContext().startActivity(intent);
                break;
            }
            // A video task record opens nothing while its status is not started ("未开始") or in
            // progress ("进行中"); in those two states the user only gets a toast.
            case DetailPatrolType.DetailVideoTaskPatrol:
                if (bean.getTaskStatus().equals("未开始")) {
                    // The toast is shown only when the view is a BaseFragment; with any other
                    // view, including the default no-op one, the tap is ignored silently.
                    if (getView() instanceof BaseFragment) {
                        ((BaseFragment) getView()).toastShort("任务未开始");
                    }
                    return;
                } else if (bean.getTaskStatus().equals("进行中")) {
                    if (getView() instanceof BaseFragment) {
                        ((BaseFragment) getView()).toastShort("任务进行中");
                    }
                    return;
                }
                // Exec type 1 opens the scene detail screen, 2 and 3 the task detail screen, and
                // any other value nothing; both screens get the same four extras.
                switch (bean.getExecType()) {
                    case 1: {
                        Intent intent = new Intent(getContext(), VideoTaskSceneDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_SUB_TASK_UUID", bean.getSubTaskUuid());
                        intent.putExtra("KEY_TASK_NAME", bean.getTaskName());
                        // The sub-task name extra carries the record's organisation name, not a
                        // task name.
                        intent.putExtra("KEY_SUB_TASK_NAME", bean.getOrgName());
                        intent.putExtra("KEY_SCORE_MODEL", bean.getScoreModel());
                        getContext().startActivity(intent);
                        break;
                    }
                    case 2:
                    case 3: {
                        Intent intent = new Intent(getContext(), VideoTaskDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_SUB_TASK_UUID", bean.getSubTaskUuid());
                        intent.putExtra("KEY_TASK_NAME", bean.getTaskName());
                        intent.putExtra("KEY_SUB_TASK_NAME", bean.getOrgName());
                        intent.putExtra("KEY_SCORE_MODEL", bean.getScoreModel());
                        getContext().startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page of detail records; the view receives the page list with a hasMore flag, or
     * an error message.
     */
    @Override
    public void getDetailRecordList(int pageNo,
                                    int pageSize,
                                    String rootNodeUuid,
                                    String checkType,
                                    String keyword,
                                    long startTime,
                                    long endTime) {

        HiServiceManager.getInstance().getPesRetrofit("pes",
                retrofit -> {
                    if (retrofit != null) {
                        ReqPatrolDetailList params = new ReqPatrolDetailList();
                        params.setPageNo(pageNo);
                        params.setPageSize(pageSize);
                        params.setOrgUuid(rootNodeUuid);
                        // TextUtils.isEmpty covers both null and empty, so the patrol type field
                        // is never set to null.
                        params.setPatrolType(TextUtils.isEmpty(checkType) ? "" : checkType);
                        // The keyword filters by organisation name, the same name the adapter
                        // shows and highlights.
                        params.setOrgName(keyword);
                        // The ternary yields a boxed Long, so a non-positive time becomes null
                        // rather than 0.
                        params.setStartTime(startTime > 0 ? startTime : null);
                        params.setEndTime(endTime > 0 ? endTime : null);
                        retrofit.create(PesApiV_1_1.class)
                                .getDetailRecordList(params)
                                .enqueue(new BaseCall<ResList<DetailRecordListBean>>() {
                                    @Override
                                    protected void onSuccess(Call<BaseHttpObj<ResList<DetailRecordListBean>>> call,
                                                             BaseHttpObj<ResList<DetailRecordListBean>> response,
                                                             ResList<DetailRecordListBean> resList) {
                                        // hasMore is true while the pages fetched so far cover
                                        // fewer than total records: page 2 of size 20 with total
                                        // 45 gives 40 < 45, so more; page 3 gives 60 < 45, so
                                        // none.
                                        getView().onGetDetailRecordListSuccess(resList.getList(),
                                                resList.getPageNo() * resList.getPageSize() < resList.getTotal());
                                    }

                                    @Override
                                    protected void onError(Call<BaseHttpObj<ResList<DetailRecordListBean>>> call,
                                                           String errorMsg) {
                                        getView().onGetDetailRecordListFail(errorMsg);
                                    }
                                });
                    } else {
                        // With no Retrofit instance no request is made, and the failure text comes
                        // from a string resource read through getContext().
                        getView().onGetDetailRecordListFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                    }
                });
    }

    /**
     * Fetches the root organisation nodes and hands the first one to the view.
     */
    @Override
    public void getRootNode() {
        HiServiceManager.getInstance().getPesRetrofit("pes",
                retrofit -> {
                    if (retrofit != null) {
                        retrofit.create(PesApiV_1_1.class)
                                .getRootNode("-1")
                                .enqueue(new BaseCall<List<RootNode>>() {

                                    @Override
                                    protected void onSuccess(Call<BaseHttpObj<List<RootNode>>> call,
                                                             BaseHttpObj<List<RootNode>> response,
                                                             List<RootNode> rootNodes) {
                                        // An empty result is reported as a failure with the
                                        // message "根节点为空" (root node is empty) rather than as a
                                        // success without a node.
                                        if (rootNodes.isEmpty()) {
                                            getView().onGetRootNodeFail("根节点为空");
                                        } else {
                                            // Only the first node is used; any further root nodes
                                            // are ignored.
                                            getView().onGetRootNodeSuccess(rootNodes.get(0));
                                        }
                                    }

                                    @Override
                                    protected void onError(Call<BaseHttpObj<List<RootNode>>> call, String errorMsg) {
                                        getView().onGetRootNodeFail(errorMsg);
                                    }
                                });
                    } else {
                        getView().onGetRootNodeFail(getContext().getString(R.string.bbg_pephone_http_init_fail));
                    }
                });
    }
}
