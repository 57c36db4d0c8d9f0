/*
 * Typed reads and writes of portal settings in one private preferences file, always opened through
 * the application context. getValue and putValue take the same branches for Boolean, Integer, Long
 * and Float, and store any other value as its toString text.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Portal preferences in one file. The type of the default value picks the stored type, so a key
 * must always be read with the type it was written with.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "bbg_appportal_sp";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T defValue) {
        SharedPreferences sp = sp(context);
        Object result;
        // The branch follows defValue's runtime type, and a null default reads a string. Reading a
        // key stored as int with a Long default throws ClassCastException inside
        // SharedPreferences.
        if (defValue instanceof Boolean) {
            result = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            result = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            result = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            result = sp.getFloat(key, (Float) defValue);
        } else {
            // A default of another type, such as Double, reads back a String, which a caller
            // expecting Double cannot take.
            result = sp.getString(key, defValue == null ? null : defValue.toString());
        }
        return (T) result;
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Storing a null string works the same as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but the new value is in memory at once for later
        // reads.
        editor.apply();
    }
}
