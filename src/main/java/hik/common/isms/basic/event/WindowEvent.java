/*
 * Mutable event object holding an action code, two boolean flags and two names given as strings.
 * The constructor sets only the action, so the flags start false and both names null until set.
 */
package hik.common.isms.basic.event;

/**
 * Tells the host window (action 4096) how to colour its title and whether the portal chrome shows.
 */
public class WindowEvent {
    private int action;
    private boolean portal;
    private boolean visibility;
    /**
     * Colour and image are held by name as plain strings, not as resolved resource ids, and stay
     * null when never set.
     */
    private String colorName;
    private String imageName;

    public WindowEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isPortal() {
        return portal;
    }

    public void setPortal(boolean portal) {
        this.portal = portal;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
