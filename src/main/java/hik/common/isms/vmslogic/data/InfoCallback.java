package hik.common.isms.vmslogic.data;

/**
 * 数据回调: the data on success, or the server's code and message on failure.
 */
public interface InfoCallback<T> {
    void onSuccess(T data);

    void onError(int code, String message);
}
