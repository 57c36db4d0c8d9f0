/*
 * A CommonDialog whose content is a single centered text, built through a Builder that keeps the
 * ConfirmDialog type through a chain of calls. setContent makes the TextView and hands it to the
 * inherited content-view slot; build() then runs the CommonDialog layout unchanged.
 */
package hik.hui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 确认对话框：一段内容文字和按钮（一般为取消、确定），即内容为文字的 {@link CommonDialog}。
 */
public class ConfirmDialog extends CommonDialog {

    private ConfirmDialog(CommonDialog.Builder builder) {
        super(builder);
    }

    public static class Builder extends CommonDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setContent(String content) {
            // The text view is created with the builder's context at the time of the call; calling
            // setContent again replaces the content view with a new one.
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(content);
            setContentView(text);
            return this;
        }

        /**
         * Overridden only to narrow the return type so chained calls can still reach setContent;
         * setTitle and setContentView are not overridden and return the base Builder.
         */
        @Override
        public Builder setButtonTexts(String... texts) {
            super.setButtonTexts(texts);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
            return this;
        }

        @Override
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
