/*
 * Holds one progress dialog in a static field. show builds the dialog from a layout with an
 * optional tip string and shows it, and dismiss cancels it. A dismiss listener clears the field
 * when that same dialog closes by any route. The canceled-on-touch-outside flag is static and only
 * the three-argument show writes it, so later calls without it reuse the last value.
 */
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import hik.common.isms.basic.R;

public class ProgressDialogUtils {

    private static Dialog progressDialog;
    private static boolean canceledOnTouchOutside;

    public static void show(Activity activity) {
        // A dialog that is already showing wins, and a new request is ignored even if it carries a
        // different tip or activity.
        if (null != progressDialog && progressDialog.isShowing()) {
            return;
        }
        // Clears a dialog that exists but is not showing before a new one is built.
        dismiss();
        // Nothing is shown for a finishing activity, and the field stays null after the dismiss
        // above.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = createDialog(activity, 0);
        progressDialog.show();
    }

    public static void show(Activity activity, int tipId) {
        if (null != progressDialog && progressDialog.isShowing()) {
            return;
        }
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = createDialog(activity, tipId);
        progressDialog.show();
    }

    public static void show(Activity activity, int tipId, boolean canceledOnTouchOutside) {
        if (null != progressDialog && progressDialog.isShowing()) {
            return;
        }
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        ProgressDialogUtils.canceledOnTouchOutside = canceledOnTouchOutside;
        progressDialog = createDialog(activity, tipId);
        progressDialog.show();
    }

    public static void dismiss() {
        if (progressDialog != null) {
            // Cancelling also fires the dismiss listener set in createDialog; the field is cleared
            // here directly as well.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private static Dialog createDialog(Activity activity, int tipId) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.isms_layout_progress_dialog, null);
        TextView tipText = dialogView.findViewById(R.id.tip_text);
        // A tipId of 0 keeps the text that the layout gives tip_text.
        if (tipId != 0) {
            tipText.setText(activity.getString(tipId));
        }
        Dialog progressDialog = new Dialog(activity, R.style.ISMSProgressDialogTheme);
        if (progressDialog.getWindow() != null) {
            // A ColorDrawable with no color set is transparent, so it replaces the theme's window
            // background and only the inflated layout shows.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The identity check keeps a late dismissal of an older dialog from clearing a
                // newer one.
                if (ProgressDialogUtils.progressDialog == dialog) {
                    ProgressDialogUtils.progressDialog = null;
                }
            }
        });
        progressDialog.setContentView(dialogView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return progressDialog;
    }

}
