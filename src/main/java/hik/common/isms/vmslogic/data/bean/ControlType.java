/*
 * Limits a String to one of two control values, preview or playback, checked by lint through
 * @StringDef; the annotation stays in class files only.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源控制类型（查询资源时的 controlType，也是播放窗口的控制动作）.
 */
@Retention(RetentionPolicy.CLASS)
@StringDef({ControlType.PREVIEW, ControlType.PLAYBACK})
@Keep
public @interface ControlType {
    String PREVIEW = "preview";
    String PLAYBACK = "playback";
}
