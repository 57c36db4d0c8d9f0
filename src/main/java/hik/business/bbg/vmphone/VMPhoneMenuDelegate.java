/*
 * Handles taps on the two visitor menu entries by starting the matching screen, and reports
 * whether it handled the key. The appointment entry first asks for a PermissionChecker through
 * HiModuleManager. If one exists and denies permission, the tap is reported handled but nothing
 * opens. The register entry opens without a check. No menu supplies a fragment.
 */
package hik.business.bbg.vmphone;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.business.bbg.cpaphone.entry.PermissionChecker;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.vmphone.appointment.AppointmentActivity;
import hik.business.bbg.vmphone.register.RegisterActivity;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

public class VMPhoneMenuDelegate implements IHiMenuDelegate {

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        if (context == null || TextUtils.isEmpty(menuKey)) {
            return false;
        }

        switch (menuKey) {
            case "vmphone_menu_key":
                PermissionChecker checker = HiModuleManager.getInstance()
                        .getNewObjectWithInterface(PermissionChecker.class);
                // A missing checker counts as permission granted. On denial it returns true, so
                // the key is reported as handled even though no screen starts.
                if (checker != null && !checker.hasPermission(context, menuKey)) {
                    return true;
                }
                startAppointment(context);
                return true;
            case "vmphone_menu_key_register":
                startRegister(context);
                return true;
            default:
                break;

        }
        // Unknown keys return false, as do a null context and an empty key.
        return false;
    }

    private void startAppointment(Context context) {
        IntentBuilder.of(context, AppointmentActivity.class).start();
    }

    private void startRegister(Context context) {
        IntentBuilder.of(context, RegisterActivity.class).start();
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        return null;
    }

}
