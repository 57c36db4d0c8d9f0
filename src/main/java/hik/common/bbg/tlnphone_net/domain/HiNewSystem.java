package hik.common.bbg.tlnphone_net.domain;

/**
 * Envelope of a tlnc/els reply: code "0" means success, msg the server's message, data the payload.
 */
public class HiNewSystem<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HiNewSystem{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
