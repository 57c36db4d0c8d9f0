package hik.common.bbg.tlnphone_net.utils;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits at most the given seconds for data: doCountinue runs at once when getAwiatData returns a
 * non-empty value, otherwise after the latch handed to getAwiatData is counted down or the time
 * passes.
 */
public class CountDownLatchUtils {

    public interface AwiatCallBack {
        String getAwiatData(CountDownLatch latch);

        void doCountinue();
    }

    public static void awiat(int second, AwiatCallBack callBack) {
        CountDownLatch latch = new CountDownLatch(1);
        try {
            if (TextUtils.isEmpty(callBack.getAwiatData(latch))) {
                latch.await(second, TimeUnit.SECONDS);
            }
        } catch (Throwable e) {
            Logger.e("CountDownLatchUtils", "awiat() second : " + second + " exception : " + e.getMessage());
        }
        callBack.doCountinue();
    }
}
