package hik.common.isms.player.bean;

import androidx.annotation.Keep;

/**
 * 抓图数据: the JPEG bytes of the current frame and their size.
 */
@Keep
public class JPEGData {
    public byte[] mJpegBuffer;
    public int mJpegSize;
}
