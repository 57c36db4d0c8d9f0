/*
 * Shows an on/off switch for a push setting whose state is read and changed through
 * PcPhoneRepository. The state is fetched each time the window becomes visible. A tap toggles the
 * setting only after a fetch has succeeded; before that, a tap triggers a fetch instead. Results
 * are shown as toasts and recorded with FeatureTracker.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.pcphone.PcPhoneRepository;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.log.FeatureTracker;
import hik.business.bbg.pcphone.menu.ValueCallback;
import hik.common.hi.framework.manager.HiFrameworkApplication;

public class TipItemView extends RelativeLayout {

    /**
     * The last state the repository reported or accepted; it drives the switch image and the value
     * sent on the next tap.
     */
    boolean switchOn;
    private View switchView;
    /**
     * Becomes true only after getUnuWarnStatus succeeds. resetSwitch clears it.
     */
    private boolean loaded;

    public TipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        switchOn = false;
        loaded = false;
        initView(context);
    }

    public TipItemView(Context context) {
        this(context, null);
    }

    public TipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_push_controller, this);
        switchView = findViewById(R.id.bbg_pcphone_push_selector);
        switchView.setOnClickListener(this::onSwitchClick);
    }

    private void onSwitchClick(View clickedView) {
        // Before any successful fetch, a tap only loads the state and does not toggle.
        if (!loaded) {
            loadSwitchState();
            return;
        }
        // Sends the requested new state: 2 when the switch is on now, 1 when it is off. The local
        // state flips only in onSuccess, so a failed request leaves the image unchanged.
        PcPhoneRepository.getInstance().onOrOffUnuInfoSend(switchOn ? 2 : 1, new ValueCallback<String>() {

            @Override
            public void onSuccess(String data) {
                switchOn = !switchOn;
                updateSwitchImage(clickedView, switchOn);
                // Tracked after the flip, so '1' here means the switch is now on.
                FeatureTracker.track(13, true,switchOn ? "1" : "2");
                // Quote characters are removed from the returned message before it is shown.
                ToastBuilder.from(HiFrameworkApplication.getInstance().getApplicationContext()).setMessage(data.replaceAll("\"", "")).show();
            }

            @Override
            public void onError(String message) {
                // Nothing has flipped, so this reports the unchanged state.
                FeatureTracker.track(13, false,switchOn ? "1" : "2");
                ToastBuilder.from(HiFrameworkApplication.getInstance().getApplicationContext()).setMessage(message).show();
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Fetches again on every return to visibility, so the switch follows changes made
        // elsewhere.
        if(visibility == VISIBLE) {
            loadSwitchState();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void loadSwitchState() {
        PcPhoneRepository.getInstance()
                .getUnuWarnStatus(new ValueCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Only the exact string '1' counts as on; any other value shows the switch
                        // off.
                        switchOn = data.equals("1");
                        updateSwitchImage(switchView, switchOn);
                        loaded = true;
                    }

                    @Override
                    public void onError(String message) {
                        ToastBuilder.from(HiFrameworkApplication.getInstance().getApplicationContext()).setMessage(message).show();
                        // loaded is not changed here. After a failed first fetch a tap fetches
                        // again; after an earlier success a tap toggles from the off state now
                        // shown.
                        switchOn = false;
                        updateSwitchImage(switchView, switchOn);
                    }
                });
    }

    public void resetSwitch() {
        loaded = false;
        // switchOn is not changed here; the next tap fetches the state before any toggle.
        updateSwitchImage(switchView, false);
    }

    private void updateSwitchImage(View view, boolean on) {
        view.setBackgroundResource(on ? R.mipmap.bbg_pcphone_push_ic_switch_on : R.mipmap.bbg_pcphone_push_ic_switch_off);
    }
}
