package hik.common.isms.vmslogic.player;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * 回放控制 of the video library's playback page: {@link PlaybackWindowPresenter} under the names that
 * page calls. It asks the platform for the day's records of a camera (published through
 * {@link #getRecordLiveData()}), plays them from a chosen time, and seeks, pauses, resumes and
 * captures; the play state goes to {@link #getStateLiveData()}.
 */
public class PlaybackPresenterImpl extends PlaybackWindowPresenter {

    public PlaybackPresenterImpl(PlaybackWindowContract.PlaybackView view) {
        super(view);
    }

    public LiveData<ISMSState> getStateLiveData() {
        return getPlayerStateData();
    }

    public LiveData<RecordParam> getRecordLiveData() {
        return getRecordParamData();
    }

    /** A paused playback still counts as playing (3): its caller tells pause from play itself. */
    @PlayerStatus
    public int getPlayStatus() {
        return status == PlayerStatus.PAUSED ? PlayerStatus.PLAYING : status;
    }

    public void setPlayCondition(CameraPlayCondition condition) {
        setCameraPlayCondition(condition);
    }

    /**
     * Looks up the records of the camera between start and end, publishes them, and plays from seekTime.
     * The device uuid, channel and decode tag name the camera for direct connections, which are not used here.
     */
    public void startPlayback(String cameraIndexCode, String deviceUuid, int channelNo, String decodeTag, int transType,
                              String recordStyle, Long startTime, Long endTime, Long seekTime) {
        RecordQueryCondition query = new RecordQueryCondition();
        query.setRecordStyle(TextUtils.isEmpty(recordStyle) || !TextUtils.isDigitsOnly(recordStyle)
                ? 0 : Integer.parseInt(recordStyle));
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        query.setSeekTime(seekTime);
        queryData.setValue(query);
        ResourceBean camera = new ResourceBean();
        camera.setIndexCode(cameraIndexCode);
        camera.setTransType(transType);
        startPlayback(camera);
    }

    /** Plays on from the given time of the records already found; while they load, they play from it once found. */
    public boolean seekPlayback(long time) {
        if (status == PlayerStatus.LOADING) {
            queryData.getValue().setSeekTime(time);
            return true;
        }
        return status != PlayerStatus.IDLE && seekTo(time);
    }

    /** The time shown in the picture now (ms), or -1 without a playback. */
    public long getOsdTime() {
        return getSystemTime();
    }

    public boolean enableSound(boolean enable) {
        return enableAudio(enable);
    }
}
