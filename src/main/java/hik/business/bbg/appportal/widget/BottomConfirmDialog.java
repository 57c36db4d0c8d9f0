/*
 * Builds and shows a bottom-anchored dialog from a fixed layout. One helper fills the title row
 * and up to three choice rows and hides any row with no text.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * Choice sheet at the bottom of the screen. Each non-null text becomes a row (bottom_dialog_title,
 * bottom_dialog_message, bottom_dialog_message2, bottom_dialog_message3); the rows call the
 * listener, the cancel row only closes the sheet. It is shown when built.
 */
public class BottomConfirmDialog {

    public static Dialog showMultipleDialogFromBottom(Context context, String message, String message2,
                                                      String message3, String title,
                                                      View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.bbg_appportal_bottom_confirm_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // Gravity is set on the window to place it at the bottom of the screen; when there is
            // no window, the dialog keeps the default centred position.
            window.setGravity(Gravity.BOTTOM);
        }
        // The title row gets a null listener, so tapping it does nothing.
        setRow(dialog.findViewById(R.id.bottom_dialog_title), title, null);
        // All three choice rows share one listener, which must tell them apart by the clicked
        // view's id.
        setRow(dialog.findViewById(R.id.bottom_dialog_message), message, listener);
        setRow(dialog.findViewById(R.id.bottom_dialog_message2), message2, listener);
        setRow(dialog.findViewById(R.id.bottom_dialog_message3), message3, listener);
        // Cancel closes the dialog directly and never calls the listener.
        dialog.findViewById(R.id.bottom_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    private static void setRow(View view, String text, View.OnClickListener listener) {
        TextView row = (TextView) view;
        // TextUtils.isEmpty treats "" the same as null, so an empty string also hides the row.
        if (TextUtils.isEmpty(text)) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setText(text);
        // Tapping a row leaves the dialog open, so the listener has to dismiss the returned Dialog
        // itself.
        if (listener != null) row.setOnClickListener(listener);
    }
}
