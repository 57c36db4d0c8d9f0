/*
 * Runs one playback window: it passes start, stop, seek and feature requests to a
 * PlaybackWindowPresenter and redraws its overlay views for each playback state. While attached it
 * watches three LiveData streams from the presenter, player state, record query condition and
 * record parameters, and turns them into state screens or QueryRecordListener calls. Four feature
 * flags (pause, local record, audio, digital zoom) change only through their toggle methods, and
 * stopAllFeatures turns them off before any new start or stop. TextureView surface events and the
 * visibility hint stop or resume playback. setPresenter must run before the view is attached,
 * because onAttachedToWindow calls the presenter at once.
 */
package hik.bussiness.isms.vmsphone.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import org.greenrobot.eventbus.EventBus;

import hik.bussiness.isms.vmsphone.ErrorFragment;
import hik.bussiness.isms.vmsphone.ErrorMessageHelper;
import hik.bussiness.isms.vmsphone.PlayerSettings;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.RecordTimer;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.AnimUtils;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.SoundUtils;
import hik.common.isms.basic.widget.MarqueeTextView;
import hik.common.isms.corewrapper.base.BusinessLogUtil;
import hik.common.isms.corewrapper.util.CheckUtils;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;
import hik.common.isms.vmslogic.player.PlaybackWindowPresenter;
import hik.common.isms.vmslogic.player.PlayerDataCallback;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 及时回放播放窗口
 *
 */
