/*
 * Shows a toast with the given text through the shared ToastBuilder widget, using the supplied
 * context.
 */
package hik.business.bbg.pcphone.utils;

import android.content.Context;

import hik.business.bbg.hipublic.widget.toast.ToastBuilder;

/**
 * ToastHelper
 *
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        ToastBuilder.with(context)
            .text(text)
            .show();
    }
}
