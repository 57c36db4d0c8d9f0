/*
 * Builds a titled confirm dialog with a single positive button, and dismisses dialogs while
 * tolerating null.
 */
package hik.business.bbg.searchui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import hik.business.bbg.hipublic.widget.dialog.YesOrNoDialog2;

class DialogHelper {
  public static YesOrNoDialog2 createConfirmDialog(Context context, String message,
                                                   DialogInterface.OnClickListener okListener) {
    // Back and outside touches cancel the dialog without calling okListener.
    return new YesOrNoDialog2
      .Builder(context)
      .setCancelable(true)
      .setCanceledOnTouchOutside(true)
      .setMessage(message)
      .setTitle("提示")
      .setPositiveButton("确定", okListener)
      .build();
  }

  public static void dismissDialog(Dialog dialog) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
