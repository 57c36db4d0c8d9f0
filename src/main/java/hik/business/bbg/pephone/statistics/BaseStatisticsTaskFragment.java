/*
 * Base screen for task statistics: it wires a back button, a task picker and a two-button radio
 * group above a ViewPager whose tabs and pages subclasses supply through initViewPager. The time
 * window and the selected task id sit in protected fields for subclasses, and refresh() is their
 * hook after a new task is picked. Radio changes and score-mode results are forwarded to the last
 * fragment in the adapter by calling its onActivityResult directly, with either a page number or
 * the intent that was received.
 */
package hik.business.bbg.pephone.statistics;

import static hik.business.bbg.pephone.statistics.StatisticsConstant.INTENT_HIDE_LOADING;
import static hik.business.bbg.pephone.statistics.StatisticsConstant.INTENT_PAGE_NO;
import static hik.business.bbg.pephone.statistics.StatisticsConstant.SEARCH_RESULT_REQUEST_CODE;
import static hik.business.bbg.pephone.statistics.StatisticsConstant.SWITCH_FRAGMENT_REQUEST_CODE;
import static hik.business.bbg.pephone.statistics.StatisticsConstant.UPDATE_SCORE_MODE;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.fragment.BaseFragmentAdapter;
import hik.business.bbg.pephone.commonlib.listener.StatisticsTabSelectAnimListener;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.mvp.BaseView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.statistics.task.TaskListActivity;
import hik.business.bbg.pephone.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseStatisticsTaskFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends MVPBaseFragment<V, T> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    protected ImageView btnFinish;
    private RadioGroup radioGroup;
    protected RadioButton btnPandect;
    protected RadioButton btnDetail;
    protected RelativeLayout btnTaskSelect;
    protected RelativeLayout tabContainer;
    protected TextView tvTaskName;
    /**
     * Updated from the task picker's result just before refresh() is called.
     */
    protected String taskId;

    // 开始，结束时间
    protected String mStartTime;
    protected String mEndTime;
    /**
     * Handed to the task picker through an ArrayList cast, so whatever a subclass stores here must
     * be an ArrayList or null, or the click throws ClassCastException.
     */
    protected List<StatisticsTaskBean> taskList;
    private ViewPager viewPager;
    /**
     * Stays null until a subclass calls initViewPager; onCheckedChanged checks for that before
     * forwarding.
     */
    protected BaseFragmentAdapter fragmentAdapter;
    private TabLayout tabLayout;

    @Override
    protected void initView(View view) {

        btnTaskSelect = view.findViewById(R.id.task_select_container);
        tvTaskName = view.findViewById(R.id.task_name);
        radioGroup = view.findViewById(R.id.radioGroup);
        btnPandect = view.findViewById(R.id.btn_pandect);
        btnDetail = view.findViewById(R.id.btn_detail);
        btnFinish = view.findViewById(R.id.ivLeft);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabContainer = view.findViewById(R.id.tab_container);

        setTransparentStatusbar(view.findViewById(R.id.topView), getColor(PatrolConstants.COLOR_TITLE_BAR));
        initTimeRegion();

        // Runs after every view field is bound, because initEvent dereferences them and checks
        // btnPandect, which can call onCheckedChanged.
        initEvent();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_base_statistics_task_fragment;
    }


    /**
     * Called after a new task is picked, once taskId and the task name label have been updated.
     */
    public abstract void refresh();

    private void initEvent() {
        btnFinish.setOnClickListener(this);
        btnTaskSelect.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Checking after the listener is attached lets a change to the overview button go through
        // onCheckedChanged for its bold and selected styling.
        btnPandect.setChecked(true);
    }

    /**
     * The window ends now and starts three calendar months earlier, with both ends formatted as
     * full timestamps by DateFormatUtils; Calendar.add clamps the day, so a window ending on the
     * 31st starts on the last day of a shorter month.
     */
    private void initTimeRegion() {
        Calendar calendar = Calendar.getInstance();
        mEndTime = DateFormatUtils.formatDate2FullTime(calendar.getTime());
        calendar.add(Calendar.MONTH, -3);
        mStartTime = DateFormatUtils.formatDate2FullTime(calendar.getTime());
    }

    /**
     * ids supplies the tab titles, one tab per entry; fragmentList must line up with it by index,
     * since tab i selects page i.
     */
    protected void initViewPager(List<Fragment> fragmentList, String[] ids, ViewPager.OnPageChangeListener listener) {

        viewPager.addOnPageChangeListener(listener);
        for (int i = 0; i < ids.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView tabItemview = (TextView) getLayoutInflater().inflate(R.layout.bbg_pephone_tab_item_video, null);
            tabItemview.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            tabItemview.setText(ids[i]);
            // Only the first tab starts at 18sp bold, matching the page the pager opens on.
            if (i == 0) {
                tabItemview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tabItemview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            tab.setCustomView(tabItemview);
            tabLayout.addTab(tab);
        }
        fragmentAdapter = new BaseFragmentAdapter(getFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // These two listeners keep pager and tabs in step both ways: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new StatisticsTabSelectAnimListener());
    }

    @Override
    public void onClick(View v) {
        // The task picker's answer comes back in onActivityResult under
        // SEARCH_RESULT_REQUEST_CODE; the back button finishes the host activity only when there
        // is one.
        if (v == btnTaskSelect) {
            // 选择任务
            TaskListActivity.startActivityForResult(SEARCH_RESULT_REQUEST_CODE, this, (ArrayList<StatisticsTaskBean>) taskList, 1);
        } else if (v == btnFinish) {
            // 退出
            if (mActivity == null)
                return;
            mActivity.finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Selected state and typeface flip as a pair so exactly one button looks active; any id
        // other than the overview button's counts as detail.
        RadioButton radio = group.findViewById(checkedId);
        btnPandect.setSelected(radio == btnPandect);
        btnDetail.setSelected(radio == btnDetail);
        if (radio == btnPandect) {
            btnPandect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btnDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            btnPandect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            btnDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
        if (fragmentAdapter == null)
            return;
        List<Fragment> fragmentList = fragmentAdapter.getFragmentList();
        if (fragmentList != null && fragmentList.size() > 0) {
            // Only the last fragment in the adapter is told about the switch, as page 1 for detail
            // and 0 for overview, through a synthetic RESULT_OK result.
            Fragment fragment = fragmentList.get(fragmentList.size() - 1);
            Intent intent = new Intent();
            intent.putExtra(INTENT_PAGE_NO, radio == btnDetail ? 1 : 0);
            fragment.onActivityResult(SWITCH_FRAGMENT_REQUEST_CODE, Activity.RESULT_OK, intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for every request code, including the loading-hide signal.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SEARCH_RESULT_REQUEST_CODE:
                if (data == null)
                    return;
                // Extras are read by literal keys equal to INTENT_TASK_ID and INTENT_TASK_NAME.
                taskId = data.getStringExtra("intent_task_id");
                tvTaskName.setText(data.getStringExtra("intent_task_name"));
                refresh();
                break;
            // The received intent is passed unchanged to the last adapter fragment; an empty
            // fragment list drops it.
            case UPDATE_SCORE_MODE:
                if (data == null)
                    return;
                final List<Fragment> fragment = fragmentAdapter.getFragmentList();
                if (fragment == null || fragment.size() <= 0)
                    return;
                Fragment fragmentMain = fragment.get(fragment.size() - 1);
                fragmentMain.onActivityResult(UPDATE_SCORE_MODE, Activity.RESULT_OK, data);
                break;
            case INTENT_HIDE_LOADING:
                hideWait();
                break;


        }
    }
}
