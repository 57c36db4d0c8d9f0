/*
 * Styles tabs whose custom view is a TextView. The selected tab turns bold and its text grows from
 * 16sp to 18sp over 200 ms, and the unselected tab reverses both changes. changeTabSelect runs the
 * size change with a ValueAnimator whose listener writes each animated value as the text size.
 */
package hik.business.bbg.pephone.commonlib.listener;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class StatisticsTabSelectAnimListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast assumes every tab was given a TextView as its custom view; any other view type
        // throws ClassCastException.
        TextView tv = ((TextView)tab.getCustomView());
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        changeTabSelect(tab, 16, 18);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = ((TextView)tab.getCustomView());
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        changeTabSelect(tab, 18, 16);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void changeTabSelect(TabLayout.Tab tab, float oldSize, float newSize) {
        final TextView customView = (TextView) tab.getCustomView();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldSize, newSize).setDuration(200);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's value lies between oldSize and newSize, for example 16 to 18, and
                // is applied in sp units.
                float scale = (float) animation.getAnimatedValue();
                if (customView != null) {
                    customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale);
                }
            }
        });
    }
}
