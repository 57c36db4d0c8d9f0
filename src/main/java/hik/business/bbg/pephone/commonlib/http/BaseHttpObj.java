package hik.business.bbg.pephone.commonlib.http;

/**
 * Envelope of every pes reply: code "0" means success, msg the server's message, data the payload.
 */
public class BaseHttpObj<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
