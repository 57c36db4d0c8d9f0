/*
 * Feeds a ViewPager from a fixed list of fragments handed in by the caller. Each fragment's page
 * title is read from its own arguments under "message_list_title".
 */
package hik.bussiness.bbg.tlnphone.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MessageListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MessageListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment needs an arguments bundle, or this call throws; a missing key gives a null
        // title.
        return fragments.get(position).getArguments().getString("message_list_title");
    }
}
