/*
 * Collects a text and shows it as a short toast. All four static factories return a new builder
 * through of, and all four text setters end in text(CharSequence), which keeps only the last
 * value.
 */
package hik.business.bbg.hipublic.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 构造：ToastBuilder.of(context).text("…").show()。
 * of/with/from/create 是同一个入口，text/setText/message/setMessage 是同一个设置。
 */
public class ToastBuilder {
    private final Context context;
    private CharSequence text;

    private ToastBuilder(Context context) {
        // The application context outlives the page, so a toast shown while it closes is safe.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ToastBuilder of(Context context) {
        return new ToastBuilder(context);
    }

    public static ToastBuilder with(Context context) {
        return of(context);
    }

    public static ToastBuilder from(Context context) {
        return of(context);
    }

    public static ToastBuilder create(Context context) {
        return of(context);
    }

    public ToastBuilder text(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * Looks the string up on the stored context, which is the application context whenever that is
     * non-null.
     */
    public ToastBuilder text(int resId) {
        return text(context.getText(resId));
    }

    public ToastBuilder setText(CharSequence text) {
        return text(text);
    }

    public ToastBuilder message(CharSequence text) {
        return text(text);
    }

    public ToastBuilder setMessage(CharSequence text) {
        return text(text);
    }

    /**
     * 显示；文字为空时不显示
     */
    public void show() {
        // A null or empty text, including one that was never set, makes show do nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        // Each call makes a new Toast, and nothing here cancels an earlier one.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
