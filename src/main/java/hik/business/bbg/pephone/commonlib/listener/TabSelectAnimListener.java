/*
 * Makes the selected tab stand out by setting its text paint's stroke width to 1.5 and growing its
 * text from 16sp to 20sp over 200 ms. The unselected tab gets a stroke width of 0 and shrinks back
 * to 16sp. Reselecting a tab changes nothing.
 */
package hik.business.bbg.pephone.commonlib.listener;

import android.animation.ValueAnimator;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TabSelectAnimListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The cast requires each tab's custom view to be a TextView.
        TextView tv = ((TextView) tab.getCustomView());
        TextPaint textPaint = tv.getPaint();
        textPaint.setStrokeWidth(1.5f);
        changeTabSelect(tab, 16, 20);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = ((TextView) tab.getCustomView());
        TextPaint textPaint = tv.getPaint();
        textPaint.setStrokeWidth(0);
        changeTabSelect(tab, 20, 16);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Each frame sets the custom view's text size in sp to the animated value, for example from 20
     * down to 16 when a tab is unselected; a null custom view is skipped.
     */
    public void changeTabSelect(TabLayout.Tab tab, float oldSize, float newSize) {
        final TextView customView = (TextView) tab.getCustomView();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(oldSize, newSize).setDuration(200);
        valueAnimator.start();
        valueAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            if (customView != null) {
                customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale);
            }
        });

    }
}
