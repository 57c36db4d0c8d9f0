/*
 * Shows the single-task image patrol overview as a column of cards and loads its data through the
 * presenter. initView builds the cards, and refresh asks for the overview of the current taskId
 * and orgUuid. onImagePandectSuccess then hands one bean to all three cards. A task picked on
 * another screen arrives in onActivityResult. If the fragment is hidden at that point,
 * shouldRefresh holds the reload until setUserVisibleHint reports it visible.
 */
package hik.business.bbg.pephone.statistics.image.singletask.pandect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.cards.DividerLayout;
import hik.business.bbg.pephone.statistics.cards.PatrolProgressCard;
import hik.business.bbg.pephone.statistics.cards.ReformIssueRateCard;
import hik.business.bbg.pephone.statistics.cards.ReformRateCard;

/**
 * 图片巡查统计总览
 */
public class ImageSingleTaskPandectFragment extends BaseStatisticsPandectFragment<ImageSingleTaskPandectContract.View, ImageSingleTaskPandectPresenter> implements ImageSingleTaskPandectContract.View {

    private PatrolProgressCard progressCard;
    private ReformRateCard reformRateCard;
    private ReformIssueRateCard issueRateCard;

    /**
     * Stores the time window and region UUID as arguments; no task ID is stored here, and this
     * class assigns taskId in onActivityResult.
     */
    public static ImageSingleTaskPandectFragment newInstance(String startTime, String endTime, String orgUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_start_time", startTime);
        bundle.putString("intent_end_time", endTime);
        bundle.putString("intent_org_uuid", orgUuid);

        ImageSingleTaskPandectFragment fragment = new ImageSingleTaskPandectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // The cards stack in container in the order they are added: divider, progress, reform
        // rate, then issue rate.
        super.initView(view);
        initIntent();

        // 空页面
        setEmptyView("\u6682\u65e0\u5de1\u67e5\u4efb\u52a1");
        DividerLayout dividerLayout = new DividerLayout(mActivity);
        container.addView(dividerLayout.getRootView());

        // 巡查进度
        progressCard = new PatrolProgressCard(mActivity, 1);
        container.addView(progressCard.getRootView());

        // 整改达标率
        reformRateCard = new ReformRateCard(mActivity, 0);
        container.addView(reformRateCard.getRootView());
        reformRateCard.setColors(Color.parseColor("#009AD2"), Color.parseColor("#00EBD3"));

        issueRateCard = new ReformIssueRateCard(mActivity);
        container.addView(issueRateCard.getRootView());
    }

    /**
     * Set when a new task arrives while the fragment is not visible, and cleared once the deferred
     * refresh has run.
     */
    private boolean shouldRefresh = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 初始化后切换选择框后需要刷新数据
        if (shouldRefresh && isVisibleToUser && container != null) {
            refresh();
            shouldRefresh = false;
        }
    }

    @Override
    public void refresh() {
        mPresenter.requestImagePandect(taskId, orgUuid);
    }

    @Override
    public void onImagePandectSuccess(PatrolStatisticsBean bean) {
        // A null bean shows the empty view, yet the same bean, null or not, is still passed to
        // each card.
        setEmptyVisible(bean == null);

        progressCard.setData(bean);
        reformRateCard.setData(bean);
        issueRateCard.setData(bean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 150) {
            if (data == null) {
                return;
            }
            // The chosen task replaces taskId before any reload, so both the immediate and the
            // deferred refresh use it.
            taskId = data.getStringExtra("intent_task_id");
            // 当前页面显示则立刻刷新
            if (getUserVisibleHint()) {
                refresh();
            } else {
                shouldRefresh = true;
            }
        }
    }

    @Override
    public void onImagePandectError(String errMsg) {
        toastError(errMsg);
    }

}
