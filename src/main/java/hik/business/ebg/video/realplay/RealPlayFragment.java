/*
 * Shows live preview of one camera, wiring the video surface, control bars, PTZ panels and quality
 * popups to a RealPlayPresenter and mirroring the presenter's state in the UI. Playback is started
 * or stopped through refreshPlayState or startPlay: when the texture surface becomes available,
 * when a camera is set, on resume or visibility, or from the play controls. The result arrives
 * through statusObserver, which clears or shows the mask, enables the bars and turns sound on. The
 * state the methods share is cameraInfo, playParams, the chosen streamType and the recording flag;
 * capture, record and sound require the presenter to report PLAYING. Camera and params may be set
 * before or after initView, and values stored early are applied once the views exist.
 */
package hik.business.ebg.video.realplay;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SizeUtils;
import com.gxlog.GLog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import hik.business.bbg.hipublic.utils.ViewAnimUtils;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoAppDelegate;
import hik.business.ebg.video.OnReadyListener;
import hik.business.ebg.video.VideoBaseFragment;
import hik.business.ebg.video.VideoHelper;
import hik.business.ebg.video.SimpleSurfaceTextureListener;
import hik.business.ebg.video.camera.ActionItem;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.ptz.PtzControlFragment;
import hik.business.ebg.video.ptz.PtzController;
import hik.business.ebg.video.ptz.VerticalPtzPanel;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.PlayTitleView;
import hik.business.ebg.video.widget.QualityPopup;
import hik.business.ebg.video.widget.QualityPopupWindow;
import hik.business.ebg.video.widget.RealPlayBottomBar;
import hik.business.ebg.video.widget.RecordView;
import hik.bussiness.isms.filemanager.launcher.FileManagerLauncher;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.player.PlayerDataCallback;
import hik.common.isms.vmslogic.player.PreviewWindowContract;
import hik.common.isms.vmslogic.player.RealPlayPresenter;

import java.util.HashMap;
import java.util.Objects;

/**
 * 监控点播放fragment
 */
public class RealPlayFragment extends VideoBaseFragment implements PtzControlFragment.VisibilityListener, PreviewWindowContract.PreviewView {
    /**
     * Static, so it is shared by every instance in the process; after the guide is dismissed once,
     * later fragments skip it until the process restarts.
     */
    private static boolean guideVisible = true;

    //视频控件
    private ISMSTextureView textureView;
    private QMUIEmptyView emptyView; //视频区域内的遮罩
    private ImageView playIcon; //播放按钮
    private ImageView captureThumb; //抓拍缩略图
    private ViewAnimator viewAnimator;
    private RecordView recordView;

    //控制区
    private PlayControlBar controlBar;
    private RealPlayBottomBar bottomBar;

    //顶部区
    private PlayTitleView titleView;
    private ImageView titleLeftIcon;
    private View tabRoot;
    private View sideMenuBar;
    private ConstraintLayout videoArea;

    //菜单区
    private ArrowView arrowView;
    /**
     * Created lazily by onTabClick and reused, so it keeps one panel instance for the fragment's
     * lifetime.
     */
    private VerticalPtzPanel ptzFragment;
    /**
     * Created lazily by onPtzClick and added hidden to the video area on first use; later clicks
     * only show it again.
     */
    private PtzControlFragment sideFragment;

    private PtzController ptzController; //云台控制
    private RealPlayPresenter playerPresenter; //播放控制器
    private OnReadyListener readyListener; //播放fragment准备好的callback

    //数据相关属性
    private CameraInfo cameraInfo;
    /**
     * Stays null until setParams; startPlay reads showControlBar from it, so params must be set
     * before any playback starts.
     */
    private PlayParams playParams = null;

    /**
     * Indexed by StreamType ordinal, so a stream type's ordinal must be below 4 to have a label.
     */
    private int[] qualityLabels = {R.string.ebg_video_quality_high, R.string.ebg_video_quality_standard,
            R.string.ebg_video_quality_fluent, R.string.ebg_video_quality_super};

    /**
     * Only these two qualities are offered in both quality popups.
     */
    private StreamType[] streamTypes = {StreamType.MAIN_STREAM_HIGH, StreamType.SUB_STREAM_STANDARD};
    /**
     * Selected quality; applied to the presenter on each selection and again after each successful
     * start if the running stream differs.
     */
    private StreamType streamType = StreamType.SUB_STREAM_STANDARD;
    private QualityPopupWindow streamPopup;
    private QualityPopup qualityPopup;

