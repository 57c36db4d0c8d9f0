/*
 * Exposes push settings to other modules. The on/off flag is kept in shared preferences under
 * "push_status", read as false when never saved, which is the same key the settings screen
 * toggles. Setting views from callers are only queued in PushSetManager for that screen to show
 * later.
 */
package hik.business.bbg.tlnphone.push.provide;

import android.view.View;

import hik.business.bbg.tlnphone.push.menu.PushMenuView;
import hik.business.bbg.tlnphone.push.pushset.PushSetManager;
import hik.business.bbg.tlnphone.push.state.PushStatusStore;
import hik.business.bbg.tlnphone.push.uitls.SharedPreferencesUtils;
import hik.bussiness.bbg.tlnphone.push.entry.PushSettingEntry;

/**
 * @see PushSettingEntry
 */
public class TlnphonePushProvide implements PushSettingEntry {

    @Override
    public boolean getPushStatus() {
        return SharedPreferencesUtils.getBoolean("push_status", false);
    }

    @Override
    public void openPush(boolean isOpenPush) {
        // 保存推送状态
        SharedPreferencesUtils.saveBoolean("push_status", isOpenPush);
    }

    public void recieveAllData(boolean status, String id) {
        PushStatusStore.getInstance().setStatus(status, id);
    }

    @Override
    public void addSettingView(SettingViewListener settingViewListener) {
        // A null listener is ignored; otherwise every call hands over a newly created
        // PushMenuView.
        if (settingViewListener != null) {
            PushMenuView pushMenuView = new PushMenuView();
            settingViewListener.onViewAdded(pushMenuView);
        }
    }

    @Override
    public void addPushSettingView(View view) {
        if (view != null) {
            // The view is only stored here and is attached to the layout when PushSetActivity is
            // next created.
            PushSetManager.getInstance().addView(view);
        }
    }
}
