package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.NetPlayer;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 回放控制：asks the platform for the day's records of a camera (published through
 * {@link #getRecordLiveData()}), plays them from a chosen time on the ISMS player, and seeks, pauses,
 * resumes and captures; the play state goes to {@link #getStateLiveData()}.
 */
public class PlaybackPresenterImpl extends PlayerStateHolder {
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private final PlaybackWindowContract.PlaybackView view;
    private final NetPlayer player = new NetPlayer();
    private final RemoteVideoDataResource dataSource = new RemoteVideoDataResource();
    private final MutableLiveData<RecordParam> recordLiveData = new MutableLiveData<>();
    private CameraPlayCondition condition = new CameraPlayCondition(false);
    private Disposable request;
    private String indexCode;
    private RecordParam recordParam;
    private long endTime;

    public PlaybackPresenterImpl(PlaybackWindowContract.PlaybackView view) {
        this.view = view;
    }

    public LiveData<ISMSState> getStateLiveData() {
        return stateData;
    }

    public LiveData<RecordParam> getRecordLiveData() {
        return recordLiveData;
    }

    /** A paused playback still counts as playing (3): its caller tells pause from play itself. */
    @PlayerStatus
    public int getPlayStatus() {
        return status == PlayerStatus.PAUSED ? PlayerStatus.PLAYING : status;
    }

    public void setPlayCondition(CameraPlayCondition condition) {
        if (condition != null) {
            this.condition = condition;
        }
    }

    private static String format(long time) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(time));
    }

    /**
     * Looks up the records of the camera between start and end, publishes them, and plays from seekTime.
     * The device uuid, channel and decode tag name the camera for direct connections, which are not used here.
     */
    public void startPlayback(String cameraIndexCode, String deviceUuid, int channelNo, String decodeTag, int transType,
                              String recordStyle, Long startTime, Long endTime, Long seekTime) {
        dispose();
        player.stopPlay();
        indexCode = cameraIndexCode;
        this.endTime = endTime;
        status = PlayerStatus.LOADING;
        int style = TextUtils.isDigitsOnly(recordStyle == null ? "" : recordStyle) && !TextUtils.isEmpty(recordStyle)
                ? Integer.parseInt(recordStyle) : 0;
        request = dataSource.getRecordParamAndVerifyCode(cameraIndexCode, style, transType, format(startTime), format(endTime),
                null, null, null, condition.checkResourcePrivilege)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(param -> {
                    recordParam = param;
                    recordLiveData.setValue(param);
                    if (param.getSegmentList() == null || param.getSegmentList().isEmpty()) {
                        status = PlayerStatus.FAILED;
                        return;
                    }
                    play(seekTime);
                }, throwable -> {
                    recordLiveData.setValue(null);
                    fail(throwable instanceof ApiException ? ((ApiException) throwable).getCode() : -1);
                });
    }

    private void play(long from) {
        if (view.getSurfaceTexture() != null) {
            player.setSurfaceTexture(view.getSurfaceTexture());
        }
        if (!player.startPlaybackEx(recordParam.getPrefix(), recordParam.getToken(), format(from), format(endTime),
                this::onPlayerStatus)) {
            fail(player.getLastError());
        }
    }

    /** Plays on from the given time of the records already found. */
    public boolean seekPlayback(long time) {
        if (recordParam == null || status == PlayerStatus.IDLE || status == PlayerStatus.LOADING) {
            return false;
        }
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.PAUSED) {
            Date date = new Date(time);
            AbsTime absTime = new AbsTime();
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(date);
            absTime.year = c.get(java.util.Calendar.YEAR);
            absTime.month = c.get(java.util.Calendar.MONTH) + 1;
            absTime.day = c.get(java.util.Calendar.DAY_OF_MONTH);
            absTime.hour = c.get(java.util.Calendar.HOUR_OF_DAY);
            absTime.minute = c.get(java.util.Calendar.MINUTE);
            absTime.second = c.get(java.util.Calendar.SECOND);
            return player.seekAbsPlayback(absTime, null, this::onPlayerStatus);
        }
        play(time);
        return status == PlayerStatus.PLAYING;
    }

    public boolean pause() {
        if (status != PlayerStatus.PLAYING || !player.pause()) {
            return false;
        }
        status = PlayerStatus.PAUSED;
        return true;
    }

    public boolean resume() {
        if (status != PlayerStatus.PAUSED || !player.resume()) {
            return false;
        }
        status = PlayerStatus.PLAYING;
        return true;
    }

    /** The time shown in the picture now (ms), or -1 without a playback. */
    public long getOsdTime() {
        return player.getOSDTime();
    }

    public boolean enableSound(boolean enable) {
        return player.enableAudio(enable);
    }

    public void stopPlayback() {
        dispose();
        player.stopPlay();
        if (status != PlayerStatus.IDLE) {
            status = PlayerStatus.STOPPED;
        }
    }

    /** Saves the current frame as a picture; null when nothing plays or it cannot be written. */
    public HiMediaFile capture(Context context) {
        if (status != PlayerStatus.PLAYING && status != PlayerStatus.PAUSED) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        File dir = new File(base == null ? context.getFilesDir() : base, "ebg_video/capture");
        dir.mkdirs();
        File file = new File(dir, indexCode + "_" + System.currentTimeMillis() + ".jpg");
        if (!player.captureBitmap(file.getPath(), null)) {
            return null;
        }
        return new HiMediaFile(file.getPath(), file.getPath());
    }

    private void dispose() {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        request = null;
    }
}