public class PlaybackWindowView extends WindowItemView implements
        TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, PlaybackWindowContract.PlaybackView {

    /**
     * Feature flags that only the toggle methods change. The is... getters report them only while
     * the presenter says PLAYING, so a stale true in any other state reads as false.
     */
    private boolean localRecording = false;
    private boolean audioEnabled = false;
    private boolean zoomEnabled = false;
    private boolean paused = false;
    /**
     * Code from the last showPlayFailed call. showErrorFragment uses it to build its message.
     */
    private int errorCode;
    private ISMSTextureView textureView;
    private View backgroundView;
    private ProgressBar progressBar;
    private ImageButton addChannelButton;
    private TextView errorHelpView, refreshText, recordFlagView, zoomText;
    private MarqueeTextView hintText;
    /**
     * Set by the two startPlayback entry points and written into every operation log.
     * clearResource blanks the name and resource but not this code.
     */
    private String cameraIndexCode = "";
    /**
     * Stays true once hideAddChannel runs, so showIdleState keeps the add button hidden from then
     * on.
     */
    private boolean addChannelHidden = false;
    private ErrorNotesListener errorNotesListener;
    private QueryRecordListener queryRecordListener;
    private PlayStatusListener playStatusListener;
    private PlaySuccessCaptureListener playSuccessCaptureListener;
    private ResourceBean resourceBean;
    private String playCameraName;
    private PlayerViewClickListener playerViewClickListener;
    private ImageView flashView;
    /**
     * Stays null until the first setSurfaceCallback call. Passing null to that method clears the
     * list and sets it back to null.
     */
    private List<SurfaceCallback> surfaceCallbacks;//surfaceTexture 变更回调
    /**
     * isSurfaceReady returns this flag. initView sets it to true, so it reads true even before the
     * first attach, and it turns false only on detach.
     */
    private boolean attached;
    private PlaybackWindowContract.PlaybackPresenter presenter;
    /**
     * Created on the first successful local recording and reused after that. onDetachedFromWindow
     * stops it and sets it back to null.
     */
    private RecordTimer recordTimer;

    public PlaybackWindowView(Context context) {
        super(context);
        initView();
    }

    public PlaybackWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Creates the presenter, inflates the layout, finds the child views and wires their listeners.
     * The presenter field is assigned only in setPresenter, so this method does not store the
     * presenter it creates.
     */
    private void initView() {
        new PlaybackWindowPresenter(this);
        inflate(getContext(), R.layout.vmsphone_layout_player_window_content, this);
        textureView = findViewById(R.id.player_play_texture_view);
        backgroundView = findViewById(R.id.player_play_view_background);
        progressBar = findViewById(R.id.player_progressbar);
        addChannelButton = findViewById(R.id.player_add_channel_image);
        refreshText = findViewById(R.id.player_refresh_video_image);
        errorHelpView = findViewById(R.id.player_error_help);
        recordFlagView = findViewById(R.id.record_flag_image);
        flashView = findViewById(R.id.player_flash_view);
        zoomText = findViewById(R.id.playback_speed_text);
        hintText = findViewById(R.id.player_hint_text);

        // Each button gets both a touch and a click listener. onTouch reports the window as
        // touched on ACTION_DOWN and returns false, so the click is still delivered afterwards.
        addChannelButton.setOnTouchListener(this);
        addChannelButton.setOnClickListener(this);
        refreshText.setOnTouchListener(this);
        refreshText.setOnClickListener(this);
        errorHelpView.setOnTouchListener(this);
        errorHelpView.setOnClickListener(this);
        attached = true;
    }

    /**
     * Every branch first calls notifyWindowTouched. Refresh restarts through resumePlayback, error
     * help asks the listener to show notes, and the add button is passed on to the click listener.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.player_refresh_video_image) {
            notifyWindowTouched();
            resumePlayback();
        } else if (viewId == R.id.player_error_help) {
            notifyWindowTouched();
            if (errorNotesListener != null) {
                errorNotesListener.onErrorNotesShow(true);
            }
        } else if (viewId == R.id.player_add_channel_image) {
            notifyWindowTouched();
            if (playerViewClickListener != null) {
                playerViewClickListener.onPlayerViewClick(v);
            }
        }
    }

    /**
     * Builds the five arguments ErrorFragment receives, in a fixed order: message for errorCode,
     * camera name, then presenter string data 1, 4 and 5. The host activity must be a
     * FragmentActivity or the cast throws. The fragment is added on top of android.R.id.content
     * with a slide animation.
     */
    public void showErrorFragment() {
        ArrayList<String> args = new ArrayList<>(5);
        args.add(ErrorMessageHelper.getMessage(false, errorCode));
        args.add(playCameraName);
        args.add(presenter.getStringData(1));
        args.add(presenter.getStringData(4));
        args.add(presenter.getStringData(5));
        ErrorFragment fragment = ErrorFragment.newInstance(args, "error_fragment_playback");
        // Retry does not restart playback. It only tells the error-notes listener to hide the
        // notes.
        fragment.setOnRetryListener(new ErrorFragment.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                if (errorNotesListener != null) {
                    errorNotesListener.onErrorNotesShow(false);
                }
            }
        });
        int enter = R.animator.isms_isecure_fragment_slide_right_enter;
        FragmentTransaction transaction = ((FragmentActivity) ISMSUtils.getActivity(this))
                .getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enter, R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.add(android.R.id.content, fragment, "error_fragment_playback");
        transaction.commit();
    }

    @Override
    public void setPresenter(PlaybackWindowContract.PlaybackPresenter presenter) {
        // A null presenter fails here, before any field is set.
        CheckUtils.checkNotNull(presenter, "");
        this.presenter = presenter;
        // Passes capture thumbnails on only when the map is non-null and non-empty. Other maps are
        // dropped without notice.
        this.presenter.setPlayerDataCallback(new PlayerDataCallback() {
            @Override
            public void showPlaySuccessCaptureThumbnail(HashMap<String, String> map) {
                if (playSuccessCaptureListener != null && map != null && !map.isEmpty()) {
                    playSuccessCaptureListener.onPlaySuccessCapture(map);
                }
            }
        });
    }

    /**
     * Returns the attach flag, not whether the TextureView holds a SurfaceTexture.
     */
    @Override
    public boolean isSurfaceReady() {
        return attached;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The portrait background colour is used when ScreenUtils.isPortrait() holds, the landscape colour otherwise.
        if (ScreenUtils.isPortrait()) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_portrait_video_window_bg));
        } else {
            backgroundView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.vmsphone_skin_land_video_window_bg));
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so onDetachedFromWindow must remove all three
     * observers. Without that they would keep calling into a detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        textureView.setSurfaceTextureListener(this);
        attached = true;
        presenter.getPlayerStateData().observeForever(stateObserver);
        presenter.getRecordQueryConditionData().observeForever(queryObserver);
        presenter.getRecordParamData().observeForever(recordParamObserver);
    }

    /**
     * Stops playback before clearResource so the stop log still carries the camera name, which
     * clearResource then blanks. The surface listener and observers are released after that.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter.getPlayerStatus() != PlayerStatus.IDLE) {
            stopPlayback();
            clearResource();
        }
        if (recordTimer != null) {
            recordTimer.stop();
            recordTimer = null;
        }
        textureView.setSurfaceTextureListener(null);
        presenter.getPlayerStateData().removeObserver(stateObserver);
        presenter.getRecordQueryConditionData().removeObserver(queryObserver);
        presenter.getRecordParamData().removeObserver(recordParamObserver);
        attached = false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    /**
     * Idle is the only state that can show the add-channel button. It clears the hint text but
     * leaves the hint view's visibility as it was.
     */
    public void showIdleState() {
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(VISIBLE);
        refreshText.setVisibility(GONE);
        errorHelpView.setVisibility(GONE);
        zoomText.setVisibility(GONE);
        addChannelButton.setVisibility(addChannelHidden ? GONE : VISIBLE);
        hintText.setText("");
        textureView.setKeepScreenOn(false);
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(PlayerStatus.IDLE);
        }
    }

    /**
     * Hides every control and the hint while the presenter connects. The background stays visible
     * to cover the empty texture.
     */
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        backgroundView.setVisibility(VISIBLE);
        refreshText.setVisibility(GONE);
        errorHelpView.setVisibility(GONE);
        addChannelButton.setVisibility(GONE);
        zoomText.setVisibility(GONE);
        hintText.setVisibility(GONE);
        textureView.setKeepScreenOn(false);
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(PlayerStatus.LOADING);
        }
    }

    /**
     * Playing is the only state that hides the background and keeps the screen on. Each switch to
     * playing also writes a successful start-playback log.
     */
    public void showPlaying() {
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(GONE);
        refreshText.setVisibility(GONE);
        errorHelpView.setVisibility(GONE);
        addChannelButton.setVisibility(GONE);
        zoomText.setVisibility(GONE);
        textureView.setKeepScreenOn(true);
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(PlayerStatus.PLAYING);
        }
        //平台日志
        logOperation(true, true);
    }

    /**
     * A failure with no second code passes 0 as questErrorCode.
     */
    public void showPlayFailed(int errorCode) {
        showPlayFailed(errorCode, 0);
    }

    /**
     * Does nothing once resourceBean is null, so a failure that arrives after clearResource cannot
     * redraw an idle window.
     */
    public void showPlayFailed(int errorCode, int questErrorCode) {
        if (resourceBean == null) {
            GLog.e("PlaybackWindowView", "PlaybackWindowView was idled,can't showPlayFailed again!");
            return;
        }
        this.errorCode = errorCode;
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setText(R.string.vmsphone_search_refresh);
        // With play mode 0 and non-empty string data 4, a help button and a fixed connect-failure
        // text replace the computed error message.
        if (presenter.getPlayMode() == 0 && !TextUtils.isEmpty(presenter.getStringData(4))) {//设备直连的请帮助
            errorHelpView.setVisibility(VISIBLE);
            hintText.setText(R.string.vmsphone_device_connect_fail);
        } else {
            errorHelpView.setVisibility(GONE);
            hintText.setText(getErrorMessage(errorCode, questErrorCode));
            // For this one error code the refresh action is taken away as well, so no retry is
            // offered.
            if (errorCode == 63963155) {
                refreshText.setVisibility(GONE);
            }
        }
        addChannelButton.setVisibility(GONE);
        zoomText.setVisibility(GONE);
        hintText.setVisibility(VISIBLE);
        textureView.setKeepScreenOn(false);
        //平台日志
        logOperation(true, false);
        // Features are turned off after the failed start has been logged.
        stopAllFeatures();
        // This questErrorCode also posts a LicenceLimitEvent on the default EventBus, on top of
        // the failed screen.
        if (questErrorCode == 467459) {
            EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
        }
        // Surface callbacks fire here and in showFinished, so listeners learn that the picture has
        // stopped.
        notifySurfaceCallbacks();
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(PlayerStatus.FAILED);
        }
    }

    /**
     * Picks the boolean passed to ErrorMessageHelper. For code 63963144 it is true only when the
     * PlayerSettings direct-playback flag is on and the resource's decode tag equals the literal
     * compared. A null resourceBean falls back to a tag that does not match. For any other code it
     * is true only when play mode is 2. Example: mode 2 with code 5 passes true.
     */
    private String getErrorMessage(int errorCode, int questErrorCode) {
        String message;
        if (errorCode == 63963144) {
            String decodeTag = resourceBean == null ? "hikvision" : resourceBean.getDecodeTag();
            boolean ezvizEncrypt = PlayerSettings.get().isEzvizDirectPlayback()
                    && TextUtils.equals(decodeTag, "ezviz_net");
            message = ErrorMessageHelper.getMessage(ezvizEncrypt, errorCode, questErrorCode);
        } else {
            boolean iscRequestAutoFetchFail = presenter.getPlayMode() == 2;
            message = ErrorMessageHelper.getMessage(iscRequestAutoFetchFail, errorCode, questErrorCode);
        }
        return message;
    }

    /**
     * Relabels refresh as play again and shows a short toast. The finished text goes into the
     * hidden hint view. The log records a stop with success true. No PlayStatusListener call is
     * made here.
     */
    public void showFinished() {
        progressBar.setVisibility(GONE);
        backgroundView.setVisibility(VISIBLE);
        refreshText.setVisibility(VISIBLE);
        refreshText.setText(R.string.vmsphone_playback_play_again);
        errorHelpView.setVisibility(GONE);
        addChannelButton.setVisibility(GONE);
        zoomText.setVisibility(GONE);
        hintText.setVisibility(GONE);
        hintText.setText(getContext().getString(R.string.vmsphone_playback_is_finished));
        ToastUtils.showShort(R.string.vmsphone_playback_is_finished);
        textureView.setKeepScreenOn(false);
        //平台日志
        logOperation(false, true);
        stopAllFeatures();
        notifySurfaceCallbacks();
    }

    /**
     * One channel gets the 48 icon and a uniform 10dp padding. Any other count gets the 24 icon,
     * with 6dp on the inner side only: the help view's left and the refresh view's right. For
     * example, a count of 4 gives help padding of 6,10,10,10.
     */
    public void updateAddButtonStyle(int channelCount) {
        int defaultPadding = SizeUtils.dp2px(10.0F);
        int noPadding = SizeUtils.dp2px(6.0F);
        if (channelCount == 1) {
            addChannelButton.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_48);
            errorHelpView.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
            refreshText.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        } else {
            addChannelButton.setImageResource(R.drawable.vmsphone_ic_add_video_white_nor_24);
            errorHelpView.setPadding(noPadding, defaultPadding, defaultPadding, defaultPadding);
            refreshText.setPadding(defaultPadding, defaultPadding, noPadding, defaultPadding);
        }
    }

    public void hideAddChannel() {
        addChannelHidden = true;
        addChannelButton.setVisibility(GONE);
    }

    /**
     * These three getters return the LiveData's current value, which is null until the presenter
     * has posted one.
     */
    public RecordParam getRecordInfo() {
        return presenter.getRecordParamData().getValue();
    }

    public String getStringData(@StringDataType int type) {
        return presenter.getStringData(type);
    }

    public RecordQueryCondition getRecordQueryCondition() {
        return presenter.getRecordQueryConditionData().getValue();
    }

    public String getPlayCameraName() {
        return playCameraName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Each of these four getters returns false whenever the presenter is not PLAYING, whatever the
     * stored flag says.
     */
    public boolean isLocalRecording() {
        if (presenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return localRecording;
    }

    public boolean isAudioEnabled() {
        if (presenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return audioEnabled;
    }

    public boolean isZoomEnabled() {
        if (presenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return zoomEnabled;
    }

    public boolean isPaused() {
        if (presenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return false;
        }
        return paused;
    }

    public ResourceBean getResourceBean() {
        return resourceBean;
    }

    @PlayerStatus
    public int getPlayerStatus() {
        return presenter.getPlayerStatus();
    }

    @PlaybackSpeed
    public int getPlaybackSpeed() {
        return presenter.getPlaybackSpeed();
    }

    public boolean isControlEnabled(@ControlType String controlType) {
        return presenter.isControlEnabled(controlType);
    }

    /**
     * Reads PlayerSettings anew on every call, so a changed setting takes effect at the next start
     * or resume.
     */
    private CameraPlayCondition getCameraPlayCondition() {
        CameraPlayCondition condition = new CameraPlayCondition(true);
        condition.deviceDirectlyConnect = PlayerSettings.get().isDeviceDirectlyConnect();
        condition.ezvizDirectPreview = PlayerSettings.get().isEzvizDirectPreview();
        condition.ezvizDirectPlayback = PlayerSettings.get().isEzvizDirectPlayback();
        condition.openHardDecode = PlayerSettings.get().isOpenHardDecode();
        condition.showSmartDetect = PlayerSettings.get().isShowSmartDetect();
        return condition;
    }

    /**
     * resourceBean must be non-null because its name is read at once. The resource, name and index
     * code are cached here for logs and for the failure guard.
     */
    public void startPlayback(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        playCameraName = resourceBean.getName();
        cameraIndexCode = resourceBean.getIndexCode();
        //准备播放
        startPlayCamera(resourceBean);
    }

    /**
     * Features are turned off before the presenter starts, and the loading screen appears right
     * after the start request.
     */
    private void startPlayCamera(ResourceBean resourceBean) {
        stopAllFeatures();
        CameraPlayCondition condition = getCameraPlayCondition();
        presenter.setCameraPlayCondition(condition);
        presenter.startPlayback(resourceBean);
        showLoading();
    }

    /**
     * Same as startPlayback, but the presenter looks the camera up by index code instead of
     * receiving the resource.
     */
    public void startPlaybackByIndex(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
        playCameraName = resourceBean.getName();
        cameraIndexCode = resourceBean.getIndexCode();
        //准备播放
        stopAllFeatures();
        CameraPlayCondition condition = getCameraPlayCondition();
        presenter.setCameraPlayCondition(condition);
        presenter.startPlaybackByIndexCode(cameraIndexCode);
        showLoading();
    }

    /**
     * Does not set a play condition or update the cached resource, name or index code. The stored
     * name and code stay as they were for logs.
     */
    public void startTimedPlayback(String serial, Long startTime, Long endTime, Long duration) {
        stopAllFeatures();
        presenter.startTimedPlayback(serial, startTime, endTime, duration);
        showLoading();
    }

    /**
     * Asks the presenter to restart only when a SurfaceTexture exists, yet always shows loading.
     * If the texture is not ready yet, onSurfaceTextureAvailable calls this again later.
     */
    public void resumePlayback() {
        if (textureView.getSurfaceTexture() != null) {
            presenter.setCameraPlayCondition(getCameraPlayCondition());
            presenter.restartPlayback();
        }
        showLoading();
    }

    public boolean seekTo(long seekMillis) {
        return presenter.seekTo(seekMillis);
    }

    /**
     * Every stop writes a stop-playback log with success true, using the current name and index
     * code.
     */
    public void stopPlayback() {
        stopAllFeatures();
        presenter.stopPlayback();
        logOperation(false, true);
    }

    /**
     * 重置播放功能状态和播放参数
     */
    public void clearResource() {
        // cameraIndexCode is not reset here.
        stopAllFeatures();
        playCameraName = "";
        resourceBean = null;
        presenter.clearResource();
    }

    /**
     * Unpauses first. Pausing had already switched off recording and audio, and the remaining
     * checks then switch off whatever is still on. Each toggle is called only while its flag is
     * true, so each call turns a feature off.
     */
    private void stopAllFeatures() {
        if (paused) {
            togglePause();
        }
        if (localRecording) {
            toggleLocalRecord();
        }
        if (audioEnabled) {
            toggleAudio();
        }
        if (zoomEnabled) {
            toggleZoom();
        }
    }

    /**
     * The shutter sound and flash animation run only when the presenter returns a file. A null
     * result passes through to the caller.
     */
    public HiMediaFile capturePicture() {
        HiMediaFile mediaFile = presenter.capture(getContext());
        if (mediaFile != null) {
            SoundUtils.play(getContext(), R.raw.isms_paizhao);
            AnimUtils.flash(flashView);
        }
        return mediaFile;
    }

    public void toggleLocalRecord() {
        if (!localRecording) {
            // The flag takes the presenter's result, so a failed start leaves the timer, flag view
            // and log untouched.
            localRecording = presenter.startLocalRecord(getContext());
            if (localRecording) {
                recordFlagView.setVisibility(VISIBLE);
                // The counter restarts at 0, shown at once, for every recording. The timer object is reused if it
                // already exists.
                elapsedSeconds = 0;
                recordFlagView.setText(formatTime(elapsedSeconds));
                if (recordTimer == null) {
                    recordTimer = new RecordTimer(this);
                }
                // After each tick the task adds one second, redraws the label and re-arms the
                // timer at 1000, so the count goes up once per period.
                recordTimer.setTask(new Runnable() {
                    @Override
                    public void run() {
                        elapsedSeconds++;
                        recordFlagView.setText(formatTime(elapsedSeconds));
                        recordTimer.start(1000);
                    }
                });
                //平台日志
                BusinessLogUtil.getInstance().addOperationLog("log.moduleid.playback.displayName", "log.objectType.camera.displayName",
                        playCameraName, cameraIndexCode, "log.action.startLocalRecord.displayName",
                        "", "", true, "");
            }
        } else {
            stopLocalRecord();
        }
    }

    /**
     * Shared by the timer task and the label. It is reset to 0 for each new recording.
     */
    int elapsedSeconds = 0;

    /**
     * Splits the seconds into zero-padded minutes and seconds. For example, 75 gives 01:15 and
     * 3600 gives 60:00. Minutes are not capped, so 6000 gives 100:00.
     */
    private String formatTime(int elapsedSeconds) {
        int m = elapsedSeconds / 60;
        int s = elapsedSeconds % 60;
        DecimalFormat df = new DecimalFormat("00");
        return df.format(m) + ":" + df.format(s);
    }

    /**
     * localRecording becomes true only in the branch that also creates recordTimer, so recordTimer
     * is set whenever this runs from the toggle.
     */
    private void stopLocalRecord() {
        localRecording = false;
        presenter.stopLocalRecord();
        recordFlagView.setVisibility(GONE);
        recordTimer.stop();
    }

    /**
     * Pausing takes the presenter's result and shows "name pausing text" in the hint, then turns
     * off recording and audio. Resuming clears the flag whatever the presenter does and does not
     * turn those features back on.
     */
    public void togglePause() {
        if (!paused) {
            paused = presenter.pause();
            if (paused) {
                hintText.setText(MessageFormat.format("{0} {1}",
                        playCameraName, getContext().getString(R.string.vmsphone_playback_pausing)));
                if (localRecording) {
                    toggleLocalRecord();
                }
                if (audioEnabled) {
                    toggleAudio();
                }
            }
        } else {
            paused = false;
            presenter.resume();
            hintText.setText(playCameraName);
        }
    }

    /**
     * Enabling keeps the presenter's result. Disabling clears the flag before the presenter call,
     * so the flag is false whatever that call returns.
     */
    public void toggleAudio() {
        if (!audioEnabled) {
            audioEnabled = presenter.enableAudio(true);
        } else {
            audioEnabled = false;
            presenter.enableAudio(false);
        }
    }

    public long getSystemTime() {
        return presenter.getSystemTime();
    }

    /**
     * Enabling installs zoom and scale listeners and shows 1.0 scale text. Disabling removes both
     * listeners and closes the presenter's digital zoom.
     */
    public void toggleZoom() {
        if (!zoomEnabled) {
            //数字缩放
            textureView.setOnZoomListener(new ISMSTextureView.OnZoomListener() {
                @Override
                public void onZoomChange(CustomRect oldRect, CustomRect newRect) {
                    presenter.digitalZoom(oldRect, newRect);
                }
            });
            final DecimalFormat df = new DecimalFormat("0.0");
            textureView.setOnZoomScaleListener(new ISMSTextureView.OnZoomScaleListener() {
                @Override
                public void onZoomScaleChange(float zoomScale) {
                    // A pinch below scale 1 turns zoom off from inside the listener. The text is
                    // updated only at 1 or above, formatted to one decimal: for example, 1.46
                    // shows as 1.5.
                    if (zoomScale < 1 && zoomEnabled) {
                        toggleZoom();//缩放比例小于1时取消数字放大
                    }
                    if (zoomScale >= 1) {
                        zoomText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale),
                                df.format(zoomScale)));
                    }
                }
            });
            zoomEnabled = true;
            zoomText.setVisibility(VISIBLE);
            zoomText.setText(MessageFormat.format(getContext().getString(R.string.vmsphone_zoom_scale),
                    df.format(1.0)));
            //平台日志
            BusinessLogUtil.getInstance().addOperationLog("log.moduleid.playback.displayName", "log.objectType.camera.displayName",
                    playCameraName, cameraIndexCode, "log.action.zoomInDigital.displayName", "",
                    "", true, "");
        } else {
            zoomEnabled = false;
            zoomText.setVisibility(GONE);
            textureView.setOnZoomListener(null);
            textureView.setOnZoomScaleListener(null);
            presenter.closeDigitalZoom();
        }
    }

    /**
     * isPlaying picks the start or stop action and whether string data 5 becomes the description.
     * success is passed through unchanged.
     */
    private void logOperation(boolean isPlaying, boolean success) {
        String detail = getPlaybackDetailStr();
        RecordQueryCondition condition = getRecordQueryCondition();
        // The device-storage message is used only when the condition's record style (storage) is 1. A
        // null condition, or any other style, logs central storage.
        String pos = (condition != null && condition.getRecordStyle() == 1)
                ? "log.actionMessageId.vms_playback_device_storage_detail.message"
                : "log.actionMessageId.vms_playback_central_storage_detail.message";
        String operation;
        String desc;
        if (isPlaying) {
            operation = "log.action.startPlayback.displayName";
            desc = presenter.getStringData(5);
        } else {
            operation = "log.action.stopPlayback.displayName";
            desc = "";
        }
        BusinessLogUtil.getInstance().addOperationLog("log.moduleid.playback.displayName", "log.objectType.camera.displayName",
                playCameraName, cameraIndexCode, operation, detail, pos, success, desc);
    }

    /**
     * Gives the first segment's begin time and the last segment's end time joined by a comma. A
     * missing parameter value or an empty segment list gives an empty string.
     */
    private String getPlaybackDetailStr() {
        RecordParam params = presenter.getRecordParamData().getValue();
        if (params == null) {
            return "";
        }
        LinkedList<RecordSegment> segments = params.getSegmentList();
        if (segments == null || segments.isEmpty()) {
            return "";
        }
        return segments.getFirst().getBeginTime() + "," + segments.getLast().getEndTime();
    }

    /**
     * Runs for every posted ISMSState and ignores null. SUCCESS with extra code 1 goes to the
     * query listener instead of showPlaying. FAILED keeps the quest code, EXCEPTION drops it to 0,
     * and any other status is ignored.
     */
    private Observer<ISMSState> stateObserver = new Observer<ISMSState>() {

        @Override
        public void onChanged(ISMSState state) {
            handleState(state);
        }

        public void handleState(ISMSState state) {
            if (state == null) {
                return;
            }
            switch (state.getStatus()) {
                case SUCCESS:
                    if (state.getExtraCode() == 1) {
                        if (queryRecordListener != null) {
                            queryRecordListener.onQuerySuccess();
                        }
                    } else {
                        showPlaying();
                    }
                    break;
                case FAILED:
                    showPlayFailed(state.getErrorCode(), state.getQuestErrorCode());
                    break;
                case EXCEPTION:
                    showPlayFailed(state.getErrorCode());
                    break;
                case FINISH:
                    showFinished();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The condition arrives with a null param. recordParamObserver does the opposite, so the
     * listener can tell which update came by the null argument.
     */
    private Observer<RecordQueryCondition> queryObserver = new Observer<RecordQueryCondition>() {
        @Override
        public void onChanged(RecordQueryCondition condition) {
            handleQuery(condition);
        }

        public void handleQuery(RecordQueryCondition condition) {
            if (queryRecordListener != null) {
                queryRecordListener.onQueryRecordInfo(condition, null);
            }
        }
    };

    private Observer<RecordParam> recordParamObserver = new Observer<RecordParam>() {
        @Override
        public void onChanged(RecordParam recordParam) {
            handleRecordParam(recordParam);
        }

        public void handleRecordParam(RecordParam recordParam) {
            if (queryRecordListener != null) {
                queryRecordListener.onQueryRecordInfo(null, recordParam);
            }
        }
    };

    /**
     * Restarts when a surface comes back, such as after it was destroyed, but only while the
     * window is visible and not idle.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (getUserVisibleHint() && presenter.getPlayerStatus() != PlayerStatus.IDLE) {
            resumePlayback();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Stops only a playing or loading session, then notifies the surface callbacks. Returning true
     * tells the TextureView to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (presenter.getPlayerStatus() == PlayerStatus.PLAYING || presenter.getPlayerStatus() == PlayerStatus.LOADING) {
            stopPlayback();
        }
        notifySurfaceCallbacks();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 设置可见被回调
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (presenter.getPlayerStatus() != PlayerStatus.IDLE) {
                GLog.e("PlaybackWindowView", getWindowSerial()
                        + "号窗口的可见状态：" + getUserVisibleHint() + "，回放恢复播放");
                resumePlayback();
            }
        } else {
            if (getPlayerStatus() != PlayerStatus.IDLE
                    && presenter.getPlayerStatus() != PlayerStatus.STOPPED) {
                GLog.e("PlaybackWindowView", getWindowSerial()
                        + "号窗口的可见状态：" + getUserVisibleHint() + "，回放停止播放");
                stopPlayback();
                if (playStatusListener != null) {
                    playStatusListener.onPlayStatusChanged(PlayerStatus.STOPPED);
                }
            }
        }
    }

    /**
     * Returns false so the event is not consumed, which lets the same view's click listener still
     * fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            notifyWindowTouched();
        }
        return false;
    }

    public void setOnErrorNotesShowListener(ErrorNotesListener errorNotesListener) {
        this.errorNotesListener = errorNotesListener;
    }

    public void setPlayerViewOnClickListener(PlayerViewClickListener playerViewClickListener) {
        this.playerViewClickListener = playerViewClickListener;
    }

    public void setOnShowQueryRecordInfo(QueryRecordListener queryRecordListener) {
        this.queryRecordListener = queryRecordListener;
    }

    /**
     * A null argument clears and drops every callback. If there was no list yet, it instead leaves
     * an empty one. Non-null callbacks are appended, duplicates included, and a single callback
     * cannot be removed.
     */
    public void setSurfaceCallback(SurfaceCallback callback) {
        if (callback == null && surfaceCallbacks != null) {
            surfaceCallbacks.clear();
            surfaceCallbacks = null;
            return;
        }
        if (surfaceCallbacks == null) {
            surfaceCallbacks = new ArrayList<>();
        }
        if (callback != null) {
            surfaceCallbacks.add(callback);
        }
    }

    /**
     * Calls each non-null callback in the order it was added.
     */
    private void notifySurfaceCallbacks() {
        if (surfaceCallbacks == null || surfaceCallbacks.isEmpty()) {
            return;
        }
        for (SurfaceCallback callback : surfaceCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onSurfaceChanged();
        }
    }

    public void setOnPlayStatusChangeListener(PlayStatusListener playStatusListener) {
        this.playStatusListener = playStatusListener;
    }

    public void setOnPlaySuccessCaptureListener(PlaySuccessCaptureListener listener) {
        playSuccessCaptureListener = listener;
    }

    public interface ErrorNotesListener {
        void onErrorNotesShow(boolean show);
    }

    public interface PlayerViewClickListener {
        void onPlayerViewClick(View view);
    }

    /**
     * onQuerySuccess comes from a SUCCESS state with extra code 1. In onQueryRecordInfo one
     * argument is always null, and the other may also be null if the LiveData posted null.
     */
    public interface QueryRecordListener {
        void onQuerySuccess();

        void onQueryRecordInfo(RecordQueryCondition condition, RecordParam param);
    }

    public interface SurfaceCallback {
        void onSurfaceChanged();
    }

    /**
     * Receives IDLE, LOADING, PLAYING and FAILED from the show methods and STOPPED from
     * setUserVisibleHint. showFinished sends nothing.
     */
    public interface PlayStatusListener {
        void onPlayStatusChanged(@PlayerStatus int status);
    }

    /**
     * Called only with a non-null, non-empty map, as filtered in setPresenter.
     */
    public interface PlaySuccessCaptureListener {
        void onPlaySuccessCapture(HashMap<String, String> map);
    }
}
