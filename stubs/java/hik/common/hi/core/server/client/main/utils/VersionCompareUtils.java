// Stand-in for the closed hi-core SDK: compares dotted version strings.
package hik.common.hi.core.server.client.main.utils;

public class VersionCompareUtils {
    /** Negative, zero or positive as v1 is lower than, equal to or higher than v2; null counts as "0". */
    public static int compareVersion(String v1, String v2) {
        String[] a = (v1 == null ? "0" : v1).split("[^0-9]+");
        String[] b = (v2 == null ? "0" : v2).split("[^0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
