package hik.common.isms.basic.widget.scrolllayout;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter of the pagers inside a {@link ScrollLayout} (the region path bar).
 */
public abstract class ScrollPagerAdapter extends PagerAdapter {
}
