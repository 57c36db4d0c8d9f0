package hik.business.bbg.pephone.commonlib.compat;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

/**
 * ROM quirks.
 */
public class RomCompat {
    /**
     * The EMUI version from the "ro.build.version.emui" property (e.g. "EmotionUI_3.1" gives 3.1),
     * or 0 on other ROMs.
     */
    @SuppressLint("PrivateApi")
    public static float getEMUIVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, "ro.build.version.emui", "");
            if (value != null && value.contains("_")) {
                return Float.parseFloat(value.substring(value.indexOf('_') + 1));
            }
        } catch (Exception ignored) {
            // not EMUI, or an unreadable version
        }
        return 0f;
    }
}
