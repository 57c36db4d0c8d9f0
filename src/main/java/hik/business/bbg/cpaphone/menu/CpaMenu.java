/*
 * Maps menu keys to screens. A known key starts its activity and returns true. A null context, a
 * null or empty key, or an unknown key returns false, so the caller can tell whether the key was
 * handled. No key has a fragment.
 */
package hik.business.bbg.cpaphone.menu;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import hik.business.bbg.cpaphone.audit.AuditActivity;
import hik.business.bbg.cpaphone.facecapture.owner.UserInfoActivity;
import hik.business.bbg.cpaphone.facecapture.property.SearchPeopleActivity;
import hik.business.bbg.cpaphone.onekeycall.OneKeyCallActivity;
import hik.business.bbg.cpaphone.qrcode.QRCodeActivity;
import hik.business.bbg.cpaphone.roommanage.RoomManageActivity;
import hik.business.bbg.cpaphone.roommate.RoommateAddActivity;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

public class CpaMenu implements IHiMenuAction {

    @Override
    public boolean startMenuActivity(Context context, String key) {
        if (context == null) {
            return false;
        }

        // The null check has to run before the switch, because switching on a null String throws
        // NullPointerException.
        if (key == null || key.isEmpty()) {
            return false;
        }

        // Every non-empty key is logged, including ones the switch does not know.
        Log.d("TestMenu", "startMenuActivity menuKey " + key);

        switch (key) {
            case "cpaphone_menu_face_capture":
                IntentBuilder.of(context, UserInfoActivity.class)
                    .start();
                break;
            case "cpaphone_menu_room_manage":
                IntentBuilder.of(context, RoomManageActivity.class)
                    .start();
                break;
            case "cpaphone_menu_qrcode_passage":
                IntentBuilder.of(context, QRCodeActivity.class)
                    .start();
                break;
            case "cpaphone_menu_roommate_add":
                IntentBuilder.of(context, RoommateAddActivity.class)
                    .start();
                break;
            case "cpaphone_face_property":
                IntentBuilder.of(context, SearchPeopleActivity.class)
                    .start();
                break;
            case "cpaphone_menu_roommate_audit":
                IntentBuilder.of(context, AuditActivity.class)
                    .start();
                break;
            case "cpaphone_menu_one_key_call":
                IntentBuilder.of(context, OneKeyCallActivity.class)
                    .start();
                break;
            // Unknown keys start nothing and report themselves as not handled.
            default:
                return false;
        }

        return true;
    }

    @Override
    public Fragment getMenuFragment(String key) {
        // Returns null for every key, so this module supplies no menu fragments.
        return null;
    }
}
