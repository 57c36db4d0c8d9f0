/*
 * Plays one camera's recorded video for a single day by driving a PlaybackPresenterImpl and
 * reflecting its state in the title, control bar, bottom bar, time ruler and empty view. A caller
 * sets a PlaybackCameraInfo and optionally a PlaybackConfig; initView then builds the presenter
 * and binds the views, and playback begins when the texture surface becomes available or when
 * startPlayback(info) is called with a surface already present. The presenter's state LiveData
 * drives the success and failure UI and restarts a 15-second timer that moves the ruler to the
 * current playback time. Its record LiveData fills the ruler with recorded spans and may seek into
 * them. Ruler choices, tab switches and retries all go through the private startPlayback(Long),
 * which uses the startTime/endTime day window computed by updateDayRange.
 */
package hik.business.ebg.video.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.gxlog.GLog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import hik.business.bbg.hipublic.utils.ViewAnimUtils;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.OnReadyListener;
import hik.business.ebg.video.R;
import hik.business.ebg.video.SimpleSurfaceTextureListener;
import hik.business.ebg.video.VideoAppDelegate;
import hik.business.ebg.video.VideoBaseFragment;
import hik.business.ebg.video.VideoHelper;
import hik.business.ebg.video.camera.ActionItem;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.realplay.PlayControlBar;
import hik.business.ebg.video.widget.PlayTitleView;
import hik.business.ebg.video.widget.PlaybackBottomBar;
import hik.business.ebg.video.widget.RecordView;
import hik.bussiness.isms.filemanager.launcher.FileManagerLauncher;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.widget.ISMSTextureView;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.player.PlaybackPresenterImpl;
import hik.common.isms.vmslogic.player.PlaybackWindowContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 回放
 */
public class PlaybackFragment extends VideoBaseFragment implements PlaybackWindowContract.PlaybackView {
    private View rootView;
    private ImageView backIcon;//返回按钮
    private PlayTitleView titleView;//播放页顶部信息栏
    private RecordView recordView;//录像标志
    private PlayControlBar controlBar;//播放控制条
    private ISMSTextureView textureView;//播放区域
    private FrameLayout fragmentContainer;//预留区域，用于放置和视频相关联的信息
    private QMUIEmptyView emptyView;//播放失败占位文案
    private QMUITabSegment recordTypeTabs;//设备录像，中心录像切换
    private TimeRulerView timeRulerView;//播放窗跳转时间
    private ImageView playIcon;//播放窗播放按钮
    private ConstraintLayout videoArea;//视频区域
    private PlaybackBottomBar bottomBar;//播放窗底栏
    private ImageView captureView;//抓图显示视图，用于显示抓图缩略图

    private PlaybackConfig playbackConfig;
    private PlaybackPresenterImpl playbackPresenter;

    /**
     * Parses segment begin and end strings and formats times for logs; the pattern carries no
     * zone, so values are read in the device's default time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale
            .CHINA);
    private PlaybackCallback callback;
    private PlaybackCameraInfo cameraInfo;
    private OnReadyListener readyListener;
    /**
     * startTime and endTime form the day window sent to the presenter, set by updateDayRange; they
     * are boxed Longs so the surface listener can return early while they are unset.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Ticks every 15,000 ms for at most 86,400,000 ms (24 h); it is cancelled and replaced by a
     * fresh instance on each playback success and resume.
     */
    private PlaybackTimer playbackTimer = new PlaybackTimer(24 * 60 * 60 * 1000L, 1000L * 15);
    /**
     * Whether the user-facing state is playing or paused; the play/pause button flips it only when
     * the presenter's pause or resume returns true.
     */
    private boolean playing = false;
    /**
     * Tab labels in the order they are added: index 0 is device recording and index 1 is centre
     * recording, matching recordStyle = 1 - index.
     */
    private int[] hikRecordTypeNames = new int[]{R.string.ebg_video_hik_record_type_device,
                                                 R.string.ebg_video_hik_record_type_center};
    private int[] ezvizRecordTypeNames = new int[]{R.string.ebg_video_ezviz_record_type_cloud,
                                               R.string.ebg_video_ezviz_record_type_device};

    /**
     * 当前拖拽到的时间，用于拖拽时，刷新显示
     */
    private long currentSeekTime = 0;

