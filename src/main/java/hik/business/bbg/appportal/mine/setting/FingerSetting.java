package hik.business.bbg.appportal.mine.setting;

import android.app.Activity;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;

/**
 * The fingerprint login switch of the signed-in user, kept under USER_NAME + "FINGER_LOGIN" (the
 * key the login screen reads).
 */
public class FingerSetting {
    private final Activity activity;

    public FingerSetting(Activity activity) {
        this.activity = activity;
    }

    private String key() {
        return SharedPreferencesUtil.getValue(activity, "USER_NAME", "") + "FINGER_LOGIN";
    }

    public boolean isOpen() {
        return SharedPreferencesUtil.getValue(activity, key(), false);
    }

    /** Shows the switch state of the stored value on the row. */
    public void setSwitchImageRes(SettingItem item) {
        item.portalItem.rightImageResId = isOpen()
                ? R.mipmap.bbg_appportal_switch_on : R.mipmap.bbg_appportal_switch_off;
    }

    /** Flips the stored value and the row's switch image. */
    public void switchFinger(SettingItem item) {
        SharedPreferencesUtil.putValue(activity, key(), !isOpen());
        setSwitchImageRes(item);
    }
}
