/*
 * Shows per-patroller patrol progress for one video task as a paged, refreshable list. Loading
 * runs in two stages. When no root node is held, requestList fetches it first, and its success
 * stores the node's org UUID and then asks the presenter for the list; once a node is held, calls
 * go straight to the list. Picking a patroller in PatrollerListActivity sets the filter, relabels
 * the selector button and reloads.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.videotask.detail.process.patroller.PatrollerListActivity;

import java.util.List;

public class ProcessConditionFragment extends BaseStatisticsDetailFragment<ProcessConditionContract.View,
        ProcessConditionPresenter> implements ProcessConditionContract.View, BaseStatisticsDetailFragment.OnSelectClickListenr {

    private ProcessConditionListAdapter mAdapter;

    /**
     * Patroller id returned by the picker and sent as the patrolledId filter; it stays null until
     * a patroller is picked.
     */
    private String aptId;

    @Override
    protected void initView(View view) {
        super.initView(view);
        btnEntitySelect.setText("全部巡查员");
        // The selector's visibility comes from the arguments, and newInstance always sets this
        // flag to true.
        showSelect = getArguments().getBoolean("intent_show_entity_select", false);
        if (btnEntitySelect == null){
            return;
        }
        setSelectCliciListenr(this);
        btnEntitySelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        taskId = getArguments().getString("intent_task_id");
        initRefreshLayout();
        mAdapter = new ProcessConditionListAdapter(mActivity);
        mAdapter.setNotifyOnChange(true);
        initRecyclerView(mAdapter, false, "暂无跟进记录");
    }

    /**
     * Stores the task id and turns the patroller selector on; initView reads both keys back from
     * the arguments.
     */
    public static ProcessConditionFragment newInstance(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_task_id", taskId);
        bundle.putBoolean("intent_show_entity_select", true);
        ProcessConditionFragment fragment = new ProcessConditionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestList() {
        if (mRootNode == null) {
            mPresenter.requestRootNode();
        } else {
            mPresenter.requestProcessConditionList(pageNum, pageSize, startTime, endTime, orgUuid, aptId, taskId);
        }
    }

    @Override
    public void onProcessConditionListSuccess(List<PatrolStatisticsBean> list, boolean hasMore) {
        // Page 1 is a refresh: it closes the refresh indicator, reports whether the list came back
        // empty and replaces the adapter data. Later pages append and always pass false for the
        // empty flag.
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            mRecyclerView.loadMoreFinish(list.isEmpty(), hasMore);
            mAdapter.setData(list);
        } else {
            mRecyclerView.loadMoreFinish(false, hasMore);
            mAdapter.add(list);
        }
        startCheck();
    }

    @Override
    public void onProcessConditionListError(String errMsg) {
        // Only pages after the first step pageNum back, so the counter does not stay on a page
        // that failed; page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        requestError(errMsg);
    }

    @Override
    public void requestRootNodeSuccess(RootNode rootNode) {
        mRootNode = rootNode;
        // The org UUID is kept so later list requests can skip the root-node fetch and reuse it.
        orgUuid = rootNode.getOrgUuid();
        mPresenter.requestProcessConditionList(pageNum, pageSize, startTime, endTime, orgUuid, aptId, taskId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 520 is the one onSelectClick uses, so only results from the patroller picker are
        // handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == 520) {
            if (data == null) return;
            aptId = data.getStringExtra("intent_patroller_id");
            String patrollerName = data.getStringExtra("intent_patroller");
            btnEntitySelect.setText(patrollerName);
            // Reloads so the list reflects the newly chosen patroller.
            refresh();
        }
    }

    @Override
    public void requestRootNodeError(String errMsg) {
        requestError(errMsg);
    }

    @Override
    public void onSelectClick() {
        // Opens the patroller picker for this task under request code 520, which onActivityResult
        // answers.
        PatrollerListActivity.startActivityForResult(this, 520,
                taskId, 3);
    }
}
