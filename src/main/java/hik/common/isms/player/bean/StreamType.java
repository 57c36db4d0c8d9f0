package hik.common.isms.player.bean;

import androidx.annotation.Keep;

/**
 * 码流类型: stream is the value the platform takes as streamType (0 main, 1 sub, 2 third).
 * Callers index values() by position, so the declaration order is part of the contract.
 */
@Keep
public enum StreamType {
    MAIN_STREAM_HIGH(0),
    SUB_STREAM_STANDARD(1),
    SUB_STREAM_LOW(2),
    MAIN_STREAM_SUPER_HIGH(0);

    public final int stream;

    StreamType(int stream) {
        this.stream = stream;
    }
}
