/*
 * Shows the patrol statistics list for one video task, with pull-to-refresh and paging. Each list
 * request needs the organisation root node first. requestList asks the presenter for it once, and
 * obtainRootNodeSuccess stores it and its org uuid before startRequest picks the mark or no-mark
 * query from TaskModeProvider. Results go into the adapter, replacing the rows on page 1 and
 * appending them after that. Tapping an item's detail button opens the detail screen for that
 * organisation.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.patrol;

import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.detail.list.PatrolDetailContainerActivity;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.videotask.TaskModeProvider;

import java.util.List;

/**
 * desc   : 巡查列表
 */
public class PatrolConditionFragment
        extends BaseStatisticsDetailFragment<PatrolConditionContract.View, PatrolConditionPresenter>
        implements RecyclerAdapter.OnItemClickListener<PatrolStatisticsBean>, PatrolConditionContract.View {

    private PatrolConditionListAdapter mAdapter;

    /**
     * Stores the task id and turns on the entity select button; initView reads both back from
     * these arguments.
     */
    public static PatrolConditionFragment newInstance(String taskId){
        Bundle args = new Bundle();
        args.putString("intent_task_id", taskId);
        args.putBoolean("intent_show_entity_select", true);
        PatrolConditionFragment fragment = new PatrolConditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);

        showSelect = getArguments().getBoolean("intent_show_entity_select", false);
        // If the base layout has no select button, the rest of setup is skipped, so no adapter,
        // task id or auto refresh is set up.
        if (btnEntitySelect == null)
            return;
        btnEntitySelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        // 获取task id
        taskId = getArguments().getString("intent_task_id");
        // 初始化刷新layout
        initRefreshLayout();
        // 初始化adapter
        mAdapter = new PatrolConditionListAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setNotifyOnChange(true);
        // recycler view初始化
        initRecyclerView(mAdapter, false, "暂无巡查记录");
        // 解除第一次进来
        mFirstLayout = false;
        // 触发刷新
        refreshLayout.autoRefresh();
    }

    @Override
    public void requestList() {
        // The root node is fetched only while none is stored. Its success callback then starts the
        // list request, so later refreshes go straight to startRequest.
        if (mRootNode == null) {
            mPresenter.requestRootNode();
            return;
        }
        startRequest();
    }

    @Override
    public void onPatrolConditionListSuccess(List<PatrolStatisticsBean> list, boolean isNext) {
        // 第一页
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            // Page 1 replaces the adapter data and passes whether the list is empty. Later pages
            // append and always pass false for that flag.
            mRecyclerView.loadMoreFinish(list.isEmpty(), isNext);
            mAdapter.setData(list);
        } else {
            mRecyclerView.loadMoreFinish(false, isNext);
            mAdapter.add(list);
        }
        // 加载完成检查显示
        startCheck();
    }

    @Override
    public void onPatrolConditionListError(String errMsg) {
        // After a failed load of a later page, pageNum goes down by one, and it never drops below
        // 1.
        if (pageNum > 1)
            pageNum--;
        requestError(errMsg);
    }

    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {
        this.mRootNode = rootNode;
        // A null root node leaves orgUuid unchanged and sends no list request.
        if (mRootNode == null)
            return;
        // 获取根节点org uuid
        orgUuid = mRootNode.getOrgUuid();
        // 开始请求
        startRequest();
    }

    private void startRequest() {

        // Mode 0 selects the no-mark query, and any other value, such as 1, selects the mark mode
        // query. The person filter is always sent empty.
        int taskMode = TaskModeProvider.getInstance().provideTaskMode();
        // 非强制打卡
        if (taskMode == 0) {
            mPresenter.requestPatrolNoMarkModelConditionList(pageNum, pageSize, startTime, endTime, orgUuid, "", taskId);
            return;
        }

        // 强制打卡
        mPresenter.requestPatrolMarkModeConditionList(pageNum, pageSize, startTime, endTime, orgUuid, "", taskId);
    }

    @Override
    public void obtainRootNodeError(String errMsg) {
        requestError(errMsg);
    }

    @Override
    public void onItemClick(android.view.View view, int position, PatrolStatisticsBean patrolStatisticsBean, int viewType) {
        // Opens the detail container for the tapped organisation, using the same start and end
        // time as this list and tagged with the videoTaskPatrol source.
        if (patrolStatisticsBean == null)
            return;
        // 开始跳转巡查列表页面
        PatrolDetailContainerActivity.startActivity(mActivity, patrolStatisticsBean.getOrgName(), patrolStatisticsBean.getOrgUuid(), "videoTaskPatrol", startTime, endTime);
    }

}
