/*
 * Fragment for the on-site inspection statistics overview. newInstance packs the time range and
 * organisation id into the arguments. initView stacks a divider and three statistics cards in the
 * base class's container. refresh asks the presenter for data using the base class's time and
 * organisation fields. A successful reply hands the same bean to all three cards, and an error is
 * shown as a toast.
 */
package hik.business.bbg.pephone.statistics.scene.pandect;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.statistics.BaseStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.cards.DividerLayout;
import hik.business.bbg.pephone.statistics.cards.PatrolEntityCard;
import hik.business.bbg.pephone.statistics.cards.PatrolIssueCard;
import hik.business.bbg.pephone.statistics.cards.ReformRateCard;

/**
 * 现场检查巡检统计主界面
 */
public class SceneStatisticsPandectFragment extends BaseStatisticsPandectFragment<SceneStatisticsPandectContract.View, SceneStatisticsPandectPresenter> implements SceneStatisticsPandectContract.View {

    private PatrolEntityCard entityCard;
    private PatrolIssueCard issueCard;
    private ReformRateCard rateCard;


    /**
     * Use this factory rather than the constructor, so the range and organisation id are kept in
     * the fragment's arguments. The keys are intent_start_time, intent_end_time and
     * intent_org_uuid.
     */
    public static SceneStatisticsPandectFragment newInstance(String startTime, String endTime, String rootOrgUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_start_time", startTime);
        bundle.putString("intent_end_time", endTime);
        bundle.putString("intent_org_uuid", rootOrgUuid);

        SceneStatisticsPandectFragment mFragment = new SceneStatisticsPandectFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    protected void initView(View root) {
        // Runs the base setup before the cards are added to its container.
        super.initView(root);
        initIntent();

        // addView appends each view, so the order of these calls is the order on screen: divider,
        // entity card, issue card, rate card.
        DividerLayout divideLineLayout = new DividerLayout(mActivity);
        container.addView(divideLineLayout.getRootView());

        entityCard = new PatrolEntityCard(mActivity, 3);
        container.addView(entityCard.getRootView());

        issueCard = new PatrolIssueCard(mActivity);
        container.addView(issueCard.getRootView());

        rateCard = new ReformRateCard(mActivity, 0);
        // The two colours are parsed from hex strings and passed to the rate card.
        rateCard.setColors(Color.parseColor("#009AD2"),Color.parseColor("#00EBD3"));
        container.addView(rateCard.getRootView());
    }

    @Override
    public void refresh() {
        // Each call sends a new request. The result arrives later through
        // onSceneStatisticsInfoSuccess or onSceneStatisticsInfoError.
        mPresenter.requestSceneStatisticsInfo(startTime, endTime, rootOrgUuid);
    }

    @Override
    public void onSceneStatisticsInfoSuccess(PatrolStatisticsBean patrolStatisticsBean) {
        // The cards are created in initView, so this relies on initView having run before any
        // reply arrives.
        entityCard.setData(patrolStatisticsBean);
        issueCard.setData(patrolStatisticsBean);
        rateCard.setData(patrolStatisticsBean);
    }

    @Override
    public void onSceneStatisticsInfoError(String message) {
        toastError(message);
    }
}
