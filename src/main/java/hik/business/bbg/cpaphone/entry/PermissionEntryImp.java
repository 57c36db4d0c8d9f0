/*
 * Grants every permission key except "vmphone_menu_key", which needs a stored room count above
 * zero. When that key is refused, it also opens DelegateActivity with the visitor title and
 * no-room type 0. A null context or permission returns false without opening anything.
 */
package hik.business.bbg.cpaphone.entry;

import android.content.Context;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.hipublic.log.IntentBuilder;

public class PermissionEntryImp implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        int roomCounter = CpaPreferences.getInstance().getRoomCount();
        switch (permission) {
            case "vmphone_menu_key": // 无房屋申请权限，需要提示暂无房屋权限
                if (roomCounter <= 0) {
                    IntentBuilder.of(context, DelegateActivity.class)
                            .put("extra_page_title", "访客管理")
                            .put("extra_noroom_type", 0)
                            .start();
                    return false;
                } else {
                    return true;
                }
            default:
                return true;
        }
    }
}
