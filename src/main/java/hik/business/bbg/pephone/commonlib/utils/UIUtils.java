/*
 * Keeps one wait dialog for the whole app in a static field. Each show call first dismisses and
 * clears any dialog already up, then builds a new one for the given activity unless that activity
 * is finishing. Because the field is cleared first, the null check always passes and every call
 * creates a fresh dialog.
 */
package hik.business.bbg.pephone.commonlib.utils;

import android.app.Activity;
import android.text.TextUtils;

import hik.business.bbg.pephone.commonlib.widget.dialog.WaitDialog;

public class UIUtils {

    /**
     * Holds the only live dialog, and with it its activity, until cancelWaitDialog clears it.
     */
    private static WaitDialog waitDialog;

    public static void showWaitDialog(final Activity activity, boolean isCanceledOnTouchOutside) {
        cancelWaitDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new WaitDialog(activity);
            // The flag is passed to setCancelable, so it decides whether the dialog can be
            // dismissed by the user.
            waitDialog.setCancelable(isCanceledOnTouchOutside);
        }
        waitDialog.show();

    }

    public static void showWaitDialog(final Activity activity) {
        cancelWaitDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new WaitDialog(activity);
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    public static void showWaitDialog(final Activity activity, String waitText) {
        cancelWaitDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new WaitDialog(activity);
            // With null or empty text the dialog keeps its own default text.
            if (!TextUtils.isEmpty(waitText)) {
                waitDialog.setWaitText(waitText);
            }
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    public static void cancelWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
