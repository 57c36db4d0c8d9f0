package hik.common.bbg.tlnphone_net.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads top-level values of the portal configuration asset b_bbg_appportal.json
 * (e.g. "umeng-key", "umeng-secret", "notify_icon", and the "push" list).
 */
public class AssetUtils {
    private static final String CONFIG_FILE = "b_bbg_appportal.json";

    /**
     * @return the string value of key, or "" when the asset or the key is missing
     */
    public static String getValue(Context context, String key) {
        JSONObject json = read(context);
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * @return the strings of the array under key, empty when the asset or the key is missing
     */
    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<>();
        JSONObject json = read(context);
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    private static JSONObject read(Context context) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Logger.d("AssetUtils", "读取配置失败 : " + e.getMessage());
            return null;
        }
    }
}
