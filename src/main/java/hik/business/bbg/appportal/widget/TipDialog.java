/*
 * Builds and shows a dialog from a fixed layout with a title, content, an optional icon and up to
 * three buttons; every public form passes its arguments to build. setButton hides any button with
 * empty text and gives the rest one shared listener.
 */
package hik.business.bbg.appportal.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.appportal.R;

/**
 * Message dialog with one or three buttons. It is shown when built; buttons do not dismiss it,
 * the listener does. The one-button form uses tip_ok; the three-button form uses tip_btn1,
 * tip_btn2 and tip_ok in that order.
 */
public class TipDialog {

    /**
     * btn1 and btn2 are null here, so only tip_ok shows and the icon stays hidden.
     */
    public static Dialog getTipDialog(Context context, String title, String content, String btnText,
                                      View.OnClickListener listener) {
        return build(context, false, title, content, null, null, btnText, listener);
    }

    public static Dialog getTipDialog(Context context, String title, String content, String btn1Text,
                                      String btn2Text, String okText, View.OnClickListener listener) {
        return build(context, false, title, content, btn1Text, btn2Text, okText, listener);
    }

    /**
     * Same as the one-button form except that tip_icon is visible.
     */
    public static Dialog getTipDialogWithIcon(Context context, String title, String content, String btnText,
                                              View.OnClickListener listener) {
        return build(context, true, title, content, null, null, btnText, listener);
    }

    private static Dialog build(Context context, boolean icon, String title, String content, String btn1,
                                String btn2, String ok, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.bbg_appportal_tip_dialog);
        ((TextView) dialog.findViewById(R.id.tip_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tip_content)).setText(content);
        dialog.findViewById(R.id.tip_icon).setVisibility(icon ? View.VISIBLE : View.GONE);
        // Every visible button gets the same listener, which tells them apart by view id.
        setButton(dialog.findViewById(R.id.tip_btn1), btn1, listener);
        setButton(dialog.findViewById(R.id.tip_btn2), btn2, listener);
        setButton(dialog.findViewById(R.id.tip_ok), ok, listener);
        // The dialog is shown before it is returned, so the caller gets one that is already
        // visible and keeps it in order to dismiss it.
        dialog.show();
        return dialog;
    }

    private static void setButton(View view, String text, View.OnClickListener listener) {
        TextView button = (TextView) view;
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        // The button is made visible explicitly, so it shows when text is given even if the layout
        // hides it by default.
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
