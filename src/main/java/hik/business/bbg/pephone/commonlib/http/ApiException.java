/*
 * Carries a message that NetWorkErrorManager passes through unchanged as the text shown for a
 * failure.
 */
package hik.business.bbg.pephone.commonlib.http;

/**
 * 异常工具类
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(int code) {
        super(String.valueOf(code));
    }

    /**
     * For example, message "busy" with code 5 gives "[message = busy, code = 5]".
     */
    public ApiException(String message, int code){
        super("[message = " + message + ", code = " + code + "]");
    }
}
