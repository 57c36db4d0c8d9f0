/*
 * Shows app-wide toasts through one lazily created shared instance that owns two toasts built from
 * the same layout: a normal one near the bottom and an error one in the centre. Callers chain
 * setText or setError, which fills the matching text view and records which toast comes next, then
 * call show or showLong. Each toast and its text view are reused, so a new message overwrites the
 * text a still-visible toast is showing.
 */
package hik.business.bbg.pephone.commonlib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.common.hi.framework.manager.HiModuleManager;

public class SingleToast {

    private TextView tv_toast_msg, tv_toast_err;
    private Toast toast, errToast;
    /**
     * Set to true by the last setError call and false by the last setText call; it alone decides
     * which toast show and showLong display.
     */
    private boolean isError;

    private static volatile SingleToast instance;

    private SingleToast() {
        // Both toasts are built once, here, from the application context that HiModuleManager
        // supplies.
        Context context = HiModuleManager.getInstance().getApplicationContext();

        View toastView = LayoutInflater.from(context).inflate(R.layout.bbg_pephone_single_toast, null);
        tv_toast_msg = toastView.findViewById(R.id.tv_toast_msg);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The normal toast sits at the bottom, raised 62dp, converted to pixels for the device
        // density.
        toast.setGravity(Gravity.BOTTOM, 0, SizeUtils.dp2px(62.0F));
        toast.setView(toastView);

        // A second inflation is needed because both views use the id tv_toast_msg, and each toast
        // must keep its own text.
        View errorToastView = LayoutInflater.from(context).inflate(R.layout.bbg_pephone_single_toast, null);
        tv_toast_err = errorToastView.findViewById(R.id.tv_toast_msg);
        errToast = new Toast(context);
        errToast.setDuration(Toast.LENGTH_SHORT);
        errToast.setGravity(Gravity.CENTER, 0, 0);
        errToast.setView(errorToastView);
    }

    /**
     * Double-checked locking on a volatile field: the lock is taken only until the instance
     * exists, and the inner null check stops two threads that both passed the outer check from
     * building two instances.
     */
    public static SingleToast make() {
        if (instance == null) {
            synchronized (SingleToast.class) {
                if (instance == null)
                    instance = new SingleToast();
            }
        }

        return instance;
    }

    /**
     * Points the next show at the centred error toast and sets its text; the normal toast keeps
     * whatever text it had.
     */
    public SingleToast setError(@NonNull String text) {
        isError = true;
        if (errToast != null && tv_toast_err != null)
            tv_toast_err.setText(text);
        return this;
    }

    public SingleToast setError(@StringRes int resid) {
        isError = true;
        if (errToast != null && tv_toast_err != null)
            tv_toast_err.setText(resid);
        return this;
    }

    public SingleToast setText(@NonNull String text) {
        isError = false;
        if (toast != null && tv_toast_msg != null)
            tv_toast_msg.setText(text);
        return this;
    }

    public SingleToast setText(@StringRes int resid) {
        isError = false;
        if (toast != null && tv_toast_msg != null)
            tv_toast_msg.setText(resid);
        return this;
    }

    /**
     * The duration is reset on every call because showLong may have left the same toast at
     * LENGTH_LONG.
     */
    public void show() {
        if (isError) {
            if (errToast != null) {
                errToast.setDuration(Toast.LENGTH_SHORT);
                errToast.show();
            }
        } else {
            if (toast != null) {
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    public void showLong() {
        if (isError) {
            if (errToast != null) {
                errToast.setDuration(Toast.LENGTH_LONG);
                errToast.show();
            }
        } else {
            if (toast != null) {
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

}
