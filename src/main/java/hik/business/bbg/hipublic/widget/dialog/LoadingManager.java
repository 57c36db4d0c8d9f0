/*
 * Keeps at most one loading dialog for the whole process in a single eager instance: show first
 * closes whatever dialog is held, then builds and shows a new one, and dismiss closes and forgets
 * it. Callers reach it only through getInstance, because the constructor is private.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * 全局唯一的“加载中”对话框：show 显示（替换正在显示的），dismiss 关闭。
 */
public class LoadingManager {
    private static final LoadingManager INSTANCE = new LoadingManager();
    private TipDialog2 dialog;

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param context 必须是 Activity 的上下文；已结束的 Activity 不显示
     * @param msg     提示文字
     */
    public void show(Context context, String msg) {
        // Runs before the context checks, so a rejected context still closes the old dialog.
        dismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog = new TipDialog2.Builder(context).setType(1).setMessage(msg).build();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The owning window is already gone.
            }
            dialog = null;
        }
    }
}
