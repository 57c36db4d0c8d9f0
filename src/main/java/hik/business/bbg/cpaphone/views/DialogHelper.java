/*
 * Factory methods that build YesOrNoDialog2 instances, each cancelable by back press or an outside
 * touch, with the positive button wired to the caller's listener. The methods differ only in where
 * the message comes from (text or resource), whether the title is fixed or given by the caller,
 * and, for the info dialog, the confirm label and an explicit negative-button call.
 */
package hik.business.bbg.cpaphone.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import hik.business.bbg.hipublic.widget.dialog.YesOrNoDialog2;

public class DialogHelper
{
    /**
     * Uses a fixed title and confirm label. The message is passed as text.
     */
    public static YesOrNoDialog2 createMessageDialog(Context context, String message,
                                                     DialogInterface.OnClickListener confirClickListener)
    {
        return new YesOrNoDialog2.Builder(context)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage(message)
                .setTitle("提示")
                .setPositiveButton("确定", confirClickListener)
                .build();
    }

    /**
     * The same as createMessageDialog, except the message is given as a string resource id.
     */
    public static YesOrNoDialog2 createMessageResDialog(Context context, int messageResId,
                                                        DialogInterface.OnClickListener confirClickListener)
    {
        return new YesOrNoDialog2.Builder(context)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessageRes(messageResId)
                .setTitle("提示")
                .setPositiveButton("确定", confirClickListener)
                .build();
    }

    /**
     * The caller supplies both the title and the message. The confirm label stays fixed.
     */
    public static YesOrNoDialog2 createTitledDialog(Context context, String title, String message,
                                                    DialogInterface.OnClickListener confirClickListener)
    {
        return new YesOrNoDialog2.Builder(context)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("确定", confirClickListener)
                .build();
    }

    /**
     * The casts pick the setNegativeButton overload that takes a String label and an
     * OnCancelListener, both passed as null. The positive button uses its own fixed label.
     */
    public static YesOrNoDialog2 createInfoDialog(Context context, String title, String message,
                                                  DialogInterface.OnClickListener confirClickListener)
    {
        return new YesOrNoDialog2.Builder(context)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage(message)
                .setTitle(title)
                .setNegativeButton((String) null, (DialogInterface.OnCancelListener) null)
                .setPositiveButton("知道了", confirClickListener)
                .build();
    }

    /**
     * Accepts null, so callers can dismiss a dialog that may never have been created.
     */
    public static void dismissDialog(Dialog dialog)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
