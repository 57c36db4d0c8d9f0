package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器状态. Screens restart a window in IDLE, FAILED or STOPPED and stop it in PLAYING.
 */
@Retention(RetentionPolicy.CLASS)
@IntDef({PlayerStatus.IDLE, PlayerStatus.LOADING, PlayerStatus.PLAYING, PlayerStatus.FAILED, PlayerStatus.STOPPED, PlayerStatus.PAUSED})
@Keep
public @interface PlayerStatus {
    /** 未播放 */
    int IDLE = 1;
    /** 取流中 */
    int LOADING = 2;
    /** 播放中 */
    int PLAYING = 3;
    /** 播放失败 */
    int FAILED = 4;
    /** 已停止（可恢复） */
    int STOPPED = 5;
    /** 回放暂停 */
    int PAUSED = 6;
}
