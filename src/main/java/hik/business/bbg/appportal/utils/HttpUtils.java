package hik.business.bbg.appportal.utils;

public class HttpUtils {
    /** A number or numeric text as int; anything else gives 0. */
    public static int getIntegerValue(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
