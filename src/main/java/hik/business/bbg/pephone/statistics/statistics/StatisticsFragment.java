/*
 * Statistics home screen with an overview tab and a detail tab, whose child fragments are chosen
 * by the menu key passed in the arguments. initView builds the pager, shows the entity selector
 * for one key, and asks the presenter for the root node. When the node arrives, orgUuid is taken
 * from it and every child is refreshed. A time change refreshes all children, while an entity
 * change refreshes only the detail tab. Switching pages toggles either the top container or the
 * entity button, depending on the key.
 */
package hik.business.bbg.pephone.statistics.statistics;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.statistics.BaseStatisticsFragment;
import hik.business.bbg.pephone.statistics.scene.detail.SceneStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.scene.pandect.SceneStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.timing.detail.TimingStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.timing.pandect.TimingStatisticsPandectFragment;
import hik.business.bbg.pephone.statistics.video.detail.VideoStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.video.pandect.VideoStatisticsPandectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * message:统计主页
 */
public class StatisticsFragment extends BaseStatisticsFragment<StatisticsContract.View, StatisticsPresenter> implements StatisticsContract.View, ViewPager.OnPageChangeListener {

    /**
     * The titles are "overview" and "detail", in the same order as the fragments added by
     * obtainFragmentList.
     */
    private static final String[] TAB_TITLES = {"总览", "明细"};

    private String menuKey;

    /**
     * The key is stored under "intent_menu_key", and obtainFragmentList reads it back from there.
     */
    public static StatisticsFragment newInstance(String menuKey) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_menu_key", menuKey);
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // obtainFragmentList runs as an argument here and assigns menuKey, so the check below
        // depends on this call coming first.
        initViewPager(parentView, obtainFragmentList(), TAB_TITLES, this);
        // This key has no case in obtainFragmentList and falls to its default branch, so no child
        // fragments are added for it.
        if (StringUtils.equals(menuKey, "pephone_videotask_tj")) {
            btnEntitySelect.setVisibility(View.VISIBLE);
        }
        // The children were just created with the current orgUuid. They are refreshed again once
        // the root node supplies the real one.
        mPresenter.requestRootNode();
    }

    @Override
    public void onTimeChange() {
        refreshChildrenFragment();
    }

    @Override
    public void onEntityChange() {
        // Index 1 is the detail fragment, the second one added in obtainFragmentList.
        refreshChildFragment(1);
    }


    private List<Fragment> obtainFragmentList() {
        // Switching on a null String throws a NullPointerException, so the arguments must carry
        // the key, as newInstance ensures.
        menuKey = getArguments().getString("intent_menu_key");
        List<Fragment> list = new ArrayList<>();
        switch (menuKey) {
            case "pephone_video_stats":
                // Each pair receives the time range and orgUuid as they stand now, before the root
                // node request has answered.
                list.add(VideoStatisticsPandectFragment.newInstance(mStartTime, mEndTime, orgUuid));
                list.add(VideoStatisticsDetailFragment.newInstance(mStartTime, mEndTime, orgUuid));
                break;
            case "pephone_timing_stats":
                list.add(TimingStatisticsPandectFragment.newInstance(mStartTime, mEndTime, orgUuid));
                list.add(TimingStatisticsDetailFragment.newInstance(mStartTime, mEndTime, orgUuid));
                break;
            case "pephone_scene_stats":
                list.add(SceneStatisticsPandectFragment.newInstance(mStartTime, mEndTime, orgUuid));
                list.add(SceneStatisticsDetailFragment.newInstance(mStartTime, mEndTime, orgUuid));
                break;
            default:
                break;
        }
        return list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For the video task key the top container shows only on tab 0. For the other keys the
        // entity button is hidden on tab 0, shown on the detail tab, and the select fragment is
        // closed on every page change.
        if (StringUtils.equals(menuKey, "pephone_videotask_tj")) {
            topContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        } else {
            btnEntitySelect.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            hideSelectFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void obtainRootNodeSuccess(RootNode mRootNode) {
        // The node and orgUuid are stored before refreshing so the children pick up the new
        // organization.
        this.mRootNode = mRootNode;
        orgUuid = mRootNode.getOrgUuid();
        refreshChildrenFragment();
    }

    @Override
    public void obtainRootNodeError(String msg) {
        // On failure orgUuid keeps its previous value, and the user only sees a toast.
        toastError(msg);
    }
}
