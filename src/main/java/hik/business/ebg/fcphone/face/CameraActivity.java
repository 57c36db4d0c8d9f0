/*
 * Captures a face photo with the camera view and lets the user retake or confirm it. On confirm it
 * runs face detection off the main thread, then either uploads the image for a person or returns
 * its saved file path. Confirm leads to startFaceCheck, which hands work to the AsyncTask thread
 * pool. prepareImageBytes saves the shot to disk and reloads it, and handleFaceResult then
 * branches on needUpload. All these steps share one loading dialog, and hideLoading may be called
 * from any thread; the face detection handler is set up in initViews and released in onDestroy.
 */
package hik.business.ebg.fcphone.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.ebg.fcphone.R;
import hik.business.ebg.fcphone.util.ErrorMessages;
import hik.business.ebg.fcphone.util.FaceDetector2;
import hik.business.ebg.fcphone.util.ImageUtils;
import hik.business.ebg.fcphone.util.Logger2;
import hik.business.ebg.fcphone.util.NetworkUtils;
import hik.business.ebg.fcphone.util.ServiceManager;
import hik.business.ebg.fcphone.views.camera.CameraView;
import hik.business.ebg.fcphone.views.dialog.LoadingDialogHelper;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.DetectionFaceSDK;
import hik.common.isms.facedetect.data.InfoCallback;
import hik.hui.toast.IconToast;

public class CameraActivity extends AppCompatActivity {

    /**
     * Latest shot from the camera view. It is null after a retake, and is replaced by the bitmap
     * decoded from the saved file once the image is prepared.
     */
    private Bitmap capturedBitmap = null;
    private CameraView cameraView;
    private ImageView previewImage;
    private TextView retakeButton;
    private TextView confirmButton;
    private RelativeLayout preRootLayout;
    private String phone;
    private String personId;
    /**
     * Read from the "need_upload" extra, defaulting to true. When false, the upload is skipped and
     * only the saved file path is handed back.
     */
    private boolean needUpload = true;
    /**
     * Path of the saved image, set in prepareImageBytes and returned as the FACE_URL extra on
     * success.
     */
    private String faceUrl;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.resetStatusBarDarkIcons(this);
        initStatusBar();

        setContentView(R.layout.ebg_fcphone_activity_camera);
        // Phone, person id and token are passed as they are to the upload call. A missing PERSONID
        // extra leaves personId null, which handleFaceResult reports as an error instead of
        // uploading.
        phone = getIntent().getStringExtra("PHONE");
        personId = getIntent().getStringExtra("PERSONID");
        needUpload = getIntent().getBooleanExtra("need_upload", true);
        token = getIntent().getStringExtra("token");

