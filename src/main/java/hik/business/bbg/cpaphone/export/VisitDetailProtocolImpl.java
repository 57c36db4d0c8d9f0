/*
 * Creates the community line for a visit detail page and registers itself with the activity's
 * headless VisitorFormFragment. That fragment loads the person's rooms for the region code and
 * writes the community names into communityView. The method returns null and creates nothing when
 * the context is not a FragmentActivity or the region code is empty.
 */
package hik.business.bbg.cpaphone.export;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.vmphone.entry.RegionViewFactory;

/**
 * 访客详情通讯，自动补全访客小区
 */
public class VisitDetailProtocolImpl implements RegionViewFactory {
    private String regionCode;
    private TextView communityView;

    @Override
    public View createView(Context context, String regionCode) {
        if (!(context instanceof FragmentActivity) || TextUtils.isEmpty(regionCode)) {
            return null;
        }
        // The code is stored before the fragment is bound, because the fragment's onCreate reads
        // it through getRegionCode to request the rooms.
        this.regionCode = regionCode;

        FragmentActivity activity = (FragmentActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_cpaphone_extra_visit_region, null);
        communityView = view.findViewById(R.id.tv_community);

        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = VisitorFormFragment.class.getSimpleName();
        // RegisterProtocolImpl uses the same tag, so both protocols share one fragment instance
        // per activity.
        VisitorFormFragment fragment = (VisitorFormFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new VisitorFormFragment();
            fm.beginTransaction().add(fragment, tag).commit();
        }
        fragment.setVisitDetail(this);

        return view;
    }

    public TextView getCommunityView() {
        return communityView;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
