/*
 * Hosts a two-page pager for one camera: page 0 is live view and page 1 is recorded playback.
 * Subclasses supply the layout hook, the settings for each page, the content fragment shown inside
 * each page once it signals ready, and which page opens first. onCreate stops early with a toast
 * when the shared session flag kept by VideoAppDelegate is false. Otherwise the camera passed in
 * the intent goes only to the starting page, and later calls to realplay or playback switch pages
 * and hand over a new camera.
 */
package hik.business.ebg.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.base.adapter.FragmentListAdapter;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.playback.PlaybackConfig;
import hik.business.ebg.video.playback.PlaybackFragment;
import hik.business.ebg.video.realplay.PlayParams;
import hik.business.ebg.video.realplay.RealPlayFragment;
import hik.business.ebg.video.widget.NoScrollViewPager;
import hik.common.hi.core.function.media.entity.HiMediaFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实况与回放父类
 */

public abstract class AbstractEBGVideoActivity extends AppCompatActivity {
    /**
     * Intent extra key under which callers put the starting camera, either a CameraInfo or a
     * PlaybackCameraInfo.
     */
    public static final String KEY_CAMERAINFO = "KEY_CAMERAINFO";

    protected CameraInfo mCameraInfo;
    protected RealPlayFragment realplayFragment;
    protected PlaybackFragment playbackFragment;
    protected NoScrollViewPager viewPager;

    protected abstract Fragment createPlaybackContentFragment();

    protected abstract Fragment createRealplayContentFragment();

    protected abstract PlayParams realplaySetting();

    protected abstract PlaybackConfig playbackSetting();

    /**
     * Expected to return 0 for live view or 1 for playback; any other value matches neither case
     * below, so no camera is handed to either page.
     */
    protected abstract int defaultIndex();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this must
        // stay ahead of the layout call.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The flag becomes false when the heartbeat is lost and true again after a matching remote
        // notification, so opening the screen with a lost session closes it at once.
        if (!VideoAppDelegate.sessionValid) {
            Toast.makeText(this, "身份信息已失效，请退出重新登录", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(getLayoutResource());
        // Hook that runs after the layout is set but before the pages and the camera extra are
        // prepared.
        onCreateStart();
        mCameraInfo = getIntent().getParcelableExtra(KEY_CAMERAINFO);

        viewPager = findViewById(R.id.viewPager);

        List<Fragment> pages = new ArrayList<>(2);
        realplayFragment = new RealPlayFragment();
        // The content fragment is built only once the page reports it is ready; a null result
        // leaves the page without content.
        realplayFragment.setReadyListener(() -> {
            Fragment content = createRealplayContentFragment();
            if (content != null) {
                realplayFragment.setContentFragment(content);
            }
        });
        realplayFragment.setParams(realplaySetting());


        playbackFragment = new PlaybackFragment();
        playbackFragment.setReadyListener(() -> {
            Fragment content = createPlaybackContentFragment();
            if (content != null) {
                playbackFragment.setContentFragment(content);
            }
        });
        playbackFragment.setPlaybackConfig(playbackSetting());

        // The order in which pages are added fixes their indices: live view is 0 and playback is
        // 1, and the other methods rely on this.
        pages.add(realplayFragment);
        pages.add(playbackFragment);
        FragmentListAdapter pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);

        switch (defaultIndex()) {
            case 0:
                if (mCameraInfo != null) {
                    realplayFragment.setCameraInfo(mCameraInfo);
                }
                break;
            case 1:
                if (mCameraInfo != null) {
                    // The runtime type survives the trip through the intent because each class has
                    // its own CREATOR, so a playback camera keeps its record style and seek time.
                    if (mCameraInfo instanceof PlaybackCameraInfo) {
                        PlaybackCameraInfo playbackCameraInfo = (PlaybackCameraInfo) mCameraInfo;
                        playbackFragment.setCameraInfo(playbackCameraInfo);
                    } else {
                        // A plain CameraInfo is wrapped for playback from local midnight today.
                        PlaybackCameraInfo cameraInfo = new PlaybackCameraInfo();
                        cameraInfo.setCameraInfo(mCameraInfo);
                        // The seek time becomes today at 00:00:00.000 local time; for example, a
                        // call at 14:35:20.123 gives the start of that same day in epoch
                        // milliseconds.
                        cameraInfo.setRecordStyle("1");
                        Calendar midnight = Calendar.getInstance();
                        midnight.set(Calendar.HOUR_OF_DAY, 0);
                        midnight.set(Calendar.MINUTE, 0);
                        midnight.set(Calendar.SECOND, 0);
                        midnight.set(Calendar.MILLISECOND, 0);
                        cameraInfo.setSeekTime(midnight.getTimeInMillis());
                        playbackFragment.setCameraInfo(cameraInfo);
                    }
                }
                break;
        }
        // The page is chosen only after the adapter is set, because the pager needs its pages
        // before it can select one.
        viewPager.setCurrentItem(defaultIndex());
    }

    protected void onCreateStart() {

    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only turns the screen to portrait; a second press in portrait then
        // runs the normal Back behaviour.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses may override this, but the layout they return must contain a view with id
     * viewPager, because onCreate looks it up right after.
     */
    protected int getLayoutResource() {
        return R.layout.ebg_video_play_activity;
    }

    /**
     * Switches to the playback page first and then hands the camera to that page's fragment.
     */
    public void playback(PlaybackCameraInfo cameraInfo) {
        viewPager.setCurrentItem(1);
        if (playbackFragment != null) {
            playbackFragment.setCameraInfo(cameraInfo);
        }
    }

    public void realplay(CameraInfo cameraInfo) {
        viewPager.setCurrentItem(0);
        if (realplayFragment != null) {
            realplayFragment.setCameraInfo(cameraInfo);
        }
    }

    /**
     * Any page other than 0 counts as playback, so a frame is taken from whichever fragment is
     * showing.
     */
    public HiMediaFile capture() {
        if (viewPager.getCurrentItem() == 0) {
            return realplayFragment.captureFrame();
        } else {
            return playbackFragment.getCurrentFrame();
        }
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Like capture, this reads from the live fragment on page 0 and from the playback fragment on
     * every other page.
     */
    public CameraInfo getCurrentCameraInfo() {
        if (viewPager.getCurrentItem() == 0) {
            return realplayFragment.getCameraInfo();
        } else {
            return playbackFragment.getCameraInfo();
        }
    }
}
