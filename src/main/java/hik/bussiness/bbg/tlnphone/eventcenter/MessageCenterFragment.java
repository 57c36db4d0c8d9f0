/*
 * Builds a two-page tab screen: page 0 is the normal message list and page 1 the alarm message
 * list, each given its title through arguments. The tab strip follows the ViewPager, and each page
 * change tells both lists whether the user now sees them, so one is marked visible and the other
 * not.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.MessageListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单 "tlnphone_message_center" 的页面：两页，普通消息和告警消息；当前页可见时推送显示为页内提示。
 */
public class MessageCenterFragment extends Fragment {

    /**
     * Kept as fields so setVisiblePage reaches the same instances the pager shows.
     */
    private NormalMessageListFragment messageFragment;
    private AlarmMessageListFragment alarmFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bbg_tlnphone_event_center_messagecenter_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageFragment = new NormalMessageListFragment();
        messageFragment.setArguments(titleArgs(getString(R.string.bbg_tlnphone_event_center_message)));
        alarmFragment = new AlarmMessageListFragment();
        alarmFragment.setArguments(titleArgs(getString(R.string.bbg_tlnphone_event_center_alarm)));
        // After the activity is recreated, the child fragment manager already holds restored list
        // fragments. The new ones are replaced by those, so the pager and the visibility calls
        // reach the pages on screen and not unattached copies.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof NormalMessageListFragment) {
                messageFragment = (NormalMessageListFragment) fragment;
            } else if (fragment instanceof AlarmMessageListFragment) {
                alarmFragment = (AlarmMessageListFragment) fragment;
            }
        }
        // List order sets page order and must match setVisiblePage: index 0 is normal messages,
        // index 1 is alarms.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(messageFragment);
        fragments.add(alarmFragment);

        ViewPager viewPager = view.findViewById(R.id.bbg_tlnphone_event_center_messagecenter_viewpager);
        TabLayout tabLayout = view.findViewById(R.id.bbg_tlnphone_event_center_messagecenter_tab);
        viewPager.setAdapter(new MessageListPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setVisiblePage(position);
            }
        });
        // Marks page 0 visible at setup; the listener above only handles page selections made
        // after this point.
        setVisiblePage(0);
    }

    /**
     * For position 1, the normal list gets false and the alarm list gets true.
     */
    private void setVisiblePage(int position) {
        messageFragment.setVisibleToUser(position == 0);
        alarmFragment.setVisibleToUser(position == 1);
    }

    /**
     * Passes the title under the key "message_list_title".
     */
    private static Bundle titleArgs(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("message_list_title", title);
        return bundle;
    }
}
