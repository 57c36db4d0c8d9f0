/*
 * Abstract picker dialog base that stores the cancel, confirm and select callbacks for subclasses.
 * On dismissal it reports itself to the select listener before passing the dismiss on to
 * DialogBase.
 */
package hik.common.bbg.picktime.a;

import android.content.DialogInterface;

import hik.common.bbg.picktime.view.CancelCallback;
import hik.common.bbg.picktime.view.OnConfirmListener;
import hik.common.bbg.picktime.view.OnSelectListener;

/**
 * 选择器对话框基类。
 */
public abstract class PickerDialog extends DialogBase {
    
    /**
     * 取消回调
     */
    protected CancelCallback cancelCallback;
    
    /**
     * 确认监听器
     */
    protected OnConfirmListener onConfirmListener;
    
    /**
     * 对话框关闭时通知的监听器
     */
    protected OnSelectListener listener;

    /**
     * 对话框关闭时的回调
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the base class handles the dismiss; a null listener is skipped.
        if (listener != null) {
            listener.onSelect(this);
        }
        super.onDismiss(dialog);
    }

    /**
     * 设置取消回调
     */
    public void setCancelListener(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * 设置确认监听器
     */
    public void setConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