    /**
     * Starts from a default config so applyConfig has values even when a caller never supplies
     * one.
     */
    public PlaybackFragment() {
        playbackConfig = new PlaybackConfig();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_playback_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // The presenter gets this view so it can call isSurfaceReady and getSurfaceTexture; it
        // must exist before the observers and listeners below, which call it.
        playbackPresenter = new PlaybackPresenterImpl(this);

        // Both LiveData subscriptions use this fragment as lifecycle owner, so their updates stop
        // once it is destroyed.
        playbackPresenter.getStateLiveData().observe(this, stateObserver);
        playbackPresenter.getRecordLiveData().observe(this, recordParamObserver);

        // Computed before any view exists so the surface callback has a day window even when
        // setCameraInfo ran before initView.
        updateDayRange();
        this.rootView = rootView;

        backIcon = findView(R.id.iv_play_title_left);
        backIcon.setOnClickListener(v -> onBackClick(v));

        videoArea = findView(R.id.cl_video_area);

        titleView = findView(R.id.ptv_playback);
        titleView.setRightClickListener(v -> onCollectClick(v));
        titleView.setRightVisible(false);
        // The camera may be set before the views exist; its name is applied here, and
        // setCameraInfo applies it directly once the title view exists.
        if (cameraInfo != null) {
            titleView.setTitle(cameraInfo.getCameraName());
        }

        recordView = findView(R.id.record_view);

        controlBar = findView(R.id.playControlBar);
        // Quality switching is hidden for playback.
        controlBar.hideItem(PlayControlBar.QUALITY_BUTTON_ID);
        controlBar.setSoundClickListener(soundClickListener)
                .setPlayClickListener(playPauseClickListener)
                .setFullScreenListener(fullScreenListener);

        textureView = findView(R.id.sv_playback);
        textureView.setFocusableInTouchMode(true);
        textureView.setSurfaceTextureListener(surfaceListener);

        emptyView = findView(R.id.qev_playback);
        playIcon = findView(R.id.iv_play_area_play);

        //时间轴
        timeRulerView = findView(R.id.time_ruler_view);
        timeRulerView.setOnChooseTimeListener(timeRulerListener);

        recordTypeTabs = findView(R.id.tab_playback);
        recordTypeTabs.setOnTabClickListener(tabClickListener);
        recordTypeTabs.setIndicatorDrawable(getDrawable(R.drawable.ebg_video_record_type_indicator));

        fragmentContainer = findView(R.id.frameLayout);

        bottomBar = findView(R.id.playbackBottomBar);
        bottomBar.setState(false);
        bottomBar.setCaptureClickListener(v -> onCaptureClick(v)).setRealplayClickListener(v ->
                onRealplayClick(v));

        captureView = rootView.findViewById(R.id.iv_video_capture);

        final int textDarkColor = ContextCompat.getColor(mActivity, R.color.ebg_video_color_text_dark);
        final int textBlueColor = ContextCompat.getColor(mActivity, R.color.ebg_video_color_text_blue);

        // Tabs are added device first, then centre; selectRecordType and tabClickListener rely on
        // that order when mapping a tab index to recordStyle.
        for (int recordTypeRes : hikRecordTypeNames) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(getString(recordTypeRes));
            tab.setTextColor(textDarkColor, textBlueColor);
            recordTypeTabs.addTab(tab);
        }
        recordTypeTabs.notifyDataChanged();

