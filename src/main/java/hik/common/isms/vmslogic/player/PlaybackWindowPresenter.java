/*
 * Drives one playback window through the states in the inherited status field: IDLE, LOADING while
 * records are requested or the stream starts, PLAYING, PAUSED and STOPPED.
 * startPlaybackByIndexCode is the entry point. It takes the span from queryData (today by
 * default), requests the record parameters on an IO thread, publishes them to recordParamData on
 * the main thread, and then starts the NetPlayer from the seek time. seekTo, startTimedPlayback
 * and playByUrl reuse the cached recordParam instead of requesting again. A non-null recordFile
 * means a local recording is running; pause, stop and sound changes all check it.
 */
package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.player.NetPlayer;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The presenter of one playback window (multi-window playback): the camera's records of the query
 * day are fetched from the platform and played on the ISMS player from the seek time; pause,
 * resume, seek, sound, capture, local recording and digital zoom act on that player.
 */
public class PlaybackWindowPresenter extends PlayerStateHolder implements PlaybackWindowContract.PlaybackPresenter {
    /**
     * ISO-8601 style with milliseconds and a numeric zone offset; for example, midnight in a UTC+8
     * zone ends in T00:00:00.000+0800. The same format serves the request span and the player's
     * start and end.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private final PlaybackWindowContract.PlaybackView view;
    /**
     * One player serves the presenter's whole life; each new start calls stopPlay on it first.
     */
    private final NetPlayer player = new NetPlayer();
    private final RemoteVideoDataResource dataSource = new RemoteVideoDataResource();
    private final MutableLiveData<RecordParam> recordParamData = new MutableLiveData<>();
    /**
     * Protected so PlaybackPresenterImpl can write the span and seek time before starting.
     */
    protected final MutableLiveData<RecordQueryCondition> queryData = new MutableLiveData<>();
    /**
     * Its checkResourcePrivilege flag goes into the record request; it is never null because
     * setCameraPlayCondition ignores null.
     */
    private CameraPlayCondition condition = new CameraPlayCondition(false);
    /**
     * Null when playback starts from an index code alone; transType then falls back to 1 and the
     * device and decode-tag strings come back empty.
     */
    private ResourceBean resource;
    private String cameraIndexCode;
    private PlayerDataCallback dataCallback;
    /**
     * The pending record lookup. Disposing it before a new start keeps an older camera's late
     * answer from overwriting the window.
     */
    private Disposable request;
    /**
     * Null until the first successful lookup and again after clearResource; play() reads it, so
     * every caller of play first ensures it is set.
     */
    private RecordParam recordParam;
    private String recordFile;
    private HiMediaFile lastCapture;
    private boolean soundOn;

    /**
     * Registers this presenter with the view and seeds queryData with today, so a start with no
     * prior query plays today from midnight.
     */
    public PlaybackWindowPresenter(PlaybackWindowContract.PlaybackView view) {
        this.view = view;
        view.setPresenter(this);
        queryData.setValue(dayCondition(System.currentTimeMillis()));
    }

    /** The whole day of the given time, played from its start. */
    private static RecordQueryCondition dayCondition(long time) {
        // Example: for 14:30:20.500 local time, start and seek both become 00:00:00.000 of that
        // day, and end becomes 23:59:59.000. Calendar.add handles month and year rollover.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        RecordQueryCondition condition = new RecordQueryCondition();
        condition.setStartTime(c.getTimeInMillis());
        condition.setSeekTime(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Subtracting 1000 ms makes the end the last whole second of the day instead of the next
        // midnight.
        condition.setEndTime(c.getTimeInMillis() - 1000);
        return condition;
    }

    private static String format(long time) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps the digits ASCII on any device locale.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * Can be called repeatedly; it always leaves request null.
     */
    private void dispose() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        request = null;
    }

    @Override
    public void release() {
        clearResource();
    }

    // ---- play ----

