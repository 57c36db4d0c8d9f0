/*
 * Feeds a ViewPager a list of fragments and optional page titles through FragmentPagerAdapter, and
 * remembers which fragment the pager last made primary. The constructors copy the given fragments
 * into the adapter's own list, but the title list is kept by reference. getItem, getCount and
 * getPageTitle all index by the same position, so titles must line up one-to-one with fragments.
 */
package hik.business.bbg.pephone.commonlib.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so getCount returns 0 when a constructor gets a null or empty list;
     * setFragmentList replaces it with the caller's own list object.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList;//标题集合
    private Fragment currentFragment;// 当前 fragment

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        if (fragmentList != null && !fragmentList.isEmpty()){
            this.fragmentList.addAll(fragmentList);
        }
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        if (fragmentList != null && !fragmentList.isEmpty()){
            this.fragmentList.addAll(fragmentList);
        }
        this.titleList = titleList;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the object that instantiateItem returned, which for
        // FragmentPagerAdapter is a Fragment, so the cast below holds; currentFragment stays null
        // until the first call.
        super.setPrimaryItem(container, position, object);

        // 赋值
        currentFragment = (Fragment) object;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, a position past the end of titleList throws
        // IndexOutOfBoundsException.
        return titleList == null ? null : titleList.get(position);
    }
}
