package hik.business.bbg.pcphone.menu;

/**
 * Callback that carries a value of type T on success and an error message on failure.
 */
public interface ValueCallback<T> {
    void onSuccess(T value);

    void onError(String message);
}
