/*
 * Builds a plain Dialog in code with a hidden title view and a row of equal-width text buttons,
 * then exposes it through show, dismiss and getDialog. The Builder collects only the button texts
 * and the cancelable flag; the constructor lays out the views once. Listeners are bound by
 * position afterwards, and no button closes the dialog by itself. The title is always created as
 * GONE, so callers have to find it by its id through getDialog() and make it visible themselves.
 */
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 模态对话框：一个标题（默认隐藏，id hui_dialog_title）和横排的按钮。按钮点击交给
 * {@link #setOnButtonClickListeners}，不自动关闭对话框。
 */
public class HuiModalDialog {

    private final Dialog dialog;
    private final TextView[] buttonViews;

    private HuiModalDialog(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        // Requested on the new Dialog before setContentView, which is the only point where window
        // features can still be changed.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);
        // 16 dp in pixels, truncated; at density 3.0 this gives 48 px of padding on the title and
        // on each button.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        // The id is the only way to reach the title from outside, since no field keeps it.
        title.setId(R.id.hui_dialog_title);
        title.setPadding(pad, pad, pad, pad);
        // The title has no text and is hidden until a caller finds it by id, sets text and makes
        // it visible.
        title.setVisibility(View.GONE);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttonViews = new TextView[builder.buttons.length];
        for (int i = 0; i < builder.buttons.length; i++) {
            TextView button = new TextView(context);
            button.setText(builder.buttons[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            // Width 0 with weight 1 gives each button an equal share of the row; two buttons each
            // get half.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttonViews[i] = button;
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 第i个监听器对应第i个按钮
     */
    public void setOnButtonClickListeners(View.OnClickListener[] listeners) {
        // Iterates up to the shorter of the button and listener arrays; a null array or missing
        // entries leave those buttons unchanged.
        for (int i = 0; i < buttonViews.length && listeners != null && i < listeners.length; i++) {
            buttonViews[i].setOnClickListener(listeners[i]);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private String[] buttons = new String[0];
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setButtons(String... buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public HuiModalDialog build() {
            return new HuiModalDialog(this);
        }
    }
}
