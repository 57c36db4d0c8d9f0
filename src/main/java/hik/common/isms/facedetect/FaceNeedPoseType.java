/*
 * Defines the int codes for face pose and capture conditions as constants on an annotation type,
 * which can mark fields, methods, parameters and locals holding such a code. Zero means the face
 * is usable, and each negative value names one condition to correct.
 */
package hik.common.isms.facedetect;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
@Keep
public @interface FaceNeedPoseType {

    /**
     * 非人脸，如动物等
     */
    int FACE_DONOT_HAVE = -1;

    /**
     * 脸偏左，对应向右转
     */
    int FACE_NEED_LEFT_BIAS = -2;

    /**
     * 脸偏右，对应向左转
     */
    int FACE_NEED_RIGHT_BIAS = -3;

    /**
     * 脸偏上，对应向下转
     */
    int FACE_NEED_TOP_BIAS = -4;

    /**
     * 脸偏下，对应向上转
     */
    int FACE_NEED_BOTTOM_BIAS = -5;

    /**
     * 需要往屏幕内部靠拢
     */
    int FACE_NEED_NEAR = -6;

    /**
     * 需要可见光（明光，非红外）能看到完整的脸
     */
    int FACE_NEED_VISIBLE = -7;

    /**
     * 需要人脸中央与摄像机在同一垂线上
     */
    int FACE_NEED_CENTER_MOVE = -8;

    /**
     * 需要活体检测
     */
    int FACE_NEED_LIVE = -9;

    /**
     * 环境亮度不足
     */
    int FACE_NEED_ENOUGH_LIGHT = -10;

    /**
     * 人脸可用
     */
    int FACE_DEFAULT_CENTER = 0;
}
