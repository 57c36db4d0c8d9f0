/*
 * Holds display options for a play view as public fields: the event listener, whether to show the
 * title, the collect button and the control bar, and optional bottom-menu ids or ActionItem
 * entries.
 */
package hik.business.ebg.video.realplay;

import java.util.List;

import hik.business.ebg.video.camera.ActionItem;

public class PlayParams {
    public EmptyPlayEventListener listener;
    public boolean showTitle = true;
    public boolean showCollect = false;
    public boolean showControlBar = true;
    public int[] bottomMenuIds = null;
    public List<ActionItem> bottomMenuItems = null;
    /**
     * Read through getSplitMode; no code here changes it from 1.
     */
    private int splitMode = 1;

    public int getSplitMode() {
        return splitMode;
    }

}
