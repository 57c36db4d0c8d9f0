/*
 * Shows a list of prebuilt AlarmMessageListItemView objects as ViewPager pages. setItems replaces
 * the held list, instantiateItem attaches the stored view to the container and returns that same
 * view as the page key, and destroyItem detaches it again. Each page is 0.9 of the pager width, so
 * the edge of the next page stays in sight.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import hik.bussiness.bbg.tlnphone.widget.AlarmMessageListItemView;

import java.util.ArrayList;
import java.util.List;

public class AlarmContentAdapter extends PagerAdapter {
    private List<AlarmMessageListItemView> items;

    public AlarmContentAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Copies the given views into the adapter's own list and calls no notify method;
     * AlarmMessageListAdapter sets the adapter on the pager right after calling this.
     */
    public void setItems(List<AlarmMessageListItemView> _items) {
        items.clear();
        items.addAll(_items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = items.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.9f;
    }
}
