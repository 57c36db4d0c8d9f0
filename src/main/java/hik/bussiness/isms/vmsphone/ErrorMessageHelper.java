package hik.bussiness.isms.vmsphone;

/**
 * The message shown for a play error code. The code itself is always shown, so a user can report it.
 */
public final class ErrorMessageHelper {
    private ErrorMessageHelper() {
    }

    /**
     * @param special the code's special reading: the EZVIZ stream is encrypted, or the platform
     *                fetch of the stream failed
     */
    public static String getMessage(boolean special, int errorCode) {
        return getMessage(special, errorCode, 0);
    }

    public static String getMessage(boolean special, int errorCode, int requestErrorCode) {
        String text;
        if (errorCode == 467459) {
            text = "视频资源数量超出许可";
        } else if (errorCode == 63963144) {
            text = special ? "设备视频已加密" : "取流失败";
        } else if (special) {
            text = "平台取流失败";
        } else {
            text = "播放失败";
        }
        return requestErrorCode != 0 ? text + "(" + errorCode + "," + requestErrorCode + ")" : text + "(" + errorCode + ")";
    }
}
