package hik.business.bbg.appportal.implentry.home;

import hik.business.bbg.appportal.entry.HomeLoadListener;

/**
 * Set by the main portal screen; runs a module's reload while the screen shows its waiting dialog.
 */
public interface ReLoadListener {
    void reload(HomeLoadListener homeLoadListener);
}
