/*
 * Marks the selected tab by switching its TextView custom view to bold and returns the unselected
 * tab to normal weight, with no size animation; reselecting a tab changes nothing.
 */
package hik.business.bbg.pephone.commonlib.listener;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TaskTabSelectAnimListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView tv = ((TextView)tab.getCustomView());
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = ((TextView)tab.getCustomView());
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
