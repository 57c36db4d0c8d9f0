/*
 * Builds a three-tab problem screen whose tabs, titled from TAB_TITLES, switch among the
 * reforming, checking and finished fragments in a ViewPager. initView makes the status bar
 * transparent behind the title, sets the back icon to finish the activity, adds a custom text view
 * to each tab, and links the pager and the tab layout in both directions.
 */
package hik.business.bbg.pephone.problem;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.fragment.BaseFragmentAdapter;
import hik.business.bbg.pephone.commonlib.listener.TabSelectAnimListener;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.problem.checking.CheckingFragment;
import hik.business.bbg.pephone.problem.finish.FinishFragment;
import hik.business.bbg.pephone.problem.reforming.ReformingFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ProblemFragment extends MVPBaseFragment<ProblemContract.View, ProblemPresenter> implements ProblemContract.View {

    /**
     * This order must match the order of the fragments added below, because tab position i selects
     * page i.
     */
    public static final int[] TAB_TITLES = new int[]{
            R.string.bbg_pephone_problem_status_reforming,
            R.string.bbg_pephone_problem_status_checking,
            R.string.bbg_pephone_problem_status_finish};

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_problem_fragment;
    }

    @Override
    protected void initView(View view) {

        setTransparentStatusbar(view.findViewById(R.id.rlTitle),
                getColor(PatrolConstants.COLOR_TITLE_BAR));


        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);

        view.findViewById(R.id.ivLeft).setOnClickListener(v -> getActivity().finish());
        for (int i = 0; i < TAB_TITLES.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with no parent, because the tab then takes it as its custom view.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.bbg_pephone_tab_item_video, null);
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.setText(TAB_TITLES[i]);
            // Only the first tab gets 20sp text and a 1.2 stroke, marking the page that is
            // selected at start.
            if (i == 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.getPaint().setStrokeWidth(1.2f);
            }
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }

        // A capacity of 3 matches the three tab titles, one fragment per tab.
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(new ReformingFragment());
        fragments.add(new CheckingFragment());
        fragments.add(new FinishFragment());

        viewPager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), fragments));
        // Two listeners keep both sides in step: swiping the pager selects the matching tab, and
        // tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // Added after the pager listener, so it also runs whenever the selected tab changes.
        tabLayout.addOnTabSelectedListener(new TabSelectAnimListener());
    }


}
