/*
 * Delegates version comparison to the core client helper and generates random span ids.
 */
package hik.common.isms.corewrapper.d;

import java.util.UUID;

import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;

public class CommonUtils {
    public static int compareVersion(String v1, String v2) {
        return VersionCompareUtils.compareVersion(v1, v2);
    }

    /** 16 hex digits. */
    public static String generateSpanId() {
        // A UUID without dashes has 32 hex digits, and the first 16 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
