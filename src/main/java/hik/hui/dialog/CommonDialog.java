/*
 * Builds a dialog in code from a Builder's settings: a vertical column with a title, an optional
 * caller-supplied content view and a row of equal-width text buttons. The Builder only gathers
 * values; build() passes it to the constructor, which lays everything out once. Buttons get click
 * listeners afterwards by position through setButtonClickListeners. A button without a listener
 * does nothing, and no button closes the dialog by itself.
 */
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框：标题、任意内容视图和横排的按钮。按钮点击交给 {@link #setButtonClickListeners}，
 * 不自动关闭对话框。
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView[] buttonViews;

    protected CommonDialog(Builder builder) {
        super(builder.context);
        // Must run before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // 16 dp converted to pixels and truncated; at density 2.0 this gives 32 px for the title
        // padding, the content margins and each button's padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setText(builder.title);
        // Only a null title hides the header; an empty string still shows an empty padded row.
        titleView.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.contentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, pad);
            root.addView(builder.contentView, lp);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // One TextView per button text, kept in order so listener i can later be bound to button
        // i; with the default empty array the button row is added but stays empty.
        buttonViews = new TextView[builder.buttonTexts.length];
        for (int i = 0; i < builder.buttonTexts.length; i++) {
            TextView button = new TextView(context);
            button.setText(builder.buttonTexts[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            // Width 0 with weight 1 splits the row evenly, so three buttons each take a third of
            // the width.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttonViews[i] = button;
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setButtonClickListeners(View.OnClickListener... listeners) {
        // The loop stops at the shorter of the two arrays: extra listeners are ignored, buttons
        // past the end of the listeners keep whatever listener they had, and a null array changes
        // nothing.
        for (int i = 0; i < buttonViews.length && listeners != null && i < listeners.length; i++) {
            buttonViews[i].setOnClickListener(listeners[i]);
        }
    }

    /**
     * Same as setButtonClickListeners; both names bind listeners by position.
     */
    public void setOnButtonClickListeners(View.OnClickListener... listeners) {
        setButtonClickListeners(listeners);
    }

    public static class Builder {
        /**
         * Fields are package-private so the CommonDialog constructor and subclass builders such as
         * ConfirmDialog.Builder can read them directly.
         */
        final Context context;
        String title;
        String[] buttonTexts = new String[0];
        View contentView;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setButtonTexts(String... texts) {
            this.buttonTexts = texts;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
