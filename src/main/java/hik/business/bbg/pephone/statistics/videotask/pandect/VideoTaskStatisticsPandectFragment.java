/*
 * Shows the statistics overview for one video patrol task as a column of cards. On the first
 * refresh it fetches the root organisation, and after that it asks for statistics for that root
 * and the current task. One result bean fills all four cards, and a null result shows the empty
 * view instead. Picking a different task updates taskId and then refreshes now, or marks a refresh
 * for later if the fragment is not visible.
 */
package hik.business.bbg.pephone.statistics.videotask.pandect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.statistics.BaseStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.cards.DividerLayout;
import hik.business.bbg.pephone.statistics.cards.PatrolProgressCard;
import hik.business.bbg.pephone.statistics.cards.ReformIssueRateCard;
import hik.business.bbg.pephone.statistics.cards.ReformRateCard;
import hik.business.bbg.pephone.statistics.cards.TaskModeCard;
import hik.business.bbg.pephone.statistics.videotask.TaskModeProvider;

public class VideoTaskStatisticsPandectFragment extends BaseStatisticsPandectFragment<VideoTaskStatisticsPandectContract.View, VideoTaskStatisticsPandectPresenter> implements VideoTaskStatisticsPandectContract.View {
    private TaskModeCard taskModeCard;
    private PatrolProgressCard progressCard;
    private ReformRateCard reformRateCard;
    private ReformIssueRateCard issueRateCard;

    /**
     * The three argument keys set here are read back in initView, so the fragment needs to be
     * created through this method.
     */
    public static VideoTaskStatisticsPandectFragment newInstance(String taskId, String startTime, String endTime) {
        Bundle args = new Bundle();
        args.putString("intent_task_id", taskId);
        args.putString("intent_start_time", startTime);
        args.putString("intent_end_time", endTime);
        VideoTaskStatisticsPandectFragment fragment = new VideoTaskStatisticsPandectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        setEmptyView("暂无巡查任务");
        // getArguments is dereferenced without a check, so a fragment built without newInstance
        // fails at this point.
        startTime = getArguments().getString("intent_start_time");
        endTime = getArguments().getString("intent_end_time");
        taskId = getArguments().getString("intent_task_id");
        DividerLayout lineLayout = new DividerLayout(mActivity);
        container.addView(lineLayout.getRootView());

        taskModeCard = new TaskModeCard(mActivity);
        container.addView(taskModeCard.getRootView());
        progressCard = new PatrolProgressCard(mActivity, 0);
        container.addView(progressCard.getRootView());
        reformRateCard = new ReformRateCard(mActivity, 0);
        container.addView(reformRateCard.getRootView());
        reformRateCard.setColors(Color.parseColor("#009AD2"), Color.parseColor("#00EBD3"));

        issueRateCard = new ReformIssueRateCard(mActivity);
        container.addView(issueRateCard.getRootView());
    }

    @Override
    public void refresh() {
        // The root node is fetched only while orgUuid is empty. After that, rootOrgUuid is
        // reused directly.
        if (StringUtils.isEmpty(orgUuid)) {
            mPresenter.requestRootNode();
        } else {
            // This path shows the loading dialog. The path through obtainRootNodeSuccess passes
            // false instead.
            mPresenter.requestVideoTaskStatistics(rootOrgUuid, taskId, true);
        }
    }

    @Override
    public void onVideoTaskStatisticsSuccess(PatrolStatisticsBean patrolStatisticsBean) {
        // A null bean turns the empty view on and returns early, so the cards keep whatever data
        // they last had.
        setEmptyVisible(patrolStatisticsBean == null);
        if (patrolStatisticsBean == null) {
            return;
        }
        int scoreModel = patrolStatisticsBean.getScoreModel();
        // The score model goes into the shared TaskModeProvider before any card gets the bean.
        TaskModeProvider.getInstance().injectTaskMode(scoreModel);
        taskModeCard.setData(patrolStatisticsBean);
        progressCard.setData(patrolStatisticsBean);
        reformRateCard.setData(patrolStatisticsBean);
        issueRateCard.setData(patrolStatisticsBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 150 is handled. A null intent for that code is ignored
        // and taskId stays as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 150:
                        if (data == null) {
                            return;
                        }
                        // The task id is replaced before refreshing. When hidden, needRefresh is
                        // set so the reload can happen later.
                        taskId = data.getStringExtra("intent_task_id");
                        if (getUserVisibleHint()) {
                            refresh();
                        } else {
                            needRefresh = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoTaskStatisticsError(String errorCode) {
        toastError(errorCode);
    }

    @Override
    public void obtainRootNodeSuccess(RootNode rootNode) {
        // A null root leaves orgUuid and rootOrgUuid unchanged, yet statistics are still requested
        // with whatever rootOrgUuid already holds.
        if (rootNode != null) {
            orgUuid = rootNode.getOrgUuid();
            // Setting orgUuid here makes later refresh calls skip the root node request.
            rootOrgUuid = rootNode.getOrgUuid();
        }
        mPresenter.requestVideoTaskStatistics(rootOrgUuid, taskId, false);
    }

    @Override
    public void obtainRootNodeError(String errorCode) {
        toastError(errorCode);
    }

}
