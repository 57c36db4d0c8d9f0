/*
 * Serves the given RegionResListView instances as pager pages. Each instance is both the page view
 * and its key, so isViewFromObject can compare them by identity.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * <p>
 * 监控点及综合资源列表PagerAdapter
 */
class RegionResPagerAdapter extends PagerAdapter {
    private List<RegionResListView> listViews;

    RegionResPagerAdapter(List<RegionResListView> regionResListViews) {
        this.listViews = regionResListViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(listViews.get(position));
        return listViews.get(position);
    }

    @Override
    public int getCount() {//获取页卡数量
        return listViews != null ? listViews.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { //从当前container中删除指定位置（position）的View;
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so changes to the shared list show up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
