package hik.business.bbg.tlnphone.push.callback;

import java.util.concurrent.CountDownLatch;

/**
 * Used by CountDownLatchUtils2.awaitWithTimeout. getToken receives the latch being awaited, and
 * onTimeout is the timeout hook.
 */
public interface TokenCallback {

    public String getToken(CountDownLatch latch);

    public void onTimeout();
}
