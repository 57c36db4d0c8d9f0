/*
 * Routes a menu code from the host framework's menu interface to one of two screens: the owner
 * code opens OwnerRemindActivity and the property code opens PropertyRemindActivity. No fragment
 * is offered for any code.
 */
package hik.business.bbg.pcphone.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.pcphone.owner.OwnerRemindActivity;
import hik.business.bbg.pcphone.property.PropertyRemindActivity;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

public class PCMenu implements IHiMenuAction {
    @Override
    public boolean startMenuActivity(Context context, String menuCode) {
        // Returns false without launching anything when there is no context or the code is null or
        // empty, so the caller sees the menu as unhandled.
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(menuCode)) {
            return false;
        }

        Log.d("TestMenu", "startMenuActivity menuKey " + menuCode);

        switch (menuCode) {
            case "pcphone_menu_owner":
                // 展示业主版主界面
                IntentBuilder
                        .of(context, OwnerRemindActivity.class)
                        .start();
                return true;
            case "pcphone_menu_property":
                // 展示物业版主界面
                IntentBuilder
                        .of(context, PropertyRemindActivity.class)
                        .start();
                return true;
        }
        // Any other code falls through to here as unhandled.
        return false;
    }

    @Override
    public Fragment getMenuFragment(String menuCode) {
        return null;
    }
}
