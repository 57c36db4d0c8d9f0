/*
 * Process-wide holder for at most one loading dialog. showLoading closes any dialog already shown
 * before it builds and shows a new type-1 TipDialog2 with the message, and dismissDialog closes
 * the dialog and forgets it.
 */
package hik.business.ebg.fcphone.views.dialog;

import android.content.Context;

import hik.business.bbg.hipublic.widget.dialog.TipDialog2;

/**
 * 拍摄时加载中弹窗辅助类
 */
public class LoadingDialogHelper {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LoadingDialogHelper instance;
    private TipDialog2 dialog;

    private LoadingDialogHelper() {
    }

    /**
     * 获取单例对象(双重检查锁)
     *
     * @return 单例对象
     */
    public static LoadingDialogHelper getInstance() {
        if (instance == null) {
            synchronized (LoadingDialogHelper.class) {
                if (instance == null) {
                    instance = new LoadingDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 销毁弹窗
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes later dismiss calls do nothing.
            dialog = null;
        }
    }

    /**
     * 显示加载中弹窗
     *
     * @param context 上下文
     * @param message 信息
     */
    public void showLoading(Context context, String message) {
        dismissDialog();
        dialog = new TipDialog2.Builder(context).setType(1).setMessage(message).build();

        dialog.show();
    }
}
