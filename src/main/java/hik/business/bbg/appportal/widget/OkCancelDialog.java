/*
 * Builds an unshown dialog from a fixed layout with a title, content and two buttons, each button
 * forwarding to one method of the listener interface.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * Two-button dialog; the caller shows it and dismisses it from the listener.
 */
public class OkCancelDialog {

    public interface OkCancelDialogClickListener {
        void onOkClick();

        void onCancelClick();
    }

    /**
     * The texts are set as given, so a null title or content leaves that view empty.
     */
    public static Dialog createDialog(Context context, String title, String content, String okText,
                                      String cancelText, OkCancelDialogClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.bbg_appportal_ok_cancel_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        // With a null listener both buttons do nothing, and the dialog can only be left with back
        // or an outside tap, which a Dialog allows by default.
        ok.setOnClickListener(v -> {
            if (listener != null) listener.onOkClick();
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancelClick();
        });
        return dialog;
    }
}
