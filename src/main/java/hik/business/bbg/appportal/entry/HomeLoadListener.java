/*
 * Callback for home page loading with a single SyncLoadData hook.
 */
package hik.business.bbg.appportal.entry;

public interface HomeLoadListener {
    void SyncLoadData();
}
