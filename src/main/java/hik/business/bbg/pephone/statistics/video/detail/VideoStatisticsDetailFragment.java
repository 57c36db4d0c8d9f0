/*
 * Shows the paged video patrol statistics list, one row per organization, for a time range.
 * newInstance packs the range and organization into the arguments, and initView calls initIntent,
 * sets up refresh, then builds the adapter with this fragment as click listener. requestList asks
 * the presenter for the current page. Its result callbacks replace the list on page 1 and append
 * on later pages. Tapping a row's detail button opens the patrol detail screen for that
 * organization.
 */
package hik.business.bbg.pephone.statistics.video.detail;

import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;

import java.util.List;

public class VideoStatisticsDetailFragment extends BaseStatisticsDetailFragment<VideoStatisticsDetailContract.View, VideoStatisticsDetailPresenter>
        implements RecyclerAdapter.OnItemClickListener<PatrolStatisticsBean>, VideoStatisticsDetailContract.View {
    private VideoStatisticsDetailAdapter mAdapter;

    public static VideoStatisticsDetailFragment newInstance(String startTime, String endTime, String orgUuid) {
        Bundle data = new Bundle();
        data.putString("intent_start_time", startTime);
        data.putString("intent_end_time", endTime);
        data.putString("intent_org_uuid", orgUuid);
        // Unlike the overview fragment's arguments, these also set intent_show_entity_select, here
        // to false.
        data.putBoolean("intent_show_entity_select", false);
        VideoStatisticsDetailFragment f = new VideoStatisticsDetailFragment();
        f.setArguments(data);
        return f;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initIntent();
        initRefreshLayout();
        mAdapter = new VideoStatisticsDetailAdapter(mActivity);
        mAdapter.setNotifyOnChange(true);
        mAdapter.setOnItemClickListener(this);
        // The string is the text shown when the list has no records.
        initRecyclerView(mAdapter, true, "暂无巡查记录");
    }

    @Override
    public void requestList() {
        // Sends the inherited time range, paging and organization fields as they stand at call
        // time.
        mPresenter.obtainVideoStatisticsDetailList(startTime, endTime, pageNum, pageSize, orgUuid);
    }

    @Override
    public void onVideoStatisticsDetailListSuccess(List<PatrolStatisticsBean> list, boolean hasMore) {
        // Page 1 is a refresh: it ends the pull-to-refresh, tells the list whether the result is
        // empty, and replaces the data. Later pages only append and never report empty.
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            mRecyclerView.loadMoreFinish(list.isEmpty(), hasMore);
            mAdapter.setData(list);
        } else {
            mRecyclerView.loadMoreFinish(false, hasMore);
            mAdapter.add(list);
        }
        // Runs after both the replace and append branches.
        startCheck();
    }

    @Override
    public void onVideoStatisticsDetailListError(String errorMsg) {
        // A failed later page moves pageNum back by one so the next load-more asks for the same
        // page again; page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        requestError(errorMsg);
    }

    @Override
    public void onItemClick(View view, int viewType, PatrolStatisticsBean data, int position) {
        // Opens the detail screen with the tapped organization's name and id, the "videoPatrol"
        // type and this fragment's time range.
        PatrolDetailContainerActivity.startActivity(mActivity, data.getOrgName(), data.getOrgUuid(), "videoPatrol", startTime, endTime);
    }
}
