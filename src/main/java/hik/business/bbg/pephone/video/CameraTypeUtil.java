package hik.business.bbg.pephone.video;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;

public class CameraTypeUtil {
    /**
     * get camera image by camera type
     *
     * @param type camera type
     * @return image res
     */
    public static int getCameraImage(int type) {
        // Types 0, 1 and 2 have their own icons. Any other value, including negatives, falls to
        // the default icon.
        switch (type) {
            case PatrolConstants.CAMERA_TYPE_QIANGJI:// 枪机
                return R.mipmap.bbg_pephone_icon_48_qiangji;
            case PatrolConstants.CAMERA_TYPE_BANQIU:// 半球
                return R.mipmap.bbg_pephone_icon_48_banqiu;
            case PatrolConstants.CAMERA_TYPE_KUAIQIU:// 球机
                return R.mipmap.bbg_pephone_icon_48_qiuji;
            default:// 云台
                return R.mipmap.bbg_pephone_icon_48_ptz;
        }
    }

    /**
     * get playing camera image by camera type
     *
     * @param type camera type
     * @return image res
     */
    public static int getPlayingCameraImage(int type) {
        // Covers the same types as getCameraImage, so a highlighted row keeps the matching icon.
        switch (type) {
            case PatrolConstants.CAMERA_TYPE_QIANGJI:
                return R.mipmap.bbg_pephone_icon_48_qiangji_selected;
            case PatrolConstants.CAMERA_TYPE_BANQIU:
                return R.mipmap.bbg_pephone_icon_48_banqiu_selected;
            case PatrolConstants.CAMERA_TYPE_KUAIQIU:
                return R.mipmap.bbg_pephone_icon_48_qiuji_selected;
            default:
                return R.mipmap.bbg_pephone_icon_48_ptz_selected;
        }
    }
}