        // Views must be bound before listeners are attached, since bindListeners uses cameraView
        // and both buttons.
        initViews();
        bindListeners();
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#333333"));
        }
    }

    private void initViews() {
        cameraView = findViewById(R.id.jcameraview);
        previewImage = findViewById(R.id.iv_preview);
        retakeButton = findViewById(R.id.tv_retake);
        confirmButton = findViewById(R.id.tv_confirm);
        preRootLayout = findViewById(R.id.rl_pre_root);
        if (needUpload) {
            confirmButton.setText("采集入库");
        } else {
            confirmButton.setText("完成");
        }
        Log.e("TAG", "initFaceHandler before");
        // Initialised here and destroyed in onDestroy, so the detection handler lives as long as
        // the activity.
        DetectionFaceSDK.getInstance().initFaceHandler();
        Log.e("TAG", "initFaceHandler after");
    }

    private void bindListeners() {
        cameraView.setErrorListener(this::onCameraError);
        cameraView.setJCameraListener(this::showPreview);
        cameraView.setReturnListener(this::finish);
        retakeButton.setOnClickListener(this::onRetakeClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Sends result code 103 with an empty intent, so the caller can tell a camera failure apart
     * from RESULT_OK.
     */
    private void onCameraError() {
        Logger2.logInfo("CJT", "camera error");
        Intent intent = new Intent();
        setResult(103, intent);
        finish();
    }

    /**
     * Called by the camera view with the captured bitmap. The overlay shows a copy scaled by
     * resizeToScreen, while the field keeps the unscaled bitmap for later steps.
     */
    private void showPreview(Bitmap bitmap) {
        try {
            preRootLayout.setVisibility(View.VISIBLE);
            capturedBitmap = bitmap;
            previewImage.setImageBitmap(ImageUtils.resizeToScreen(capturedBitmap));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Drops the previous shot and hides the preview, then restores the capture controls so the
     * camera view can take a new photo.
     */
    private void onRetakeClick(View v) {
        capturedBitmap = null;
        preRootLayout.setVisibility(View.GONE);
        cameraView.setCaptureLayoutVisible(View.VISIBLE);
        cameraView.setCaptureLayoutClickable(true);
        cameraView.retakePhoto();
    }

    private void onConfirmClick(View v) {
        startFaceCheck();
    }

    /**
     * Scales the shot, writes it to ImageUtils.folderName, then decodes the written file back, so
     * detection and the returned path both refer to the saved copy. The result is the compressed
     * bytes of that copy. This runs on the background thread, and any exception it throws lands in
     * checkFaceInBackground's catch.
     */
    private byte[] prepareImageBytes() {
        Bitmap resizedBitmap = ImageUtils.resizeToScreen(capturedBitmap);
        faceUrl = ImageUtils.saveBitmap(ImageUtils.folderName, resizedBitmap);
        capturedBitmap = BitmapFactory.decodeFile(faceUrl);
        return ImageUtils.compressToBytesSized(capturedBitmap);
    }

    private void startFaceCheck() {
        LoadingDialogHelper.getInstance().dismissDialog();
        LoadingDialogHelper.getInstance().showLoading(this, "人脸检测中...");
        // Saving, decoding and detection run on the shared AsyncTask pool, so the UI thread stays
        // free while the dialog shows.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::checkFaceInBackground);
    }

    private void checkFaceInBackground() {
        try {
            byte[] imageBytes = prepareImageBytes();
            handleFaceResult(personId, imageBytes);
        } catch (Exception e) {
            e.fillInStackTrace();
            Logger2.logDebug( e.getMessage());
            showErrorAsync(getString(R.string.ebg_fcphone_face_error_tip));
            hideLoading();
        }
    }

    /**
     * Posts the toast to the UI thread because its callers run on the background thread.
     */
    private void showErrorAsync(final String message) {
        runOnUiThread(() -> showToast(message));
    }

    private void showToast(String message) {
        ToastBuilder.create(this)
                .setMessage(message)
                .show();
    }

    private void handleFaceResult(String personId, byte[] imageBytes) {
        // Detection uses capturedBitmap, which at this point is the copy decoded from disk. On a
        // negative result only the loading dialog is dismissed here.
        if (FaceDetector2.detectFace(this, capturedBitmap)) {
            if (needUpload) {
                // Posted before any hideLoading below. Both go through the UI thread's queue, so
                // the dismiss runs after the upload dialog is shown.
                runOnUiThread(this::showUploadLoading);
                if (personId == null) {
                    showErrorAsync("获取人员信息失败");
                    hideLoading();
                } else if (NetworkUtils.isNetworkAvailable()) {
                    uploadPersonFacePic(personId, imageBytes);
                } else {
                    showErrorAsync("网络异常，请重试");
                    hideLoading();
                }
            } else {
                // Without upload, the saved path is returned with RESULT_OK and the activity
                // finishes, straight from the background thread.
                Intent intent = new Intent();
                intent.putExtra("FACE_URL", faceUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            hideLoading();
        }
    }

    private void showUploadLoading() {
        LoadingDialogHelper.getInstance().showLoading(this, "人脸上传中...");
    }

    /**
     * On success the caller receives RESULT_OK and the saved path. On error a toast is shown and
     * the activity stays open, so the user can retake and try again.
     */
    private void uploadPersonFacePic(String personId, byte[] imageBytes) {
        Log.e("TAG", "upLoadPersonFacePicWithPersonId before");
        ServiceManager.getInstance().getService().upLoadPersonFacePicWithPersonId(
                personId, phone, token, imageBytes,
                new InfoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        IconToast.show(CameraActivity.this, R.mipmap.ebg_fcphone_toast_success, "上传人脸照片成功");
                        hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("FACE_URL", faceUrl);
                        setResult(RESULT_OK, intent);
                        Log.e("TAG", "upLoadPersonFacePicWithPersonId after");
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastBuilder.create(CameraActivity.this)
                                .setMessage(ErrorMessages.getErrorMessage(e, "上传人脸照片失败，请重新采集"))
                                .show();
                        hideLoading();
                        Log.e("TAG", "upLoadPersonFacePicWithPersonId after");
                    }
                });
    }

    /**
     * Dismisses directly on the main thread and otherwise posts the dismiss. This lets it be
     * called alike from the background task, the upload callback or lifecycle methods.
     */
    private void hideLoading() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LoadingDialogHelper.getInstance().dismissDialog();
        } else {
            runOnUiThread(CameraActivity::dismissLoading);
        }
    }

    private static void dismissLoading() {
        LoadingDialogHelper.getInstance().dismissDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts capture each time the activity comes to the foreground, while onPause cancels
        // it, tying the camera to the visible lifecycle.
        cameraView.retakePhoto();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.cancelCapture();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog before the activity goes away. The handler release is
        // wrapped in try/catch, so an exception there still lets super.onDestroy run.
        hideLoading();
        try {
            Log.e("TAG", "destroyFaceHandler before");
            DetectionFaceSDK.getInstance().destroyFaceHandler();
        } catch (Exception e) {
            e.fillInStackTrace();
            Log.e("TAG", String.valueOf(e.getMessage()));
        }
        Log.e("TAG", "destroyFaceHandler after");
        super.onDestroy();
    }
}
