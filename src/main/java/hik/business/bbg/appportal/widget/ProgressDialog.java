package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * White waiting dialog with a spinner and a message; not cancelable. The caller shows it.
 */
public class ProgressDialog {

    public static Dialog createWhiteDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.bbg_appportal_progress_dialog);
        ((TextView) dialog.findViewById(R.id.progress_message)).setText(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
