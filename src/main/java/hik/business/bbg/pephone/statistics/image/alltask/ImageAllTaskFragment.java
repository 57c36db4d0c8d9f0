/*
 * Builds the all-task statistics page as a column of cards and fills them from
 * ImageAllTaskPresenter. initView adds a divider, the patrol summary card, two reform-rate cards
 * and the task distribution card to container, then loads the distribution card's page. refresh
 * asks for the full statistics of the current task type, and onImageAllTaskSuccess hands the same
 * bean to every card, with the distribution card getting the bean's chart part. Choosing a task
 * type in the distribution card requests only a new trend chart, which replaces that card's data.
 */
package hik.business.bbg.pephone.statistics.image.alltask;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import hik.business.bbg.pephone.bean.ImageTaskStatisticsChartBean;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.cards.DividerLayout;
import hik.business.bbg.pephone.statistics.cards.PatrolEntityCard;
import hik.business.bbg.pephone.statistics.cards.ReformRateCard;
import hik.business.bbg.pephone.statistics.cards.SingleReformRateCard;
import hik.business.bbg.pephone.statistics.cards.TaskDistributionCard;

/**
 * @Description: 全部任务
 */
public class ImageAllTaskFragment extends BaseStatisticsPandectFragment<ImageAllTaskContract.View,
        ImageAllTaskPresenter>
        implements TaskDistributionCard.OnTaskChangeListener, ImageAllTaskContract.View {

    /**
     * Task type sent to the server; it starts as total and onTaskChange replaces it, so a later
     * refresh asks for the last chosen type.
     */
    private String taskName = "total";

    /**
     * 巡查任务总况
     */
    private PatrolEntityCard patrolEntityCard;
    /**
     * 任务整改率
     */
    private ReformRateCard taskReformCard;
    /**
     * 图片整改率
     */
    private SingleReformRateCard picReformCard;
    /**
     * 任务分布图
     */
    private TaskDistributionCard taskDistributionCard;

    /**
     * Stores the time range and organization uuid in the argument bundle under these keys.
     */
    public static ImageAllTaskFragment newInstance(String startTime, String endTime,
                                                   String orgUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_start_time", startTime);
        bundle.putString("intent_end_time", endTime);
        bundle.putString("intent_org_uuid", orgUuid);

        ImageAllTaskFragment fragment = new ImageAllTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        initIntent();
        DividerLayout dividerLayout = new DividerLayout(mActivity);
        // Cards appear in the order they are added to container, so this sequence is the on-screen
        // order.
        container.addView(dividerLayout.getRootView());

        patrolEntityCard = new PatrolEntityCard(mActivity, 1);
        container.addView(patrolEntityCard.getRootView());

        taskReformCard = new ReformRateCard(mActivity, 3);
        container.addView(taskReformCard.getRootView());
        taskReformCard.setColors(Color.parseColor("#FFDB01"),Color.parseColor("#FF6B27"));

        picReformCard = new SingleReformRateCard(mActivity, 4);
        container.addView(picReformCard.getRootView());
        picReformCard.setColors(Color.parseColor("#7EFCA6"),Color.parseColor("#02BF0F"));

        taskDistributionCard = new TaskDistributionCard(mActivity, (FragmentActivity) mActivity);
        // Registers this fragment so a task switch in the card reaches onTaskChange.
        taskDistributionCard.setChangeListener(this);
        container.addView(taskDistributionCard.getRootView());
        taskDistributionCard.loadHtmlPage();
    }

    @Override
    public void refresh() {
        mPresenter.requestImageAllTask(taskName, startTime, endTime, orgUuid);
    }

    @Override
    public void onImageAllTaskSuccess(PatrolStatisticsBean bean) {
        patrolEntityCard.setData(bean);
        taskReformCard.setData(bean);
        picReformCard.setData(bean);
        // The full response also carries the chart, so one refresh fills the distribution card
        // without a separate chart request.
        taskDistributionCard.setData(bean.getChartDto());
    }

    @Override
    public void onImageAllTaskError(String error) {
        toastError(error);
    }

    @Override
    public void onTaskChartSuccess(ImageTaskStatisticsChartBean chartDto) {
        taskDistributionCard.setData(chartDto);
    }

    @Override
    public void onTaskChartError(String error) {
        toastError(error);
    }

    @Override
    public void onTaskChange(String taskName) {
        this.taskName = taskName;
        mPresenter.requestTaskChart(startTime, endTime, orgUuid, taskName);
    }
}
