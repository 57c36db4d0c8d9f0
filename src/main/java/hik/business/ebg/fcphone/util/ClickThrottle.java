/*
 * Reports whether a click follows the previous accepted click too closely, using one timestamp
 * shared by all callers.
 */
package hik.business.ebg.fcphone.util;

public class ClickThrottle {

    private static long lastClickTime = 0;

    public static boolean isFastClick(long cmpTime) {
        if (cmpTime <= 0) {
            return false;
        }
        long cur = System.currentTimeMillis();
        long s = cur - lastClickTime;
        // A negative gap, from a clock set back, counts as a fresh click. Example: with cmpTime
        // 500, a click 300 ms after the last one is fast and leaves the timestamp unchanged.
        if (s < 0 || s > cmpTime) {
            lastClickTime = cur;
        } else {
            return true;
        }
        return false;
    }


}