    /**
     * Set only by toggleRecord; stopPlay and setCameraInfo check it so that recording is stopped
     * before playback stops.
     */
    private boolean recording = false;

    /**
     * Replaced only by applyParams when the params carry a listener; every notification is
     * null-checked, so the fragment works without one.
     */
    private PlayCallback callback;

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_realplay_fragment;
    }

    @Override
    protected void initView(View container) {
        // The presenter gets this fragment as its view, so it reads the surface through
        // isSurfaceReady and getSurfaceTexture below.
        playerPresenter = new RealPlayPresenter(this);
        playerPresenter.setPlayerDataCallback(captureCallback);
        ptzController = new PtzController(mActivity);
        // PTZ commands go through the same presenter that plays the video.
        ptzController.setPlayer(playerPresenter);
        // Logs the presenter status at setup time for diagnosis.
        GLog.i(TAG, "initView(): " + playerPresenter.getPlayerStatus());

        sideMenuBar = container.findViewById(R.id.sideMenubar);
        sideMenuBar.findViewById(R.id.ivTalk).setVisibility(View.GONE);
        sideMenuBar.findViewById(R.id.ivCapture).setOnClickListener(this::onCaptureClick);
        sideMenuBar.findViewById(R.id.ivPtz).setOnClickListener(this::onPtzClick);
        sideMenuBar.findViewById(R.id.ivRecord).setOnClickListener(this::onRecordClick);

        //top
        videoArea = container.findViewById(R.id.cl_video_area);
        tabRoot = container.findViewById(R.id.ll_tab_root);

        titleLeftIcon = container.findViewById(R.id.iv_play_title_left);
        titleLeftIcon.setOnClickListener(this::onBackClick);
        titleView = container.findViewById(R.id.ptv_realplay);
        titleView.setRightClickListener(collectClickListener);
        emptyView = container.findViewById(R.id.qev_realplay);
        playIcon = container.findViewById(R.id.iv_play_area_play);
        playIcon.setOnClickListener(this::onPlayClick);
        captureThumb = container.findViewById(R.id.iv_video_capture);
        textureView = container.findViewById(R.id.sv_realplay);
        textureView.setFocusableInTouchMode(true);
        textureView.setOnZoomListener(this::onZoom);
        // Single taps are reported as handled and do nothing else.
        textureView.setGestureDetector(new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        }));
        // Playback first starts from this listener once the surface exists, as long as a camera
        // has already been set.
        textureView.setSurfaceTextureListener(surfaceListener);
        bottomBar = container.findViewById(R.id.realplay_bottom_bar);
        // The bottom bar stays disabled until the status observer reports a successful start.
        bottomBar.setState(false);
        bottomBar.setOnCaptureClickListener(this::onBottomCaptureClick)
                .setOnPlaybackClickListener(this::onPlaybackClick)
                .setOnRecordClickListener(this::onBottomRecordClick)
                .setOnPtzClickListener(this::onTabClick);

        //sidemenu
        arrowView = container.findViewById(R.id.arrow_view);
        arrowView.reset();

        recordView = container.findViewById(R.id.record_view);
        viewAnimator = container.findViewById(R.id.view_animator);
        controlBar = container.findViewById(R.id.ctrl_bar_realplay);
        // Shows the label of the default stream type before any params or selection change it.
        controlBar.setQualityText(qualityLabels[streamType.ordinal()]);
        controlBar.setFullScreen(false)
                .setPlayClickListener(this::onPlayToggle)
                .setSoundClickListener(this::onSoundToggle)
                .setQualityListener(this::togglePopup)
                .setFullScreenListener(this::onOrientationToggle)
                .setTouchListener(RealPlayFragment::noop);

        if (guideVisible) {
            View guide = container.findViewById(R.id.rlGuide);
            guide.setVisibility(View.VISIBLE);
            guide.findViewById(R.id.tvIKnow).setOnClickListener(v -> hideGuide(guide, v));
        }

        // Observation is tied to this fragment's lifecycle; every play result reaches the UI
        // through statusObserver.
        playerPresenter.getPreviewState().observe(this, statusObserver); //监听播放状态
        // Params set before initView found null views in applyParams, so they are applied again
        // now that the views exist.
        if (playParams != null) {
            applyParams();
        }

        // Tells the host the views and presenter are ready, so calls such as setCameraInfo now
        // reach a non-null presenter.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    private void onCaptureClick(View v) {
        capture();
    }

    /**
     * On the first click the side PTZ fragment is created and added hidden; every click then
     * refreshes its camera and controller, shows it and hides the title, control bar and side
     * menu.
     */
    private void onPtzClick(View v) {
        if (null == sideFragment) {
            sideFragment = new PtzControlFragment();
            sideFragment.setArrowView(arrowView);
            sideFragment.addAndHide(R.id.fl_video_area, getChildFragmentManager());
        }
        sideFragment.setChannel(cameraInfo);
        sideFragment.setPtzController(ptzController);
        sideFragment.show(getChildFragmentManager());
        onVisibilityChanged(false);
    }

    private void onRecordClick(View v) {
        toggleRecord();
    }

    /**
     * In landscape the back button only requests portrait and keeps the activity open; in portrait
     * it finishes the activity.
     */
    private void onBackClick(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        Objects.requireNonNull(getActivity()).finish();
    }

    private void onPlayClick(View v) {
        refreshPlayState();
    }

    private void onZoom(CustomRect rect, CustomRect fRect) {
        playerPresenter.zoom(rect, fRect);
    }

    private void onBottomCaptureClick(View v) {
        capture();
    }

    /**
     * Works only when hosted by AbstractEBGVideoActivity. A camera that is already a
     * PlaybackCameraInfo is passed through; any other camera is wrapped with record style "1" and
     * a seek time of the current clock, so playback opens at the moment of the tap.
     */
    private void onPlaybackClick(View v) {

        if (getActivity() instanceof AbstractEBGVideoActivity) {
            if(callback != null){
                callback.onGotoPlayback();
            }
            if(cameraInfo instanceof PlaybackCameraInfo){
                ((AbstractEBGVideoActivity) getActivity()).playback((PlaybackCameraInfo) cameraInfo);
            }else{
                PlaybackCameraInfo pbInfo = new PlaybackCameraInfo();
                pbInfo.setCameraInfo(cameraInfo);
                pbInfo.setRecordStyle("1");
                pbInfo.setSeekTime(System.currentTimeMillis());
                ((AbstractEBGVideoActivity) getActivity()).playback(pbInfo);
            }
        }
    }

    private void onBottomRecordClick(View v) {
        toggleRecord();
    }

    /**
     * Lazily builds the vertical PTZ panel and shows it in the tab area under the video,
     * refreshing its camera and controller each time.
     */
    private void onTabClick(View v) {
        if (null == ptzFragment) {
            ptzFragment = new VerticalPtzPanel();
            ptzFragment.setArrowView(arrowView);
            ptzFragment.setViewAnimator(viewAnimator);
        }
        ptzFragment.setCameraInfo(cameraInfo);
        ptzFragment.setPtzController(ptzController);
        ptzFragment.showInContainer(getChildFragmentManager(), R.id.ll_tab_root);
    }

    private void onPlayToggle(View v, boolean fullScreen) {
        refreshPlayState();
    }

    /**
     * Requests the opposite of the control bar's sound state; the bar is flipped only when the
     * presenter reports success, otherwise a failure toast is shown and the bar keeps its state.
     */
    private void onSoundToggle(View v, boolean fullScreen) {
        if (playerPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            showToastOnMain(R.string.ebg_video_not_playing);
            return;
        }
        if (playerPresenter.enableSound(!controlBar.isOpenSound())) {
            GLog.i(TAG, "controlbar.isSoundOpen(): " + controlBar.isOpenSound());
            controlBar.setOpenSound(!controlBar.isOpenSound());
        } else {
            showToastOnMain(R.string.ebg_video_audio_fail);
        }
    }

    /**
     * Only requests the orientation; the layout change itself happens in onConfigurationChanged
     * when the system applies it.
     */
    private void onOrientationToggle(CompoundButton btn, boolean isChecked, boolean isCurrentFullScreen) {
        // As in PlaybackFragment, full screen before the tap goes back to portrait
        mActivity.setRequestedOrientation(isCurrentFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Flips the shared flag from true to false, since the guide is only wired up while the flag is
     * true.
     */
    private static void hideGuide(View guide, View v) {
        guideVisible = !guideVisible;
        guide.setVisibility(View.GONE);
    }

    private static void noop() { }

    /**
     * Forwards the presenter's capture data to the host callback, if any.
     */
    private void notifyCaptureSuccess(HashMap info) {
        if (callback != null) {
            callback.onPlaySuccessCapture(info);
        }
    }

    /**
     * Registered with the presenter in initView.
     */
    private PlayerDataCallback captureCallback = this::notifyCaptureSuccess;

    private Observer<ISMSState> statusObserver = new Observer<ISMSState>() {
        @Override
        public void onChanged(ISMSState state) {
            handleState(state);
        }

        // 处理播放状态变化
        public void handleState(ISMSState state) {
            // Ignores null states and states without a status, so the switch never sees null.
            if (null == state || null == state.getStatus()) return;
            switch (state.getStatus()) {
                case SUCCESS:
                    GLog.i(TAG, "realplay success!");
                    // Sound is turned on after every successful start; the control bar follows
                    // only if enabling worked.
                    if (playerPresenter.enableSound(true)) {
                        controlBar.setOpenSound(true);
                    }
                    // A quality chosen before or during loading is applied here once playback
                    // succeeds, if the presenter's running stream differs from streamType.
                    if (streamType != null && playerPresenter.getStreamType().stream != streamType.stream) {
                        controlBar.setQualityText(qualityLabels[streamType.ordinal()]);
                        playerPresenter.changeStream(streamType);
                    }
                    emptyView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    controlBar.setState(ISMSPlayerCallback.Status.SUCCESS);
                    bottomBar.setState(true);
                    if (callback != null) {
                        callback.onPlaySuccess(cameraInfo);
                    }
                    break;
                case EXCEPTION:
                case FAILED:
                    GLog.e(TAG, "realplay fail, errorCode=" + state.getErrorCode() + ",questErrorCode="
                            + state.getQuestErrorCode() + ",extraCode=" + state.getExtraCode());
                    // For error code 400901 the camera is marked offline (status 0) and the
                    // offline mask gets no click handler, so refreshPlayState will refuse to
                    // retry. Any other error shows a refresh mask whose tap retries through
                    // refreshPlayState.
                    if (state.getErrorCode() == 400901) {
                        cameraInfo.setOnlineStatus(0);
                        VideoHelper.showEmptyIcon(emptyView, "视频离线", R.mipmap.bbg_pephone_video_list_offline, 0, 0, 96, 78);
                        emptyView.setOnClickListener(null);
                    } else {
                        VideoHelper.showEmptyIcon(emptyView, "加载失败，请重试…", R.mipmap.ebg_video_center_refresh, 0, 0, SizeUtils.dp2px(42f), SizeUtils.dp2px(42f));
                        emptyView.setOnClickListener(this::retry);
                    }
                    playIcon.setVisibility(View.GONE);
                    controlBar.setState(ISMSPlayerCallback.Status.FAILED);
                    bottomBar.setState(false);
                    if (callback != null) {
                        callback.onPlayFail(state.getErrorCode(), state.getQuestErrorCode());
                    }
                    break;
                // Finish needs no UI change here; stopPlay has already updated the views.
                case FINISH:
                    GLog.i(TAG, "previewStateObserver: preview finished");
                    break;
                default:
                    break;
            }
        }

        private void retry(View v) {
            refreshPlayState();
        }
    };

    /**
     * Acts as a play/stop toggle. Nothing happens without a camera, and an offline camera only
     * shows the offline mask. Otherwise IDLE, FAILED and STOPPED start playback and PLAYING stops
     * it; any other status value is ignored.
     */
    private void refreshPlayState() {
        if (null == cameraInfo) return;
        if (cameraInfo.getOnlineStatus() == 0) {
            VideoHelper.showEmptyIcon(emptyView, "视频离线", R.mipmap.bbg_pephone_video_list_offline, 0, 0, 96, 78);
            emptyView.setOnClickListener(null);
            return;
        }
        switch (playerPresenter.getPlayerStatus()) {
            case PlayerStatus.IDLE:
                startPlay();
                break;
            case PlayerStatus.FAILED:
                startPlay();
                break;
            case PlayerStatus.PLAYING:
                stopPlay();
                break;
            case PlayerStatus.STOPPED:
                startPlay();
                break;
        }
    }

    /**
     * Starts playback once the surface is created; with no camera yet it waits, and setCameraInfo
     * starts playback later.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new SimpleSurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            GLog.i(TAG, "onSurfaceTextureAvailable: ");
            if (null == cameraInfo) {
                GLog.i(TAG, "onSurfaceTextureAvailable: mCameraInfo == null");
                return;
            }
            refreshPlayState();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            GLog.i(TAG, "onSurfaceTextureDestroyed: ");
            // Returning false leaves releasing the SurfaceTexture to the caller.
            return false;
        }
    };

    /**
     * An active recording is stopped first, while the player is still PLAYING, so toggleRecord
     * does not reject it. The play icon is then shown so the user can restart.
     */
    private void stopPlay() {
        if (recording) {
            toggleRecord();
        }
        emptyView.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playerPresenter.stopPlay();
        if (callback != null) {
            callback.onPlayStop();
        }
        controlBar.setState(ISMSPlayerCallback.Status.FINISH);
    }

    /**
     * An invalid session stops here with a message and leaves the UI untouched. cameraInfo and
     * playParams must both be set, as both are read below. This path skips refreshPlayState's
     * offline check.
     */
    private void startPlay() {
        if (!VideoAppDelegate.sessionValid) {
            showMessage("身份信息已失效，请退出重新登录");
            return;
        }
        bottomBar.setState(false);
        VideoHelper.showEmptyDrawable(emptyView, "视频加载中...", null);
        emptyView.setOnClickListener(null);
        playIcon.setVisibility(View.GONE);
        titleView.setTitle(cameraInfo.getCameraName());
        titleView.setRightSelected(cameraInfo.isCollected());
        if (callback != null) {
            callback.onPlayStart(cameraInfo);
        }
        // The control bar is put in its playing state before the result is known; the status
        // observer switches it to failed if the start fails.
        controlBar.setState(ISMSPlayerCallback.Status.SUCCESS);
        GLog.i(TAG, "playStop().startPlay: "
                + cameraInfo.getIndexCode()
                + "|" + cameraInfo.getDecodeTag()
                + "|" + cameraInfo.getTransType() + "|" + streamType);

        // Converts the camera into the presenter's resource model; the play condition carries
        // whether the control bar is shown and enables direct preview.
        ResourceBean resourceInfo = VideoHelper.toResourceBean(cameraInfo);
        CameraPlayCondition playConfig = new CameraPlayCondition(playParams.showControlBar);
        playConfig.ezvizDirectPreview = true;
        playerPresenter.setPlayCondition(playConfig);
        playerPresenter.startPlay(resourceInfo);
    }

    /**
     * Flips the camera's collected flag in memory, mirrors it in the title and reports the new
     * value to the host; nothing is stored here.
     */
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cameraInfo.setCollected(!cameraInfo.isCollected());
            titleView.setRightSelected(cameraInfo.isCollected());
            if (callback != null) {
                callback.onCollect(cameraInfo, cameraInfo.isCollected());
            }
        }
    };

    /**
     * Full screen uses QualityPopup placed at the end edge of the fragment root; portrait uses
     * QualityPopupWindow anchored under the quality button. Each is created on first use, a second
     * tap dismisses it, and both report the choice to setStreamType.
     */
    private void togglePopup(View anchor, boolean fullscreen) {
        if (fullscreen) {
            if (qualityPopup == null) {
                qualityPopup = new QualityPopup(mActivity, this::setStreamType);
            }

            if (qualityPopup.isShowing()) {
                qualityPopup.dismiss();
            } else {
                qualityPopup.setAvailableQualities(streamTypes);
                qualityPopup.setQuality(streamType);
                qualityPopup.showAtLocation(getView(), Gravity.END,
                        0, -SizeUtils.dp2px(15f));
            }
        } else {
            if (streamPopup == null) {
                streamPopup = new QualityPopupWindow(mActivity, this::setStreamType);
            }

            if (streamPopup.isShowing()) {
                streamPopup.dismiss();
            } else {
                streamPopup.setAvailableQualities(streamTypes);
                streamPopup.setQuality(streamType);
                // The x offset centres a box of width SizeUtils.dp2px(66f) over the anchor. For example, with
                // SizeUtils.dp2px(66f) = 198 and an anchor width of 120, x = -99 + 60 = -39.
                streamPopup.showAnchored(anchor, -SizeUtils.dp2px(66f) / 2 + anchor.getWidth() / 2,
                        -SizeUtils.dp2px(10f));
            }
        }
    }

    /**
     * Updates the field, toasts and relabels the bar, then asks the presenter to switch at once;
     * if playback is not yet running, the status observer repeats the switch after success.
     */
    private void setStreamType(StreamType stream) {
        streamType = stream;
        showToastOnMain(getString(R.string.ebg_video_stream_type_switch, getString(qualityLabels[streamType.ordinal()])));
        controlBar.setQualityText(qualityLabels[streamType.ordinal()]);
        playerPresenter.changeStream(streamType);
    }

    // 开关录像
    private void toggleRecord() {
        // Both starting and stopping require PLAYING; with any other status only a toast is shown
        // and the flag is left as it is.
        if (playerPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            showToastOnMain(R.string.ebg_video_not_playing);
            return;
        }
        if (recording) {
            // 停止录像
            HiMediaFile file = playerPresenter.stopRecord();
            if (callback != null) {
                callback.onRecordStop();
            }
            recording = false;
            bottomBar.setRecording(false);
            recordView.stop();
            if (null != file) {
                showToastOnMain(R.string.ebg_video_record_save_success);
                showCaptureThumb(file.getThumbnailFilePath(), this::openFileManager);
            } else {
                showToastOnMain(R.string.ebg_video_record_save_fail);
            }
        } else {
            // 开始录像
            if (playerPresenter.startRecord(mActivity)) {
                if (callback != null) {
                    callback.onRecordStart();
                }
                recording = true;
                bottomBar.setRecording(true);
                recordView.setVisibility(View.VISIBLE);
                recordView.start(null);
            } else {
                GLog.i(TAG, "record: " + HiErrorManager.getLastError());
                showToastOnMain(R.string.ebg_video_start_record_fail);
            }
        }
    }

    /**
     * Looks up the file manager through the module manager; if no launcher is returned, the tap
     * does nothing.
     */
    private void openFileManager(View v) {
        FileManagerLauncher launcher = HiModuleManager.getInstance().
                getNewObjectWithInterface(FileManagerLauncher.class);
        if (launcher != null) {
            launcher.start(mActivity);
        }
    }

    /**
     * The snapshot's thumbnail is shown and can be tapped; a null result means failure and is
     * reported to the host.
     */
    private void capture() {
        if (playerPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            showToastOnMain(R.string.ebg_video_not_playing);
            return;
        }

        HiMediaFile capture = playerPresenter.capture(mActivity);
        if (null != capture) {
            GLog.i(TAG, "capture: " + capture.getMediaFilePath());
            showCaptureThumb(capture.getThumbnailFilePath(), this::openThumbFile);
        } else {
            showToastOnMain(R.string.ebg_video_capture_fail);
            if (callback != null) {
                callback.onCaptureFail();
            }
        }
    }

    /**
     * Clears the thumbnail, hides it and drops its click handler, so a hidden thumbnail cannot be
     * tapped.
     */
    private Runnable hideThumbTask = new Runnable() {
        @Override
        public void run() {
            captureThumb.setImageBitmap(null);
            captureThumb.setVisibility(View.INVISIBLE);
            captureThumb.setOnClickListener(null);
        }
    };

    /**
     * Like openFileManager, opens the file manager if a launcher is available.
     */
    private void openThumbFile(View v) {
        FileManagerLauncher launcher = HiModuleManager.getInstance().
                getNewObjectWithInterface(FileManagerLauncher.class);
        if (launcher != null) {
            launcher.start(mActivity);
        }
    }

    /**
     * Shows the thumbnail at the path and sets the click handler. Removing any pending hide task
     * first makes each new capture or recording restart the 1500 ms delay instead of being hidden
     * early by an older one.
     */
    private void showCaptureThumb(String path, View.OnClickListener clickListener) {
        captureThumb.setImageBitmap(BitmapFactory.decodeFile(path));
        captureThumb.setTag(path);
        captureThumb.setOnClickListener(v -> runThumbClick(clickListener, v));
        ViewAnimUtils.hideWithAnimation(captureThumb);
        baseFragmentHandler.removeCallbacks(hideThumbTask);
        baseFragmentHandler.postDelayed(hideThumbTask, 1500);
    }

    /**
     * The handler is removed after the first tap, so the thumbnail responds once.
     */
    private void runThumbClick(View.OnClickListener clickListener, View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        captureThumb.setOnClickListener(null);
    }

    /**
     * Can run before initView, so each view is null-checked; initView calls it again with the
     * views present.
     */
    private void applyParams() {
        if (null == playParams) {
            return;
        }

        if (null != titleView) {
            titleView.setRightVisible(playParams.showCollect);
        }

        if (null != titleView) {
            titleView.setVisibility(playParams.showTitle ? View.VISIBLE : View.GONE);
        }

        if (null != titleLeftIcon) {
            titleLeftIcon.setVisibility(playParams.showTitle ? View.VISIBLE : View.GONE);
        }

        try {
            // The split mode is used as an index into StreamType values; an out-of-range index
            // throws and the quality falls back to SUB_STREAM_STANDARD, as it does for any other
            // exception.
            streamType = StreamType.values()[playParams.getSplitMode()];
        } catch (Exception e) {
            e.printStackTrace();
            streamType = StreamType.SUB_STREAM_STANDARD;
        }

        if (null != playParams.bottomMenuIds && null != bottomBar) {
            bottomBar.setMenuList(playParams.bottomMenuIds);
        }

        // Items are added one by one each time params are applied.
        if (null != playParams.bottomMenuItems && null != bottomBar) {
            if (!playParams.bottomMenuItems.isEmpty()) {
                for (ActionItem item : playParams.bottomMenuItems) {
                    bottomBar.addActionItem(item);
                }
            }
        }

        // A null listener keeps the previous callback rather than clearing it.
        if (null != playParams.listener) {
            callback = playParams.listener;
        }
    }

    // 设置播放参数
    public void setParams(PlayParams params) {
        playParams = params;
        applyParams();
    }

    /**
     * Unlike capture, this returns null without a toast or thumbnail when not playing, and leaves
     * handling the file to the caller.
     */
    public HiMediaFile captureFrame() {
        if (playerPresenter.getPlayerStatus() != PlayerStatus.PLAYING) {
            return null;
        }

        return playerPresenter.capture(mActivity);
    }

    // 设置callback
    public void setReadyListener(OnReadyListener listener) {
        readyListener = listener;
    }

    // 设置内容frament
    public void setContentFragment(androidx.fragment.app.Fragment fragment) {
        // Uses the fragment's own manager, so the fragment is added to realplayContentFrame; if it
        // is null, as before attach, the call is silently skipped.
        if (null == fragment) {
            return;
        }

        if (null == getFragmentManager()) {
            return;
        }
        getFragmentManager().beginTransaction()
                .add(R.id.realplayContentFrame, fragment)
                .commit();
    }

    /** The play control bar under the video. */
    public View getControlView() {
        return controlBar;
    }

    /** Same as setParams: applies new play settings at once. */
    public void updateSetting(PlayParams params) {
        setParams(params);
    }

    // 获取播放视频信息
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public RealPlayBottomBar getBottomBar() {
        return bottomBar;
    }

    // 设置播放视频信息
    public void setCameraInfo(CameraInfo info) {
        cameraInfo = info;
        if (playerPresenter == null) {
            return;
        }
        int status = playerPresenter.getPlayerStatus();
        GLog.i(TAG, "updateCameraInfo mRealPlayPresenter.getPlayerStatus(): " + status);
        switch (status) {
            case PlayerStatus.PLAYING:
                if (recording) {
                    toggleRecord();
                }
                playerPresenter.stopPlay();
                if (callback != null) {
                    callback.onPlayStop();
                }
                refreshPlayState();
                break;
            case PlayerStatus.IDLE:
            case PlayerStatus.FAILED:
            case PlayerStatus.STOPPED:
                refreshPlayState();
                break;
        }
    }

    @Override
    public void setPresenter(PreviewWindowContract.PreviewPresenter previewPresenter) {
    }

    @Override
    public void onVisibilityChanged(boolean isVisiable) {
        // Called by the side PTZ fragment and by onPtzClick; the overlays are hidden while that
        // panel is open.
        if (isVisiable) {
            titleView.setVisibility(View.VISIBLE);
            controlBar.setVisibility(View.VISIBLE);
            sideMenuBar.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            controlBar.setVisibility(View.GONE);
            sideMenuBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stops a playing stream when the page becomes hidden and restarts only a STOPPED one when
        // it becomes visible, so an IDLE or FAILED player is not restarted here. Before initView
        // the presenter is null and nothing happens.
        super.setUserVisibleHint(isVisibleToUser);
        if (playerPresenter == null) {
            return;
        }

        if (!isVisibleToUser) {
            if (playerPresenter.getPlayerStatus() == PlayerStatus.PLAYING) {
                stopPlay();
            }
        } else {
            if (playerPresenter.getPlayerStatus() == PlayerStatus.STOPPED) {
                startPlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing stream is stopped; this sets up the STOPPED status that onResume checks.
        if (playerPresenter == null) {
            return;
        }
        GLog.i(TAG, "onPause.status: " + playerPresenter.getPlayerStatus());
        if (playerPresenter.getPlayerStatus() == PlayerStatus.PLAYING) {
            stopPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerPresenter == null) {
            return;
        }
        GLog.i(TAG, "mRealPlayPresenter.getPlayerStatus(): " + playerPresenter.getPlayerStatus());
        // Only STOPPED restarts, which avoids retrying a failed or never-started preview on every
        // resume. startPlay skips the offline check.
        if (playerPresenter.getPlayerStatus() == PlayerStatus.STOPPED) {
            startPlay();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The host is told first, then the layout is resized for the new orientation.
        super.onConfigurationChanged(newConfig);
        if (callback != null) {
            callback.onScreenChange(newConfig.orientation);
        }
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controlBar.setFullScreen(isLandscape);
        ViewGroup.LayoutParams layoutParams = videoArea.getLayoutParams();
        // Landscape fills the display height with the video, closes the vertical PTZ panel, swaps
        // the tab area for the side menu and makes the window full screen. Portrait restores the
        // fixed window height, exits side PTZ, and reverses the menus and window flags.
        if (isLandscape) {
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
            if (null != ptzFragment) {
                ptzFragment.closePanel();
            }
            tabRoot.setVisibility(View.GONE);
            sideMenuBar.setVisibility(View.VISIBLE);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            if (null != sideFragment) {
                sideFragment.exitPtz();
            }
            layoutParams.height = (int) getResources().getDimension(R.dimen.ebg_video_window_height);
            tabRoot.setVisibility(View.VISIBLE);
            sideMenuBar.setVisibility(View.GONE);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        videoArea.setLayoutParams(layoutParams);
        // The children are laid out again so that the video, record indicator and thumbnail follow
        // the resized area.
        textureView.requestLayout();
        recordView.requestLayout();
        captureThumb.requestLayout();
    }

    @Override
    public boolean isSurfaceReady() {
        // Lets the presenter check whether the texture surface exists before it plays.
        return textureView.isAvailable();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerPresenter.stopPlay();
        playerPresenter.stopRecord();
        playerPresenter.release();
        if (null != callback) {
            callback.onDestroy();
        }
    }

    /**
     * Host hooks, set through PlayParams.listener. Start, stop, success and failure follow the
     * presenter; collect, capture and record events follow user actions; onScreenChange receives
     * the new Configuration orientation; onDestroy is called after the presenter is released.
     */
    public interface PlayCallback {
        // 切换到回放
        void onGotoPlayback();

        // 屏幕方向变化
        void onScreenChange(int orientation);

        // 直播开始播放
        void onPlayStart(CameraInfo cameraInfo);

        // 播放成功
        void onPlaySuccess(CameraInfo cameraInfo);

        // 播放失败
        void onPlayFail(int errCode, int errStatus);

        // 停止播放
        void onPlayStop();

        // 点击收藏
        void onCollect(CameraInfo cameraInfo, boolean isCollect);

        // 抓拍成功
        void onPlaySuccessCapture(HashMap<String, String> captureInfo);

        // 抓拍失败
        void onCaptureFail();

        // 退出播放
        void onDestroy();

        // 开始录像
        void onRecordStart();

        // 结束录像
        void onRecordStop();
    }
}
