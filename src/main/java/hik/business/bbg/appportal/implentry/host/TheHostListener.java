package hik.business.bbg.appportal.implentry.host;

/**
 * Host callbacks from portal screens.
 */
public interface TheHostListener {
    void onCopyrightClick();
}
