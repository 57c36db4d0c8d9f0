/*
 * Groups the string keys used for shared preferences and the values stored under them, plus
 * mutable static fingerprint flags. USER_NAME, AUTO_LOGIN_TICKET, ADDRESS and PORT are the keys
 * APPPortalApplication reads for automatic login.
 */
package hik.business.bbg.appportal.config;

public class MyConfig {
    /**
     * Changing a key string leaves values saved under the old key unreadable.
     */
    public static class SP_KEY {
        public static final String IS_FIRST_START = "IS_FIRST_START";
        public static final String USER_NAME = "USER_NAME";
        public static final String PASSWORD = "PASSWORD";
        public static final String AUTO_LOGIN_TICKET = "AUTO_LOGIN_TICKET";
        public static final String ADDRESS = "ADDRESS";
        public static final String PORT = "PORT"; // 端口号
        public static final String RECENT_LOGIN_MODE = "RECENT_LOGIN_MODE";
        public static final String PHONE_NO = "PHONE_NO"; // 手机号码
        public static final String VERIFY_RECOVER_TIME = "VERIFY_RECOVER_TIME"; // 验证码服务恢复时间
        public static final String IS_NEED_VERIFY = "IS_NEED_VERIFY"; // 是否需要短信验证码
        public static final String PROXY_SCHEME = "PROXY_SCHEME"; // 代理 scheme，记录接口请求协议类型


        public static class VERSION {
            public static final String STORE_VERSION = "STORE_VERSION";
            public static final String MIN_VERSION = "MIN_VERSION";//最低版本
            public static final String IGNORE_VERSION = "IGNORE_VERSION";
        }

        /**
         * These upper-case mode strings differ from the lower-case ones in
         * PortalConstant.PortalEvent.LoginModeValue, so the two sets cannot be compared with each
         * other.
         */
        public static class LOGIN_MODE_VALUE {
            public static final String ACCOUNT = "ACCOUNT";
            public static final String SMS = "SMS";
        }

        public static class SETTING {
            public static final String PUSH_SWITCH = "PUSH_SWITCH";
            public static final String FINGER_LOGIN = "FINGER_LOGIN";
        }

        public static class CAS_PLATFORM {
            public static final String CAS_NAME = "CAS_NAME";
            public static final String CAS_GSON = "CAS_GSON";
            public static final String IS_CASCADE = "IS_CASCADE";
            public static final String CAS_INDEX_CODE = "CAS_INDEX_CODE";
        }
    }

    public static class Portal {
        public final static String MODULE_NAME_HOME = "appportal-home";
    }

    /**
     * Process-wide mutable flags that start false; setNotSupport clears both in one call.
     */
    public static class DEVICE {
        public static boolean isSupportFinger = false;
        public static boolean hasEnrolledFingerprints = false;

        public static void setNotSupport() {
            isSupportFinger = false;
            hasEnrolledFingerprints = false;
        }
    }
}
