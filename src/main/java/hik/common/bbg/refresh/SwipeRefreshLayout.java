package hik.common.bbg.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container: a pull on its single child starts a refresh, reported to the
 * RefreshListener; finishRefresh ends it.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public interface RefreshListener {
        void onRefresh(SwipeRefreshLayout layout);
    }

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(RefreshListener listener) {
        setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
    }

    /**
     * Ends the running refresh; success says whether it loaded (the spinner hides either way).
     */
    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }
}
