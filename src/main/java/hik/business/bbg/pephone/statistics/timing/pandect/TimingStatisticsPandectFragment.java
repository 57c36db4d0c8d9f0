/*
 * Summary screen for timing (periodic) patrol statistics, built as a vertical stack of cards.
 * initView adds a divider and four cards to the base container. refresh asks the presenter for
 * statistics using the stored time range and rootOrgUuid, and a successful reply passes the same
 * bean to all four cards. Because the cards are fields created in initView, the success callback
 * relies on initView having already run. Errors only raise a toast, so the cards keep their last
 * data.
 */
package hik.business.bbg.pephone.statistics.timing.pandect;

import android.graphics.Color;
import android.os.Bundle;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.cards.DividerLayout;
import hik.business.bbg.pephone.statistics.cards.PatrolEntityCard;
import hik.business.bbg.pephone.statistics.cards.ReformRateCard;
import hik.business.bbg.pephone.statistics.cards.SingleReformRateCard;

/**
 * Desc   : 定时巡查(周期巡查)统计总览页面
 *
 */
public class TimingStatisticsPandectFragment
    extends BaseStatisticsPandectFragment<TimingStatisticsPandectContract.View, TimingStatisticsPandectPresenter>
    implements TimingStatisticsPandectContract.View {

    private PatrolEntityCard entityCard;
    private SingleReformRateCard unPassPicCard;
    private SingleReformRateCard checkPicCard;
    private ReformRateCard reformCard;

    public static TimingStatisticsPandectFragment newInstance(
        String startTime, String endTime, String orgUuid) {

        Bundle args = new Bundle();
        args.putString("intent_start_time", startTime);
        args.putString("intent_end_time", endTime);
        // No entity-selection flag is set here, unlike the detail list.
        args.putString("intent_org_uuid", orgUuid);

        TimingStatisticsPandectFragment fragment =
            new TimingStatisticsPandectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(android.view.View rootView) {
        super.initView(rootView);

        // Arguments are read before the cards are built.
        initIntent();

        //分割断开布局
        DividerLayout dividerLayout =
            new DividerLayout(mActivity);
        // The order of addView calls sets the on-screen order: divider, patrol entity,
        // non-compliance rate, snapshot count, reform rate.
        container.addView(dividerLayout.getRootView());

        //巡查实体
        entityCard =
            new PatrolEntityCard(mActivity, 4);
        container.addView(entityCard.getRootView());

        //不合规率
        unPassPicCard =
            new SingleReformRateCard(mActivity, 1);
        container.addView(unPassPicCard.getRootView());

        // Each rate card gets its own pair of colours from fixed hex strings.
        unPassPicCard.setColors(Color.parseColor("#FA933C"),
            Color.parseColor("#FA3239"));
        //抓拍图片数
        checkPicCard =
            new SingleReformRateCard(mActivity, 5);
        container.addView(checkPicCard.getRootView());
        checkPicCard.setColors(Color.parseColor("#7EFCA6"),
            Color.parseColor("#02BF0F"));

        //整改成功率
        reformCard =
            new ReformRateCard(mActivity, 0);
        container.addView(reformCard.getRootView());
        reformCard.setColors(Color.parseColor("#009AD2"),
            Color.parseColor("#00EBD3"));
    }

    @Override
    public void refresh() {
        // The base class's rootOrgUuid is sent as the root organisation code.
        mPresenter.requestTimingStatisticsPandect(startTime, endTime,
            rootOrgUuid);
    }

    @Override
    public void onTimingStatisticsPandectSuccess(PatrolStatisticsBean data) {
        // All four cards read their own figures from the same bean, so one request fills the whole
        // page.
        setTimingStatisticsData(data);
    }

    /**
     * 定时巡查统计数据显示
     */
    private void setTimingStatisticsData(PatrolStatisticsBean data) {
        //巡查实体
        entityCard.setData(data);

        //不合规率
        unPassPicCard.setData(data);

        //抓拍数
        checkPicCard.setData(data);

        //整改成功率
        reformCard.setData(data);
    }

    @Override
    public void onTimingStatisticsPandectError(String msg) {
        // The error is toasted and no card is cleared.
        toastError(msg);
    }
}
