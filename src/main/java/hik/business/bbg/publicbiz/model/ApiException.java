/*
 * A checked exception that carries an integer code alongside its message; ResultObserver uses -1
 * for failures that have no code of their own.
 */
package hik.business.bbg.publicbiz.model;

public class ApiException extends Exception {

    private int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
