/*
 * Shows the video patrol overview as a stack of cards filled from one PatrolStatisticsBean.
 * initView calls initIntent, then adds a divider, a patroller card, an issue card and a
 * reform-rate card to the inherited container. refresh asks the presenter for statistics on the
 * root organization over the time range. On success all three data cards are filled from the same
 * bean; on error a toast shows the message.
 */
package hik.business.bbg.pephone.statistics.video.pandect;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.cards.DividerLayout;
import hik.business.bbg.pephone.statistics.cards.PatrolEntityCard;
import hik.business.bbg.pephone.statistics.cards.PatrolIssueCard;
import hik.business.bbg.pephone.statistics.cards.ReformRateCard;

public class VideoStatisticsPandectFragment
        extends BaseStatisticsPandectFragment<VideoStatisticsPandectContract.View, VideoStatisticsPandectPresenter>
        implements VideoStatisticsPandectContract.View {

    private DividerLayout dividerCard;
    private PatrolEntityCard entityCard;
    private PatrolIssueCard issueCard;
    private ReformRateCard rateCard;

    public static VideoStatisticsPandectFragment newInstance(String startTime, String endTime, String orgUuid) {
        Bundle data = new Bundle();
        data.putString("intent_start_time", startTime);
        data.putString("intent_end_time", endTime);
        data.putString("intent_org_uuid", orgUuid);
        // No entity-select flag is put here, unlike the detail fragment's arguments.
        VideoStatisticsPandectFragment f = new VideoStatisticsPandectFragment();
        f.setArguments(data);
        return f;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initIntent();
        // 分隔线
        dividerCard = new DividerLayout(mActivity);
        // The order of these addView calls sets the cards' order inside container.
        container.addView(dividerCard.getRootView());
        // 视频巡查-巡查人员
        entityCard = new PatrolEntityCard(mActivity, 0);
        container.addView(entityCard.getRootView());
        // 视频巡查-问题处置
        issueCard = new PatrolIssueCard(mActivity);
        container.addView(issueCard.getRootView());
        // 视频巡查-整改状态
        rateCard = new ReformRateCard(mActivity, 0);
        // The reform-rate card is given two fixed colours for this video page.
        rateCard.setColors(Color.parseColor("#009AD2"), Color.parseColor("#00EBD3"));
        container.addView(rateCard.getRootView());
    }

    @Override
    public void refresh() {
        // Uses the inherited rootOrgUuid; the orgUuid passed to newInstance is not read here.
        mPresenter.obtainVideoStatisticsInfo(startTime, endTime, rootOrgUuid);
    }

    @Override
    public void onVideoStatisticsInfoSuccess(PatrolStatisticsBean entity) {
        setVideoStatisticsInfo(entity);
    }

    @Override
    public void onVideoStatisticsInfoError(String errorMsg) {
        toastError(errorMsg);
    }

    /**
     * The divider card takes no data; the three data cards each read the same bean.
     */
    private void setVideoStatisticsInfo(PatrolStatisticsBean entity) {
        // 设置视频巡查-巡查人员
        entityCard.setData(entity);
        // 设置视频巡查-问题处置
        issueCard.setData(entity);
        // 设置视频巡查-整改率
        rateCard.setData(entity);
    }
}
