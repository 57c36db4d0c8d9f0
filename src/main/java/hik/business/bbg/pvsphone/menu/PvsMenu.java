/*
 * Handles menu launch requests from the menu framework. A key of pvsphone_vehicle_search opens the
 * vehicle information screen, and getMenuFragment gives no fragment for any key.
 */
package hik.business.bbg.pvsphone.menu;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;

import hik.business.bbg.pvsphone.activity.CarInfoActivity;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

public class PvsMenu implements IHiMenuAction {
    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        if (context == null) {
            return false;
        }
        if (menuKey == null || menuKey.isEmpty()) {
            return false;
        }
        LogUtils.d("TestMenu", "startMenuActivity menuKey " + menuKey);
        switch (menuKey){
            case "pvsphone_vehicle_search":
                Intent intent = new Intent(context, CarInfoActivity.class);
                // The Context may not be an Activity, and starting an activity from a non-activity
                // context without FLAG_ACTIVITY_NEW_TASK throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
        // Reached for every non-empty key, including keys that start nothing, so false means only
        // a null context or a null or empty key.
        return true;
    }

    @Override
    public Fragment getMenuFragment(String s) {
        return null;
    }
}
