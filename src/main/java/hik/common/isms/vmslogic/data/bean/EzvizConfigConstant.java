package hik.common.isms.vmslogic.data.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 萤石配置缓存: the decrypted appKey and access token, kept for the process once fetched.
 */
@Keep
public class EzvizConfigConstant {
    public static String EZVIZ_APP_KEY;
    public static String EZVIZ_ACESS_TOKEN;

    public static boolean haveEzvizConfig() {
        return !TextUtils.isEmpty(EZVIZ_APP_KEY) && !TextUtils.isEmpty(EZVIZ_ACESS_TOKEN);
    }

    public static void clear() {
        EZVIZ_APP_KEY = null;
        EZVIZ_ACESS_TOKEN = null;
    }
}
