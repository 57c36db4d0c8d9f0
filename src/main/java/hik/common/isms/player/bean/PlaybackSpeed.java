package hik.common.isms.player.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 回放速度，倍速取2的幂：-4 为 1/16 倍，0 为 1 倍，4 为 16 倍.
 */
@IntDef({-4, -3, -2, -1, 0, 1, 2, 3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface PlaybackSpeed {
}
