// Stand-in for SmartRefreshLayout 1.x (api.DefaultRefreshFooterCreator): makes the footer every layout starts with.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
