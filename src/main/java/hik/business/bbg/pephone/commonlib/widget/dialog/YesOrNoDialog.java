/*
 * Builds a two-button confirm dialog through a builder: setters store texts, listeners, colours
 * and cancel flags, and build inflates the layout, wires each button and hides any part with no
 * text. Both buttons start with Chinese "cancel" and "confirm" labels, and each click dismisses
 * the dialog before calling its listener, so a listener need not dismiss it. The constructors are
 * private, so Builder.build is the only way to get a dialog, and it always uses the custom dialog
 * style.
 */
package hik.business.bbg.pephone.commonlib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import hik.business.bbg.pephone.R;

public class YesOrNoDialog extends Dialog {

    private View contentView;

    public static class Builder {
        private Context context;
        private String positiveText, title, message, negativeText;
        private OnButtonClickListener negativeListener, positiveListener;
        private boolean cancelable, cancelableOnTouchOutside;

        /**
         * Zero, the default, means unset: build applies a colour only when its int value is
         * non-zero, so the layout's own text colour stays otherwise.
         */
        private int positiveColor;
        private int negativeColor;

        /**
         * By default both buttons are labelled and the dialog can be cancelled by the back key and
         * by a touch outside.
         */
        public Builder(Context context) {
            this.context = context;
            this.negativeText = "取消";
            this.positiveText = "确认";
            cancelable = true;
            cancelableOnTouchOutside = true;
        }

        /**
         * A null or empty text makes build hide the cancel button together with the vertical
         * divider.
         */
        public Builder setNegativeButton(String text, OnButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int resId, OnButtonClickListener listener) {
            // The id is resolved right away, so an empty string resource hides the button exactly
            // as an empty literal would.
            this.negativeText = this.context.getString(resId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Despite its name, this sets the confirm button's text as well as its listener; an empty
         * text hides that button.
         */
        public Builder setPositiveListener(@NonNull String text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveColor(@ColorInt int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setNegativeColor(@ColorInt int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setPositiveListener(@StringRes int resId, OnButtonClickListener listener) {
            this.positiveText = this.context.getString(resId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            this.title = this.context.getString(resId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            this.message = this.context.getString(resId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public YesOrNoDialog build() {
            //设置Dialog
            final YesOrNoDialog dialog = new YesOrNoDialog(this.context);

            //设置Dialog内容
            View layout = LayoutInflater.from(this.context).inflate(R.layout.bbg_pephone_dialog_yes_or_no, null, false);
            dialog.setContentView(layout);

            //点击取消
            TextView tv_dialog_no = layout.findViewById(R.id.tv_dialog_no);
            // The divider is shared by both buttons, so it is hidden whenever either one is,
            // leaving a single button unsplit.
            if (TextUtils.isEmpty(negativeText)) {
                layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                tv_dialog_no.setVisibility(View.GONE);
            } else {
                tv_dialog_no.setText(negativeText);
                tv_dialog_no.setOnClickListener(v -> {
                    dialog.dismiss();
                    // The listener is read from the builder field at click time, not at build
                    // time, so changing the builder later changes what an already built dialog
                    // calls.
                    if (negativeListener != null)
                        negativeListener.onButtonClick(v);
                });
            }
            if (negativeColor != 0)
                tv_dialog_no.setTextColor(negativeColor);

            //点击确认
            TextView tv_dialog_yes = layout.findViewById(R.id.tv_dialog_yes);
            // Same rule as the cancel button: an empty confirm text hides the button and the
            // shared divider.
            if (TextUtils.isEmpty(positiveText)) {
                layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                tv_dialog_yes.setVisibility(View.GONE);
            } else {
                tv_dialog_yes.setText(positiveText);
                tv_dialog_yes.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (positiveListener != null)
                        positiveListener.onButtonClick(v);//执行点击事件
                });
            }
            if (positiveColor != 0)
                tv_dialog_yes.setTextColor(positiveColor);

            //设置标题
            TextView tv_dialog_title = layout.findViewById(R.id.tv_dialog_title);
            // Visibility is set explicitly in both branches, so the result does not depend on the
            // layout's default; a null or empty title hides the view.
            if (TextUtils.isEmpty(title)) {
                tv_dialog_title.setVisibility(View.GONE);
            } else {
                tv_dialog_title.setVisibility(View.VISIBLE);
                tv_dialog_title.setText(title);
            }

            //设置内容
            TextView tv_dialog_msg = layout.findViewById(R.id.tv_dialog_msg);
            // Same rule for the message: it is shown only when non-empty.
            if (TextUtils.isEmpty(message)) {
                tv_dialog_msg.setVisibility(View.GONE);
            } else {
                tv_dialog_msg.setVisibility(View.VISIBLE);
                tv_dialog_msg.setText(message);
            }

            // Order matters: Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on,
            // so a dialog stays non-cancelable only when both builder flags are false.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            return dialog;
        }

    }

    private YesOrNoDialog(Context context) {
        this(context, R.style.bbg_pephone_style_custom_dialog);
    }

    private YesOrNoDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Called after the dialog is dismissed, with the clicked button's TextView as the view.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View view);
    }
}
