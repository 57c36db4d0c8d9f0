/*
 * Lets other in-process code close an activity with a local broadcast. register binds a new
 * receiver to the activity and listens for "action_finish" through LocalBroadcastManager, and
 * onReceive finishes that activity. unregister must get the same instance back, as in onDestroy,
 * so the manager releases it and its activity reference.
 */
package hik.business.bbg.vmphone.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FinishReceiver extends BroadcastReceiver {
    /**
     * Strongly held until the receiver is unregistered.
     */
    private Activity activity;

    public static FinishReceiver register(Activity activity) {
        FinishReceiver receiver = new FinishReceiver(activity);
        IntentFilter intentFilter = new IntentFilter("action_finish");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
        return receiver;
    }

    public static void unregister(Activity activity, FinishReceiver receiver) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    private FinishReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked again even though the filter admits only "action_finish".
        if (TextUtils.equals(intent.getAction(), "action_finish")) {
            activity.finish();
        }
    }
}