    @Override
    public void startPlayback(ResourceBean source) {
        // Stored first so that startPlaybackByIndexCode can read transType from it.
        resource = source;
        startPlaybackByIndexCode(source == null ? null : source.getIndexCode());
    }

    /** Looks up the records of the query time span and plays them from its seek time. */
    @Override
    public void startPlaybackByIndexCode(String indexCode) {
        // A null or empty code returns without touching the current state or stream.
        if (TextUtils.isEmpty(indexCode)) {
            return;
        }
        cameraIndexCode = indexCode;
        RecordQueryCondition query = queryData.getValue();
        if (query == null) {
            query = dayCondition(System.currentTimeMillis());
            queryData.setValue(query);
        }
        // The end is captured now for the callback, while the seek time is read only when the
        // answer arrives. That lets a seek made during LOADING
        // (PlaybackPresenterImpl.seekPlayback) move where playback begins.
        final long end = query.getEndTime();
        // Cancelling the earlier lookup and stopping the stream before LOADING keeps an old answer
        // or stream from landing in this window.
        dispose();
        player.stopPlay();
        status = PlayerStatus.LOADING;
        int transType = resource == null ? 1 : resource.getTransType();
        request = dataSource.getRecordParamAndVerifyCode(indexCode, query.getRecordStyle(), transType,
                format(query.getStartTime()), format(end), null, null, null, condition.checkResourcePrivilege)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(param -> {
                    recordParam = param;
                    recordParamData.setValue(param);
                    if (param.getSegmentList() == null || param.getSegmentList().isEmpty()) {
                        fail(63963153);                   // no records in the span
                        return;
                    }
                    play(queryData.getValue().getSeekTime(), end);
                }, throwable -> {
                    // Clearing the published records lets observers drop the old camera's records;
                    // an error other than ApiException is reported as -1.
                    recordParamData.setValue(null);
                    fail(throwable instanceof ApiException ? ((ApiException) throwable).getCode() : -1);
                });
    }

    private void play(long from, long to) {
        // Without a texture the surface is not set here, and the player starts on whatever it
        // already has.
        if (view.getSurfaceTexture() != null) {
            player.setSurfaceTexture(view.getSurfaceTexture());
        }
        // A false return means the start failed at once, so the player's last error is reported;
        // status is not changed here on success.
        if (!player.startPlaybackEx(recordParam.getPrefix(), recordParam.getToken(), format(from), format(to),
                this::onPlayerStatus)) {
            fail(player.getLastError());
        }
    }

    /** Plays the span [startTime, endTime] of the records already found (a segment of the time bar). */
    @Override
    public void startTimedPlayback(String originUrl, Long startTime, Long endTime, Long duration) {
        // startTime is unboxed, so it must be non-null; the end changes only for a positive value,
        // otherwise the previous end is kept.
        RecordQueryCondition query = queryData.getValue() == null ? new RecordQueryCondition() : queryData.getValue();
        query.setSeekTime(startTime);
        if (endTime != null && endTime > 0) {
            query.setEndTime(endTime);
        }
        queryData.setValue(query);
        // With no records yet, a full lookup runs, and it then plays from the seek time set above.
        if (recordParam == null) {
            startPlaybackByIndexCode(cameraIndexCode);
        } else {
            // Records are already known, so only the player restarts and no new request is made.
            player.stopPlay();
            status = PlayerStatus.LOADING;
            play(startTime, query.getEndTime());
        }
    }

    @Override
    public void restartPlayback() {
        // Reuses the current queryData, so playback restarts from the last seek time set; after
        // clearResource the code is null and nothing happens.
        startPlaybackByIndexCode(cameraIndexCode);
    }

    @Override
    public boolean pause() {
        // Succeeds only from PLAYING and only if the player pauses; a running local recording is
        // then ended.
        if (status != PlayerStatus.PLAYING || !player.pause()) {
            return false;
        }
        if (recordFile != null) {
            stopLocalRecord();
        }
        status = PlayerStatus.PAUSED;
        return true;
    }

