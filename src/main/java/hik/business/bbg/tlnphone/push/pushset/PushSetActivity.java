/*
 * Builds the push settings screen: a back button, a switch row inflated from a layout, then every
 * view queued in PushSetManager, each placed after a divider. The switch reads and writes the
 * shared "push_status" preference directly and starts or stops PushManager to match. This keeps
 * the drawn switch, the stored flag and the running push state in step.
 */
package hik.business.bbg.tlnphone.push.pushset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.tlnphone.push.R;
import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.business.bbg.tlnphone.push.uitls.SharedPreferencesUtils;

import java.util.List;

/**
 * 描述:推送设置界面
 */
public class PushSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_tlnphone_event_center_push_settingview);
        findViewById(R.id.bbg_tlnphone_event_center_push_set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final LinearLayout container = findViewById(R.id.bbg_tlnphone_event_center_push_set_container);
        // Inflated with no parent, so it has no layout params of its own until the container adds
        // it below.
        View controllerView = LayoutInflater.from(this).inflate(R.layout.bbg_tlnphone_event_center_push_controller, null, false);
        View selectorView = controllerView.findViewById(R.id.bbg_tlnphone_event_center_push_selector);
        // Draws the stored state once, before any click.
        updateSwitchBackground(selectorView);
        selectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state comes from the stored value, not from the drawable: stored false
                // becomes true, is saved, and then the push is started.
                boolean newState = !SharedPreferencesUtils.getBoolean("push_status", false);
                SharedPreferencesUtils.saveBoolean("push_status", newState);
                // Must come after saveBoolean, because updateSwitchBackground reads the preference
                // and never sees newState.
                updateSwitchBackground(view);

                if (newState) {
                    PushManager.getInstance().start();
                } else {
                    PushManager.getInstance().stop();
                }
            }
        });
        container.addView(controllerView);

        // This is the singleton's own list, so the same View objects are shown again each time the
        // screen is created and are moved over from any earlier screen.
        List<View> views = PushSetManager.getInstance().getViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // addView throws for a view that already has a parent, so it is detached first.
            // removeView detaches only this view from the old parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Every queued view is given full width and its own height, whatever params it arrived
            // with.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // The divider goes before each queued view, so one also separates the switch row from
            // the first queued view.
            container.addView(LayoutInflater.from(this).inflate(R.layout.bbg_tlnphone_event_center_push_line, null));
            container.addView(view);
        }
    }

    private void updateSwitchBackground(View view) {
        boolean pushOn = SharedPreferencesUtils.getBoolean("push_status", false);
        // A missing preference counts as off and gives the off drawable.
        int resId = pushOn ? R.drawable.bbg_tlnphone_event_center_push_ic_switch_on : R.drawable.bbg_tlnphone_event_center_push_ic_switch_off;
        view.setBackgroundResource(resId);
    }
}
