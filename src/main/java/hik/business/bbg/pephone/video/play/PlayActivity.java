/*
 * Video screen built on AbstractEBGVideoActivity. Live view shows a VideoPatrolFragment that gets
 * the org uuid from the launching intent, and playback shows a calendar that restarts playback at
 * the chosen time. Both modes add one custom bottom-menu item; it captures the current frame and
 * opens PatrolCaptureActivity with the picture and the camera's details. Live-play events are
 * forwarded to the patrol fragment so it can mark the playing camera, update recent plays and
 * apply favourite changes.
 */
package hik.business.bbg.pephone.video.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.capture.PatrolCaptureActivity;
import hik.business.bbg.pephone.video.videopatrol.VideoPatrolFragment;
import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.camera.ActionItem;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.playback.CalendarFragment;
import hik.business.ebg.video.playback.PlaybackConfig;
import hik.business.ebg.video.realplay.EmptyPlayEventListener;
import hik.business.ebg.video.realplay.PlayParams;
import hik.common.hi.core.function.media.entity.HiMediaFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 视频播放
 */

public class PlayActivity extends AbstractEBGVideoActivity {
    /**
     * Intent extra key for the org uuid; the same key carries the value into the patrol fragment's
     * arguments.
     */
    public static final String KEY_ORG_UUID = "KEY_ORG_UUID";

    private String mOrgUuid;

    private VideoPatrolFragment mVideoPatrolFragment;
    private CalendarFragment mCalendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrgUuid = getIntent().getStringExtra(KEY_ORG_UUID);
    }

    @Override
    protected Fragment createRealplayContentFragment() {
        // The fragment is created once and reused, so the live-play callbacks below always reach
        // the instance that is shown.
        if (mVideoPatrolFragment == null){
            mVideoPatrolFragment = new VideoPatrolFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ORG_UUID, mOrgUuid);
            mVideoPatrolFragment.setArguments(bundle);
        }
        return mVideoPatrolFragment;
    }

    @Override
    protected Fragment createPlaybackContentFragment() {
        // Each call builds a new calendar and replaces the mCalendarFragment reference.
        createCalendar();
        return mCalendarFragment;
    }

    /**
     * 播放配置，具体配置方式参见{@link PlayParams}
     */
    @Override
    protected PlayParams realplaySetting() {
        PlayParams playParams = new PlayParams();
        playParams.showCollect = true;
        playParams.bottomMenuIds = new int[]{0, 3};
        // Custom menu item whose click runs the capture flow in onClickListener; it is created
        // with enabled set to false.
        ActionItem item = new ActionItem();
        item.title = "\u8003\u8bc4";
        item.icon = ContextCompat.getDrawable(this, R.drawable.bbg_pephone_tv_top_patrol);
        item.type = 1;
        item.enabled = false;
        item.clickListener = onClickListener;

        playParams.bottomMenuItems = new ArrayList<>();
        playParams.bottomMenuItems.add(item);

        // 监听播放事件
        playParams.listener = realplayOuterInterface;
        return playParams;
    }

    /**
     * 回播播放配置，具体配置方式参见{@link PlaybackConfig}
     */
    @Override
    protected PlaybackConfig playbackSetting() {
        PlaybackConfig config = new PlaybackConfig();
        // 自定义底部菜单选项
        config.bottomMenuIds = new int[]{2};

        config.showRecordTabs = false;

        // The same capture item as in live view, except its type is 0 instead of 1.
        ActionItem item = new ActionItem();
        item.title = "\u8003\u8bc4";
        item.icon = ContextCompat.getDrawable(this, R.drawable.bbg_pephone_tv_top_patrol);
        item.type = 0;
        item.enabled = false;
        item.clickListener = onClickListener;

        config.bottomMenuItems = new ArrayList<>();
        config.bottomMenuItems.add(item);
        return config;
    }

    @Override
    protected int defaultIndex() {
        return 0;
    }

    /**
     * 播放结果回调
     */
    private EmptyPlayEventListener realplayOuterInterface = new EmptyPlayEventListener() {

        @Override
        public void onPlayStart(CameraInfo cameraInfo) {
            // Each callback checks for the patrol fragment, since it only exists after
            // createRealplayContentFragment has run.
            if (mVideoPatrolFragment != null) mVideoPatrolFragment.notifyPlaying(cameraInfo);
        }

        @Override
        public void onPlaySuccess(CameraInfo cameraInfo) {
            // A play counts as recent only once it succeeds, and the camera is identified by its
            // index code.
            if (mVideoPatrolFragment != null)
                mVideoPatrolFragment.updateRecentPlay(cameraInfo.getIndexCode());
        }

        @Override
        public void onCollect(CameraInfo cameraInfo, boolean isCollectClick) {
            if (mVideoPatrolFragment != null) {
                // Passes the favourite change on by index code, together with the click flag
                // received from the library.
                mVideoPatrolFragment.collect(cameraInfo.getIndexCode(), isCollectClick);
            }
        }

        @Override
        public void onGotoPlayback() {
            super.onGotoPlayback();
            // Only a calendar that was already created gets replaced; otherwise the playback view
            // keeps what it has.
            if (mCalendarFragment != null) {
                // 移除旧的日历，重新创建后再挂载
                playbackFragment.getFragmentManager().beginTransaction().remove(mCalendarFragment)
                    .commit();
                createCalendar();
                playbackFragment.setContentFragment(mCalendarFragment);
            }
        }
    };

    private View.OnClickListener onClickListener = view -> {
        // Captures the current frame; without a capture or a current camera, the click does
        // nothing.
        HiMediaFile capture = capture();
        // Also stores the camera in the inherited mCameraInfo field.
        mCameraInfo = getCurrentCameraInfo();
        if (capture == null || mCameraInfo == null)
            return;
        Intent intent = new Intent(this, PatrolCaptureActivity.class);
        intent.putExtra("key_image_path", capture.getMediaFilePath());
        intent.putExtra("key_camera_uuid", mCameraInfo.getCameraUuid());
        intent.putExtra("key_org_uuid", mCameraInfo.getOrgUuid());
        intent.putExtra("key_name", mCameraInfo.getOrgName());
        intent.putExtra("key_subtitle", mCameraInfo.getCameraName());
        // The capture time is the moment of the click, formatted as year-month-day
        // hour:minute:second on a 24-hour clock.
        intent.putExtra("key_capture_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        startActivity(intent);
    };


    /**
     * 创建日历选择器
     */
    private void createCalendar() {
        // The calendar opens at the current time.
        mCalendarFragment = CalendarFragment.newInstance(Calendar.getInstance());
        mCalendarFragment.setCalendarListener(new CalendarFragment.CalendarListener() {
            @Override
            public void onCloseClick(View view) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar) {
                // Only playback camera infos can take a seek time; a selection made with any other
                // camera info is ignored.
                if (getCurrentCameraInfo() instanceof PlaybackCameraInfo) {
                    PlaybackCameraInfo info = (PlaybackCameraInfo) getCurrentCameraInfo();
                    try {
                        // Works on a clone, so the current camera info stays unchanged while
                        // playback restarts at the selected time.
                        PlaybackCameraInfo nPlaybackCameraInfo = (PlaybackCameraInfo) info.clone();
                        nPlaybackCameraInfo.setSeekTime(calendar.getTimeInMillis());
                        playbackFragment.startPlayback(nPlaybackCameraInfo);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
