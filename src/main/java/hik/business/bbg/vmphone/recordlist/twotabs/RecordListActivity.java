/*
 * Hosts the appointment and visit lists as two tabs in a ViewPager, with the tab strip placed in
 * the title bar, and owns the date picker both lists use. A fragment asks for a date through
 * onDateClick; the activity remembers that fragment and its date label, shows one reused dialog,
 * and on confirm writes the new date and reloads that fragment from page 1. A FinishReceiver is
 * registered for the activity's lifetime.
 */
package hik.business.bbg.vmphone.recordlist.twotabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.adapter.FragmentListAdapter;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.FinishReceiver;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.common.bbg.picktime.DateTimeDialog;

import java.util.Arrays;
import java.util.Date;

/**
 * Description:  来访记录，预约记录页面列表
 */
public class RecordListActivity extends BaseActivity implements BaseListFragment.DateClickListener {

    private FragmentListAdapter pagerAdapter;
    private DateTimeDialog timePicker;
    private TextView dateText;
    private BaseListFragment currentFragment;
    private FinishReceiver finishReceiver;
    private int[] tabTitles = new int[]{R.string.bbg_vmphone_tab_appointment, R.string.bbg_vmphone_tab_arrive};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_vmphone_activity_history);
        TabLayout tabLayout = (TabLayout) getLayoutInflater().inflate(R.layout.bbg_vmphone_include_tablayout, null);
        TitleBar.findTitleBarInActivity(this).setCenterView(tabLayout)
                .setLeftIconClickListener(v -> onBackClick(v));

        ViewPager viewPager = findViewById(R.id.view_pager);

        // Both fragments get the same arguments Bundle, carrying the source page under the key
        // that BaseListFragment.onCreate reads.
        Class fromPageClass = (Class) getIntent().getSerializableExtra("extra_from_page");
        Bundle args = new Bundle();
        args.putSerializable("fromPage", fromPageClass);
        AppointListFragment appointListFragment = new AppointListFragment();
        appointListFragment.setArguments(args);
        VisitListFragment visitListFragment = new VisitListFragment();
        visitListFragment.setArguments(args);
        Fragment[] fragments = new Fragment[]{appointListFragment, visitListFragment};
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), Arrays.asList(fragments));

        viewPager.setAdapter(pagerAdapter);

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            // Only the first tab is selected at start, matching the pager's first page.
            tabLayout.addTab(tab, i == 0);
        }
        // The two listeners keep tab and pager in step both ways: a tab tap moves the pager, and a
        // swipe selects the tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        finishReceiver = FinishReceiver.register(this);

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        FinishReceiver.unregister(this, finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onDateClick(BaseListFragment fragment, TextView dateText) {
        // Stored so the confirm callback knows which label to update and which fragment to reload.
        this.dateText = dateText;
        currentFragment = fragment;
        // The dialog is built on the first click and reused after that, so its listeners are
        // attached once.
        if (timePicker == null) {
            timePicker = DateTimeDialog.newInstance("yyyyMMdd", 0);
            timePicker.setDialogTitle("选择时间");
            timePicker.setCancelListener(() -> dismissTimePicker());
            timePicker.setConfirmListener(selectedDates -> onDateSelected(selectedDates));
        }
        // Opens the picker on the date currently shown in that fragment's header.
        long selectedDate = VisitorViewUtils.parseViewTime(this.dateText, DateFormats.dateFormat);
        timePicker.setSelectedDate(selectedDate);
        timePicker.show(getSupportFragmentManager(), "timePickDialog");
    }

    private void dismissTimePicker() {
        timePicker.dismiss();
    }

    private void onDateSelected(Date[] selectedDates) {
        timePicker.dismiss();
        String selectedDate = DateFormats.dateFormat.format(selectedDates[0]);
        // Confirming the date already shown does nothing, so no reload is sent.
        if (TextUtils.equals(dateText.getText().toString(), selectedDate)) {
            return;
        }
        // The label must be set before reloading, since the fragment's request reads its date from
        // this text.
        dateText.setText(selectedDate);
        currentFragment.loadFirstPage();
    }

}
