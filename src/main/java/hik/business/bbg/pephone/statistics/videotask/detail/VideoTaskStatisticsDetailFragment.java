/*
 * Shows the detail statistics for one video patrol task as an inner pager holding a patrol
 * condition page and a process condition page. The pager is built lazily the first time the
 * fragment becomes visible after its views exist. Each page change is reported to the target
 * fragment with request code 666. Incoming results with code 150 replace the task id and push it
 * to both children, and code 555 switches the visible page.
 */
package hik.business.bbg.pephone.statistics.videotask.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.fragment.BaseFragmentAdapter;
import hik.business.bbg.pephone.statistics.BaseStatisticsDetailFragment;
import hik.business.bbg.pephone.statistics.videotask.detail.patrol.PatrolConditionFragment;
import hik.business.bbg.pephone.statistics.videotask.detail.process.ProcessConditionFragment;
import hik.business.bbg.pephone.widget.InterceptScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 描述 视频巡逻任务明细统计fragment
 */
public class VideoTaskStatisticsDetailFragment extends BaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {


    public static final String INTENT_END_TIME = "intent_end_time";

    /**
     * The target is registered with request code 124, but onPageSelected calls the target's
     * onActivityResult directly with code 666.
     */
    public static VideoTaskStatisticsDetailFragment newInstance(Fragment target) {
        VideoTaskStatisticsDetailFragment fragment = new VideoTaskStatisticsDetailFragment();
        fragment.setTargetFragment(target, 124);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_statistics_task_container_fragment;
    }

    private InterceptScrollViewPager viewPager;

    private View btnOtherEntitySelect;
    private TextView tvTimeRegion;
    private String orgUuid;
    private String startTime;
    private String endTime;

    private String taskId;

    private BaseFragmentAdapter fragmentAdapter;

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        tvTimeRegion = view.findViewById(R.id.time_region);
        btnOtherEntitySelect = view.findViewById(R.id.other_entity_select_container);
        // The selector is shown at the start to match page 0, which is where onPageSelected keeps
        // it visible.
        btnOtherEntitySelect.setVisibility(View.VISIBLE);
    }


    private void initIntent() {
        taskId = getArguments().getString("intent_task_id");
        startTime = getArguments().getString("intent_start_time");
        endTime = getArguments().getString(INTENT_END_TIME);
    }

    private void initTimeRegion() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        endTime = simpleDateFormat.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -3);
        startTime = simpleDateFormat.format(calendar.getTime());
        tvTimeRegion.setText(getString(R.string.bbg_pephone_imagecenter_date_format, startTime, endTime));
    }

    /**
     * Ensures initViewPager runs only once; it stays true until the first visible hint arrives
     * after initView has set viewPager.
     */
    private boolean isFirstLayout = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A visible hint that arrives before initView has run is ignored, so the pager is built on
        // a later visible hint.
        if (isVisibleToUser && isFirstLayout && viewPager != null) {
            initViewPager();
            isFirstLayout = false;
        }
    }

    private void initViewPager() {
        viewPager.addOnPageChangeListener(this);
        List<Fragment> fragmentList = new ArrayList<>();
        // The children receive the task id held at this moment, which may still be null if no
        // code-150 result has arrived yet; later ids reach them through refreshFragment.
        fragmentList.add(PatrolConditionFragment.newInstance(taskId));
        fragmentList.add(ProcessConditionFragment.newInstance(taskId));
        fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Delegates the back key to the patrol page at index 0 only; returns false while the pager has
     * not been built or when that page is not a BaseStatisticsDetailFragment.
     */
    public boolean interceptKeyBack() {
        if (fragmentAdapter == null) {
            return false;
        }
        Fragment fragment = fragmentAdapter.getItem(0);
        if (fragment != null && fragment instanceof BaseStatisticsDetailFragment) {
            return ((BaseStatisticsDetailFragment) fragment).interceptKeyBack();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The other-entity selector is visible on the patrol page (position 0) and hidden on the
        // process page.
        btnOtherEntitySelect.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = new Intent();
            intent.putExtra("intent_switch_page", position);
            targetFragment.onActivityResult(666, Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 150:
                    if (data == null) {
                        return;
                    }
                    // The id is stored even before the pager exists, so a later initViewPager
                    // passes it to the children; a refresh runs only once the adapter has been
                    // created.
                    taskId = data.getStringExtra("intent_task_id");
                    if (fragmentAdapter == null) {
                        return;
                    }
                    refreshFragment();
                    break;
                case 555:
                    if (data == null ||
                            viewPager == null) {
                        return;
                    }
                    // A missing page number reads as 0. The page is changed only when it differs,
                    // which avoids a redundant switch.
                    int pageNo = data.getIntExtra("intent_page_no", 0);
                    if (viewPager.getCurrentItem() != pageNo) {
                        viewPager.setCurrentItem(pageNo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires fragmentAdapter to be set, which the code-150 branch checks first. Each child
     * receives its own Intent carrying the current task id under request code 150.
     */
    private void refreshFragment() {
        List<Fragment> fragmentList = fragmentAdapter.getFragmentList();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Intent intent = new Intent();
                intent.putExtra("intent_task_id", taskId);
                fragmentList.get(i).onActivityResult(150, Activity.RESULT_OK, intent);
            }
        }
    }
}
