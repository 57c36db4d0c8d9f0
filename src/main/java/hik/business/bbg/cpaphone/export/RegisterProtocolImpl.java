/*
 * Builds the visited-owner picker used in visitor registration and keeps the chosen community and
 * owner. createView inflates the view and binds it to the activity's headless VisitorFormFragment,
 * which wires the clicks, preselects a community and delivers picker results. setCommunity and
 * setOwner update the state, rebuild the parameter map, refresh both TextViews and report the map
 * to the listener. createView must run before either setter, because refreshViews reads the views
 * and the listener reference it sets up.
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
import hik.business.bbg.cpaphone.bean.CommunityItem;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.vmphone.entry.ListenableViewFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 访客登记通讯
 */
public class RegisterProtocolImpl implements ListenableViewFactory {
    private CommunityItem community; // 已选小区
    private OwnerItem owner; // 已选业主
    private TextView communityView;
    private TextView ownerView;
    private WeakReference<ResultListener> listenerRef;
    /**
     * The same map instance is cleared and refilled on every refresh. The listener therefore
     * always receives one shared object, and a key is left out whenever its value is null.
     */
    private final Map<String, String> params = new HashMap<>();

    @Override
    public View createView(Context context, ResultListener listener) {
        // A FragmentActivity is required because the headless fragment is attached through its
        // support FragmentManager.
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("请传入FragmentActivity实例");
        }
        listenerRef = new WeakReference<ResultListener>(listener);
        FragmentActivity activity = (FragmentActivity) context;

        View view = LayoutInflater.from(activity).inflate(R.layout.bbg_cpaphone_extra_visited_owner, null);
        communityView = view.findViewById(R.id.tv_community);
        ownerView = view.findViewById(R.id.tv_owner);

        FragmentManager fm = activity.getSupportFragmentManager();
        String tag = VisitorFormFragment.class.getSimpleName();
        VisitorFormFragment fragment = (VisitorFormFragment) fm.findFragmentByTag(tag);
        // The fragment is found by tag, so a later createView reuses the instance already in the
        // activity instead of adding another.
        if (fragment == null) {
            fragment = new VisitorFormFragment();
            fm.beginTransaction().add(fragment, tag).commit();
        }
        // Binding runs even for a reused fragment, so the click listeners always point at the
        // views inflated by this call.
        fragment.bindRegisterProtocol(this);

        return view;
    }

    public String getCommunityCode() {
        if (community == null) {
            return null;
        } else {
            return community.getCommunityCode();
        }
    }

    public TextView getCommunityView() {
        return communityView;
    }

    public TextView getOwnerView() {
        return ownerView;
    }

    public void setCommunity(CommunityItem community) {
        // The owner is cleared when the new community is null, when there was none before, or when
        // the codes differ. Example: switching from community A to A keeps the owner, and
        // switching from A to B clears it.
        if (community == null || this.community == null || !TextUtils.equals(community.getCommunityCode(),
                this.community.getCommunityCode())) {
            // 切换选中小区
            this.owner = null;
        }
        this.community = community;
        refreshViews();
    }

    public void setOwner(OwnerItem owner) {
        this.owner = owner;
        refreshViews();
    }

    private void refreshViews() {
        params.clear();

        String communityName = null;
        if (community != null) {
            String communityCode = community.getCommunityCode();
            communityName = community.getCommunityName();
            if (communityCode != null) {
                params.put("communityIndexCode", communityCode);
            }
            if (communityName != null) {
                params.put("communityName", communityName);
            }
        }

        String ownerName = null;
        if (owner != null) {
            ownerName = owner.getPersonName();
            String ownerId = owner.getPersonId();
            if (ownerName != null) {
                params.put("personName", ownerName);
            }
            if (ownerId != null) {
                params.put("personId", ownerId);
            }
            // 被访问人房间信息
            if (owner.getRoomPathNames() != null) {
                params.put("roomName", owner.getRoomPathNames());
            }
            if (owner.getRoomId() != null) {
                params.put("roomId", owner.getRoomId());
            }
        }

        communityView.setText(communityName);
        ownerView.setText(ownerName);

        // The listener is held weakly; once it has been collected, the view text still updates but
        // no callback is made.
        if (listenerRef.get() != null) {
            listenerRef.get().onResult(params);
        }
    }

}
