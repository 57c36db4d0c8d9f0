package hik.common.isms.vmslogic.player;

import java.util.HashMap;

/**
 * 播放数据回调: once a stream plays, the presenter captures a thumbnail of it and passes where it lies
 * (the path under the camera's indexCode).
 */
public interface PlayerDataCallback {
    void showPlaySuccessCaptureThumbnail(HashMap<String, String> map);
}
