/*
 * Reads the EMUI build property through reflection on the hidden SystemProperties class and turns
 * it into a float. Returns 0 when the property is null or cannot be parsed.
 */
package hik.common.inspection.patrolitems;

import android.util.Log;

import java.lang.reflect.Method;

class EmuiUtils {
    /**
     * 获取华为emui系统版本
     *
     * @return val emui版本号
     */
    static float getEmuiVersion() {
        String emui = "";
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            emui = (String) method.invoke(clz, "ro.build.version.emui");
            if (emui == null) {
                return 0;
            }

            // Keeps the text after the first underscore, or the whole string if there is none. A
            // three-part value such as "x_10.1.0" becomes "10.10", which parses to 10.1.
            emui = emui.substring(emui.indexOf("_") + 1);
            String[] versions = emui.split("\\.", -1);
            if (versions.length == 3) {
                emui = versions[0] + "." + versions[1] + versions[2];
            }

            return Float.valueOf(emui);
        } catch (Exception e) {
            Log.e("RomCompat", "getEMUIVersion: emui=" + emui);
            return 0;
        }
    }
}
