/*
 * Stores one flag, whether to show the PTZ guide, in a private SharedPreferences file reached
 * through Utils' application, behind an eagerly built single instance.
 */
package hik.business.ebg.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 视频模块的设置: whether the PTZ guide is still to be shown (once per install, kept in preferences).
 */
public class VideoManager {
    private static final String PREFS = "ebg_video_settings";
    private static final String KEY_PTZ_GUIDE = "show_ptz_guide";
    private static final VideoManager INSTANCE = new VideoManager();

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isShowPtzGuide() {
        // Defaults to true until setShowPtzGuide(false) is stored.
        return prefs().getBoolean(KEY_PTZ_GUIDE, true);
    }

    public void setShowPtzGuide(boolean show) {
        // apply writes to disk in the background; reads see the new value at once.
        prefs().edit().putBoolean(KEY_PTZ_GUIDE, show).apply();
    }
}
