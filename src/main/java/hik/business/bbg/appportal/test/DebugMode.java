package hik.business.bbg.appportal.test;

/**
 * Developer switches, all off in the app: no skipped version check, no extra login logging and
 * no pre-filled login forms.
 */
public class DebugMode {
    public static boolean debug = false;
    public static boolean jumpCheckVersion = false;
    public static boolean log = false;

    public static class auto_fill_form {
        public static boolean auto = false;
        public static String login_ip = "";
        public static String login_port = "";
        public static String login_user_name = "";
        public static String login_pwd = "";
    }
}
