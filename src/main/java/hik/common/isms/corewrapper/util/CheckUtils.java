/*
 * Returns the value unchanged, or throws NullPointerException with the given message when the
 * value is null.
 */
package hik.common.isms.corewrapper.util;

public class CheckUtils {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
