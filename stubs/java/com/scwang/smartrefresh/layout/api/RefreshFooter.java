// Stand-in for SmartRefreshLayout 1.x (api.RefreshFooter): marks a view usable as the load-more footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
