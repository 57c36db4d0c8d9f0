/*
 * Wraps a platform AlertDialog with a message, an optional title and up to two buttons. The first
 * button text becomes the negative button and the second the positive one; any further texts are
 * ignored. Because AlertDialog creates its button views only when shown, the click handlers are
 * attached in an on-show callback, and they replace AlertDialog's built-in dismiss-on-click.
 * Listeners are matched by position to the same 0/1 indices.
 */
package hik.hui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 提示对话框：一段消息和一到两个按钮。按钮点击由 {@link #setButtonClickListeners} 给出，
 * 不会自动关闭对话框。
 */
public class HuiDialog {

    private final AlertDialog dialog;
    private final String[] buttons;
    private View.OnClickListener[] listeners = new View.OnClickListener[0];

    private HuiDialog(Builder builder) {
        buttons = builder.buttons;
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context).setMessage(builder.message);
        if (builder.title != null) {
            b.setTitle(builder.title);
        }
        if (buttons.length > 0) {
            // A null listener is passed here because the real handler is set on the button view in
            // bind, once the dialog is shown.
            b.setNegativeButton(buttons[0], null);
        }
        if (buttons.length > 1) {
            b.setPositiveButton(buttons[1], null);
        }
        dialog = b.create();
        // Runs on every show, so handlers are bound again each time the dialog reappears.
        dialog.setOnShowListener(d -> {
            bind(AlertDialog.BUTTON_NEGATIVE, 0);
            bind(AlertDialog.BUTTON_POSITIVE, 1);
        });
    }

    /**
     * which is the AlertDialog button constant and index is the position in the buttons and
     * listeners arrays; the negative button uses 0 and the positive one uses 1.
     */
    private void bind(int which, int index) {
        View button = dialog.getButton(which);
        // getButton returns null for a button that was never configured, for example the positive
        // one when only one text was given.
        if (button != null) {
            // 按下时再取监听，允许在 showDialog 之后设置
            button.setOnClickListener(v -> {
                if (index < listeners.length && listeners[index] != null) {
                    listeners[index].onClick(v);
                } else {
                    // A click without a listener at that position closes the dialog; a click with
                    // a listener leaves closing to the listener.
                    dialog.dismiss();
                }
            });
        }
    }

    public void setButtonClickListeners(View.OnClickListener... listeners) {
        this.listeners = listeners;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String[] buttons = new String[0];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtons(String... buttons) {
            this.buttons = buttons;
            return this;
        }

        public HuiDialog build() {
            return new HuiDialog(this);
        }
    }
}
