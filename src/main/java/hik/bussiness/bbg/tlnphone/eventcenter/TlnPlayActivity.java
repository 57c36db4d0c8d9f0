/*
 * Hosts the video player in one of two modes: 1 for live preview and 2 for playback. The static
 * starters put the mode and a camera list into the intent under fixed keys. onCreateStart reads
 * them back, builds one PlaybackListFragment flagged for live or recorded play, and gives it the
 * cameras. The base activity then asks for a default tab index and for live and playback content
 * fragments. Only the fragment for the chosen mode is returned, and the other is null. For any
 * mode other than 1 or 2, the activity shows a toast and closes.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import hik.business.ebg.video.AbstractEBGVideoActivity;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.business.ebg.video.playback.PlaybackConfig;
import hik.business.ebg.video.playback.PlaybackListFragment;
import hik.business.ebg.video.realplay.PlayParams;

import java.util.ArrayList;

/**
 * 描述：视频播放页面（预览 / 回放）
 */

public class TlnPlayActivity extends AbstractEBGVideoActivity {

    public static final String KEY_PLAY_MODE = "KEY_PLAY_MODE";
    public static final String KEY_CAMERA_LIST = "KEY_CAMERA_LIST";
    /**
     * Mode 1 is live preview and mode 2 is playback. The field starts at 1, and a missing intent
     * extra also gives 1.
     */
    private int playMode = 1;
    private PlaybackListFragment playerFragment;

    public static void startRealplay(Context context, ArrayList<CameraInfo> cameraInfos) {
        Intent intent = new Intent(context, TlnPlayActivity.class);
        intent.putExtra(KEY_PLAY_MODE, 1);
        intent.putExtra(KEY_CAMERA_LIST, cameraInfos);
        context.startActivity(intent);
    }

    public static void startPlayback(Context context, ArrayList<PlaybackCameraInfo> cameras) {
        Intent intent = new Intent(context, TlnPlayActivity.class);
        intent.putExtra(KEY_PLAY_MODE, 2);
        intent.putExtra(KEY_CAMERA_LIST, cameras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateStart() {
        super.onCreateStart();

        // 获取播放模式
        playMode = getIntent().getIntExtra(KEY_PLAY_MODE, 1);
        // Raw type, because the same key holds CameraInfo items in mode 1 and PlaybackCameraInfo
        // items in mode 2.
        ArrayList cameraList = null;
        switch (playMode) {
            case 1:
                cameraList = getIntent().getParcelableArrayListExtra(KEY_CAMERA_LIST);
                playerFragment = new PlaybackListFragment();
                playerFragment.setRealPlay(true);

                break;
            case 2:
                cameraList = getIntent().getParcelableArrayListExtra(KEY_CAMERA_LIST);
                playerFragment = new PlaybackListFragment();
                playerFragment.setRealPlay(false);
                break;
            default:
                Toast.makeText(this, "Unknow play mode. KEY_PLAY_MODE required.", Toast.LENGTH_SHORT).show();
                this.finish();
                // Returns early so that setCameraList is never called on a fragment that was not
                // created.
                return;
        }

        playerFragment.setCameraList(cameraList);
    }

    @Override
    protected int defaultIndex() {
        // Maps mode to a zero-based tab: mode 1 gives 0 and mode 2 gives 1.
        return playMode - 1;
    }

    @Override
    protected Fragment createRealplayContentFragment() {
        // Returns the shared fragment only in live mode. Playback mode gets null here.
        return playMode == 1 ? playerFragment : null;
    }

    @Override
    protected Fragment createPlaybackContentFragment() {
        return playMode == 2 ? playerFragment : null;
    }

    @Override
    protected PlayParams realplaySetting() {
        PlayParams playParams = new PlayParams();
        // Live preview offers three bottom-menu entries, and playback below offers one.
        playParams.bottomMenuIds = new int[]{0, 1, 2};
        return playParams;
    }

    @Override
    protected PlaybackConfig playbackSetting() {
        PlaybackConfig config = new PlaybackConfig();
        config.bottomMenuIds = new int[]{0};
        return config;
    }

}
