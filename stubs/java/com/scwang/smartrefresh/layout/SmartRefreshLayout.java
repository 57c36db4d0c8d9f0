// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), built on the
// AndroidX SwipeRefreshLayout: pull to refresh, auto refresh, finish refresh; default header/footer creators kept.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;


public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    /**
     * The creators are only stored and no header or footer is ever built, so pulling shows the
     * SwipeRefreshLayout spinner; SmartRefreshLayout builds its default header and footer from
     * them.
     */
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener onRefreshListener;
    private boolean enableLoadMore = true;

    public SmartRefreshLayout(Context context) { this(context, null); }
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> { if (onRefreshListener != null) onRefreshListener.onRefresh(this); });
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) { headerCreator = creator; }
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) { footerCreator = creator; }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) { onRefreshListener = listener; return this; }

    @Override public SmartRefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }
    public boolean isEnableLoadMore() { return enableLoadMore; }

    @Override public boolean autoRefresh() {
        setRefreshing(true);
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
        return true;
    }

    @Override public SmartRefreshLayout finishRefresh(boolean success) { setRefreshing(false); return this; }
}
