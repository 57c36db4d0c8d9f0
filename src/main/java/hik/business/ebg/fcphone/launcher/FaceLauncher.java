/*
 * Starts the face capture, crop and gallery-pick screens for a result, and routes their results
 * back to the caller. The launch methods start CameraActivity with request code 18,
 * CropImageActivity with 19 and the image picker with 17, passing upload data as intent extras.
 * The caller's onActivityResult then hands requestCode and data to handleResult, which passes a
 * picked Uri or a returned face path to an ImageResultListener. An instance holds only weak
 * references and serves as the entry point to FaceSourceChooser.
 */
package hik.business.ebg.fcphone.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import hik.business.ebg.fcphone.face.CameraActivity;
import hik.business.ebg.fcphone.face.CropImageActivity;
import hik.common.ebg.pephonematisse.ImagePicker;
import hik.common.ebg.pephonematisse.MimeType;

import java.lang.ref.WeakReference;
import java.util.List;

public final class FaceLauncher {

    /**
     * Held weakly so the launcher does not keep the activity reachable.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Holds a reference to null when the launcher is built through create, which supplies no
     * fragment.
     */
    private final WeakReference<Fragment> fragmentRef;

    private FaceLauncher(Activity activity) {
        this(activity, null);
    }

    private FaceLauncher(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public static FaceLauncher create(Activity activity) {
        return new FaceLauncher(activity);
    }

    public FaceSourceChooser createChooser() {
        return new FaceSourceChooser(this);
    }

    /**
     * Reads the FACE_URL string extra from a result intent; getStringExtra returns null when the
     * extra is absent.
     */
    public static String getFaceUrl(Intent data) {
        return data.getStringExtra("FACE_URL");
    }

    /**
     * Dispatches on the request codes used by the launch methods: 17 is the picker, 18 the camera
     * and 19 the crop screen. Any other code is ignored.
     */
    public static void handleResult(Activity activity, int requestCode, Intent data, ImageResultListener listener) {
        switch (requestCode) {
            // 相册选图
            case 17:
                // Only the first picked Uri is passed on, which matches openPicker's limit of one
                // image. A null or empty list produces no callback.
                List<Uri> list = ImagePicker.obtainResult(data);
                if (list != null && list.size() > 0) {
                    listener.onImageUri(list.get(0));
                }
                break;

            // 人脸采集 / 裁剪
            case 18:
            case 19:

                String faceUrl = getFaceUrl(data);
                // A value of "-1" opens the gallery picker instead of delivering a path, so the
                // result arrives later under code 17.
                if (faceUrl.equals("-1")) {

                    openPicker(activity);


                } else {

                    initMatisse(activity);

                    listener.onImagePath(faceUrl);


                }


                break;
        }
    }

    /**
     * Matisse初始化
     */
    public static void initMatisse(Context context) {
        ImagePicker.init(context);
    }

    /**
     * 开启人脸采集页面
     *
     * @param activity  activity
     * @param personId  个人id
     * @param phone     电话号码
     * @param authToken token
     */
    public static void launchCamera(Activity activity, String personId, String phone, String authToken) {
        // Capture with upload enabled: the person id, phone and token extras go to CameraActivity,
        // and the result comes back under code 18.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("PHONE", phone);
        intent.putExtra("PERSONID", personId);
        intent.putExtra("need_upload", true);
        intent.putExtra("token", authToken);
        activity.startActivityForResult(intent, 18);
    }

    /**
     * 开启人脸采集页面，不上传
     *
     * @param activity activity
     */
    public static void launchCameraWithoutUpload(Activity activity) {
        // Only need_upload is set, so the camera screen gets no person, phone or token extras.
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("need_upload", false);
        activity.startActivityForResult(intent, 18);
    }

    /**
     * 开启裁剪页面，裁剪后上传
     *
     * @param activity  activity
     * @param personId  个人id
     * @param phone     电话号码
     * @param path      图片路径
     * @param authToken token
     */
    public static void launchCrop(Activity activity, String personId, String phone, String path, String authToken) {
        // Code 19 is used both with and without upload, so handleResult treats the two crop
        // variants alike.
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("IMAGE", path);
        intent.putExtra("PHONE", phone);
        intent.putExtra("PERSONID", personId);
        intent.putExtra("need_upload", true);
        intent.putExtra("token", authToken);
        activity.startActivityForResult(intent, 19);
    }

    /**
     * 开启裁剪页面，不上传
     *
     * @param activity activity
     * @param path     图片路径
     */
    public static void launchCropWithoutUpload(Activity activity, String path) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("need_upload", false);
        intent.putExtra("IMAGE", path);
        activity.startActivityForResult(intent, 19);
    }


    public static void openPicker(Activity activity) {
        // The picker is initialised before every launch. It allows a single image, so handleResult
        // reads only the first Uri.
        initMatisse(activity);
        ImagePicker.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(1)
                .forResult(17);

    }


}
