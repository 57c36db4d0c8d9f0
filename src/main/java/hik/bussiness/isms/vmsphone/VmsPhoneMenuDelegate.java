package hik.bussiness.isms.vmsphone;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 * The video menus: "vmsphone_preview" is the multi-window preview page and "vmsphone_replay" the
 * playback page, both shown by the portal's fragment host.
 */
public class VmsPhoneMenuDelegate implements IHiMenuDelegate {

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        // The preview is a fragment page: the portal hosts it.
        return false;
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        if ("vmsphone_replay".equals(menuKey)) {
            return SinglePlaybackFragment.newInstance(null);
        }
        return "vmsphone_preview".equals(menuKey) ? MultiPreviewFragment.newInstance() : null;
    }
}
