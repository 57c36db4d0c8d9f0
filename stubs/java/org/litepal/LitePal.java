// Stand-in for LitePal (org.litepal, not served by a registry). Only initialize is called in this app;
// no LitePal table is used, so it just keeps the context.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
