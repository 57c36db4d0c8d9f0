/*
 * Answers the framework's item-view queries per module. The settings query inflates one row,
 * attaches a click handler that starts the notification settings screen, and returns it as a
 * single-element list. The "me" query returns null instead of an empty list.
 */
package hik.business.bbg.tlnphone.push.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import hik.business.bbg.tlnphone.push.R;
import hik.business.bbg.tlnphone.push.pushset.PushSetActivity;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The "通知与提醒" row of the settings page; a tap opens PushSetActivity. No "me" page row.
 */
public class PushMenuView implements IHiItemViewAction {

    @Override
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        // Returns null, not an empty list.
        return null;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        // Inflating against a throwaway FrameLayout with attachToRoot false lets the row keep the
        // layout params from its XML without attaching it to any parent.
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_push_menu, new FrameLayout(context), false);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PushSetActivity.class);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK. An Activity context starts the screen in
            // its own task.
            if (!(v.getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            v.getContext().startActivity(intent);
        });
        List<View> views = new ArrayList<>();
        views.add(view);
        return views;
    }
}
