/*
 * Hosts two pages in a ViewPager, an overview page and a per-organization detail page, both built
 * with the start time, end time and organization id passed in through the arguments. A task id
 * that arrives with request code 150 is forwarded to both pages, either at once or on the next
 * visibility; shouldUpdate records an update that is still pending. Page changes are reported to
 * the target fragment with request code 666, and a result with code 555 switches the page.
 * onPageSelected shows the other-entity selector only away from the first page.
 */
package hik.business.bbg.pephone.statistics.image.singletask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.base.BaseFragment;
import hik.business.bbg.pephone.commonlib.fragment.BaseFragmentAdapter;
import hik.business.bbg.pephone.statistics.image.singletask.detail.ImageSingleTaskDetailFragment;
import hik.business.bbg.pephone.statistics.image.singletask.pandect.ImageSingleTaskPandectFragment;
import hik.business.bbg.pephone.widget.InterceptScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/*
 * @Description: 单任务统计
 */
public class ImageSingleTaskFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Argument keys; the detail page's newInstance writes the same literal strings.
     */
    public static final String INTENT_START_TIME = "intent_start_time";
    public static final String INTENT_END_TIME = "intent_end_time";
    public static final String INTENT_ORGUUID = "intent_org_uuid";
    private BaseFragmentAdapter fragmentAdapter;
    private String startTime;
    private String endTime;
    private String orgUuid;
    private String taskId;
    /**
     * Starts true so that the first time the fragment becomes visible after its views exist, the
     * current task id is pushed to the pages.
     */
    private boolean shouldUpdate = true;
    private InterceptScrollViewPager viewPager;
    private TextView tvTimeRegion;
    private View btnOtherEntitySelect;

    /**
     * The target fragment, registered with request code 452, is the one later told about page
     * switches.
     */
    public static ImageSingleTaskFragment newInstance(String startTime, String endTime, String orgUuid, Fragment target){
        Bundle args = new Bundle();
        args.putString(INTENT_START_TIME, startTime);
        args.putString(INTENT_END_TIME, endTime);
        args.putString(INTENT_ORGUUID, orgUuid);
        ImageSingleTaskFragment fragment = new ImageSingleTaskFragment();
        fragment.setTargetFragment(target, 452);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_statistics_task_container_fragment;
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        tvTimeRegion = view.findViewById(R.id.time_region);
        btnOtherEntitySelect = view.findViewById(R.id.other_entity_select_container);
        initIntent();
        initViewPager();
        // Runs after the pages are made with the times read from the arguments, so only this
        // fragment's own fields and label take the default seven-day range.
        initTimeRegion();
    }

    private void initTimeRegion(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar endDate = Calendar.getInstance();
        endTime = simpleDateFormat.format(endDate.getTime());
        // Stepping back six days gives a seven-day range counting both ends: if today is the 10th,
        // the start is the 4th.
        endDate.add(Calendar.DATE, -6);
        startTime = simpleDateFormat.format(endDate.getTime());
        tvTimeRegion.setText(getString(R.string.bbg_pephone_imagecenter_date_format, startTime, endTime));
    }

    /**
     * Uses startTime, endTime and orgUuid as read by initIntent, so it must run after it.
     */
    protected void initViewPager(){
        viewPager.addOnPageChangeListener(this);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ImageSingleTaskPandectFragment.newInstance(startTime, endTime, orgUuid));
        fragments.add(ImageSingleTaskDetailFragment.newInstance(startTime, endTime, orgUuid));
        fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
    }

    private void initIntent(){
        // Expects the arguments set by newInstance; a missing key leaves the matching field null.
        Bundle bundle = getArguments();
        startTime = bundle.getString(INTENT_START_TIME);
        endTime = bundle.getString(INTENT_END_TIME);
        orgUuid = bundle.getString(INTENT_ORGUUID);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewPager is null until initView runs, and updateTaskId needs the adapter built there,
        // so an early visibility call leaves shouldUpdate true.
        if(isVisibleToUser && shouldUpdate && viewPager != null) {
            updateTaskId();
            shouldUpdate = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is the overview, where the selector is hidden; page 1 shows it.
        btnOtherEntitySelect.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
        Fragment target = getTargetFragment();
        if(null != target){
            Intent intent = new Intent();
            intent.putExtra("intent_switch_page", position);
            // Sends the new position under "intent_switch_page" with request code 666 straight to
            // the target, without going through the activity.
            target.onActivityResult(666, mActivity.RESULT_OK, intent);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if(resultCode != mActivity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            // A new task id is forwarded at once if this fragment is visible with its pages made.
            // Otherwise it waits, through shouldUpdate, until the next time the fragment becomes visible.
            case 150:
                if(null == data) {
                    return;
                }
                taskId = data.getStringExtra("intent_task_id");
                if(getUserVisibleHint() && viewPager != null) {
                    updateTaskId();
                } else {
                    shouldUpdate = true;
                }
                break;
            case 555:
                if(null == data || null == viewPager) {
                    return;
                }
                // A missing "intent_page_no" extra selects page 0.
                int pageNo = data.getIntExtra("intent_page_no", 0);
                viewPager.setCurrentItem(pageNo);
                break;
        }
    }

    private void updateTaskId() {
        // Sends the same intent, code 150 with the current taskId, to each page in adapter order;
        // taskId stays null until a code 150 result has arrived.
        List<Fragment> fragments = fragmentAdapter.getFragmentList();
        Intent intent = new Intent();
        intent.putExtra("intent_task_id", taskId);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            fragment.onActivityResult(150, mActivity.RESULT_OK, intent);
        }
    }
}
