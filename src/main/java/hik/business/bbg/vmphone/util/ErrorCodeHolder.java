/*
 * Keeps the last error code and message per thread, so a value set on one thread is seen only by
 * getError calls on that same thread.
 */
package hik.business.bbg.vmphone.util;

import android.util.Pair;

/**
 * 异常码保存（按线程）
 */
public class ErrorCodeHolder {
    private static final ThreadLocal<Pair<Integer, String>> pairHolder = new ThreadLocal<>();

    /**
     * 设置异常码和提示
     *
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     */
    public static void setError(int errorCode, String errorMessage) {
        setErrorPair(new Pair<>(errorCode, errorMessage));
    }

    /**
     * 设置Pair
     *
     * @param pair 错误码和提示
     */
    public static void setErrorPair(Pair<Integer, String> pair) {
        pairHolder.set(pair);
    }

    /**
     * 获取错误码和提示
     *
     * @return 错误码和提示
     */
    public static Pair<Integer, String> getError() {

        Pair<Integer, String> pair = pairHolder.get();
        // With nothing set, or after setErrorPair(null), callers get the pair (0, "default error")
        // instead of null.
        return pair == null ? new Pair<>(0, "default error") : pair;
    }
}
