/*
 * Tracks live activities in one static stack reached through an eagerly built singleton:
 * addActivity pushes an activity, and removeActivity takes it off the stack and calls finish on
 * it.
 */
package hik.common.isms.basic.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager {

    private static Stack<Activity> activityStack;
    private static ActivityStackManager instance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return instance;
    }


    public void addActivity(Activity activity) {
        // The shared stack is created lazily on the first add.
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (null != activity) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

}
