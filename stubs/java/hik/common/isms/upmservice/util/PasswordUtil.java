// Stand-in for the closed UPM login client: password rules shown while typing a new password.
package hik.common.isms.upmservice.util;

public class PasswordUtil {
    /** Characters outside printable ASCII (spaces, control and non-ASCII characters) are not allowed. */
    public static boolean hasIllegalChar(String password) {
        if (password == null) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 risky (shorter than 8, containing the user name, or only one kind of character), 1 weak (two kinds),
     * 2 medium (three kinds), 3 strong (all four: digits, lower case, upper case, other signs).
     */
    public static int getPasswordLevel(String userName, String password) {
        if (password == null || password.length() < 8) {
            return 0;
        }
        if (userName != null && !userName.isEmpty() && password.toLowerCase().contains(userName.toLowerCase())) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return Math.max(0, kinds - 1);
    }
}
