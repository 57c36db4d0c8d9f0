/*
 * Builds a bottom-anchored action sheet entirely in code: five full-width text rows stacked in a
 * white vertical LinearLayout, the last fixed as the cancel row. The setters only change the text,
 * visibility or click handler of rows made in the constructor, so they work before or after show.
 * The description and negative rows hide themselves when given null or empty text, while the title
 * and positive rows stay visible unless titleVisiable hides the title.
 */
package com.dalsabex.hui.actionsheetview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部确认动作面板：标题、标题说明、确认（positive）与次选（negative）两个动作，最后是"取消"。
 * 动作的点击交给各自的监听器，由监听器决定是否关闭面板；"取消"直接关闭。
 */
public class ConfirmAgainDialog extends Dialog {

    public interface OnPositiveClickListener {
        void onClick(ConfirmAgainDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ConfirmAgainDialog dialog);
    }

    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView positiveView;
    private final TextView negativeView;

    public ConfirmAgainDialog(Activity activity) {
        super(activity);
        // Called before setContentView, since Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated by the cast: at density 1.3 this gives 20.8, stored as 20.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Rows are added in this order, which is also their top-to-bottom order on screen.
        titleView = row(root, activity, pad);
        descriptionView = row(root, activity, pad);
        positiveView = row(root, activity, pad);
        negativeView = row(root, activity, pad);
        // Stays hidden until setNegativeText gives non-empty text.
        negativeView.setVisibility(View.GONE);
        TextView cancel = row(root, activity, pad);
        cancel.setText("取消");
        // Cancel only dismisses; no listener is told.
        cancel.setOnClickListener(v -> dismiss());
        setContentView(root);
        Window window = getWindow();
        // getWindow is nullable in the framework API, so the window tweaks are skipped when there
        // is none.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Replaces the default dialog background, so only the white root is seen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Stretches the sheet to the full screen width, with height following the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Makes one centred, evenly padded, full-width text row, appends it to root and returns it for
     * the caller to fill.
     */
    private static TextView row(LinearLayout root, Activity activity, int pad) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Writes into the first row instead of a window title, because the title bar was removed in
     * the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void titleVisiable(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题说明，null或空时隐藏
     */
    public void setTitleDescriptionText(CharSequence text) {
        descriptionView.setText(text);
        descriptionView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setPositiveText(CharSequence text) {
        positiveView.setText(text);
    }

    public void setNegativeText(CharSequence text) {
        negativeView.setText(text);
        negativeView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        // Wraps the listener so it receives this dialog and can dismiss it itself; a null listener
        // clears the row's click handler.
        positiveView.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }

    public void setOnNegativeListener(OnNegativeListener listener) {
        // Same wrapping as the positive row; taps do nothing until setNegativeText has also made
        // the row visible.
        negativeView.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }
}
