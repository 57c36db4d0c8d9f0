package hik.business.bbg.pcphone.menu;

/**
 * Callback that carries a value of the same type T on success and on failure.
 */
public interface ValueCallback<T> {
    void onSuccess(T value);

    void onFailure(T value);
}
