/*
 * Throttles actions app-wide through one static timestamp: a call within minimumInterval ms of the
 * last unthrottled call returns true and leaves the timestamp unchanged.
 */
package hik.business.bbg.pvsphone.util;

public class RateLimiter {

    private static long lastTriggerTime = 0;

    public static boolean isRateLimited (long minimumInterval) {
        if (minimumInterval <= 0) {
            return false;
        }

        long now = System.currentTimeMillis();
        long interval = now - lastTriggerTime;
        // With an interval of 500: a call at 1000 passes, one at 1300 is blocked and one at 1600
        // passes; a negative interval passes.
        if (interval >= 0 && interval <= minimumInterval) {
            return true;
        }

        lastTriggerTime = now;
        return false;
    }
}
