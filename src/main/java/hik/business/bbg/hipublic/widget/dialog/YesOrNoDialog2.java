package hik.business.bbg.hipublic.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.hipublic.R;

/**
 * 系统标准Dialog
 * <p>
 * 带有"No"和"Yes"的双选项对话框
 * </p>
 *
 */
public class YesOrNoDialog2 extends Dialog {
    /**
     * The constructors are private, so instances come only from Builder.build().
     */
    private YesOrNoDialog2(Context context) {
        this(context, R.style.bbg_public_style_dialog_yes_or_no);
    }

    /**
     * 构造函数
     *
     * @param context the context
     * @param style   the style
     */
    private YesOrNoDialog2(Context context, int style) {
        super(context, style);
    }

    /**
     * 提供通过{@link Builder}构造对象实例。
     */
    public static class Builder {
        private Context    context;
        private String     title = null;
        private String     message = null;
        private String     confirmText;
        private String     cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener  dismissListener;

        private boolean    cancelable;
        private boolean    canceledOnTouchOutside;

        /**
         * 构造函数
         *
         * @param context Activity的上下文
         */
        public Builder(Context context) {
            this.context = context;
            // Both buttons start with default texts, and both cancel flags start true. Passing
            // null or empty text later hides that button.
            this.cancelText = context.getString(R.string.bbg_public_cancel);
            this.confirmText = context.getString(R.string.bbg_public_confirm);
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        /**
         * 设置取消的按钮上的文字和监听函数。
         *
         * @param text     the text
         * @param listener the listener
         * @return this builder
         */
        public Builder setNegativeButton(String text, DialogInterface.OnCancelListener listener) {
            // The listener is called only from this button's click. A back-key or outside-touch
            // cancel does not reach it, because it is never registered with the dialog.
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * 设置确定按钮上的文字和监听函数。
         *
         * @param text     the text
         * @param listener the listener
         * @return this builder
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        /**
         * Sets the title.
         *
         * @param title the title
         * @return this builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the message.
         *
         * @param message the message
         * @return this builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the message res.
         *
         * @param resId the res id
         * @return this builder
         */
        public Builder setMessageRes(int resId) {
            // Resolved immediately with the builder's context. A later setMessage overrides it,
            // and vice versa.
            this.message = context.getString(resId);
            return this;
        }

        /**
         * Set cancelable.
         *
         * @param cancelable the cancelable
         * @return this builder
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Set canceled on touch outside.
         *
         * @param cancel the cancel
         * @return this builder
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Build.
         *
         * @return this dialog
         */
        @SuppressLint("NewApi")
        public YesOrNoDialog2 build() {
            YesOrNoDialog2 dlg = new YesOrNoDialog2(context);

            // create the dialog view
            View layout = LayoutInflater.from(context).inflate(R.layout.bbg_public_layout_dialog_yes_or_no, null, false);
            // A null parent means the layout's root parameters are not applied from a container.
            // The dialog's own window sizes it.
            dlg.setContentView(layout);
            dlg.setOnDismissListener(dismissListener);

            // set the cancel button
            TextView btnCancel = layout.findViewById(R.id.tv_dialog_no);
            // Hiding either button also hides the vertical divider between them.
            if (TextUtils.isEmpty(cancelText)) {
                layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setText(cancelText);
                btnCancel.setOnClickListener(v -> onCancelClick(dlg, v));
            }

            TextView btnConfirm = layout.findViewById(R.id.tv_dialog_yes);
            if (TextUtils.isEmpty(confirmText)) {
                layout.findViewById(R.id.line_vertical).setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
            } else {
                btnConfirm.setText(confirmText);
                // The confirm click does not dismiss the dialog. The listener must do so itself,
                // and with no listener the tap does nothing.
                btnConfirm.setOnClickListener(v -> onConfirmClick(dlg, btnConfirm, v));
            }

            // set the title (if the title is not set, the title view
            // shouldn't display)
            TextView titleView = layout.findViewById(R.id.tv_dialog_title);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            // set the message
            TextView messageView = layout.findViewById(R.id.tv_dialog_msg);
            // An empty message hides its view, leaving only the title and buttons.
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }

            // The cancel flags are applied last, after all views are bound.
            dlg.setCancelable(cancelable);
            dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dlg;
        }

        private void onCancelClick(YesOrNoDialog2 dialog, View v) {
            // The dialog is dismissed before the cancel listener runs. The listener receives the
            // dialog that was already dismissed.
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        }

        private void onConfirmClick(YesOrNoDialog2 dialog, TextView btnConfirm, View v) {
            if (confirmListener != null) {
                // The "which" argument is the button's view id, not a DialogInterface button
                // constant.
                confirmListener.onClick(dialog, btnConfirm.getId());
            }
        }
    }

}
