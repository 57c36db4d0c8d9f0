// Stand-in for the closed hi-core SDK: application facts.
package hik.common.hi.core.function.utils;

import android.content.Context;

public class AppUtils {
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
