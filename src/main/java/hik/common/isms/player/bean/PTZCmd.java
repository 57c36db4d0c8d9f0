/*
 * Groups PTZ command numbers into IntDef annotations and gives named constants for the control and
 * preset values. The annotations have source retention, so only lint checks them and the values
 * stay plain ints at run time. RemoteDataSource's PTZ methods, for example, mark their int
 * parameters with Action, Control and Preset.
 */
package hik.common.isms.player.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云台命令: the command numbers the devices and the platform's PTZControl take.
 */
@Keep
public final class PTZCmd {
    /**
     * Only static members, so no instance is ever needed.
     */
    private PTZCmd() {
    }

    /** 动作: 0 开始, 1 停止. */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /** 控制命令: 焦距/焦点/光圈 11..16, 方向 21..28, 自动 29. */
    @IntDef({11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 27, 28, 29})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Control {
    }

    /** 预置点命令: 8 设置, 9 清除, 39 调用. */
    @IntDef({8, 9, 39})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Preset {
    }

    /** 巡航命令. */
    @IntDef({30, 31, 32, 33, 34, 35, 36, 37})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Cruise {
    }

    public static final int ZOOM_IN = 11;
    public static final int ZOOM_OUT = 12;
    public static final int FOCUS_NEAR = 13;
    public static final int FOCUS_FAR = 14;
    public static final int IRIS_OPEN = 15;
    public static final int IRIS_CLOSE = 16;
    public static final int TILT_UP = 21;
    public static final int TILT_DOWN = 22;
    public static final int PAN_LEFT = 23;
    public static final int PAN_RIGHT = 24;
    public static final int UP_LEFT = 25;
    public static final int UP_RIGHT = 26;
    public static final int DOWN_LEFT = 27;
    public static final int DOWN_RIGHT = 28;
    public static final int PAN_AUTO = 29;
    /**
     * Preset numbers lie outside the control ranges: 8, 9 and 39 belong with the Preset
     * annotation, not Control.
     */
    public static final int SET_PRESET = 8;
    public static final int CLE_PRESET = 9;
    public static final int GOTO_PRESET = 39;
}
