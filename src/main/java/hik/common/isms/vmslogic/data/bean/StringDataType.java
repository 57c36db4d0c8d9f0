package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：获取一些key对应的数据
 */
@Retention(RetentionPolicy.CLASS)
@IntDef({StringDataType.CAMERA_INDEX_CODE,
        StringDataType.DEVICE_INDEX_CODE,
        StringDataType.DEVICE_DECODE_TAG,
        StringDataType.PLAY_URL_TAG,
        StringDataType.PLAY_TRACE_ID})
@Keep
public @interface StringDataType {
    /**
     * 摄像头编号
     */
    int CAMERA_INDEX_CODE = 0X01;
    /**
     * 设备编号
     */
    int DEVICE_INDEX_CODE = 0X02;
    /**
     * 解码Tag
     */
    int DEVICE_DECODE_TAG = 0X03;
    /**
     * 播放的URL
     */
    int PLAY_URL_TAG = 0X04;
    /**
     * traceId
     */
    int PLAY_TRACE_ID = 0X05;

}
