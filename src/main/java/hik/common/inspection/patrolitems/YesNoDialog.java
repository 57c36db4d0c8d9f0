/*
 * A two-button dialog that can only be built through its Builder, because both constructors are
 * private. The Builder collects texts, listeners and colours. create() then inflates the layout,
 * hides any button, title or message whose text is empty, and wires each button to dismiss the
 * dialog before calling its listener.
 */
package hik.common.inspection.patrolitems;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * <p>双按钮的对话框</p>
 */
class YesNoDialog extends Dialog {

    private YesNoDialog(Context context) {
        // Applies the module's custom dialog style.
        this(context, R.style.patrolitems_style_custom_dialog);
    }

    private YesNoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private String yesText;
        private OnButtonClickListener yesListener;
        private String noText;
        private OnButtonClickListener noListener;
        private Context context;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private String message;
        private String title;
        private int yesTextColor;
        private int noTextColor;

        /**
         * The defaults are the cancel and confirm labels, with cancelling by back press and by
         * touching outside both enabled.
         */
        public Builder(Context context) {
            this.context = context;
            noText = "取消";
            yesText = "确认";
            cancelable = true;
            canceledOnTouchOutside = true;
        }

        /**
         * Resolves the string at once. The listener may be null, in which case the button only
         * dismisses the dialog.
         */
        public Builder setNoButton(int textId, OnButtonClickListener listener) {
            noText = context.getString(textId);
            noListener = listener;
            return this;
        }

        /**
         * A colour of 0 counts as unset and leaves the layout's colour in place.
         */
        public Builder setYesTextColor(int yesTextColor) {
            this.yesTextColor = yesTextColor;
            return this;
        }

        public Builder setNoTextColor(int noTextColor) {
            this.noTextColor = noTextColor;
            return this;
        }

        public Builder setYesButton(int textId, OnButtonClickListener listener) {
            yesText = context.getString(textId);
            yesListener = listener;
            return this;
        }


        public Builder setTitle(int textId) {
            title = context.getString(textId);
            return this;
        }

        public Builder setMessage(int textId) {
            message = context.getString(textId);
            return this;
        }


        public YesNoDialog create() {
            final YesNoDialog dialog = new YesNoDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.patrolitems_dialog_yes_or_no, null, false);
            dialog.setContentView(view);
            TextView tvNo = view.findViewById(R.id.tv_dialog_no);
            // A null or empty label hides the button together with the shared vertical divider. If
            // either button is hidden, the divider is hidden too.
            if (TextUtils.isEmpty(noText)) {
                view.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
            } else {
                tvNo.setText(noText);
                tvNo.setOnClickListener(v -> onNoClicked(dialog, v));
            }
            // Applied even when the button is hidden, where it has no visible effect.
            if (noTextColor != 0) {
                tvNo.setTextColor(noTextColor);
            }
            TextView tvYes = view.findViewById(R.id.tv_dialog_yes);
            if (TextUtils.isEmpty(yesText)) {
                view.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                tvYes.setVisibility(View.GONE);
            } else {
                tvYes.setText(yesText);
                tvYes.setOnClickListener(v -> onYesClicked(dialog, v));
            }
            if (yesTextColor != 0) {
                tvYes.setTextColor(yesTextColor);
            }
            TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            TextView tvMsg = view.findViewById(R.id.tv_dialog_msg);
            if (TextUtils.isEmpty(message)) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(message);
            }
            // Both flags come from the Builder defaults set in its constructor.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private void onNoClicked(YesNoDialog dialog, View view) {
            // Dismisses first, so the dialog is already closed when the listener runs or if the
            // listener throws.
            dialog.dismiss();
            if (noListener != null) {
                noListener.onButtonClick(view);
            }
        }

        private void onYesClicked(YesNoDialog dialog, View view) {
            dialog.dismiss();
            if (yesListener != null) {
                yesListener.onButtonClick(view);
            }
        }

    }

    /**
     * Receives the clicked button view after the dialog has been dismissed.
     */
    public interface OnButtonClickListener {

        void onButtonClick(View v);
    }

}
