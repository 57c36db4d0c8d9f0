/*
 * Colors an activity's status bar, and on first use of the class a static block reads two system
 * properties. Below Android O the block loads build.prop from the system root directory into a
 * Properties object. Each property is then taken from that file or, when missing there, from
 * android.os.SystemProperties.get called by reflection, and stored lowercased. A failed file read
 * only empties that source, while a failed reflection lookup leaves both fields null.
 */
package hik.common.ebg.pephonematisse.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtils {
    /**
     * Lowercased once at class load.
     */
    private static final String brand = android.os.Build.BRAND.toLowerCase();
    private static String miuiVersion;
    private static String displayVersion;
    private static int sdkFlag;
    private static final String[] romMarkers = {"m9","M9","mx","MX"};
    static
    {
        // 获取装载配置信息的properties对象
        Properties prop = new Properties();
        // 使用InputStream输入流来加载属性文件
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Class<?> sysClass;
        try
        {
            sysClass = Class.forName("android.os.SystemProperties");

            Method getMethod = sysClass.getDeclaredMethod("get", new Class[] { String.class });
            miuiVersion = readSystemProperty(prop, getMethod, "ro.miui.ui.version.name");
            displayVersion = readSystemProperty(prop, getMethod, "ro.build.display.id");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Returns false without changing anything when the activity has no window or the device is
     * below Lollipop, where Window.setStatusBarColor does not exist; otherwise it sets the color
     * and returns true.
     */
    public static boolean setStatusBarColor(Activity activity, int color)
    {
        if ((activity.getWindow() == null) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            return false;
        }
        activity.getWindow().setStatusBarColor(color);
        return true;
    }

    /**
     * The file value wins, and the reflected getter is tried only when it is missing; a getter
     * failure is swallowed, and a null value comes back as null rather than lowercased.
     */
    private static String readSystemProperty(Properties prop, Method getMethod, String property)
    {
        String value = prop.getProperty(property);
        if (value == null) {
            try
            {
                value = (String)getMethod.invoke(null, new Object[] { property });
            }
            catch (Exception ignored) {}
        }
        return value != null ? value.toLowerCase() : value;
    }

}
