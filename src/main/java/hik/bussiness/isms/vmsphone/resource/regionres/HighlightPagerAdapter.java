/*
 * Shows a fixed list of views as pager pages and restyles any TextView pages by how far they are
 * from a current position. instantiateItem tags each view with its index and styles it against the
 * stored currentPosition. setCurrentPosition stores a new position and restyles every view that
 * already carries a tag, so pages not yet instantiated get their style when they are first added.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hik.common.isms.basic.utils.ThemeValues;
import hik.common.isms.basic.widget.scrolllayout.ScrollPagerAdapter;

import java.util.List;

/**
 * 用于viewPager的高亮显示切换绑定的Adapter
 */

public class HighlightPagerAdapter extends ScrollPagerAdapter {
    private List<View> views;
    private int currentPosition;

    public HighlightPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        view.setTag(position);
        updateTextStyle(view, currentPosition);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (View view : views) {
            updateTextStyle(view, position);
        }
    }

    /**
     * Styles a view only if it is a TextView tagged by instantiateItem, and leaves anything else
     * as it is. Example with position 3: tag 3 gets the important-title size, tag 2 the minor
     * size, and tags 0 and 1 the help size, all in neutral 70. Tag 4 gets the minor size and tags
     * 5 and up the help size, both in neutral 40.
     */
    private void updateTextStyle(View view, int position) {
        if (!(view instanceof TextView)) {
            return;
        }
        if (view.getTag() == null) {
            return;
        }

        int viewPosition = (int) view.getTag();
        TextView textView = (TextView) view;
        if (viewPosition == position) {
            textView.setTextSize(ThemeValues.getImportantInfoTitleSize());
            textView.setTextColor(ThemeValues.getNeutral70Color());
        } else if (viewPosition == position - 1) {
            textView.setTextSize(ThemeValues.getMinorTextTitleSize());
            textView.setTextColor(ThemeValues.getNeutral70Color());
        } else if (viewPosition <= position - 2) {
            textView.setTextSize(ThemeValues.getHelpInfoTitleSize());
            textView.setTextColor(ThemeValues.getNeutral70Color());
        } else if (viewPosition == position + 1) {
            textView.setTextSize(ThemeValues.getMinorTextTitleSize());
            textView.setTextColor(ThemeValues.getNeutral40Color());
        } else if (viewPosition >= position + 2) {
            textView.setTextSize(ThemeValues.getHelpInfoTitleSize());
            textView.setTextColor(ThemeValues.getNeutral40Color());
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
