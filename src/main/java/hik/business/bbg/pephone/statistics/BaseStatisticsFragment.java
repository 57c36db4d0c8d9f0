/*
 * Host screen for statistics: a top bar with time, entity and task selectors, a ViewPager of child
 * fragments linked to a TabLayout, and a radio group that switches between two modes. The time
 * range starts as the last three months and is changed through a VerticalCalendarFragment. The
 * entity is changed through a DistrictEntityTreeFragment. Both live in the child fragment manager.
 * Changes are stored in mStartTime, mEndTime and orgUuid and reported through onTimeChange and
 * onEntityChange. Subclasses then push them to the pages with refreshChildrenFragment or
 * refreshChildFragment, which call each page's onActivityResult with code 120. Radio changes go to
 * the last page with code 555 and an intent_page_no extra.
 */
package hik.business.bbg.pephone.statistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.fragment.BaseFragmentAdapter;
import hik.business.bbg.pephone.commonlib.listener.StatisticsTabSelectAnimListener;
import hik.business.bbg.pephone.commonui.VerticalCalendarFragment;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.mvp.BaseView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.statistics.entity.DistrictEntityTreeFragment;
import hik.business.bbg.pephone.utils.DateFormatUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseStatisticsFragment<V extends BaseView, T extends BasePresenterImpl<V>>
        extends MVPBaseFragment<V, T>
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    protected BaseFragmentAdapter fragmentAdapter;
    protected RadioButton btnPandect;
    protected RadioButton btnDetail;
    protected LinearLayout mSecondPart;
    protected LinearLayout mFirstPart;
    /**
     * Full time strings made by setTimeRegion. The end uses the "WithEnd" format only when it was
     * picked in the calendar.
     */
    protected String mEndTime;
    protected String mStartTime;
    protected RelativeLayout btnEntitySelect;
    protected RelativeLayout btnTimeSelect;
    protected ImageView btnFinish;
    protected RelativeLayout btnTaskSelect;
    protected TextView tvTaskName;
    protected TextView tvTimeRegion;
    protected TextView tvEntityName;
    /**
     * Null until an entity is picked in the tree; it is passed to pages as intent_org_uuid.
     */
    public String orgUuid;
    /**
     * Must be set by the subclass before the entity tree can open; showEntityList returns early
     * while it is null.
     */
    public RootNode mRootNode;
    protected static final String INTENT_MENU_KEY = "intent_menu_key";
    protected View topContainer;
    ViewPager viewPager;
    TabLayout tabLayout;
    private RadioGroup radioGroup;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_statistics_fragment;
    }

    /**
     * initTimeRegion and initEvent run last because they use tvTimeRegion, radioGroup and the
     * buttons found above.
     */
    @Override
    protected void initView(View view) {
        topContainer = view.findViewById(R.id.top_container);
        btnTimeSelect = view.findViewById(R.id.time_select_container);
        tvTimeRegion = view.findViewById(R.id.time_region);
        btnEntitySelect = view.findViewById(R.id.entity_select_container);
        tvEntityName = view.findViewById(R.id.entity_name);
        btnFinish = view.findViewById(R.id.ivLeft);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        mFirstPart = view.findViewById(R.id.first_part_container);
        mSecondPart = view.findViewById(R.id.second_part_container);
        radioGroup = view.findViewById(R.id.radioGroup);
        btnPandect = view.findViewById(R.id.btn_pandect);
        btnDetail = view.findViewById(R.id.btn_detail);
        btnTaskSelect = view.findViewById(R.id.task_select_container);
        tvTaskName = view.findViewById(R.id.task_name);
        setTransparentStatusbar(view.findViewById(R.id.topView), getColor(PatrolConstants.COLOR_TITLE_BAR));
        tvEntityName.setText("全部" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
        initTimeRegion();
        initEvent();
    }

    /**
     * End is now and start is three months earlier, found by Calendar.add with a negative month
     * count. isIncludeEnd false formats the end with formatDate2FullTime, not the end-of-day
     * variant used for calendar picks.
     */
    private void initTimeRegion() {
        Calendar calendar = Calendar.getInstance();
        Date endDate = calendar.getTime();
        calendar.add(Calendar.MONTH, -3);
        setTimeRegion(calendar.getTime(), endDate, false);
    }

    /**
     * A null date leaves the previous range and label untouched. The label shows both dates in day
     * form, while the stored fields keep the full time form.
     */
    private void setTimeRegion(Date startDate, Date endDate, boolean isIncludeEnd) {
        if (startDate == null || endDate == null) {
            return;
        }
        if (isIncludeEnd) {
            mEndTime = DateFormatUtils.formatDate2FullTimeWithEnd(endDate);
        } else {
            mEndTime = DateFormatUtils.formatDate2FullTime(endDate);
        }
        String end = DateFormatUtils.formatDate2Day(endDate);
        mStartTime = DateFormatUtils.formatDate2FullTime(startDate);
        String start = DateFormatUtils.formatDate2Day(startDate);
        tvTimeRegion.setText(getString(R.string.bbg_pephone_imagecenter_date_format, start, end));
    }

    /**
     * 设置viewpager和tablayout之间的关联
     */
    protected void initViewPager(View root,
                                 List<Fragment> fragments, String[] titles,
                                 ViewPager.OnPageChangeListener pageChangeListener) {
        // This caller-supplied listener is added before the tab sync listener below, so it is
        // notified first on each page change.
        viewPager.addOnPageChangeListener(pageChangeListener);

        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = (TextView) getLayoutInflater()
                    .inflate(R.layout.bbg_pephone_tab_item_video, null);
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.setText(titles[i]);
            // Only the first tab starts at 18sp bold, matching the page shown first.
            // StatisticsTabSelectAnimListener handles restyling on later selections.
            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        // Uses this fragment's own FragmentManager from getFragmentManager, not the child manager
        // that holds the calendar and tree. The adapter must exist before refreshChildrenFragment,
        // refreshChildFragment or the radio forwarding can reach the pages.
        fragmentAdapter = new BaseFragmentAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        //关联
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        //+文字动画
        tabLayout.addOnTabSelectedListener(new StatisticsTabSelectAnimListener());

    }

    private void initEvent() {
        btnTimeSelect.setOnClickListener(this);
        btnEntitySelect.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // Checked after the listener is set, so onCheckedChanged runs once now to style btnPandect
        // bold. If initViewPager has not run yet, fragmentAdapter is null and nothing is sent to a
        // page.
        btnPandect.setChecked(true);
        btnTaskSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnTimeSelect) {
            showCalender();
        } else if (v == btnEntitySelect) {
            showEntityList();
        } else if (v == btnFinish) {
            if (mActivity == null) {
                return;
            }
            mActivity.finish();
        }
    }

    private DistrictEntityTreeFragment mDistrictTreeFragment;

    /**
     * Stores the uuid and name, then leaves to the subclass which pages to reload.
     */
    private DistrictEntityTreeFragment.OnEntityNodeSelectListener selectListener
            = new DistrictEntityTreeFragment.OnEntityNodeSelectListener() {
        @Override
        public void onEntitySelect(String orgUuid, String name) {
            BaseStatisticsFragment.this.orgUuid = orgUuid;
            tvEntityName.setText(name);
            BaseStatisticsFragment.this.onEntityChange();
        }
    };
    private VerticalCalendarFragment mCalendarFragment;

    /**
     * The tree is created once and added to R.id.frameLayout in the child manager, then each call
     * toggles it. Opening it also hides the calendar if it is showing.
     */
    private void showEntityList() {
        if (mRootNode == null) {
            return;
        }
        if (mDistrictTreeFragment == null) {
            mDistrictTreeFragment = new DistrictEntityTreeFragment();
            mDistrictTreeFragment.setRootNode(mRootNode);
            mDistrictTreeFragment.setSelectListener(selectListener);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, mDistrictTreeFragment).commit();
        }
        if (mDistrictTreeFragment.isVisible()) {
            getChildFragmentManager().beginTransaction()
                    .hide(mDistrictTreeFragment).commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .show(mDistrictTreeFragment).commit();
            if (mCalendarFragment != null && mCalendarFragment.isVisible()) {
                getChildFragmentManager().beginTransaction().hide(mCalendarFragment).commit();
            }
        }
    }

    public abstract void onEntityChange();

    public abstract void onTimeChange();

    /**
     * All pages receive the same Intent with code 120, which BaseStatisticsDetailFragment and
     * BaseStatisticsPandectFragment handle by storing the values and refreshing now or when next
     * shown. It needs fragmentAdapter to be set, so initViewPager must run first.
     */
    protected void refreshChildrenFragment() {
        Intent data = new Intent();
        data.putExtra("intent_start_time", mStartTime);
        data.putExtra("intent_end_time", mEndTime);
        data.putExtra("intent_org_uuid", orgUuid);
        List<Fragment> fragmentList =
                fragmentAdapter.getFragmentList();
        if (fragmentList == null || fragmentList.size() <= 0) {
            return;
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            fragment.onActivityResult(120, Activity.RESULT_OK, data);
        }
    }

    /**
     * childIndex must be a valid adapter position; the page is taken through getItem rather than
     * from the fragment list.
     */
    protected void refreshChildFragment(int childIndex) {
        Intent data = new Intent();
        data.putExtra("intent_start_time", mStartTime);
        data.putExtra("intent_end_time", mEndTime);
        data.putExtra("intent_org_uuid", orgUuid);
        Fragment fragment = fragmentAdapter.getItem(childIndex);
        fragment.onActivityResult(120, Activity.RESULT_OK, data);
    }

    /**
     * Closes at most one overlay per back press: the calendar first, then the entity tree. Returns
     * false when neither is showing, so the caller handles back as usual.
     */
    public boolean interceptKeyBack() {
        if (mCalendarFragment != null && mCalendarFragment.isVisible()) {
            mCalendarFragment.hide(getChildFragmentManager());
            return true;
        }

        if (mDistrictTreeFragment != null
                && mDistrictTreeFragment.isVisible()) {
            getChildFragmentManager().beginTransaction()
                    .hide(mDistrictTreeFragment).commit();
            return true;
        }
        return false;
    }

    /**
     * 显示和隐藏日历
     */
    private void showCalender() {
        if (mCalendarFragment == null) {
            mCalendarFragment = new VerticalCalendarFragment();
            mCalendarFragment.add(R.id.timeLayout, getChildFragmentManager());
            mCalendarFragment.setOnDateSelectedConfirmListener(
                    (start, end) -> {
                        setTimeRegion(start.getDate(), end.getDate(), true);
                        mCalendarFragment.hide(getChildFragmentManager());
                        onTimeChange();
                    }
            );
        }
        if (mCalendarFragment.isVisible()) {
            mCalendarFragment.hide(getChildFragmentManager());
        } else {
            mCalendarFragment.show(getChildFragmentManager());
        }
    }

    /**
     * Hides only the calendar; the entity tree is left as it is.
     */
    protected void hideSelectFragment() {
        if (mCalendarFragment != null && mCalendarFragment.isVisible()) {
            mCalendarFragment.hide(getChildFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = mActivity;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 502 with RESULT_OK only dismisses the wait indicator; every other code is ignored
        // here.
        if (requestCode == 502) {
            hideWait();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Styles the chosen button bold and selected and the other normal. It then sends
        // intent_page_no to the last page with code 555: 1 when btnDetail is checked, otherwise 0.
        RadioButton btn = group.findViewById(checkId);
        btnPandect.setSelected(btn == btnPandect);
        btnDetail.setSelected(btn == btnDetail);
        if (btn == btnPandect) {
            btnPandect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            btnDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            btnPandect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            btnDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (fragmentAdapter == null) {
            return;
        }
        List<Fragment> fragmentList =
                fragmentAdapter.getFragmentList();
        if (fragmentList == null || fragmentList.size() <= 0) {
            return;
        }
        Fragment fragment = fragmentList.get(fragmentList.size() - 1);
        Intent intent = new Intent();
        intent.putExtra("intent_page_no", btn == btnDetail ? 1 : 0);
        fragment.onActivityResult(555, Activity.RESULT_OK, intent);
    }
}
