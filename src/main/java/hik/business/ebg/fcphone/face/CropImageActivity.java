/*
 * Loads an image from a URI into a crop view and lets the user rotate it, reset it or leave. On
 * confirm it crops, saves and face-checks the result, then uploads it for a person or returns its
 * path. startFaceCheck moves the work to the AsyncTask pool, cropImage produces both the saved
 * path and the upload bytes, and handleFaceResult branches on needUpload. The loading dialog is
 * shared across threads through hideLoading, and the detection handler lives from onCreate to
 * onDestroy.
 */
package hik.business.ebg.fcphone.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import hik.business.ebg.fcphone.views.cropview.PicCropView;
import hik.business.ebg.fcphone.views.dialog.LoadingDialogHelper;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.DetectionFaceSDK;
import hik.common.isms.facedetect.data.InfoCallback;
import hik.hui.toast.IconToast;

public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    private PicCropView cropView;
    private TextView doneButton;
    private TextView cancelButton;
    private ImageView rotateButton;
    private ImageView backButton;
    /**
     * Path of the saved crop, set by cropImage and returned as FACE_URL.
     */
    private String croppedPath;
    private String imageUri;
    /**
     * Crop output, later replaced by the bitmap decoded from croppedPath; this reloaded copy is
     * what detection checks.
     */
    private Bitmap croppedBitmap;
    private String phone;
    private String personId;
    private String token;
    /**
     * From the "need_upload" extra, defaulting to true. It decides the done button's label and
     * whether the crop is uploaded or only returned.
     */
    private boolean needUpload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.resetStatusBarDarkIcons(this);
        initStatusBar();
        setContentView(R.layout.ebg_fcphone_activity_crop);
        // The IMAGE extra is parsed with Uri.parse below, so it must hold a URI string.
        imageUri = getIntent().getStringExtra("IMAGE");
        phone = getIntent().getStringExtra("PHONE");
        personId = getIntent().getStringExtra("PERSONID");
        needUpload = getIntent().getBooleanExtra("need_upload", true);
        token = getIntent().getStringExtra("token");

        cropView = findViewById(R.id.cropView);
        doneButton = findViewById(R.id.tv_done);
        cancelButton = findViewById(R.id.tv_cancel);
        rotateButton = findViewById(R.id.tv_round);
        backButton = findViewById(R.id.iv_back);
        if (needUpload) {
            doneButton.setText("采集入库");
        } else {
            doneButton.setText("完成");
        }
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The crop view must be loaded before the done button is pressed, since cropImage reads
        // its output.
        cropView.load(Uri.parse(imageUri))
                .build()
                .setCallback(this);
        Log.e("TAG", "initFaceHandler before");
        DetectionFaceSDK.getInstance().initFaceHandler();
        Log.e("TAG", "initFaceHandler after");
    }


    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Leaving without cropping still reports RESULT_OK, but with FACE_URL set to "-1" instead of a
     * path, so the caller must check that value.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("FACE_URL", "-1");
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four controls, dispatching on view id. The back icon goes
        // through onBackPressed, so it yields the same result as the system back key.
        int viewId = view.getId();
        if (viewId == R.id.tv_done) {
            startFaceCheck();
        } else if (viewId == R.id.tv_cancel) {
            Logger2.logDebug("照片还原");
            cropView.reset();
        } else if (viewId == R.id.tv_round) {
            Logger2.logDebug("照片旋转");
            cropView.rotate();
        } else if (viewId == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void startFaceCheck() {
        LoadingDialogHelper.getInstance().dismissDialog();
        LoadingDialogHelper.getInstance().showLoading(this, "人脸检测中...");
        // Cropping, saving and detection are kept off the UI thread. The detection dialog stays up
        // until hideLoading runs, at the latest from onDestroy.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::checkFaceInBackground);
    }

    private void checkFaceInBackground() {
        try {
            byte[] imageBytes = cropImage();
            // A null byte array from cropImage is handled like a thrown exception: a generic error
            // toast is shown and the dialog is dismissed.
            if(imageBytes != null) {
                handleFaceResult(personId, imageBytes);
            } else {
                Log.e("TAG","图片裁剪失败");
                showErrorAsync(getString(R.string.ebg_fcphone_face_error_tip));
                hideLoading();
            }
        } catch (Exception e) {
            Log.e("TAG",String.valueOf(e.getMessage()));
            e.fillInStackTrace();
            showErrorAsync(getString(R.string.ebg_fcphone_face_error_tip));
            hideLoading();
        }
    }

    private void showErrorAsync(final String message) {
        runOnUiThread(() -> showToast(message));
    }

    private void showToast(String message) {
        ToastBuilder.create(this)
                .setMessage(message)
                .show();
    }

    private void handleFaceResult(String personId, byte[] imageBytes) {
        // When detection returns false, only the loading dialog is dismissed here.
        if (FaceDetector2.detectFace(this, croppedBitmap)) {
            if (needUpload) {
                // The upload dialog and any later dismiss are both posted to the UI thread's
                // queue, so they run in that order.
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
                // Without upload, the saved crop path is returned with RESULT_OK and the activity
                // finishes.
                Intent intent = new Intent();
                intent.putExtra("FACE_URL", croppedPath);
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
     * Takes the crop view's output, scales it with resizeToScreen, writes it to
     * ImageUtils.folderName and decodes the file back. As a result, the uploaded bytes, the
     * detected bitmap and the returned path all come from the saved copy.
     */
    private byte[] cropImage() {
        croppedBitmap = cropView.getOutput();
        Bitmap resizedBitmap = ImageUtils.resizeToScreen(croppedBitmap);
        croppedPath = ImageUtils.saveBitmap(ImageUtils.folderName, resizedBitmap);
        croppedBitmap = BitmapFactory.decodeFile(croppedPath);
        return ImageUtils.compressToBytesSized(croppedBitmap);
    }

    /**
     * On success the caller gets RESULT_OK and croppedPath. On error, a toast built by
     * ErrorMessages.getErrorMessage from the ApiException and a fixed text is shown, and the
     * screen stays open for another try.
     */
    private void uploadPersonFacePic(String personId, byte[] imageBytes) {
        Log.e("TAG", "upLoadPersonFacePicWithPersonId before");
        ServiceManager.getInstance().getService().upLoadPersonFacePicWithPersonId(
                personId, phone, token, imageBytes,
                new InfoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        IconToast.show(CropImageActivity.this, R.mipmap.ebg_fcphone_toast_success, "上传人脸照片成功");
                        hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("FACE_URL", croppedPath);
                        setResult(RESULT_OK, intent);
                        Log.e("TAG", "upLoadPersonFacePicWithPersonId after");
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastBuilder.create(CropImageActivity.this)
                                .setMessage(ErrorMessages.getErrorMessage(e, "上传人脸照片失败，请重新采集"))
                                .show();
                        hideLoading();
                        Log.e("TAG", "upLoadPersonFacePicWithPersonId after");
                    }
                });
    }

    /**
     * Checks the current looper, so it can be called from the background task, the upload callback
     * or onDestroy.
     */
    private void hideLoading() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LoadingDialogHelper.getInstance().dismissDialog();
        } else {
            runOnUiThread(CropImageActivity::dismissLoading);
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
    protected void onDestroy() {
        // The dialog is dismissed first. The handler release is guarded, so a failure there still
        // reaches super.onDestroy.
        hideLoading();
        try {
            Log.e("TAG", "destroyFaceHandler before");
            DetectionFaceSDK.getInstance().destroyFaceHandler();
        } catch (Exception e) {
            e.fillInStackTrace();
            Log.e("TAG",String.valueOf(e.getMessage()));
        }
        Log.e("TAG", "destroyFaceHandler after");
        super.onDestroy();
    }
}
