/*
 * Lists per-organization patrol statistics for one task, page by page, as the detail page of
 * ImageSingleTaskFragment. When its view is built, it asks the presenter for the root
 * organization, whose id replaces orgUuid. List pages are requested with the paging fields and
 * filters kept by its base class. Tapping a row's detail button opens the patrol detail activity
 * for that organization.
 */
package hik.business.bbg.pephone.statistics.image.singletask.detail;

import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;

import java.util.List;

public class ImageSingleTaskDetailFragment extends BaseStatisticsDetailFragment<ImageSingleTaskDetailContract.View, ImageSingleTaskDetailPresenter>
        implements RecyclerAdapter.OnItemClickListener<PatrolStatisticsBean>, ImageSingleTaskDetailContract.View{

    private ImageSingleTaskDetailListAdapter mAdapter;

    public static ImageSingleTaskDetailFragment newInstance(String startTime, String endTime, String orgUuid){
        Bundle args = new Bundle();
        args.putString("intent_start_time", startTime);
        args.putString("intent_end_time", endTime);
        args.putString("intent_org_uuid", orgUuid);
        args.putBoolean("intent_show_entity_select", true);
        ImageSingleTaskDetailFragment fragment = new ImageSingleTaskDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initIntent();
        initRefreshLayout();
        mAdapter = new ImageSingleTaskDetailListAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setNotifyOnChange(true);
        initRecyclerView(mAdapter, false, "暂无巡查记录");
        // A successful reply overwrites the orgUuid read from the arguments.
        mPresenter.requestRootNode();
    }

    @Override
    public void requestList() {
        mPresenter.requestImageDetailList(pageNum, pageSize, startTime, endTime, orgUuid, taskId);
    }

    @Override
    public void onImageTaskDetailListSuccess(List<PatrolStatisticsBean> lists, boolean isLoadMore) {
        // Page 1 replaces the list and ends the refresh; later pages are appended to it.
        if(pageNum == 1) {
            refreshLayout.finishRefresh(true);
            // Passes whether the first page came back empty.
            mRecyclerView.loadMoreFinish(lists.isEmpty(), isLoadMore);
            mAdapter.setData(lists);
        } else {
            mRecyclerView.loadMoreFinish(false, isLoadMore);
            mAdapter.add(lists);
        }
        startCheck();
    }

    @Override
    public void onImageTaskDetailListError(String msg) {
        // Rolls the page number back so a retry asks for the same page again: a failed page 3
        // leaves pageNum at 2.
        if (pageNum > 1) {
            pageNum--;
        }
        requestError(msg);
    }

    /**
     * 获取根节点成功数据
     */
    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {
        mRootNode = rootNode;
        // A null node is still stored, but orgUuid keeps its previous value.
        if (mRootNode == null) return;
        orgUuid = mRootNode.getOrgUuid();
    }

    /**
     * 获取根节点失败的回调
     */
    @Override
    public void obtainRootNodeError(String msg) {
        requestError(msg);
    }

    @Override
    public void onItemClick(View view, int position, PatrolStatisticsBean item, int viewType) {
        // Opens the patrol detail list for the tapped organization with the "pictureTaskPatrol"
        // type and this page's time range.
        PatrolDetailContainerActivity.startActivity(mActivity, item.getOrgName(), item.getOrgUuid(), "pictureTaskPatrol", startTime, endTime);
    }
}
