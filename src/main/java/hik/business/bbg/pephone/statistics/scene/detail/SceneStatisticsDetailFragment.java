/*
 * Shows a paged list of on-site patrol statistics per region and opens the patrol detail screen
 * for a tapped row. requestList sends the base fragment's pageNum, pageSize, time window and
 * orgUuid. The success callback replaces the list when pageNum is 1 and appends later pages. The
 * error callback steps pageNum back before reporting.
 */
package hik.business.bbg.pephone.statistics.scene.detail;

import android.os.Bundle;
import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.video.detail.VideoStatisticsDetailAdapter;

import java.util.List;

/**
 * 现场巡查统计详情
 */
public class SceneStatisticsDetailFragment extends BaseStatisticsDetailFragment<SceneStatisticsDetailContract.View, SceneStatisticsDetailPresenter>
        implements OnRefreshListener, SwipeRecyclerView.LoadMoreListener, RecyclerAdapter.OnItemClickListener<PatrolStatisticsBean>, SceneStatisticsDetailContract.View {

    private VideoStatisticsDetailAdapter mAdapter;

    /**
     * Stores the region under the org-path key and turns off the entity selector for this list.
     */
    public static SceneStatisticsDetailFragment newInstance(String startTime, String endTime, String orgPath) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_start_time", startTime);
        bundle.putString("intent_end_time", endTime);
        bundle.putString("intent_org_path", orgPath);
        bundle.putBoolean("intent_show_entity_select", false);
        SceneStatisticsDetailFragment fragment = new SceneStatisticsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initIntent();
        initRefreshLayout();

        // Rows are drawn with the video statistics adapter, and this fragment receives its item
        // clicks.
        mAdapter = new VideoStatisticsDetailAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setNotifyOnChange(true);
        initRecyclerView(mAdapter, true, "\u6682\u65e0\u5de1\u67e5\u8bb0\u5f55");
    }

    @Override
    public void requestList() {
        mPresenter.requestSceneStatisticsList(pageNum, pageSize, startTime, endTime, orgUuid);
    }

    @Override
    public void onSceneStatisticsListSuccess(List<PatrolStatisticsBean> list, boolean hasNext) {
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            // On the first page the first flag tells the list whether the result is empty, and
            // hasNext decides whether load-more stays available.
            mRecyclerView.loadMoreFinish(list.isEmpty(), hasNext);
            mAdapter.setData(list);
        } else {
            mRecyclerView.loadMoreFinish(false, hasNext);
            mAdapter.add(list);
        }
        startCheck();
    }

    @Override
    public void onSceneStatisticsListError(String errMsg) {
        // 请求失败时回退页号
        if (pageNum > 1) {
            pageNum--;
        }
        requestError(errMsg);
    }

    @Override
    public void onItemClick(View view, int viewType, PatrolStatisticsBean data, int position) {
        // Opens the detail list for the tapped region with the spotPatrol type and the same time
        // window used for this list.
        PatrolDetailContainerActivity.startActivity(mActivity, data.getOrgName(), data.getOrgUuid(),
                "spotPatrol", startTime, endTime);
    }
}
