/*
 * Listens for the system's close-system-dialogs broadcast to detect Home and recent-apps presses
 * and reports them to a listener. setOnHomePressedListener must come first because it creates the
 * receiver; startWatch registers that receiver and stopWatch unregisters it, and both do nothing
 * before then. Each broadcast that carries a reason also builds a tip dialog through
 * showCompulsoryUploadDialog before the listener is called.
 */
package hik.business.bbg.appportal.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;

import hik.business.bbg.appportal.widget.TipDialog;
import hik.common.hi.framework.manager.HiModuleManager;

/**
 *  监听 home 键
 */

public class HomeWatcher {
    private static final String TAG = "HomeWatcher";
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    private Dialog mCompulsoryUploadDialog;

    /**
     * create an IntentFilter witch filter the
     * Intent.ACTION_CLOSE_SYSTEM_DIALOGS broadcast
     */
    public HomeWatcher(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * set the home key listener and create the receiver
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        mReceiver = new InnerReceiver();
    }

    /**
     * start listen
     */
    public void startWatch() {
        if (mReceiver != null) {
            // The two nulls mean that no sender permission is required and that onReceive runs on
            // the main thread.
            mContext.registerReceiver(mReceiver, mFilter, null, null);
        }
    }

    /**
     * stop
     */
    public void stopWatch() {
        if (mReceiver != null) {
            // unregisterReceiver throws if this receiver is not currently registered, so each
            // stopWatch must follow a matching startWatch.
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public void showCompulsoryUploadDialog(String from, String msg) {
        // The dialog is built with the application context from HiModuleManager rather than
        // mContext. Its button listener dismisses whatever dialog the field holds when the button
        // is pressed.
        mCompulsoryUploadDialog = TipDialog.getTipDialog(HiModuleManager.getInstance().getApplicationContext(),
                from, msg, "确定", v -> mCompulsoryUploadDialog.dismiss());
    }

    class InnerReceiver extends BroadcastReceiver {
        /**
         * Name of the extra and the reason values that onReceive compares against.
         */
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //check action
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                //get reason
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Broadcasts without a reason are ignored. With a reason, the dialog is built
                // before the listener check, so it is built even when no listener is set; only
                // homekey and recentapps reach the listener.
                if (reason != null) {
                    Log.e(TAG, "action:" + action + ",reason:" + reason);
                    showCompulsoryUploadDialog("1", "2");
                    if (mListener != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            //short press home key
                            mListener.onHomePressed();
                        }  else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            //long press home key or activity switch
                            mListener.onHomeLongPressed();
                        }
                    }
                }
            }
        }
    }

    /**
     * onHomePressed fires for the reason homekey, and onHomeLongPressed fires for recentapps.
     */
    public interface OnHomePressedListener {
        void onHomePressed();
        void onHomeLongPressed();
    }

}