        if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.getRecordStyle())) {
            selectRecordType();
        }

        // applyConfig runs again here because a config set before initView found no views to
        // update.
        if (playbackConfig != null) {
            applyConfig();
        }

        // The ready listener fires only after every view is bound, so the caller's view-dependent
        // calls find them in place.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    /**
     * In landscape the back button only rotates back to portrait; in portrait it finishes the host
     * activity.
     */
    private void onBackClick(View v) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Toggles the favourite flag on the camera object itself and reports the new value to the
     * callback; nothing else stores it here.
     */
    private void onCollectClick(View v) {
        cameraInfo.setCollected(!cameraInfo.isCollected());
        titleView.setRightSelected(cameraInfo.isCollected());
        if (callback != null) {
            callback.onCollect(cameraInfo, cameraInfo.isCollected());
        }
    }

    private void onCaptureClick(View v) {
        capture();
    }

    /**
     * The callback is notified first and then the activity switches to live view; hosts that are
     * not an AbstractEBGVideoActivity get neither.
     */
    private void onRealplayClick(View v) {
        if (getActivity() instanceof AbstractEBGVideoActivity) {
            if (callback != null) {
                callback.onGotoRealplay();
            }
            ((AbstractEBGVideoActivity) getActivity()).realplay(cameraInfo);
        }
    }

    /**
     * 点击时切换屏幕方向
     */
    private PlayControlBar.FullScreenListener fullScreenListener = (button, isChecked, isCurrentFullScreen) -> {
        // Full screen before the tap goes back to portrait; otherwise the screen turns to landscape.
        mActivity.setRequestedOrientation(isCurrentFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    };

    /**
     * 时间轴点击监听，用来滚动播放
     */
    private TimeRulerView.OnChooseTimeListener timeRulerListener = new TimeRulerView.OnChooseTimeListener() {
        @Override
        public void onTimeChanging(Calendar c) {
        }

        @Override
        public void onTimeChosen(Calendar c) {
            // While the presenter is playing, a chosen time is a seek within the current stream;
            // in any other state a new playback starts at that time inside the same day window.
            if (playbackPresenter.getPlayStatus() == PlayerStatus.PLAYING) {
                // Stored so the timer's fallback clock continues from the seek point.
                currentSeekTime = c.getTimeInMillis();
                GLog.i(TAG, "seekPlayback: " + timeFormat.format(c.getTime()));
                playbackPresenter.seekPlayback(currentSeekTime);
            } else {
                startPlayback(c.getTimeInMillis());
            }
        }
    };

    /**
     * 记录片段分页
     */
    private QMUITabSegment.OnTabClickListener tabClickListener = new QMUITabSegment.OnTabClickListener() {
        @Override
        public void onTabClick(int index) {
            GLog.i(TAG, "onTabClickListener.onTabSelected  index=" + index);
            if (cameraInfo == null) {
                return;
            }
            if (recordTypeTabs.getTab(index) == null) {
                GLog.i(TAG, "Case getTab(index) = null，initialization is not finished ");
                return;
            }

            //清空时间轴
            timeRulerView.setTimeInfos(null);
            timeRulerView.invalidate();

            //清空播放器
            playbackTimer.cancel();
            playbackPresenter.stopPlayback();
            if (callback != null) {
                callback.onPlaybackStop();
            }
            //1-index反转一下
            cameraInfo.setRecordStyle(String.valueOf(1 - index));

            // Restarts at the camera's seek time with the new style; for example, tapping index 1
            // has just set recordStyle to "0" (centre).
            startPlayback(cameraInfo.getSeekTime());
        }
    };


    /**
     * 声音开关点击监听
     */
    private PlayControlBar.ClickListener soundClickListener = new PlayControlBar.ClickListener() {
        @Override
        public void onClick(View v, boolean fullScreen) {
            // Sound can only be toggled while the presenter reports PLAYING; otherwise a toast is
            // shown.
            if (playbackPresenter.getPlayStatus() != PlayerStatus.PLAYING) {
                showToastOnMain(R.string.ebg_video_not_playing);
                return;
            }

            // The icon flips only when the presenter accepts the change; a refused change leaves
            // the icon as it was and shows a toast.
            if (playbackPresenter.enableSound(!controlBar.isOpenSound())) {
                controlBar.setOpenSound(!controlBar.isOpenSound());
            } else {
                showToastOnMain(R.string.ebg_video_audio_fail);
            }
        }
    };

    /**
     * 回放暂停
     */
    private PlayControlBar.ClickListener playPauseClickListener = new PlayControlBar.ClickListener() {
        @Override
        public void onClick(View v, boolean fullScreen) {
            // The presenter status alone doesn't tell pause from resume here; the playing flag
            // chooses which one to call.
            if (playbackPresenter.getPlayStatus() == PlayerStatus.PLAYING) {
                if (playing) {
                    // The pause callback fires whether or not pause succeeded, while the local
                    // flag, timer and control bar change only on success.
                    boolean result = playbackPresenter.pause();
                    if (callback != null) {
                        callback.onPlaybackPause();
                    }
                    GLog.i(TAG, "mPlaybackPresenter.pause(): " + result);
                    if (result) {
                        playing = false;
                        playbackTimer.cancel();
                        // The control bar is set to FINISH to show the paused state.
                        controlBar.setState(ISMSPlayerCallback.Status.FINISH);
                    }
                } else {
                    boolean result = playbackPresenter.resume();
                    if (callback != null) {
                        callback.onPlaybackResume();
                    }
                    GLog.i(TAG, "mPlaybackPresenter.resume(): " + result);
                    if (result) {
                        playing = true;
                        playbackTimer.cancel();
                        // A new 15-second timer resumes ruler updates counted from this moment.
                        playbackTimer = new PlaybackTimer(24 * 60 * 60 * 1000L, 1000L * 15);
                        playbackTimer.start();
                        controlBar.setState(ISMSPlayerCallback.Status.SUCCESS);
                    }
                }
            }
        }

    };

    /**
     * 监听录像信息
     */
    private Observer<RecordParam> recordParamObserver = recordParam -> onRecordParam(recordParam);

    /**
     * Turns the presenter's record segments into ruler spans, dropping any whose times can't be
     * parsed, then moves playback into the recorded range when the camera's seek time lies outside
     * it.
     */
    private void onRecordParam(RecordParam record) {
        if (record == null) {
            GLog.i(TAG, "recordObserver: recordParam = null");
            return;
        }

        List<RecordSegment> segments = record.getSegmentList();
        if (segments == null) {
            GLog.i(TAG, "recordObserver: segments = null ");
            return;
        }

        List<TimeRulerView.TimeInfo> recordInfos = new ArrayList<>();

        // A segment whose begin or end fails to parse is logged and skipped, so the ruler shows
        // only the remaining segments.
        for (RecordSegment segment : segments) {
            Calendar calDefaultFrom = Calendar.getInstance();
            Calendar calDefaultTo = Calendar.getInstance();
            try {
                calDefaultFrom.setTime(timeFormat.parse(segment.getBeginTime()));
                calDefaultTo.setTime(timeFormat.parse(segment.getEndTime()));

                GLog.i(TAG, "from:=" + segment.getBeginTime() + ",to=" + segment.getEndTime());
            } catch (ParseException e) {
                GLog.e(TAG, "录像时间转换失败: " + e.toString());
                continue;
            }

            recordInfos.add(new TimeRulerView.TimeInfo(calDefaultFrom, calDefaultTo));
        }
        // An empty list still replaces the old spans, whereas a null record or segment list
        // returned earlier and left the ruler unchanged.
        timeRulerView.setTimeInfos(recordInfos);
        timeRulerView.invalidate();
        // When the seek time falls outside the ruler's span, playback jumps to the later of
        // the queried day's 00:00:01 and the ruler's earliest time. For example, if the first span starts at
        // 08:30, playback seeks to 08:30.
        if (cameraInfo.getSeekTime() < timeRulerView.getMinTime() || cameraInfo.getSeekTime() >
                timeRulerView.getMaxTime()) {
            Calendar calendar = Calendar.getInstance();
            // Built from the queried day's start (startTime), not from the seek time; if the first
            // span began the evening before, the max picks 00:00:01 of the queried day.
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            calendar.set(Calendar.MILLISECOND, 0);
            long time = calendar.getTimeInMillis();
            currentSeekTime = Math.max(timeRulerView.getMinTime(), time);//如果第一个录像不是00:00，设置到第一个录像开始时
            // currentSeekTime is updated too, so the timer's fallback clock starts from the jump
            // target.
            playbackPresenter.seekPlayback(currentSeekTime);
        }
    }

    /**
     * 监听播放状态
     */
    private Observer<ISMSState> stateObserver = state -> onPlayState(state);

    /**
     * Maps each presenter state to the UI: SUCCESS reveals the video and starts ruler ticks,
     * FINISH only notifies the callback, FAILED and EXCEPTION show the empty view and stop ticks,
     * and other statuses are ignored.
     */
    private void onPlayState(ISMSState state) {
        if (state == null || state.getStatus() == null) {
            return;
        }
        switch (state.getStatus()) {
            case SUCCESS:
                GLog.i(TAG, "playback success");
                // Sound is switched on at each success; the icon follows only if the presenter
                // accepts.
                if (playbackPresenter.enableSound(true)) {
                    controlBar.setOpenSound(true);
                }
                emptyView.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                controlBar.setState(ISMSPlayerCallback.Status.SUCCESS);
                // The bottom bar state is set true only here and false on failure and at init, so
                // capture and live view follow playback success.
                bottomBar.setState(true);
                // The running timer is cancelled before a new one starts, so only one ticks after
                // repeated successes.
                playbackTimer.cancel();
                playbackTimer = new PlaybackTimer(24 * 60 * 60 * 1000L, 1000L * 15);
                playbackTimer.start();
                if (callback != null) {
                    callback.onPlaySuccess(cameraInfo);
                }
                break;
            case FINISH:
                GLog.i(TAG, "initView: playback finished");
                if (callback != null) {
                    callback.onPlayFinish();
                }
                break;
            case FAILED:
            case EXCEPTION:
                GLog.i(TAG, "playback failed," + state.getErrorCode() + "," + state.getQuestErrorCode());
                // These two error codes show a no-recording message with no tap action; any other
                // failure shows a retry message whose tap restarts playback at the camera's seek
                // time.
                if (state.getErrorCode() == 63963153) {
                    emptyView.setOnClickListener(null);
                    VideoHelper.showEmptyIcon(emptyView, "无录像文件", R.mipmap.bbg_pephone_video_list_offline, 0, 0, 96
                            , 78);
                } else if (state.getErrorCode() == 25218573) {
                    emptyView.setOnClickListener(null);
                    VideoHelper.showEmptyIcon(emptyView, "无录像文件", R.mipmap.bbg_pephone_video_list_offline, 0, 0, 96
                            , 78);
                } else {
                    emptyView.setOnClickListener(v -> onRetryClick(v));
                    VideoHelper.showEmptyIcon(emptyView, "加载失败，请重试…", R.mipmap.ebg_video_center_refresh);
                }
                playIcon.setVisibility(View.GONE);
                controlBar.setState(ISMSPlayerCallback.Status.FAILED);
                bottomBar.setState(false);

                // Ticks stop on failure so the ruler stays where the stream ended.
                playbackTimer.cancel();
                if (callback != null) {
                    callback.onPlaybackFail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing before a camera is set.
     */
    private void onRetryClick(View v) {
        if (cameraInfo != null) {
            startPlayback(cameraInfo.getSeekTime());
        }
    }

    /**
     * Pushes the current playback time to the ruler on each tick while the presenter reports
     * PLAYING; CountDownTimer delivers ticks on the looper of the thread that created it.
     */
    private class PlaybackTimer extends CountDownTimer {
        private Calendar calendar = Calendar.getInstance();

        /**
         * @param millisInFuture 剩余时段
         * @param countDownInterval 间隔
         */
        public PlaybackTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //调用接口，更新时间轴
            if (playbackPresenter.getPlayStatus() != PlayerStatus.PLAYING) {
                return;
            }
            // A tick while playing hides any leftover loading or error placeholder.
            emptyView.setVisibility(View.GONE);
            long osdTime = playbackPresenter.getOsdTime();

            GLog.i(TAG, "osdTime: " + timeFormat.format(new Date(osdTime)) + ",status:" + playbackPresenter.getPlayStatus());

            // Prefers the presenter's OSD time; with an OSD time of 0 and a last seek at 10:00:00,
            // successive ticks show 10:00:15, 10:00:30 and so on.
            if (osdTime > 0) {
                calendar.setTimeInMillis(osdTime);
            } else {
                currentSeekTime += 15000;
                calendar.setTimeInMillis(currentSeekTime);
            }
            GLog.i(TAG, "onTick: " + calendar.getTime());
            timeRulerView.setTime(calendar);
            timeRulerView.invalidate();
        }

        @Override
        public void onFinish() {
            GLog.i(TAG, "playbackTimer.onFinish");
        }
    }

    /**
     * 尝试播放
     */
    private void startPlayback(Long seekTime) {
        // An invalid session stops here with a message, leaving the placeholder and
        // currentSeekTime as they were.
        if (!VideoAppDelegate.sessionValid) {
            showMessage("身份信息已失效，请退出重新登录");
            return;
        }
        VideoHelper.showEmptyDrawable(emptyView, "视频加载中...", null);
        // The loading placeholder has no tap action, so no retry can start while loading.
        emptyView.setOnClickListener(null);
        titleView.setRightSelected(cameraInfo.isCollected());
        // Direct or forwarded playback comes from the config, while the second flag is set true on
        // every start whatever the config says.
        CameraPlayCondition cameraPlayCondition = new CameraPlayCondition(playbackConfig.directPlayback);
        cameraPlayCondition.ezvizDirectPlayback = true;
        playbackPresenter.setPlayCondition(cameraPlayCondition);
        // A channel number of 0 or below falls back to channel 1; for example, -1 becomes 1.
        int channelNo = cameraInfo.getChannelNo() > 0 ? cameraInfo.getChannelNo() : 1;
        // recordStyle picks device or centre recordings, and startTime and endTime bound the query
        // to one day.
        playbackPresenter.startPlayback(cameraInfo.getIndexCode(), cameraInfo.getDeviceUuid(),
                channelNo, cameraInfo.getDecodeTag(), cameraInfo.getTransType(),
                cameraInfo.getRecordStyle(), startTime, endTime, seekTime);
        if (callback != null) {
            callback.onPlayStart(cameraInfo);
        }
        // Seeds the timer's fallback clock with the requested time.
        currentSeekTime = seekTime;
    }


    /**
     * Generic lookup on rootView, which initView stores before any lookup.
     */
    private <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Adds a fragment to the area under the video. The first one added is the content fragment that
     * hide/showContentFragment act on; later ones (e.g. a calendar) are laid over it.
     */
    public void setContentFragment(androidx.fragment.app.Fragment fragment) {
        // Returns quietly while this fragment isn't attached to a fragment manager.
        if (fragment == null || getFragmentManager() == null) {
            return;
        }
        if (contentFragment == null) {
            contentFragment = fragment;
        }
        // Uses the manager this fragment belongs to, not its child manager, so the added fragment
        // sits in the host's manager.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit();
    }

    private androidx.fragment.app.Fragment contentFragment;

    /**
     * Acts only on the first fragment added; later overlays stay as they are.
     */
    public void hideContentFragment() {
        if (contentFragment != null && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().hide(contentFragment).commit();
        }
    }

    public void showContentFragment() {
        if (contentFragment != null && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().show(contentFragment).commit();
        }
    }

    /** Switches to another camera or day (the info's seek time) and plays it once the surface is ready. */
    public void startPlayback(PlaybackCameraInfo info) {
        // setCameraInfo ignores null and keeps the previous camera, so a null info replays the old
        // camera when the surface is ready.
        setCameraInfo(info);
        // Without a ready surface only the info is stored, and onSurfaceTextureAvailable starts
        // playback later.
        if (cameraInfo != null && textureView != null && textureView.isAvailable()) {
            playbackTimer.cancel();
            playbackPresenter.stopPlayback();
            playing = true;
            startPlayback(cameraInfo.getSeekTime());
        }
    }

    /** Same as setPlaybackConfig: applies new settings (e.g. bottom menu items) at once. */
    public void updateSetting(PlaybackConfig config) {
        setPlaybackConfig(config);
    }

    public void setReadyListener(OnReadyListener listener) {
        this.readyListener = listener;
    }

    /**
     * Replaces the whole config and applies it at once; views not yet created are skipped and
     * updated again in initView.
     */
    public void setPlaybackConfig(PlaybackConfig config) {
        this.playbackConfig = config;
        applyConfig();
    }

    /**
     * Pushes config values onto whichever views exist; each view is null-checked because this can
     * run before initView.
     */
    private void applyConfig() {
        if (playbackConfig == null) {
            return;
        }
        if (titleView != null) {
            titleView.setRightVisible(playbackConfig.showCollect);
        }
        if (titleView != null) {
            titleView.setVisibility(playbackConfig.showTitle ? View.VISIBLE : View.GONE);
        }
        if (backIcon != null) {
            backIcon.setVisibility(playbackConfig.showTitle ? View.VISIBLE : View.GONE);
        }
        // A null id array leaves the bottom bar's menu as it was.
        if (playbackConfig.bottomMenuIds != null) {
            if (bottomBar != null) {
                bottomBar.setMenuList(playbackConfig.bottomMenuIds);
            }
        }
        // Each item's title, icon, click listener and type are passed to the bottom bar in list
        // order; a null or empty list adds nothing.
        if (playbackConfig.bottomMenuItems != null) {
            if (bottomBar != null && !playbackConfig.bottomMenuItems.isEmpty()) {
                for (ActionItem item : playbackConfig.bottomMenuItems) {
                    bottomBar.addMenuItem(item.title, item.icon, item.clickListener, item.type);
                }
            }
        }
        if (recordTypeTabs != null) {
            recordTypeTabs.setVisibility(playbackConfig.showRecordTabs ? View.VISIBLE : View.GONE);
        }
        // A null callback in the new config keeps the previous callback rather than clearing it.
        if (playbackConfig.callback != null) {
            this.callback = playbackConfig.callback;
        }
    }

    public void hideBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public void showBottomBar() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public PlaybackCameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Returns null unless playing; unlike capture(), it shows no toast or preview and reports no
     * failure.
     */
    public HiMediaFile getCurrentFrame() {
        if (playbackPresenter.getPlayStatus() != PlayerStatus.PLAYING) {
            return null;
        }
        return playbackPresenter.capture(mActivity);
    }

    /**
     * 设置摄像机信息，并启动播放
     */
    public void setCameraInfo(PlaybackCameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return;
        }
        this.cameraInfo = cameraInfo;
        // A recordStyle of "-1" becomes "1" (device), so the 1 - style in selectRecordType gives
        // tab 0 instead of the out-of-range index 2.
        if ("-1".equals(this.cameraInfo.getRecordStyle())) {
            this.cameraInfo.setRecordStyle("1");
        }
        // Recomputed so the day window follows the date of the new seek time.
        updateDayRange();
        if (titleView != null) {
            titleView.setTitle(this.cameraInfo.getCameraName());
        }
        // The tabs exist only after initView; before that, initView makes the selection.
        if (recordTypeTabs != null) {
            selectRecordType();
        }
    }

    /**
     * Clicks the tab child at index 1 minus recordStyle: "1" (device) selects child 0 and "0"
     * (centre) selects child 1. A parse failure or a missing child is caught and logged, and the tab is left as it was.
     */
    private void selectRecordType() {
        try {
            GLog.i(TAG, "selectRecordType: mRecordType=" + cameraInfo.getRecordStyle());

            ViewGroup viewGroup = (ViewGroup) recordTypeTabs.getChildAt(0);

            GLog.i(TAG, "selectRecordType: child count = " + viewGroup.getChildCount());
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                GLog.i(TAG, "child " + j + ":" + viewGroup.getChildAt(j));
            }

            // recordStyle 1-设备录像，0-中心录像
            viewGroup.getChildAt(1 - Integer.valueOf(cameraInfo
                    .getRecordStyle())
                    .intValue()).performClick();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抓图
     */
    private void capture() {
        if (playbackPresenter.getPlayStatus() != PlayerStatus.PLAYING) {
            showToastOnMain(R.string.ebg_video_not_playing);
            return;
        }

        HiMediaFile file = playbackPresenter.capture(mActivity);
        // A null file counts as a failure: the callback and a toast, but no preview.
        if (file == null) {
            if (callback != null) {
                callback.onCaptureFail();
            }
            showToastOnMain(R.string.ebg_video_capture_fail);
            return;
        }

        GLog.i(TAG, "capture: " + file.getMediaFilePath());
        // Tapping the thumbnail opens the file manager module, if one is registered.
        showCapturePreview(file.getThumbnailFilePath(), v -> openFileManager(v));
    }

    private void openFileManager(View v) {

        // Looks up the file manager through the module manager; nothing happens when none is
        // provided.
        FileManagerLauncher fileManagerLauncher = HiModuleManager.getInstance()
                .getNewObjectWithInterface(FileManagerLauncher.class);
        if (fileManagerLauncher != null) {
            fileManagerLauncher.start(mActivity);
        }
    }

    private void showCapturePreview(String captureFile, View.OnClickListener listener) {
        final Bitmap bitmap = BitmapFactory.decodeFile(captureFile);
        captureView.setImageBitmap(bitmap);
        captureView.setTag(captureFile);
        captureView.setOnClickListener(v -> onCapturePreviewClick(listener, v));
        ViewAnimUtils.hideWithAnimation(captureView);

        // Removing any pending hide first gives each new capture the full 1,500 ms before the
        // preview is cleared.
        baseFragmentHandler.removeCallbacks(hideCaptureRunnable);
        baseFragmentHandler.postDelayed(hideCaptureRunnable, 1500);
    }

    /**
     * The preview's click runs once, because the listener is detached after the first tap.
     */
    private void onCapturePreviewClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        captureView.setOnClickListener(null);
    }

    private Runnable hideCaptureRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the image and listener as well as hiding the view, so a later tap on it does
            // nothing.
            captureView.setImageBitmap(null);
            captureView.setVisibility(View.INVISIBLE);
            captureView.setOnClickListener(null);
        }
    };

    /**
     * Sets the query window to the whole local day of the camera's seek time, or to today when
     * there is no camera or its seek time is 0 or below; a midnight M gives startTime = M and
     * endTime = M + 86,399,999.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (cameraInfo != null && cameraInfo.getSeekTime() > 0) {
            Calendar calendarSel = Calendar.getInstance();
            calendarSel.setTimeInMillis(cameraInfo.getSeekTime());
            calendar.set(Calendar.YEAR, calendarSel.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, calendarSel.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, calendarSel.get(Calendar.DAY_OF_MONTH));
        }
        startTime = calendar.getTimeInMillis();
        endTime = startTime + 24 * 60 * 60 * 1000L - 1;
    }

    /**
     * Adapts the layout in place on rotation: it resizes the video area, toggles the full-screen
     * window flags and shows or hides the areas below the video.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback != null) {
            callback.onScreenChange(newConfig.orientation);
        }
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controlBar.setFullScreen(land);
        ViewGroup.LayoutParams windParam = videoArea.getLayoutParams();
        if (land) {
            // In landscape the video takes the screen height minus the ruler, keeping the ruler
            // visible; a 1080 px screen with a 200 px ruler gives 880 px.
            windParam.height = getResources().getDisplayMetrics().heightPixels -
                    timeRulerView.getHeight();
        } else {
            windParam.height = (int) getResources().getDimension(R.dimen.ebg_video_window_height);
        }
        videoArea.setLayoutParams(windParam);
        textureView.requestLayout();
        if (land) {
            // Tabs and the content area are hidden in landscape and shown in portrait on each
            // rotation, regardless of showRecordTabs.
            recordTypeTabs.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            recordTypeTabs.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ruler ticks; the stream itself is stopped in onSurfaceTextureDestroyed.
        playbackTimer.cancel();
        if (callback != null) {
            callback.onDestroy();
        }
    }

    ///////////////// PlaybackWindowContract.PlaybackView /////////////////////
    @Override
    public boolean isSurfaceReady() {
        // Checked by the presenter before rendering; false until the TextureView is attached and
        // has a surface.
        return textureView.isAvailable();
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return textureView.getSurfaceTexture();
    }

    private TextureView.SurfaceTextureListener surfaceListener = new SimpleSurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            GLog.i(TAG, "onSurfaceTextureAvailable:" + cameraInfo);
            // Before a camera is set nothing plays; a later startPlayback(info) with a ready
            // surface starts it instead.
            if (cameraInfo == null || startTime == null || endTime == null) {
                return;
            }
            playing = true;
            startPlayback(cameraInfo.getSeekTime());
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            GLog.i(TAG, "onSurfaceTextureDestroyed: ");
            // The stream is stopped whenever the surface goes away, and the callback is told.
            playbackPresenter.stopPlayback();
            if (callback != null) {
                callback.onPlaybackStop();
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }
    };

    /**
     * Host hooks for playback events; PlaybackConfig.callback becomes the active callback in
     * applyConfig.
     */
    public interface PlaybackCallback {

        /**
         * 点击收藏
         */
        void onCollect(PlaybackCameraInfo cameraInfo, boolean collect);

        /**
         * 开始播放
         */
        void onPlayStart(PlaybackCameraInfo cameraInfo);

        /**
         * 切换到实况
         */
        void onGotoRealplay();

        /**
         * 回放成功
         */
        void onPlaySuccess(PlaybackCameraInfo cameraInfo);

        /**
         * 回放暂停
         */
        void onPlaybackPause();

        /**
         * 继续播放
         */
        void onPlaybackResume();

        /**
         * 停止播放
         */
        void onPlaybackStop();

        /**
         * 播放结束
         */
        void onPlayFinish();

        /**
         * 播放失败
         */
        void onPlaybackFail();

        /**
         * 截屏失败
         */
        void onCaptureFail();

        /**
         * Receives the new Configuration orientation value before the layout is adjusted.
         */
        void onScreenChange(int screen);

        /**
         * 页面销毁
         */
        void onDestroy();
    }

    /**
     * Left empty because the presenter is created in initView and held directly.
     */
    @Override
    public void setPresenter(PlaybackWindowContract.PlaybackPresenter presenter) {
    }
}
