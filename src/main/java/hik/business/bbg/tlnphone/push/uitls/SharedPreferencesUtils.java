/*
 * Reads and writes boolean settings in the module-scoped SharedPreferences that HiModuleManager
 * provides for the application context.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import hik.common.hi.framework.manager.HiModuleManager;

public class SharedPreferencesUtils {


    public static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPreferences() {
        Context context =
                HiModuleManager.getInstance().getApplicationContext();
        return HiModuleManager.getInstance().getCurrentModuleSharePreference(context);
    }

    /**
     * 获取编辑器
     */
    public static SharedPreferences.Editor getEditor() {
        // Each call opens a new editor, so changes must be made and committed on the same one.
        return getSharedPreferences().edit();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSharedPreferences().getBoolean(key, def);
    }
}
