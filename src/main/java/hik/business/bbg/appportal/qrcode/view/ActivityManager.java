package hik.business.bbg.appportal.qrcode.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan screens that are open, so they can be found or closed together.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    public synchronized void putActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
