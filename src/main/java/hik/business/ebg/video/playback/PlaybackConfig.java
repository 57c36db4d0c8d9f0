/*
 * Holds the display and playback options that PlaybackFragment reads in applyConfig and
 * startPlayback, with these defaults used until a caller supplies another instance.
 */
package hik.business.ebg.video.playback;

import java.util.List;

import hik.business.ebg.video.camera.ActionItem;

public class PlaybackConfig {
    public boolean showTitle = true;

    public boolean showCollect = false;

    public boolean showRecordTabs = true;

    /**
     * 播放参数，直连/转发
     */
    public boolean directPlayback = true;

    public int[] bottomMenuIds = null;

    public List<ActionItem> bottomMenuItems = null;

    public PlaybackListenerAdapter callback;
}
