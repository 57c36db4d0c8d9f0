/*
 * Mutable event object carrying an action code and two flags, start and landscape. The constructor
 * sets only the action, so both flags stay false until their setters are called.
 */
package hik.common.isms.basic.event;

/**
 * Posted around a screen rotation (action 4097): whether it starts and to which orientation.
 */
public class ScreenRotateEvent {
    private int action;
    private boolean start;
    private boolean landscape;

    public ScreenRotateEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
