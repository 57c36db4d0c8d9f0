/*
 * Runtime exception that pairs a message with an integer code, which defaults to -1, and an
 * optional map of extra fields.
 */
package hik.common.isms.corewrapper;

import java.util.Map;

/**
 * API异常
 */

public class ApiException extends RuntimeException {

    // 异常码
    private int code = -1;

    /**
     * Stays null unless a constructor taking a map is used, so getExtras can return null.
     */
    private Map<String,Object> extras;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Map<String,Object> extras) {
        super(message);
        this.code = code;
        this.extras = extras;
    }

    /** The message is the extras' "msg" entry, if any. */
    public ApiException(int code, Map<String,Object> extras) {
        // A map {msg=42} yields the message "42". A null map or a missing key gives a null
        // message, while the map is still stored.
        this(code, extras == null || extras.get("msg") == null ? null : String.valueOf(extras.get("msg")), extras);
    }

    public ApiException(String message) {
        this(-1, message);
    }

    public int getCode() {
        return code;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
