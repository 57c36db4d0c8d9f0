/*
 * Static helpers that open the dialer with a number, read the app_type meta-data value from the
 * app's manifest, and pull a moduleId value out of a map-style "{k=v, k=v}" string. parseModuleId
 * narrows the text through repeated findPartContaining calls.
 */
package hik.business.bbg.pcphone.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 拨打电话工具
 */
public class PhoneUtils {

    /**
     * 拨打电话：直接打开手机拨号面板
     */
    public static void dialPhone(Context context, String phoneNum) {
        // ACTION_DIAL only fills in the dial pad. The user still places the call, so no call
        // permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static String getAppType(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A null metaData throws, and the exception is caught and "" returned. A missing key
            // returns null instead.
            return appInfo.metaData.getString("app_type");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return "";
    }

    /**
     * Example: "{type=1, comId=2, eventObjectiveName=x, moduleId=abc}" loses its braces and ", "
     * becomes " ". Each split then keeps the last segment that contains moduleId, ending with "=x
     * moduleId=abc". The text after "moduleId=" gives "abc".
     */
    public static String parseModuleId(String json) {
        if (json == null) return "";
        if (json.startsWith("{")) {
            json = json.substring(1, json.length());
        }
        if (json.endsWith("}")) {
            json = json.substring(0, json.length() - 1);
        }
        json = json.replace(", ", " ");
        String result = findPartContaining(json, "type", "moduleId");
        result = findPartContaining(result, "comId", "moduleId");
        result = findPartContaining(result, "eventObjectiveName", "moduleId");
        if (!result.equals("")) {
            result = result.split("moduleId=")[1];
            // Drops at most one trailing comma or space left by the separator replacement.
            if (result.endsWith(",") || result.endsWith(" "))
                result = result.substring(0, result.length() - 1);
        } else {
            return "";
        }
        return result;
    }

    /**
     * 按字符串包含split查询字符串array,找到包含searchString的字符串返回，没找到返回空字符串
     * 特定业务下的字符串工具
     */
    public static String findPartContaining(String array, String split,
                                            String searchString) {
        // split treats its argument as a regular expression. When several parts contain
        // searchString, the last one wins.
        String targetString = "";
        String[] parts = array.split(split);
        for (String s : parts) {
            if (s.contains(searchString)) {
                targetString = s;
            }
        }
        return targetString;
    }
}
