/*
 * Thin Java front for a native streaming-client library, reached through one lazily created
 * instance. Loading the class loads five native libraries; then callers get an int session id from
 * createSession and pass it to every per-session call, such as start, pause, seek or stop.
 * getLastError reports the failure code for a session. The public start methods check their
 * arguments in Java, work out the length of the optional range string, and hand everything to a
 * private native overload of the same name.
 */
package hik.common.isms.hpsclient;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class HPSClient {
    public static final int HPS_MSGOPT_SERVER_TCP_ADDR = 1;
    public static final int HPS_MSGOPT_NOT_SUPPORT_TRANS_PS = 2;
    public static final int HPS_MSGOPT_OPEN_TRANS_PS_FAIL = 3;
    public static final int HPS_MSGOPT_DEVICE_CHANGED_ENCODE = 4;
    public static final int HPS_MSGOPT_SEND_HEARTBEAT_FAIL = 5;
    public static final int HPS_MSGOPT_NOT_TRANS_PS_STREAM = 6;
    public static final int HPS_MSGOPT_RECV_MSG_FROM_SERVER = 7;
    public static final int HPS_MSGOPT_RECV_SERVER_HEAD = 8;
    public static final int HPS_MSGNOTIFY_RECV_MSG_FROM_SERVER = 9;
    public static final int STREAM_HEAD = 1;
    public static final int STREAM_DATA = 2;
    public static final int VOICE_DATA = 18;
    public static final int STREAM_SDP = 10;
    public static final int STREAM_ALL_FRAME_INDEX = 11;
    public static final int STREAM_SINGLE_FRAME_INFO = 12;
    public static final int STREAM_PLAYBACK_FINISH = 100;
    /**
     * Transport mode codes run from 0x9000 to 0x9004, but they are not declared in numeric order:
     * the TCP value 0x9001 sits below the UDP value 0x9002.
     */
    public static final int RTPRTSP_TRANSMODE = 0x9000;
    public static final int RTPUDP_TRANSMODE = 0x9002;
    public static final int RTPTCP_TRANSMODE = 0x9001;
    public static final int RTPTCP_INITIATIVE_TRANSMODE = 0X9003;
    public static final int RTPTCP_PASSITIVE_TRANSMODE = 0X9004;

    static {
        // Runs once, when the class is initialized, and loads the libraries in the order written.
        // If any library is missing, an UnsatisfiedLinkError propagates and the class cannot be
        // used afterwards.
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("hpr");
        System.loadLibrary("HPSClient");
        System.loadLibrary("HPSClientSDK");
    }

    /**
     * Private constructor, so the only instance is the one held by Instance.
     */
    private HPSClient() {

    }

    /**
     * Holder idiom: INSTANCE is built on the first call, when the JVM initializes Instance under
     * its class-initialization lock, and the same object is returned after that.
     */
    public static HPSClient getIns() {
        return Instance.INSTANCE;
    }

    public native boolean initLib(boolean logSwitch);

    public native boolean finishLib();

    public native int createSession();

    public native int getLastError(int sessionId);

    public native boolean destroySession(int sessionId);

    public native boolean pause(int sessionId);

    public native boolean resume(int sessionId);

    //随机播放 控制拖动
    public native boolean randomPlayByAbs(int sessionId, AbsTime startTime, AbsTime endTime);

    //设置码流的速率
    public native boolean changeRate(int sessionId, float rate);

    /**
     * A null callback, or a null or empty url, throws NullPointerException before any native call
     * is made. rangeParam may be null or empty.
     */
    public boolean startRealPlay(int sessionId, HPSDataCallback dataCallback, String url, String rangeParam) {
        checkNotNull(dataCallback, "HPSDataCallback can`t is null!");
        checkStringNotNull(url, "RealPlay url can`t is empty!");
        // A null or empty rangeParam gives length 0; otherwise it is the String's UTF-16 char
        // count. For example, "a=1" passes 3. The count is chars, not encoded bytes.
        return startRealPlay(sessionId, dataCallback, url, rangeParam, TextUtils.isEmpty(rangeParam) ? 0 : rangeParam.length());
    }

    private native boolean startRealPlay(int sessionId, HPSDataCallback dataCallback, String url, String rangeParam, int nRangeLen);

    /**
     * Same checks as startRealPlay, plus non-null AbsTime bounds. rangeParam is still optional.
     */
    public boolean playbackByTime(int sessionId, HPSDataCallback dataCallback, String url, String rangeParam, AbsTime startTime, AbsTime endTime) {
        checkNotNull(dataCallback, "HPSDataCallback can`t is null!");
        checkStringNotNull(url, "Playback url can`t is empty!");
        checkNotNull(startTime, "From time  can`t is null!");
        checkNotNull(endTime, "To time url can`t is null!");
        return playbackByTime(sessionId, dataCallback, url, rangeParam, TextUtils.isEmpty(rangeParam) ? 0 : rangeParam.length(), startTime, endTime);
    }

    private native boolean playbackByTime(int sessionId, HPSDataCallback dataCallback, String url, String rangeParam, int nRangeLen, AbsTime startTime, AbsTime endTime);

    /**
     * String variant of the time range: empty fromTime or toTime is rejected as well as null.
     */
    public boolean playbackByTimeEx(int sessionId, HPSDataCallback dataCallback, String url, String rangeParam, String fromTime, String toTime) {
        checkNotNull(dataCallback, "HPSDataCallback can`t is null!");
        checkStringNotNull(url, "Playback url can`t is empty!");
        checkStringNotNull(fromTime, "From time can`t is empty!");
        checkStringNotNull(toTime, "To time can`t is empty!");
        return playbackByTimeEx(sessionId, dataCallback, url, rangeParam, TextUtils.isEmpty(rangeParam) ? 0 : rangeParam.length(), fromTime, toTime);
    }

    private native boolean playbackByTimeEx(int sessionId, HPSDataCallback dataCallback, String url, String rangeParam, int nRangeLen, String fromTime, String toTime);

    public native boolean stop(int sessionId);

    public native boolean getAudioInfo(int sessionId, AudioParam audioParam);

    public native boolean recordStream(int sessionId, String path);

    public native boolean forceIFrame(int sessionId);

    public native boolean setRtspTimeout(int sessionId, int nTimeOut);

    public native boolean setExtractFrame(int sessionId, int bExtractFrame);

    /**
     * Validates the callback and url, then reuses the same range-length rule as the playback
     * starts.
     */
    public boolean startVoiceTalk(int sessionId, HPSVoiceDataCallBack callBack, String url, String rangeParam) {
        checkNotNull(callBack, "HPSVoiceDataCallBack can`t is empty!");
        checkStringNotNull(url, "VoiceTalk url can`t is empty!");
        return startVoiceTalk(sessionId, callBack, url, rangeParam, TextUtils.isEmpty(rangeParam) ? 0 : rangeParam.length());
    }

    private native boolean startVoiceTalk(int sessionId, HPSVoiceDataCallBack callBack, String url, String rangeParam, int nRangeLen);

    /**
     * The byte count is passed separately, so it can cover less than the whole array.
     */
    public native boolean sendVoiceData(int sessionId, byte[] voiceData, int voiceDataSize);

    /**
     * Returns its argument unchanged, but the callers here ignore the return value and use it only
     * for the throw.
     */
    private <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * Treats an empty string the same as null, and throws NullPointerException, not
     * IllegalArgumentException, for both.
     */
    private String checkStringNotNull(String p, String message) {
        if (TextUtils.isEmpty(p)) {
            throw new NullPointerException(message);
        }
        return p;
    }

    private static class Instance {
        private static final HPSClient INSTANCE = new HPSClient();
    }
}
