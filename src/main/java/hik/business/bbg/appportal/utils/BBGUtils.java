/*
 * Static helpers for checking server addresses, lenient int parsing and reading app strings.
 * isServerIP checks only the shape of an address, while isServerIP2 also range-checks text made
 * only of digits and dots.
 */
package hik.business.bbg.appportal.utils;

import java.util.regex.Pattern;

import hik.common.hi.framework.manager.HiModuleManager;

public class BBGUtils {
    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");
    private static final Pattern HOST = Pattern.compile(
            "^[A-Za-z0-9]([A-Za-z0-9-]{0,62})(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,62}))*$");

    /** True for an IPv4 address or a host name; no scheme, port or path. */
    public static boolean isServerIP(String address) {
        if (address == null) return false;
        String a = address.trim();
        return IPV4.matcher(a).matches() || HOST.matcher(a).matches();
    }

    /** A dotted-number address must have every part in 0-255; host names pass. */
    public static boolean isServerIP2(String address) {
        if (address == null) return false;
        String a = address.trim();
        // Any character other than a digit or dot marks a host name, which passes with no further
        // check; for example "a.b" returns true.
        if (!a.matches("^[\\d.]+$")) {
            return true;
        }
        // Wrong dotted shapes such as "1.2.3" or "1..2" fail here.
        if (!IPV4.matcher(a).matches()) return false;
        for (String part : a.split("\\.")) {
            if (Integer.parseInt(part) > 255) return false;
        }
        return true;
    }

    public static int toInt(String value, int defValue) {
        try {
            // Null, blank, non-numeric or out-of-range text all end in the catch and give
            // defValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getString(int resId) {
        return HiModuleManager.getInstance().getApplicationContext().getString(resId);
    }
}
