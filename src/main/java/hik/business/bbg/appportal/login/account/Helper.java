package hik.business.bbg.appportal.login.account;

public class Helper {
    /**
     * True when the length is acceptable: 8 to 20 characters.
     */
    public static boolean isLengthLegal(String password) {
        return password != null && password.length() >= 8 && password.length() <= 20;
    }
}
