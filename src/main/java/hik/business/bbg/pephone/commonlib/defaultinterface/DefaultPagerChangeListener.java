package hik.business.bbg.pephone.commonlib.defaultinterface;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager page listener with empty methods, so callers override only what they need.
 */
public class DefaultPagerChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
