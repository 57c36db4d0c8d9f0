package hik.common.bbg.refresh;

/**
 * A header view that SwipeRefreshLayout can show while the user pulls and while it refreshes.
 */
public interface RefreshHeader {

    /** Height in px at which a release starts a refresh. */
    int getRefreshHeight();

    /** Largest pull distance in px. */
    int getMaxDragHeight();

    /** Back to idle after a refresh finished. */
    void onReset(SwipeRefreshLayout refreshLayout);

    void onVisibilityChanged(SwipeRefreshLayout refreshLayout, boolean isVisible);

    /** A refresh started. */
    void onRefresh(SwipeRefreshLayout refreshLayout);

    /**
     * Pull progress: headerBias is the pulled distance over the refresh height (1 = threshold).
     */
    void onPullProgress(SwipeRefreshLayout refreshLayout, int behavior, float headerBias, boolean isInitial);

    /** Duration in ms of the header's settle animation. */
    long getAnimationDuration();

    /** Delay in ms before the settle animation starts. */
    long getStartDelay();

    /** A pull was released below the threshold. */
    void onRefreshCancelled(SwipeRefreshLayout refreshLayout);
}
