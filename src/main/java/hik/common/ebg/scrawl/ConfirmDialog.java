/*
 * A two-button confirmation dialog that can only be made through its Builder, since both
 * constructors are private. The builder collects the title, message, button labels and listeners.
 * create() inflates the layout, fills the text views and hides each part whose text is null or
 * empty. A button click dismisses the dialog first and then calls that button's listener, if one
 * was set.
 */
package hik.common.ebg.scrawl;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

class ConfirmDialog extends Dialog {

    /**
     * Uses scrawl_custom_dialog as the theme.
     */
    private ConfirmDialog(@NonNull Context context) {
        this(context, R.style.scrawl_custom_dialog);
    }

    private ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnButtonClickListener {
        /**
         * 按钮点击回调
         *
         * @param view 按钮View
         */
        void onButtonClick(View view);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private OnButtonClickListener negativeListener;
        private OnButtonClickListener positiveListener;
        /**
         * Both cancel flags start true in the constructor, so back presses and outside taps close
         * the dialog.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        /**
         * A value of 0 keeps the layout's own text color; create() applies any other value.
         */
        private int positiveTextColor, negativeTextColor;

        /**
         * Both buttons start with default labels, so both show unless a setter passes null or
         * empty text.
         */
        public Builder(Context context) {
            this.context = context;
            this.negativeText = "取消";
            this.positiveText = "确认";
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        /**
         * Null or empty text hides this button and the divider; with a null listener a click still
         * dismisses the dialog.
         */
        public Builder setNegativeButton(String text, OnButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setMessage(String text) {
            this.message = text;
            return this;
        }

        /**
         * Each call inflates a fresh layout into a new dialog, so one builder can make several
         * independent dialogs.
         */
        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.scrawl_dialog_yes_or_no, null, false);
            dialog.setContentView(layout);

            TextView negativeButton = layout.findViewById(R.id.tv_dialog_no);
            // The vertical divider is hidden when either button is hidden, so a lone remaining
            // button has no divider beside it.
            if (TextUtils.isEmpty(negativeText)) {
                layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(view -> {
                    notifyNegative(dialog, view);
                });
            }
            if (negativeTextColor != 0) {
                negativeButton.setTextColor(negativeTextColor);
            }

            TextView positiveButton = layout.findViewById(R.id.tv_dialog_yes);
            if (TextUtils.isEmpty(positiveText)) {
                layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(view -> {
                    notifyPositive(dialog, view);
                });
            }
            if (positiveTextColor != 0) {
                positiveButton.setTextColor(positiveTextColor);
            }

            TextView titleText = layout.findViewById(R.id.tv_dialog_title);
            // Title and message collapse with GONE when null or empty, so a message-only dialog
            // leaves no blank title row.
            if (TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }

            TextView messageText = layout.findViewById(R.id.tv_dialog_msg);
            if (TextUtils.isEmpty(message)) {
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * Dismissing before the callback means the listener runs with the dialog already closed.
         */
        private void notifyNegative(ConfirmDialog dialog, View view) {
            dialog.dismiss();
            if (negativeListener != null) {
                negativeListener.onButtonClick(view);
            }
        }

        private void notifyPositive(ConfirmDialog dialog, View view) {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onButtonClick(view);
            }
        }
    }
}