    @Override
    public boolean resume() {
        // Does not restart a local recording ended by pause.
        if (status != PlayerStatus.PAUSED || !player.resume()) {
            return false;
        }
        status = PlayerStatus.PLAYING;
        return true;
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerStatus.PLAYING;
    }

    /** Plays on from the time (ms) within the records found. */
    @Override
    public boolean seekTo(Long timeStamp) {
        if (recordParam == null || timeStamp == null) {
            return false;
        }
        // With a stream running, the player seeks in place. Months are 0-based in Calendar, hence
        // +1, and milliseconds are dropped: 10:15:30.750 seeks to second 30.
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.PAUSED) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeStamp);
            AbsTime absTime = new AbsTime();
            absTime.year = c.get(Calendar.YEAR);
            absTime.month = c.get(Calendar.MONTH) + 1;
            absTime.day = c.get(Calendar.DAY_OF_MONTH);
            absTime.hour = c.get(Calendar.HOUR_OF_DAY);
            absTime.minute = c.get(Calendar.MINUTE);
            absTime.second = c.get(Calendar.SECOND);
            return player.seekAbsPlayback(absTime, null, this::onPlayerStatus);
        }
        // In any other state the player starts afresh up to the query's end, or one hour on if
        // there is no query. It returns true without waiting, because a start failure goes through
        // fail().
        RecordQueryCondition query = queryData.getValue();
        play(timeStamp, query == null ? timeStamp + 3600_000L : query.getEndTime());
        return true;
    }

    @Override
    public void stopPlayback() {
        dispose();
        // The recording ends while the player still runs, before stopPlay.
        if (recordFile != null) {
            stopLocalRecord();
        }
        player.stopPlay();
        // A window that never started stays IDLE instead of becoming STOPPED.
        if (status != PlayerStatus.IDLE) {
            status = PlayerStatus.STOPPED;
        }
    }

    @Override
    public void clearResource() {
        // After this, status is IDLE and the camera code is null, so restartPlayback does nothing
        // until a new start.
        stopPlayback();
        resource = null;
        cameraIndexCode = null;
        recordParam = null;
        status = PlayerStatus.IDLE;
    }

    @Override
    public long getSystemTime() {
        // Returns -1 outside PLAYING and PAUSED, so callers must not treat the value as a time
        // there.
        return status == PlayerStatus.PLAYING || status == PlayerStatus.PAUSED ? player.getOSDTime() : -1;
    }

    @Override
    public int getPlayerStatus() {
        return status;
    }

    @Override
    public int getPlaybackSpeed() {
        return player.getPlaybackSpeed();
    }

    @Override
    public int getStreamType() {
        return 0;
    }

    /** Records come from the platform (mode 1); device-direct (0) and auto fetch (2) are not used here. */
    @Override
    public int getPlayMode() {
        return 1;
    }

    // ---- sound, capture, record, zoom ----

    @Override
    public boolean isSoundOn() {
        return soundOn;
    }

    @Override
    public boolean enableAudio(boolean enabled) {
        // Refused while recording; soundOn changes only when the player accepts the change.
        if (recordFile != null || !player.enableAudio(enabled)) {
            return false;
        }
        soundOn = enabled;
        return true;
    }

    private File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when external files are unavailable, giving e.g.
        // ISMS/Picture or ISMS/Video; the mkdirs result is not checked.
        File dir = new File(base == null ? context.getFilesDir() : base, "ISMS/" + name);
        dir.mkdirs();
        return dir;
    }

    @Override
    public HiMediaFile capture(Context context) {
        // A paused frame can also be captured; the file is named cameraIndexCode_millis.jpg.
        if (status != PlayerStatus.PLAYING && status != PlayerStatus.PAUSED) {
            return null;
        }
        File file = new File(dir(context, "Picture"), cameraIndexCode + "_" + System.currentTimeMillis() + ".jpg");
        if (!player.captureBitmap(file.getPath(), null)) {
            return null;
        }
        // The picture itself serves as both the file and its thumbnail.
        lastCapture = new HiMediaFile(file.getPath(), file.getPath());
        return lastCapture;
    }

    @Override
    public boolean saveCapture(Context context) {
        // Only reports whether a capture exists; it writes nothing.
        return lastCapture != null;
    }

    @Override
    public HiMediaFile getLastCapture() {
        return lastCapture;
    }

    @Override
    public boolean isRecording() {
        return recordFile != null;
    }

    @Override
    public boolean startLocalRecord(Context context) {
        // Allowed only while PLAYING and not already recording; recordFile is set only after the
        // player starts the recording.
        if (status != PlayerStatus.PLAYING || recordFile != null) {
            return false;
        }
        File file = new File(dir(context, "Video"), cameraIndexCode + "_" + System.currentTimeMillis() + ".mp4");
        if (!player.startRecord(file.getPath())) {
            return false;
        }
        recordFile = file.getPath();
        return true;
    }

    @Override
    public HiMediaFile stopLocalRecord() {
        if (recordFile == null) {
            return null;
        }
        String path = recordFile;
        // Cleared before stopRecord, so the window counts as not recording even when the stop
        // fails and null is returned.
        recordFile = null;
        if (!player.stopRecord()) {
            return null;
        }
        // The thumbnail sits beside the video, e.g. cam_123.mp4 gives cam_123.jpg; it is null when
        // the player cannot capture it.
        String thumb = path.replace(".mp4", ".jpg");
        return new HiMediaFile(path, player.captureThumb(thumb) ? thumb : null);
    }

    @Override
    public void digitalZoom(CustomRect original, CustomRect current) {
        player.openDigitalZoom(original, current);
    }

    @Override
    public void closeDigitalZoom() {
        player.closeDigitalZoom();
    }

    @Override
    public boolean isRectChanged(CustomRect original, CustomRect other) {
        // Two nulls count as unchanged, null against a rectangle as changed; otherwise
        // CustomRect.equals decides.
        return original == null ? other != null : !original.equals(other);
    }

    // ---- data ----

    @Override
    public LiveData<ISMSState> getPlayerStateData() {
        return stateData;
    }

    @Override
    public LiveData<RecordParam> getRecordParamData() {
        return recordParamData;
    }

    @Override
    public LiveData<RecordQueryCondition> getRecordQueryConditionData() {
        return queryData;
    }

    @Override
    public boolean isControlEnabled(String control) {
        // True without a resource or for any control other than preview; preview needs PLAYING.
        return resource == null || !ControlType.PREVIEW.equals(control) || status == PlayerStatus.PLAYING;
    }

    @Override
    public void setCameraPlayCondition(CameraPlayCondition condition) {
        if (condition != null) {
            this.condition = condition;
        }
    }

    @Override
    public void playByUrl(String url) {
        // event records carry their own url: played from the query's seek time
        if (recordParam != null && !TextUtils.isEmpty(url)) {
            recordParam.setPrefix(url);
            RecordQueryCondition query = queryData.getValue();
            player.stopPlay();
            status = PlayerStatus.LOADING;
            play(query.getSeekTime(), query.getEndTime());
        }
    }

    @Override
    public void setPlayerDataCallback(PlayerDataCallback callback) {
        this.dataCallback = callback;
    }

    @Override
    public String getStringData(int dataType) {
        // Codes: 0x01 camera code, 0x02 device code, 0x03 decode tag, 0x04 record prefix. A null
        // value or an unknown code gives "" and never null.
        switch (dataType) {
            case 0x01:
                return cameraIndexCode == null ? "" : cameraIndexCode;
            case 0x02:
                return resource == null || resource.getDeviceIndexCode() == null ? "" : resource.getDeviceIndexCode();
            case 0x03:
                return resource == null || resource.getDecodeTag() == null ? "" : resource.getDecodeTag();
            case 0x04:
                return recordParam == null || recordParam.getPrefix() == null ? "" : recordParam.getPrefix();
            default:
                return "";
        }
    }
}
