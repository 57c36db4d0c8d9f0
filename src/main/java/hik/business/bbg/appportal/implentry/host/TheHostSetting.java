package hik.business.bbg.appportal.implentry.host;

/**
 * Settings the host app hands to the portal before the splash runs: the copyright line shown on
 * the login and about screens, and its click listener.
 */
public class TheHostSetting {
    private static final TheHostSetting INSTANCE = new TheHostSetting();
    private String copyright;
    private TheHostListener theHostListener;

    public static TheHostSetting getInstance() {
        return INSTANCE;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public TheHostListener getTheHostListener() {
        return theHostListener;
    }

    public void setTheHostListener(TheHostListener theHostListener) {
        this.theHostListener = theHostListener;
    }
}
