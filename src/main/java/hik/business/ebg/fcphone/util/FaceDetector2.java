/*
 * Runs the face detection SDK on a bitmap and accepts the image only when a face is found and its
 * scores and head angles fall within fixed limits. initFaceSdk loads the SDK library with the
 * application context ahead of detectFace calls. Each rejection shows the same error toast, posted
 * to the UI thread, and returns false.
 */
package hik.business.ebg.fcphone.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.ebg.fcphone.R;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.facedetect.DetectionFaceSDK;
import hik.common.isms.facedetect.data.bean.FaceInformation;

public class FaceDetector2 {

    public static void initFaceSdk() {
        Context context = HiModuleManager.getInstance().getApplicationContext();

        Log.e("TAG", "initLib before");
        DetectionFaceSDK.getInstance().initLib(context);
        Log.e("TAG", "initLib after");
    }

    public static boolean detectFace(Activity activity, Bitmap bitmap) {
        if (bitmap == null) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }

        FaceInformation faceInfo = new FaceInformation();
        Log.e("TAG", "detectFaceByHikLib before");
        // Only a result of 1 goes on to the quality checks, which read the faceInfo the SDK
        // filled. Any other value rejects the image.
        int result = DetectionFaceSDK.getInstance().detectFaceByHikLib(bitmap, faceInfo);

        Log.e("TAG", "detectFaceByHikLib after");

        if (result == 1) {
            return checkFaceQuality(activity, faceInfo);
        } else {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }
    }

    /**
     * Checks run in order and stop at the first failure. Landmark confidence and getLifeConfig
     * need at least 0.8 and visibility at least 0.2. Pitch must lie within ±25 and yaw within ±30
     * inclusive, so a yaw of 30 passes and 30.5 fails. Eye distance must be at least 120. A null
     * faceInfo returns false without a toast.
     */
    public static boolean checkFaceQuality(Activity activity, FaceInformation faceInfo) {
        if (faceInfo == null) {
            return false;
        }

        if (faceInfo.getLandmarkConfidence() < 0.8f) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }
        if (faceInfo.getVisibleScore() < 0.2f) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }

        if (faceInfo.getLifeConfig() < 0.8f) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }
        float posePitch = faceInfo.getPosePitch();

        if (posePitch > 25 || posePitch < -25) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }
        float poseYaw = faceInfo.getPoseYaw();
        if (poseYaw > 30 || poseYaw < -30) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }

        if (faceInfo.getEyeDistance() < 120) {
            showToast(activity, activity.getString(R.string.ebg_fcphone_face_error_tip));
            return false;
        }

        return true;
    }

    /**
     * Posting to the UI thread lets callers on any thread show the toast.
     */
    public static void showToast(Activity activity, String string) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastBuilder.with(activity).text(string).show();
            }
        });
    }
}
