/*
 * Paged list screen of per-organisation timing-patrol statistics with pull-to-refresh and
 * load-more, opening the patrol detail activity for a row. newInstance stores the time range and
 * organisation id as fragment arguments; initView then calls initIntent and builds the adapter and
 * list. requestList sends the base class's current pageNum and pageSize to the presenter, whose
 * callbacks either replace the list for page 1 or append for later pages. The paging counter
 * pageNum is shared with the base class, and the error path lowers it.
 */
package hik.business.bbg.pephone.statistics.timing.detail;

import android.os.Bundle;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;

import java.util.List;

/**
 * Desc   : 统计分析二级页面fragment
 */
public class TimingStatisticsDetailFragment
    extends
    BaseStatisticsDetailFragment<TimingStatisticsDetailContract.View, TimingStatisticsDetailPresenter>
    implements OnRefreshListener, SwipeRecyclerView.LoadMoreListener,
               RecyclerAdapter.OnItemClickListener<PatrolStatisticsBean>,
               TimingStatisticsDetailContract.View {

    private TimingStatisticsDetailListAdapter mAdapter;

    public static TimingStatisticsDetailFragment newInstance(
        String startTime, String endTime, String orgUuid) {

        Bundle args = new Bundle();
        args.putString("intent_start_time", startTime);
        args.putString("intent_end_time", endTime);
        args.putString("intent_org_uuid", orgUuid);
        // Entity selection is switched off for this screen.
        args.putBoolean("intent_show_entity_select", false);

        TimingStatisticsDetailFragment fragment =
            new TimingStatisticsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(android.view.View rootView) {
        super.initView(rootView);

        initIntent();
        initRefreshLayout();

        // Row clicks from the adapter come back to this fragment's onItemClick.
        mAdapter =
            new TimingStatisticsDetailListAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setNotifyOnChange(true);
        initRecyclerView(mAdapter, true, "暂无巡查记录");
    }

    @Override
    public void requestList() {
        // Only the paging fields and the stored time range and organisation id are sent, so a
        // refresh and a load-more differ only in pageNum.
        mPresenter.requestTimingStatisticsList(
            pageNum, pageSize, startTime, endTime, orgUuid);
    }

    @Override
    public void onTimingStatisticsListSuccess(
        List<PatrolStatisticsBean> data, boolean hasMore) {
        // Page 1 is a first load or refresh: it ends the refresh animation, passes whether the
        // result is empty to the load-more footer, and replaces all rows; later pages only append.
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            mRecyclerView.loadMoreFinish(data.isEmpty(), hasMore);
            //初始化
            mAdapter.setData(data);
        } else {
            mRecyclerView.loadMoreFinish(false, hasMore);
            //加载更多
            mAdapter.add(data);
        }
        startCheck();
    }

    @Override
    public void onTimingStatisticsListError(String msg) {
        // A failed later page lowers the counter by one, e.g. 3 becomes 2, while a failed page 1
        // leaves it at 1, so pageNum never drops below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        requestError(msg);
    }

    @Override
    public void onItemClick(android.view.View view, int viewType,
                            PatrolStatisticsBean data
        , int position) {
        // Opens the detail for the tapped row's organisation with the fixed type "picturePatrol"
        // and this screen's time range; the viewType and position arguments are not used.
        PatrolDetailContainerActivity.startActivity(mActivity,
            data.getOrgName(), data.getOrgUuid(),
            "picturePatrol",
            startTime, endTime);
    }
}
