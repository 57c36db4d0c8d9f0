// Stand-in for SmartRefreshLayout 1.x (api.RefreshHeader): marks a view usable as the pull-down header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
