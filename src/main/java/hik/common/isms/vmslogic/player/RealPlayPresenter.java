package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.io.File;
import java.util.HashMap;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.NetPlayer;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 预览播放控制：fetches the camera's preview parameters from the platform, plays them on the ISMS player
 * into the view's surface, and reports the state through {@link #getPreviewState()}.
 */
public class RealPlayPresenter extends PlayerStateHolder {
    private final PreviewWindowContract.PreviewView view;
    private final NetPlayer player = new NetPlayer();
    private final RemoteVideoDataResource dataSource = new RemoteVideoDataResource();
    private StreamType streamType = StreamType.SUB_STREAM_STANDARD;
    private CameraPlayCondition condition = new CameraPlayCondition(false);
    private ResourceBean resource;
    private ResourcePrivilege privilege;
    private PlayerDataCallback dataCallback;
    private Disposable request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable waiting;
    private String recordFile;
    private final Context context;

    public RealPlayPresenter(PreviewWindowContract.PreviewView view) {
        this.view = view;
        this.context = view.getContext().getApplicationContext();
    }

    public void setPlayerDataCallback(PlayerDataCallback callback) {
        this.dataCallback = callback;
    }

    public void setPlayCondition(CameraPlayCondition condition) {
        if (condition != null) {
            this.condition = condition;
        }
    }

    public LiveData<ISMSState> getPreviewState() {
        return stateData;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return status;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    /** The user's rights on the camera as the platform gave them with its preview; null when not asked for. */
    public ResourcePrivilege getResourcePrivilege() {
        return privilege;
    }

    /** Starts the preview of a camera: its preview URL is asked for, then played. */
    public void startPlay(ResourceBean source) {
        if (source == null) {
            return;
        }
        resource = source;
        privilege = null;
        dispose();
        status = PlayerStatus.LOADING;
        request = dataSource.getPreviewParamAndVerifyCode(source.getIndexCode(), streamType.stream, source.getTransType(),
                null, null, null, condition.checkResourcePrivilege)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::play, throwable -> fail(errorCode(throwable)));
    }

    /** The stream is drawn into the view's surface, so it opens once the view has one (at its first frame). */
    private void play(PreviewParam param) {
        privilege = param.getResourcePrivilege();
        if (view.getSurfaceTexture() == null) {
            waiting = () -> play(param);
            handler.postDelayed(waiting, 16);
            return;
        }
        player.setSurfaceTexture(view.getSurfaceTexture());
        if (!player.startRealPlay(param.getUrl(), param.getToken(), this::onPlayerStatus)) {
            fail(player.getLastError());
        }
    }

    private static int errorCode(Throwable throwable) {
        if (throwable instanceof hik.common.isms.corewrapper.ApiException) {
            return ((hik.common.isms.corewrapper.ApiException) throwable).getCode();
        }
        return -1;
    }

    @Override
    void onPlayerStatus(ISMSPlayerCallback.Status playerStatus, int code) {
        super.onPlayerStatus(playerStatus, code);
        if (playerStatus == ISMSPlayerCallback.Status.SUCCESS) {
            sendThumbnail();
        }
    }

    /** A thumbnail of the stream just opened goes to the data callback (its path under the camera's indexCode). */
    private void sendThumbnail() {
        if (dataCallback == null) {
            return;
        }
        File file = new File(dir(context, "thumbnail"), resource.getIndexCode() + ".jpg");
        if (player.captureThumb(file.getPath())) {
            HashMap<String, String> map = new HashMap<>();
            map.put(resource.getIndexCode(), file.getPath());
            dataCallback.showPlaySuccessCaptureThumbnail(map);
        }
    }

    private void dispose() {
        handler.removeCallbacks(waiting);
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        request = null;
    }

    /** Stops the preview; it may be started again (status STOPPED). */
    public void stopPlay() {
        dispose();
        if (recordFile != null) {
            stopRecord();
        }
        player.stopPlay();
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.LOADING) {
            status = PlayerStatus.STOPPED;
        }
    }

    /** Picks another stream; a running preview is restarted on it. */
    public void changeStream(StreamType type) {
        if (type == null) {
            return;
        }
        streamType = type;
        if (status == PlayerStatus.PLAYING && resource != null) {
            player.stopPlay();
            startPlay(resource);
        }
    }

    public boolean startVoiceTalk(String url, String token) {
        return player.startVoiceTalk(url, token, null);
    }

    public boolean stopVoiceTalk() {
        return player.stopVoiceTalk();
    }

    public boolean enableSound(boolean enable) {
        return player.enableAudio(enable);
    }

    /** Digital zoom: a null rectangle closes it. */
    public void zoom(CustomRect rect, CustomRect windowRect) {
        if (rect == null || windowRect == null) {
            player.closeDigitalZoom();
        } else {
            player.openDigitalZoom(rect, windowRect);
        }
    }

    /** Sends a PTZ command of the playing camera to the platform. */
    public void ptzControl(int action, int command, int speed) {
        if (resource == null) {
            return;
        }
        dataSource.sendPtzControl(resource.getIndexCode(), action, command, speed, 0, resource.getName());
    }

    private static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base == null ? context.getFilesDir() : base, "ISMS/" + name);
        dir.mkdirs();
        return dir;
    }

    private String fileName(String suffix) {
        String code = resource == null ? "camera" : resource.getIndexCode();
        return code + "_" + System.currentTimeMillis() + suffix;
    }

    /** Saves the current frame as a picture; null when nothing plays or the picture cannot be written. */
    public HiMediaFile capture(Context context) {
        if (status != PlayerStatus.PLAYING) {
            return null;
        }
        File file = new File(dir(context, "Picture"), fileName(".jpg"));
        if (!player.captureBitmap(file.getPath(), null)) {
            return null;
        }
        return new HiMediaFile(file.getPath(), file.getPath());
    }

    public boolean startRecord(Context context) {
        if (status != PlayerStatus.PLAYING || recordFile != null) {
            return false;
        }
        File file = new File(dir(context, "Video"), fileName(".mp4"));
        if (!player.startRecord(file.getPath())) {
            return false;
        }
        recordFile = file.getPath();
        return true;
    }

    /** Ends the recording; its file with a thumbnail, or null when none was recording. */
    public HiMediaFile stopRecord() {
        if (recordFile == null) {
            return null;
        }
        String path = recordFile;
        recordFile = null;
        if (!player.stopRecord()) {
            return null;
        }
        String thumb = path.replace(".mp4", ".jpg");
        if (!player.captureThumb(thumb)) {
            thumb = null;
        }
        return new HiMediaFile(path, thumb);
    }

    public void release() {
        dispose();
        player.stopPlay();
        status = PlayerStatus.IDLE;
    }
}
