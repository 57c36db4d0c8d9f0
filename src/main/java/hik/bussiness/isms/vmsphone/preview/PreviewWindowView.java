/*
 * Shows one camera's live view in a window of the grid: startPlay hands the camera to a
 * RealPlayPresenter that plays into the texture view, and the presenter's preview state, observed
 * while the view is attached, switches the progress, hint and refresh views and reports each
 * status to the play-status listener. The window keeps its own flags for sound, recording, voice
 * talk, PTZ, auto-scan, fish-eye and digital zoom, and the control bars read and flip them through
 * its methods. Preset and voice-talk requests go to RemoteVideoDataResource on an io thread and
 * come back on the main thread. Emptying a window takes stopPlay, then clearResource, then
 * resetView, as the bar's stop key does.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.HashMap;

import hik.bussiness.isms.vmsphone.ErrorMessageHelper;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.base.BusinessLogUtil;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.player.PlayerDataCallback;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.RealPlayPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * One live-view window of the multi-window preview: it plays its camera through
 * {@link RealPlayPresenter} on its texture, and carries the window's sound, recording, capture,
 * digital zoom, PTZ (with presets) and voice talk for the control bars.
 */
public class PreviewWindowView extends WindowItemView implements PreviewWindowContract.PreviewView,
        TextureView.SurfaceTextureListener, View.OnClickListener {

    public interface PlayerViewClickListener {
        void onPlayerViewClick(View view);
    }

    public interface ErrorNotesShowListener {
        void onErrorNotesShow(boolean show);
    }

    public interface PlaySuccessCaptureListener {
        void onPlaySuccess(HashMap<String, String> resourceImgMap);
    }

    public interface PlayStatusChangeListener {
        void onPlayStatusChanged(int playStatus);
    }

    public interface VoiceTalkOpenListener {
        void onVoiceTalkOpenChanged(boolean voiceTalkOpened);
    }

    public interface SurfaceCallback {
        void onSurfaceError();
    }

    public interface PtzAutoListener {
        void onPtzAutoChanged(boolean auto);
    }

    /**
     * Created in the constructor with this view as its view; playing, state, PTZ, zoom and
     * recording all go through it.
     */
    private final RealPlayPresenter presenter;
    /**
     * Handles the requests that go past the player: presets and voice-talk parameters, each keyed
     * by the camera's index code.
     */
    private final RemoteVideoDataResource dataResource = new RemoteVideoDataResource();
    private ISMSTextureView textureView;
    private ProgressBar progressBar;
    private ImageButton addChannelButton;
    private TextView hintText;
    private View refreshView;
    /**
     * Null while the window is empty; startPlay sets it, clearResource clears it, and several
     * actions check it before touching the camera.
     */
    private ResourceBean resourceBean;
    private boolean soundOpen;
    private boolean recording;
    private boolean voiceTalkOpen;
    private boolean ptzVisible;
    private boolean fishEyeVisible;
    private boolean digitalZoomOpened;
    private boolean gestureAllowTouch = true;
    private boolean ptzAuto;
    private int windowMode;
    /**
     * The last error from the preview state, kept so showErrorNotes can show it again later.
     */
    private int errorCode;
    private HiMediaFile lastCapture;
    private HiMediaFile lastRecord;
    private PlayerViewClickListener playerViewClickListener;
    private ErrorNotesShowListener errorNotesShowListener;
    private PlaySuccessCaptureListener playSuccessCaptureListener;
    private PlayStatusChangeListener playStatusChangeListener;
    private VoiceTalkOpenListener voiceTalkOpenListener;
    private SurfaceCallback surfaceCallback;
    private PtzAutoListener ptzAutoListener;

    private final Observer<ISMSState> stateObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(ISMSState state) {
            // A null state is ignored and leaves the views as they are.
            if (state == null) {
                return;
            }
            progressBar.setVisibility(GONE);
            // Any state ends the spinner; success hides the error views, FINISH leaves them as
            // they are, and every other status shows the error text and the refresh key.
            if (state.getStatus() == ISMSPlayerCallback.Status.SUCCESS) {
                hintText.setVisibility(GONE);
                refreshView.setVisibility(GONE);
            } else if (state.getStatus() != ISMSPlayerCallback.Status.FINISH) {
                errorCode = state.getErrorCode();
                // This error code also raises a licence-limit event on the bus, besides the text
                // on screen.
                if (errorCode == 467459) {
                    EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                }
                hintText.setText(ErrorMessageHelper.getMessage(false, errorCode, state.getQuestErrorCode()));
                hintText.setVisibility(VISIBLE);
                refreshView.setVisibility(VISIBLE);
            }
            // Reported for every non-null state, FINISH included.
            notifyStatus();
        }
    };

    public PreviewWindowView(Context context) {
        this(context, null);
    }

    public PreviewWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new RealPlayPresenter(this);
        presenter.setPlayCondition(new CameraPlayCondition(true));   // the user's rights on the camera come with its preview
        inflate(context, R.layout.vmsphone_layout_player_window_content, this);
        textureView = findViewById(R.id.player_play_texture_view);
        progressBar = findViewById(R.id.player_progressbar);
        addChannelButton = findViewById(R.id.player_add_channel_image);
        hintText = findViewById(R.id.player_hint_text);
        refreshView = findViewById(R.id.player_refresh_video_image);
        textureView.setSurfaceTextureListener(this);
        addChannelButton.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        setOnClickListener(this);
        presenter.setPlayerDataCallback(new PlayerDataCallback() {
            @Override
            public void showPlaySuccessCaptureThumbnail(HashMap<String, String> map) {
                if (playSuccessCaptureListener != null) {
                    playSuccessCaptureListener.onPlaySuccess(map);
                }
            }
        });
        // The window starts empty with the add button shown, since resourceBean is still null
        // here.
        resetView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever has no lifecycle owner to end it, so onDetachedFromWindow removes the
        // observer; without that a detached window would keep receiving states.
        presenter.getPreviewState().observeForever(stateObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.getPreviewState().removeObserver(stateObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        notifyWindowTouched();
        // Refresh replays the window's own camera, and does nothing once clearResource has emptied
        // the window.
        if (v == refreshView && resourceBean != null) {
            startPlay(resourceBean);
        } else if (v == addChannelButton && playerViewClickListener != null) {   // the add key opens the region card; a tap on the video only toggles the bar
            playerViewClickListener.onPlayerViewClick(v);
        }
        notifySingleClick(getPlayerStatus(), v == this ? PlayerStatus.PLAYING : v.getId());
    }

    private void notifyStatus() {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onPlayStatusChanged(getPlayerStatus());
        }
    }

    // ---- PreviewView ----

    @Override
    public void setPresenter(PreviewWindowContract.PreviewPresenter presenter) {
        // This window drives RealPlayPresenter directly.
    }

    @Override
    public boolean isSurfaceReady() {
        return textureView.isAvailable();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Losing the surface counts only while playing; the callback then reports a surface error.
        if (surfaceCallback != null && getPlayerStatus() == PlayerStatus.PLAYING) {
            surfaceCallback.onSurfaceError();
        }
        // Returning true lets the texture view release the surface itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ---- play ----

    @Override
    public int getPlayerStatus() {
        return presenter.getPlayerStatus();
    }

    /**
     * The bean is stored before the presenter starts, so refresh and the camera getters work even
     * if playing fails.
     */
    public void startPlay(ResourceBean resource) {
        resourceBean = resource;
        addChannelButton.setVisibility(GONE);
        hintText.setVisibility(GONE);
        refreshView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        presenter.startPlay(resource);
        // Reports the starting status at once; the presenter's later states report again through
        // stateObserver.
        notifyStatus();
    }

    public void stopPlay() {
        // An open recording is ended first, so its file lands in lastRecord before the stream
        // stops.
        if (recording) {
            switchRecord();
        }
        // The flags are cleared here, so the next play starts with sound and talk marked off.
        voiceTalkOpen = false;
        soundOpen = false;
        presenter.stopPlay();
        notifyStatus();
    }

    public void clearResource() {
        resourceBean = null;
        // Empties the window and releases the presenter; it follows stopPlay, as in the bar's stop
        // key.
        presenter.release();
    }

    /** Back to an empty window showing the add button. */
    public void resetView() {
        progressBar.setVisibility(GONE);
        hintText.setVisibility(GONE);
        refreshView.setVisibility(GONE);
        // The add button shows only if no camera remains, so resetView keeps it hidden when called
        // with a camera still set.
        addChannelButton.setVisibility(resourceBean == null ? VISIBLE : GONE);
        // The operation modes drop here, while recording, sound and talk are left to stopPlay.
        ptzVisible = false;
        fishEyeVisible = false;
        digitalZoomOpened = false;
    }

    public ResourceBean getResourceBean() {
        return resourceBean;
    }

    /** 1: indexCode, 2: name, 3: decode tag of the window's camera; "" when empty. */
    public String getResourceInfo(int type) {
        if (resourceBean == null) {
            return "";
        }
        // Any type other than 1 or 2 falls to the decode tag, so 3 and an unknown value give the
        // same result.
        switch (type) {
            case 1:
                return resourceBean.getIndexCode();
            case 2:
                return resourceBean.getName();
            default:
                return resourceBean.getDecodeTag();
        }
    }

    public void showErrorNotes() {
        hintText.setText(ErrorMessageHelper.getMessage(false, errorCode));
        hintText.setVisibility(VISIBLE);
    }

    public void setWindowMode(int mode) {
        this.windowMode = mode;
    }

    public int getFetchStreamType() {
        // 0 for the high main stream, 1 for any other stream type.
        return presenter.getStreamType() == StreamType.MAIN_STREAM_HIGH ? 0 : 1;
    }

    /** Whether the user may do the action on this camera ("ptzControl", "playback", ...), as the platform gave the rights. */
    public boolean hasPermission(String action) {
        ResourcePrivilege privilege = presenter.getResourcePrivilege();
        // Without rights from the platform the answer is only whether a camera is set: true for
        // any action on a filled window, false on an empty one.
        if (resourceBean == null || privilege == null) {
            return resourceBean != null;
        }
        // Any action other than ptzControl or playback is checked against the preview right.
        return "ptzControl".equals(action) ? privilege.isPtz()
                : "playback".equals(action) ? privilege.isPlayback() : privilege.isPreview();
    }

    // ---- sound, record, capture ----

    public boolean isSoundOpen() {
        return soundOpen;
    }

    public boolean isAudioEnabled() {
        return soundOpen;
    }

    public void switchSound() {
        // The flag flips only if the presenter accepted the change, so a failed switch leaves the
        // sound state as it was.
        if (presenter.enableSound(!soundOpen)) {
            soundOpen = !soundOpen;
        }
    }

    /**
     * Same as switchSound, just as isAudioEnabled returns the same flag as isSoundOpen.
     */
    public void toggleAudio() {
        switchSound();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts or ends the local recording of the stream (file under ISMS/Video, where the file manager lists it). */
    public void switchRecord() {
        if (recording) {
            // Stopping keeps the finished file in lastRecord for getLastRecord.
            lastRecord = presenter.stopRecord();
            recording = false;
        } else {
            // recording takes the presenter's answer, so a failed start leaves it false and writes
            // no log.
            recording = presenter.startRecord(getContext());
            if (recording) {
                BusinessLogUtil.getInstance().addOperationLog("log.moduleid.preview.displayName", "log.objectType.camera.displayName",
                        getResourceInfo(2), getResourceInfo(1), "log.action.startLocalRecord.displayName", "", "", true, "");
            }
        }
    }

    public HiMediaFile getLastRecord() {
        return lastRecord;
    }

    /** Saves the current frame as a picture (under ISMS/Picture, where the file manager lists it). */
    public HiMediaFile capture() {
        // Kept in lastCapture as well as returned.
        lastCapture = presenter.capture(getContext());
        return lastCapture;
    }

    // ---- zoom, gestures ----

    public boolean isDigitalZoomOpened() {
        return digitalZoomOpened;
    }

    public boolean isLocalZoomOpen() {
        return digitalZoomOpened;
    }

    public void switchDigitalZoom() {
        // While zoom is on, each zoom gesture on the texture passes the old and new rects to the
        // presenter; turning it off removes the listener and calls zoom with nulls.
        digitalZoomOpened = !digitalZoomOpened;
        if (digitalZoomOpened) {
            textureView.setOnZoomListener(new ISMSTextureView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect oldRect, CustomRect newRect) {
                    presenter.zoom(oldRect, newRect);
                }
            });
        } else {
            textureView.setOnZoomListener(null);
            presenter.zoom(null, null);
        }
    }

    /**
     * Does nothing while zoom is off, where switchDigitalZoom would turn it on.
     */
    public void closeLocalZoom() {
        if (digitalZoomOpened) {
            switchDigitalZoom();
        }
    }

    public void setGestureAllowTouch(boolean allow) {
        this.gestureAllowTouch = allow;
    }

    /** A window in PTZ, fish-eye or zoom operation keeps single taps for itself. */
    public boolean isInOperationMode() {
        return ptzVisible || fishEyeVisible || digitalZoomOpened;
    }

    // ---- PTZ ----

    public boolean isPtzVisible() {
        return ptzVisible;
    }

    public void setPtzVisible(boolean visible) {
        this.ptzVisible = visible;
    }

    public void updatePtzView() {
        // Gestures are blocked while PTZ shows and allowed again when it closes; setPtzVisible
        // alone does not change them.
        setGestureAllowTouch(!ptzVisible);
    }

    public void ptzControl(int action, int command, int speed) {
        presenter.ptzControl(action, command, speed);
    }

    /** A press (MotionEvent.ACTION_DOWN) starts the command (action 0), a release stops it (action 1). */
    public void sendPtzCommand(int motionAction, int command) {
        // Command 0 and a stream that is not playing are ignored, so direction keys do nothing on
        // an idle window.
        if (command == 0 || getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }
        // Anything but ACTION_DOWN becomes action 1, so a cancel stops the turn as a release does;
        // the speed is 4 for every key command.
        presenter.ptzControl(motionAction == android.view.MotionEvent.ACTION_DOWN ? 0 : 1, command, 4);
    }

    /** Whether the PTZ panel's touches are reported to its listener (while auto-scan runs). */
    public boolean shouldNotifyPtzTouch() {
        return ptzAuto;
    }

    /** Zooming by PTZ (zoomEnd false while the button is held) ends the PTZ auto-scan. */
    public void updateZoomState(boolean zoomEnd, int command) {
        // Only a zoom that is starting ends auto-scan; the end of a zoom, or any zoom while
        // auto-scan is off, changes nothing.
        if (!zoomEnd && ptzAuto) {
            ptzAuto = false;
            if (ptzAutoListener != null) {
                ptzAutoListener.onPtzAutoChanged(false);
            }
        }
    }

    /** Starts or stops the PTZ auto-scan (command 29). */
    public void switchPtzAuto() {
        // The flag flips before the command goes out, so turning on sends action 0 and turning off
        // sends action 1, each at speed 4.
        ptzAuto = !ptzAuto;
        presenter.ptzControl(ptzAuto ? 0 : 1, PTZCmd.PAN_AUTO, 4);
        if (ptzAutoListener != null) {
            ptzAutoListener.onPtzAutoChanged(ptzAuto);
        }
    }

    private String cameraCode() {
        // Empty string on an empty window.
        return resourceBean == null ? "" : resourceBean.getIndexCode();
    }

    /** Sends a preset command (PTZCmd.Preset: set 8, clear 9, go to 39) for preset index. */
    public void callPreset(int presetCmd, int index) {
        if (resourceBean != null) {
            // Goes through the data resource rather than the player, and is skipped on an empty
            // window; no result comes back.
            dataResource.sendPtzPreset(cameraCode(), presetCmd, index, 0);
        }
    }

    /**
     * Logs under the preview module with the camera's name and code, both empty on an empty
     * window.
     */
    public void recordOperationLog(String action, String actionDetail) {
        BusinessLogUtil.getInstance().addOperationLog("log.moduleid.preview.displayName", "log.objectType.camera.displayName",
                getResourceInfo(2), getResourceInfo(1), action, actionDetail, "", true, "");
    }

    public void loadPresets(final InfoCallback<? super PtzPresets> callback) {
        // Results come back on the main thread; a failure gives the callback the API error code
        // when the throwable carries one, else -1.
        dataResource.getPresetPoints(cameraCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onError(errorCode(throwable), throwable.getMessage()));
    }

    public void renamePreset(String name, int index, final InfoCallback<? super Boolean> callback) {
        dataResource.updatePresetPoint(cameraCode(), name, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onError(errorCode(throwable), throwable.getMessage()));
    }

    public void deletePreset(int index, final InfoCallback<? super Boolean> callback) {
        dataResource.deletePresetPoint(cameraCode(), index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onError(errorCode(throwable), throwable.getMessage()));
    }

    private static int errorCode(Throwable throwable) {
        // Only ApiException carries a code; any other throwable maps to -1.
        if (throwable instanceof hik.common.isms.corewrapper.ApiException) {
            return ((hik.common.isms.corewrapper.ApiException) throwable).getCode();
        }
        return -1;
    }

    public void setPtzAutoListener(PtzAutoListener listener) {
        this.ptzAutoListener = listener;
    }

    // ---- fish-eye, wide angle ----

    public boolean isFishEyeVisible() {
        return fishEyeVisible;
    }

    public void setFishEyeVisible(boolean visible) {
        this.fishEyeVisible = visible;
    }

    public boolean isWideAnglePanelVisible() {
        // Wide angle is not offered: the panel never shows and hiding it does nothing.
        return false;
    }

    public void hideWideAnglePanel() {
    }

    // ---- voice talk ----

    public boolean isVoiceTalkOpen() {
        return voiceTalkOpen;
    }

    /** Closes open talk; else asks the platform for the camera's talk URL and opens talk on the player. */
    public void switchVoiceTalk() {
        // An open talk is stopped, and so is a request on an empty window: both end with the flag
        // false and the listener told.
        if (voiceTalkOpen || resourceBean == null) {
            presenter.stopVoiceTalk();
            setVoiceTalkOpen(false);
            return;
        }
        // The camera's index code fills both code arguments; the flag and listener change only
        // when the request returns, and a failed request or a refused start reports talk closed.
        dataResource.getTalkParams(cameraCode(), cameraCode(), resourceBean.getTransType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(param -> setVoiceTalkOpen(presenter.startVoiceTalk(param.getUrl(), param.getToken())),
                        throwable -> setVoiceTalkOpen(false));
    }

    private void setVoiceTalkOpen(boolean open) {
        voiceTalkOpen = open;
        if (voiceTalkOpenListener != null) {
            voiceTalkOpenListener.onVoiceTalkOpenChanged(open);
        }
    }

    /** Intercom (two-way talk through the device) is not offered by this player. */
    public boolean isIntercomOpen() {
        // Always false; closeIntercom does nothing.
        return false;
    }

    public void closeIntercom() {
    }

    // ---- listeners ----

    public void setVoiceTalkOpenListener(VoiceTalkOpenListener listener) {
        this.voiceTalkOpenListener = listener;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        this.surfaceCallback = callback;
    }

    public void setPlayerViewOnClickListener(PlayerViewClickListener listener) {
        this.playerViewClickListener = listener;
    }

    public void setOnErrorNotesShowListener(ErrorNotesShowListener listener) {
        this.errorNotesShowListener = listener;
    }

    public void setOnPlaySuccessCaptureListener(PlaySuccessCaptureListener listener) {
        this.playSuccessCaptureListener = listener;
    }

    public void setOnPlayStatusChangeListener(PlayStatusChangeListener listener) {
        this.playStatusChangeListener = listener;
    }
}
