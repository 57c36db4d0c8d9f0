/*
 * Treats a null collection the same as an empty one, so callers can test both with one call.
 */
package hik.business.bbg.hipublic.utils;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
