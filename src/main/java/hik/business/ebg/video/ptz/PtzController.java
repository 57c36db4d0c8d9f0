/*
 * Sends PTZ commands to the RealPlayPresenter given through setPlayer, showing a not-playing toast
 * instead when there is no player or it is not in the PLAYING state. The preset methods take a
 * channel, a point and a callback, matching the calls made by the control fragment. It keeps an
 * LRU cache of preset lists keyed by string.
 */
package hik.business.ebg.video.ptz;

import android.content.Context;

import androidx.collection.LruCache;

import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoManager;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.widget.PresetView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.player.RealPlayPresenter;

import java.util.List;

public class PtzController {

    private final VideoManager manager;
    private Context context;
    private RealPlayPresenter player;
    private LruCache<String, List<PresetView.PresetPoint>> presetCache;

    public PtzController(Context context) {
        this.context = context;
        // LruCache counts one unit per entry by default, so at most 30 preset lists are kept.
        this.presetCache = new LruCache<>(30);
        manager = VideoManager.getInstance();
    }

    /**
     * Until this is called, every controlPtz call only shows the not-playing toast.
     */
    public void setPlayer(RealPlayPresenter player) {
        this.player = player;
    }

    public void controlPtz(CameraInfo channel, int command, int action) {
        // Play status 3 means the video is currently playing
        if (player == null || player.getPlayerStatus() != PlayerStatus.PLAYING) {
            ToastBuilder.with(context).text(R.string.ebg_video_not_playing).show();
            return;
        }
        // The order is swapped when passing to the player: action first, then command. Action 0
        // starts a command and 1 stops it.
        player.ptzControl(action, command, 3);
    }

    public List<PresetView.PresetPoint> getPresetPoints(CameraInfo channel) {
        if (channel == null) return null;
        return null;
    }

    public void callPreset(CameraInfo channel, PresetView.PresetPoint presetPoint, PtzCallback callback) {
    }

    public void modifyPreset(CameraInfo channel, PresetView.PresetPoint presetPoint, PtzCallback callback) {
    }

    public void addPreset(CameraInfo channel, PresetView.PresetPoint presetPoint, PtzCallback callback) {
    }

    public void deletePreset(CameraInfo channel, PresetView.PresetPoint presetPoint, PtzCallback callback) {
    }

}
