/*
 * Reads and writes the player's boolean flags in one private preferences file of the application
 * context. The file is looked up anew on each call, so every reader sees the latest value. All
 * three accessors return the same instance. Every flag defaults to false except the two swipe
 * hints, which default to true; only hardware decoding and the two hints have setters here.
 */
package hik.bussiness.isms.vmsphone;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The player's settings, kept in the app's preferences: hardware decoding (and whether decoding is
 * unsupported), device-direct and
 * EZVIZ-direct play, smart-detection overlay, EZVIZ voice talk, and the one-time swipe hints of the
 * playback window.
 */
public final class PlayerSettings {
    private static final PlayerSettings INSTANCE = new PlayerSettings();
    private static final String PREFS = "vmsphone_player_settings";

    private PlayerSettings() {
    }

    public static PlayerSettings get() {
        return INSTANCE;
    }

    public static PlayerSettings getIns() {
        return INSTANCE;
    }

    public static PlayerSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Utils.getApp() gives the application context, so this works without an Activity; Android
     * caches the preferences object for each file name.
     */
    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isOpenHardDecode() {
        return prefs().getBoolean("hard_decode", false);
    }

    public void setOpenHardDecode(boolean open) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putBoolean("hard_decode", open).apply();
    }

    public boolean isDeviceDirectlyConnect() {
        return prefs().getBoolean("device_direct", false);
    }

    public boolean isEzvizDirectPreview() {
        return prefs().getBoolean("ezviz_direct_preview", false);
    }

    public boolean isEzvizDirectPlayback() {
        return prefs().getBoolean("ezviz_direct_playback", false);
    }

    public boolean isShowSmartDetect() {
        return prefs().getBoolean("smart_detect", false);
    }

    public boolean isEzvizVoiceTalkEnabled() {
        return prefs().getBoolean("ezviz_voice_talk", false);
    }

    /** Set when this device cannot decode the stream (captures are then refused). */
    public boolean isDecodeNotSupported() {
        return prefs().getBoolean("decode_not_supported", false);
    }

    public boolean isForwardSwipeHintEnabled() {
        // Defaulting to true shows each hint until its setter turns it off.
        return prefs().getBoolean("forward_swipe_hint", true);
    }

    public void setForwardSwipeHintEnabled(boolean enabled) {
        prefs().edit().putBoolean("forward_swipe_hint", enabled).apply();
    }

    public boolean isBackwardSwipeHintEnabled() {
        return prefs().getBoolean("backward_swipe_hint", true);
    }

    public void setBackwardSwipeHintEnabled(boolean enabled) {
        prefs().edit().putBoolean("backward_swipe_hint", enabled).apply();
    }
}
