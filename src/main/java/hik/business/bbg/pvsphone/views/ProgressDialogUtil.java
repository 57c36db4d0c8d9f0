/*
 * Builds a loading dialog that cannot be cancelled, showing a spinning image and a caption. The
 * caller shows and dismisses it.
 */
package hik.business.bbg.pvsphone.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.pvsphone.R;

/**
 * ******************************************************
 *
 * @file: ProgressDialogUtil.java
 * <p>
 * 刷新对话框
 * <p>
 * ******************************************************
 */
public class ProgressDialogUtil {

    /**
     * 创建一个刷新对话框dialog
     *
     * @param context context
     * @param text    刷新文本
     * @return dialog
     */
    public static Dialog createProgressDialog(Context context, String text) {
        // Inflated with no parent, so the dialog's size comes from the explicit layout params
        // passed to setContentView below.
        View progressView = LayoutInflater.from(context).inflate(R.layout.bbg_pvsphone_progress_dialog_white_style, null);
        LinearLayout linearLayout = progressView.findViewById(R.id.dialog_root_view);
        ImageView progressBar = progressView.findViewById(R.id.progress_circle);
        TextView textView = progressView.findViewById(R.id.content_view);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.bbg_pvsphone_progress_animation);
        progressBar.startAnimation(rotate);
        textView.setText(text);
        Dialog progressDialog = new Dialog(context, R.style.bbg_pvsphone_progress_dialog_style);
        // The back key does not dismiss the dialog, so every code path that shows it must dismiss
        // it.
        progressDialog.setCancelable(false);
        // Fixed box of 258 × 114 dp. At density 3 that is 774 × 342 px, using the same
        // round-half-up conversion as dpToPx.
        progressDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(dpToPx(context, 258), dpToPx(context, 114)));
        return progressDialog;
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
