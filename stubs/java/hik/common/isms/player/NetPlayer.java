// Stand-in for NetPlayer of the closed video player SDK (hik.common.isms.player), the ISMSPlayer that decodes
// the platform's streams. There is no stream and no decoder here: it checks the parameters a real player needs
// (a stream URL, a window), keeps the state a player keeps (stopped / playing / paused, sound, recording,
// speed, zoom), reports SUCCESS / FAILED / FINISH through the callbacks, counts the on-screen (OSD) time of a
// playback from its start time. Its picture is a plain frame of the stream's size (PlainVideo): a capture is
// that frame as a JPEG, a recording that frame as an MP4 video as long as it was recorded.
package hik.common.isms.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;

import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.EZDeviceInfo;
import hik.common.isms.player.bean.HC_DeviceInfo;
import hik.common.isms.player.bean.JPEGData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NetPlayer implements ISMSPlayer {
    /** Error codes as the player reports them through getLastError. */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_PARAM = 0x0C000001;
    public static final int ERROR_STATE = 0x0C000002;
    public static final int ERROR_FILE = 0x0C000003;

    private enum State {STOPPED, PLAYING, PAUSED}

    private State state = State.STOPPED;
    private boolean playback;
    private boolean sound;
    private boolean recording;
    private boolean talking;
    private boolean zoom;
    private int speed;
    private int lastError;
    private long osdBase;       // OSD time at the last start/seek/resume, ms
    private long osdSince;      // wall clock at that moment, ms
    private long osdEnd;        // end of the playback span, ms (0 = none)
    private long traffic;
    private SurfaceTexture surface;
    private String recordPath;
    private long recordSince;
    private int[] size = PlainVideo.size(null);   // the stream's picture, width and height
    private String accessToken;
    private ISMSPlayerCallback.PlaybackCallback playbackCallback;

    private boolean fail(int error) {
        lastError = error;
        return false;
    }

    private boolean begin(String url, boolean isPlayback, long startMs, long endMs, ISMSPlayerCallback.PlaybackCallback cb) {
        if (url == null || url.trim().isEmpty()) {
            if (cb != null) {
                cb.onStatus(ISMSPlayerCallback.Status.FAILED, ERROR_PARAM);
            }
            return fail(ERROR_PARAM);
        }
        state = State.PLAYING;
        size = PlainVideo.size(url);
        playback = isPlayback;
        playbackCallback = cb;
        speed = 0;
        osdBase = startMs;
        osdEnd = endMs;
        osdSince = System.currentTimeMillis();
        lastError = ERROR_NONE;
        if (cb != null) {
            cb.onStatus(ISMSPlayerCallback.Status.SUCCESS, 0);
        }
        return true;
    }

    private static long millis(AbsTime t) {
        if (t == null) {
            return System.currentTimeMillis();
        }
        Calendar c = Calendar.getInstance();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long millis(String isoTime) {
        if (isoTime == null) {
            return System.currentTimeMillis();
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMdd'T'HHmmss"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(isoTime).getTime();
            } catch (ParseException | IllegalArgumentException ignored) {
                // try the next form
            }
        }
        return System.currentTimeMillis();
    }

    private long now() {
        if (state != State.PLAYING) {
            return osdBase;
        }
        double factor = Math.pow(2, speed);
        long t = osdBase + (long) ((System.currentTimeMillis() - osdSince) * factor);
        if (osdEnd > 0 && t >= osdEnd) {
            t = osdEnd;
            state = State.STOPPED;
            if (playbackCallback != null) {
                playbackCallback.onStatus(ISMSPlayerCallback.Status.FINISH, 0);
            }
        }
        return t;
    }

    private void rebase(long osd) {
        osdBase = osd;
        osdSince = System.currentTimeMillis();
    }

    @Override
    public boolean startRealPlay(String hcp, String param, ISMSPlayerCallback.PlaybackCallback playerCb) {
        return begin(hcp, false, System.currentTimeMillis(), 0, playerCb);
    }

    @Override
    public boolean startPlayback(String hcp, String param, AbsTime startTime, AbsTime endTime, ISMSPlayerCallback.PlaybackCallback playerCb) {
        return begin(hcp, true, millis(startTime), endTime == null ? 0 : millis(endTime), playerCb);
    }

    @Override
    public boolean startPlaybackEx(String hcp, String param, String fromTime, String toTime, ISMSPlayerCallback.PlaybackCallback playerCb) {
        return begin(hcp, true, millis(fromTime), toTime == null ? 0 : millis(toTime), playerCb);
    }

    @Override
    public void startRealPlayEZ(EZDeviceInfo ezDeviceInfo, ISMSPlayerCallback.PlaybackCallback playbackCallback, ISMSPlayerCallback.RealPlayCallback realPlayCallback) {
        begin(ezDeviceInfo == null ? null : ezDeviceInfo.deviceSerial, false, System.currentTimeMillis(), 0, playbackCallback);
    }

    @Override
    public boolean stopRealPlayEZ() {
        return stopPlay();
    }

    @Override
    public boolean startPlaybackEZ(EZDeviceInfo ezDeviceInfo, Calendar startTime, Calendar endTime, boolean isEncrypt, ISMSPlayerCallback.PlaybackCallback playbackCallback) {
        return begin(ezDeviceInfo == null ? null : ezDeviceInfo.deviceSerial, true,
                startTime == null ? System.currentTimeMillis() : startTime.getTimeInMillis(),
                endTime == null ? 0 : endTime.getTimeInMillis(), playbackCallback);
    }

    @Override
    public boolean seekPlaybackEZ(Calendar time) {
        if (state == State.STOPPED || time == null) {
            return fail(ERROR_STATE);
        }
        rebase(time.getTimeInMillis());
        return true;
    }

    @Override
    public boolean stopPlaybackEZ() {
        return stopPlay();
    }

    @Override
    public boolean startRealPlayDE(HC_DeviceInfo deviceInfo, ISMSPlayerCallback.PlaybackCallback playbackCallback, ISMSPlayerCallback.RealPlayCallback callback) {
        return begin(deviceInfo == null ? null : deviceInfo.ip, false, System.currentTimeMillis(), 0, playbackCallback);
    }

    @Override
    public boolean stopPlayDE() {
        return stopPlay();
    }

    @Override
    public int getLastError() {
        return lastError;
    }

    @Override
    public boolean pause() {
        if (state != State.PLAYING || !playback) {
            return fail(ERROR_STATE);
        }
        rebase(now());
        state = State.PAUSED;
        return true;
    }

    @Override
    public boolean pauseEZ() {
        return pause();
    }

    @Override
    public boolean resume() {
        if (state != State.PAUSED) {
            return fail(ERROR_STATE);
        }
        state = State.PLAYING;
        rebase(osdBase);
        return true;
    }

    @Override
    public boolean resumeEZ() {
        return resume();
    }

    @Override
    public boolean stopPlay() {
        if (recording) {
            stopRecord();
        }
        boolean wasPlaying = state != State.STOPPED;
        state = State.STOPPED;
        sound = false;
        talking = false;
        zoom = false;
        playbackCallback = null;
        return wasPlaying;
    }

    @Override
    public boolean seekAbsPlayback(AbsTime changeTime, String range, ISMSPlayerCallback.PlaybackCallback playerCB) {
        if (state == State.STOPPED || changeTime == null) {
            return fail(ERROR_STATE);
        }
        state = State.PLAYING;
        rebase(millis(changeTime));
        playbackCallback = playerCB;
        if (playerCB != null) {
            playerCB.onStatus(ISMSPlayerCallback.Status.SUCCESS, 0);
        }
        return true;
    }

    @Override
    public boolean seekAbsPlaybackEx(String range, String startTime, ISMSPlayerCallback.PlaybackCallback playerCB) {
        if (state == State.STOPPED || startTime == null) {
            return fail(ERROR_STATE);
        }
        state = State.PLAYING;
        rebase(millis(startTime));
        playbackCallback = playerCB;
        if (playerCB != null) {
            playerCB.onStatus(ISMSPlayerCallback.Status.SUCCESS, 0);
        }
        return true;
    }

    @Override
    public boolean startRecord(String path) {
        if (state == State.STOPPED || recording || path == null) {
            return fail(ERROR_STATE);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            return fail(ERROR_FILE);
        }
        recordPath = path;
        recordSince = System.currentTimeMillis();
        recording = true;
        return true;
    }

    @Override
    public boolean startRecordEZ(String path) {
        return startRecord(path);
    }

    @Override
    public boolean stopRecord() {
        if (!recording) {
            return fail(ERROR_STATE);
        }
        recording = false;
        try {
            PlainVideo.record(new File(recordPath), size[0], size[1], System.currentTimeMillis() - recordSince);
        } catch (IOException e) {
            return fail(ERROR_FILE);
        } finally {
            recordPath = null;
        }
        return true;
    }

    @Override
    public boolean stopRecordEZ() {
        return stopRecord();
    }

    private byte[] frameJpeg() {
        Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PlainVideo.COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private boolean write(File file) {
        if (state == State.STOPPED) {
            return fail(ERROR_STATE);
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(frameJpeg());
            return true;
        } catch (IOException e) {
            return fail(ERROR_FILE);
        }
    }

    @Override
    public boolean captureBitmap(String path, String fileName) {
        if (path == null) {
            return fail(ERROR_PARAM);
        }
        return write(fileName == null ? new File(path) : new File(path, fileName));
    }

    @Override
    public boolean captureThumb(String path) {
        return path != null && write(new File(path));
    }

    @Override
    public JPEGData getJPEGData() {
        if (state == State.STOPPED) {
            fail(ERROR_STATE);
            return null;
        }
        JPEGData data = new JPEGData();
        data.mJpegBuffer = frameJpeg();
        data.mJpegSize = data.mJpegBuffer.length;
        return data;
    }

    @Override
    public long getTotalTraffic() {
        return traffic;
    }

    @Override
    public long getTotalTrafficEZ() {
        return traffic;
    }

    @Override
    public boolean changeStream(String streamUrl, String range, ISMSPlayerCallback.PlaybackCallback playerCallback) {
        if (state == State.STOPPED) {
            return fail(ERROR_STATE);
        }
        return begin(streamUrl, playback, now(), osdEnd, playerCallback);
    }

    @Override
    public boolean changeStreamEZ(EZDeviceInfo ezDeviceInfo) throws BaseException {
        if (state == State.STOPPED) {
            throw new BaseException("not playing", ERROR_STATE);
        }
        return true;
    }

    @Override
    public boolean setVideoWindow(SurfaceTexture surfaceTexture) {
        this.surface = surfaceTexture;
        return true;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surface = surfaceTexture;
    }

    @Override
    public boolean enableAudio(boolean isOpenSound) {
        if (state == State.STOPPED) {
            return fail(ERROR_STATE);
        }
        sound = isOpenSound;
        return true;
    }

    @Override
    public void setHardDecodePlay(boolean isHardDecode) {
        // decoding is not simulated
    }

    @Override
    public boolean startVoiceTalkDE(int type) {
        talking = true;
        return true;
    }

    @Override
    public boolean startVoiceTalk(String hcp, String param, ISMSPlayerCallback.RealPlayCallback playerCB) {
        if (hcp == null || hcp.isEmpty()) {
            if (playerCB != null) {
                playerCB.onStatus(ISMSPlayerCallback.Status.FAILED, ERROR_PARAM);
            }
            return fail(ERROR_PARAM);
        }
        talking = true;
        if (playerCB != null) {
            playerCB.onStatus(ISMSPlayerCallback.Status.SUCCESS, 0);
        }
        return true;
    }

    @Override
    public boolean startVoiceTalkEZ() {
        talking = true;
        return true;
    }

    @Override
    public boolean stopVoiceTalkDE() {
        return stopVoiceTalk();
    }

    @Override
    public boolean stopVoiceTalkEZ() {
        return stopVoiceTalk();
    }

    @Override
    public boolean stopVoiceTalk() {
        boolean was = talking;
        talking = false;
        return was;
    }

    @Override
    public long getOSDTime() {
        return state == State.STOPPED && osdBase == 0 ? -1 : now();
    }

    @Override
    public long getOSDTimeEZ() {
        return getOSDTime();
    }

    @Override
    public boolean ptzControlDE(int PTZCommand, int stop, int dwSpeed) {
        return state != State.STOPPED || fail(ERROR_STATE);
    }

    @Override
    public boolean ptzControlEZ(EZDeviceInfo ezDeviceInfo, int command, int action) throws BaseException {
        if (ezDeviceInfo == null) {
            throw new BaseException("no device", ERROR_PARAM);
        }
        return true;
    }

    @Override
    public boolean ptzPresetDE(int command, int param) {
        return state != State.STOPPED || fail(ERROR_STATE);
    }

    @Override
    public boolean ptzCruiseDE(int command, int param) {
        return state != State.STOPPED || fail(ERROR_STATE);
    }

    @Override
    public boolean ptzSelZoomDE(int xStart, int yStart, int xEnd, int yEnd) {
        return state != State.STOPPED || fail(ERROR_STATE);
    }

    @Override
    public boolean setPlaybackSpeed(int speed) {
        if (state == State.STOPPED || !playback || speed < -4 || speed > 4) {
            return fail(ERROR_STATE);
        }
        rebase(now());
        this.speed = speed;
        return true;
    }

    @Override
    public int getPlaybackSpeed() {
        return speed;
    }

    @Override
    public void setSmartDetect(boolean isSmartDetect) {
        // no picture to mark
    }

    @Override
    public void setSecretKey(String secretKey) {
        // streams are not decrypted here
    }

    @Override
    public boolean openDigitalZoom(CustomRect CustomOSDInfo, CustomRect CustomWindowSizeInfo) {
        if (state == State.STOPPED || CustomOSDInfo == null || CustomWindowSizeInfo == null) {
            return fail(ERROR_STATE);
        }
        zoom = true;
        return true;
    }

    @Override
    public boolean closeDigitalZoom() {
        boolean was = zoom;
        zoom = false;
        return was;
    }

    @Override
    public void setOriginalFECParam(float maxAngle, float zoomVal, int pRadius, int wRadius) {
        // fish-eye correction is not simulated
    }

    @Override
    public boolean handleFishEyeCorrect(boolean isFishEyeEnabled, float maxAngle, float zoomVal, float pRadius, float wRadius) {
        return state != State.STOPPED || fail(ERROR_STATE);
    }

    @Override
    public boolean openFishEyeMode(int CorrectType, int PlaceType) {
        return state != State.STOPPED || fail(ERROR_STATE);
    }

    @Override
    public boolean closeFishEyeMode() {
        return true;
    }

    @Override
    public EZOpenSDK getEZOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public EZAccessToken getEZAccessToken() {
        if (accessToken == null) {
            return null;
        }
        EZAccessToken token = new EZAccessToken();
        token.setAccessToken(accessToken);
        return token;
    }

    @Override
    public void setEZAccessToken(String token) {
        this.accessToken = token;
        EZOpenSDK.getInstance().setAccessToken(token);
    }

    /** Whether a stream is shown (playing or paused); for tests and logs. */
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public boolean isSoundOn() {
        return sound;
    }

    public boolean isRecording() {
        return recording;
    }
}
