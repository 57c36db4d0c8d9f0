package hik.business.bbg.appportal.assembly;

/**
 * Pull-to-refresh of the home page. A module adds a listener that reloads its home data and calls
 * refreshComplete when done.
 */
public interface IRefreshEntry {
    void addRefreshListener(RefreshListener listener);

    void refreshComplete();

    interface RefreshListener {
        void onRefresh();
    }
}
