package hik.business.bbg.cpaphone.utils;

/**
 * Reports a result through onAccepted or a failure through onRejected, both typed T.
 */
public interface ValueCallback<T> {
    void onAccepted(T data);
    void onRejected(T err);
}
