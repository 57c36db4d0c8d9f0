/*
 * Declares the status listeners that playback and live-view calls report to, each receiving one of
 * four Status values plus an int code.
 */
package hik.common.isms.player;

import androidx.annotation.Keep;

@Keep
public class ISMSPlayerCallback {

    /**
     * 播放实时,回放回调
     */
    public interface PlaybackCallback {
        void onStatus(Status status, int code);
    }

    @Keep
    public enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }

    /**
     * 播放预览回调
     */
    public interface RealPlayCallback {
        void onStatus(Status status, int code);
    }

}
