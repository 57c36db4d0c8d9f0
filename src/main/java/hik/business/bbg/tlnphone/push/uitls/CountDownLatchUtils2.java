/*
 * Asks the callback for a token and, when none is ready yet, waits up to the given number of
 * seconds before reporting through onTimeout. Once getToken returns, each path ends in a call to
 * onTimeout, including the one where an error is thrown.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.TokenCallback;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CountDownLatchUtils2 {
    public static void awaitWithTimeout(int second, TokenCallback callback) {
        CountDownLatch countDownLatch = new CountDownLatch(1);

        // The latch is handed to the callback, so counting it down ends the wait below before the
        // timeout.
        String token = callback.getToken(countDownLatch);
        Logger.d("CountDownLatchUtils", "当前线程 : " + Thread.currentThread().getName());
        try {
            if (!TextUtils.isEmpty(token)) {
                callback.onTimeout();
                Logger.d("CountDownLatchUtils", "awiat() int second : " + second + " data : " + token);
            } else {
                countDownLatch.await(second, TimeUnit.SECONDS);
                callback.onTimeout();
            }
        } catch (Throwable anError) {
            Logger.e("CountDownLatchUtils", "awiat() second : " + second
                    + " exception : " + anError.getMessage());
            callback.onTimeout();
        }
    }
}
