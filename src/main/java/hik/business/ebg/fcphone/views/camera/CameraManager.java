/*
 * Drives a single android.hardware.Camera through one shared instance. startPreview opens the
 * current camera id if needed, applies the stored flash mode and attaches the surface.
 * switchCamera releases the camera and reopens it with the other facing, and release closes it.
 * The camera, id, flash mode and last holder are shared state, guarded by the object lock on the
 * public methods. Error, state and view updates are posted to the main looper. zoom, focus and
 * takePicture need an open camera; without one they do nothing or report null.
 */
package hik.business.ebg.fcphone.views.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.List;

import hik.business.ebg.fcphone.views.camera.listener.ErrorListener;

/**
 * 相机（android.hardware.Camera）的打开、预览、切换、闪光灯、缩放、对焦、拍照与释放。
 * 回调都切回主线程。
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final String TAG = "CameraManager";

    /** 相机刚打开并开始预览（已打开时再次预览不回调）；isFront 为前置摄像头（没有闪光灯） */
    public interface CameraListener {
        void onCameraStarted(boolean isFront);
    }

    /** 切换摄像头后：0 后置，1 前置 */
    public interface StateListener {
        void onStateChanged(int type);
    }

    public interface FocusCallback {
        void onFocusEnd();
    }

    /** 拍照结果，失败时为 null */
    public interface PictureCallback {
        void onPicture(Bitmap bitmap);
    }

    private static final CameraManager INSTANCE = new CameraManager();

    /**
     * Routes callbacks from camera and caller threads onto the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * The facing constant (0 back, 1 front) is passed directly as the camera id to Camera.open and
     * getCameraInfo.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Kept across opens, so every newly opened camera gets it through applyFlash.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    /**
     * The last surface given to startPreview, reused by resume.
     */
    private SurfaceHolder holder;
    private CameraListener cameraListener;
    private StateListener stateListener;
    private ErrorListener errorListener;
    private View switchView;
    private View flashView;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /** 只有一个摄像头时隐藏切换按钮 */
    public void bindViews(View switchView, View flashView) {
        this.switchView = switchView;
        this.flashView = flashView;
        if (switchView != null) {
            switchView.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true at once when a camera is already open. Otherwise it opens cameraId. Any
     * RuntimeException, such as having no camera or the camera being in use, leaves camera null
     * and posts onError.
     */
    private synchronized boolean open() {
        if (camera != null) {
            return true;
        }
        try {
            if (Camera.getNumberOfCameras() == 0) {
                throw new RuntimeException("no camera");
            }
            camera = Camera.open(cameraId);
            // A newly opened Camera starts with default parameters, so the stored flash mode is
            // applied on every open.
            applyFlash();
            return camera != null;
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed: " + e.getMessage());
            camera = null;
            mainHandler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError();
                }
            });
            return false;
        }
    }

    /** 表面就绪后重新打开相机并预览 */
    public void resume() {
        if (holder != null) {
            startPreview(holder, 0);
        }
    }

    public synchronized void startPreview(SurfaceHolder holder, float ratio) {
        this.holder = holder;
        // Captured before open() to tell a fresh open from a reused camera. Only a fresh open is
        // released when the preview fails, and only a fresh open is reported to cameraListener.
        final boolean opened = camera != null;
        if (!open()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startPreview failed: " + e.getMessage());
            if (!opened) {
                release();
            }
            return;
        }
        // A front camera hides the flash view; a back camera shows it.
        final boolean front = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        mainHandler.post(() -> {
            if (flashView != null) {
                flashView.setVisibility(front ? View.GONE : View.VISIBLE);
            }
        });
        // Called directly on the thread that called startPreview, not posted, and only when this
        // call opened the camera.
        if (!opened && cameraListener != null) {
            cameraListener.onCameraStarted(front);
        }
    }

    /**
     * Restarts the preview on the camera that is already open, for example after a picture, since
     * taking one stops the preview. Does nothing when no camera is open.
     */
    public synchronized void resumePreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                Log.e(TAG, "resumePreview failed: " + e.getMessage());
            }
        }
    }

    public synchronized void switchCamera(SurfaceHolder holder, float ratio) {
        // With fewer than two cameras, the camera, id and listeners are left untouched.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        release();
        // Toggles between back (0) and front (1).
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        startPreview(holder, ratio);
        // Maps the new id to 0 for back and 1 for front. The state change is posted even if
        // reopening failed.
        final int type = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? 0 : 1;
        mainHandler.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(type);
            }
        });
    }

    /** "auto" / "on" / "off" */
    public synchronized void setFlashMode(String mode) {
        // Stored even with no camera open and applied at the next open. If a mode is not
        // supported, it is skipped.
        flashMode = mode;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            // A camera with no flash, which gives a null mode list, or an unsupported mode leaves
            // the parameters unchanged.
            if (modes != null && modes.contains(flashMode)) {
                params.setFlashMode(flashMode);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "setFlashMode failed: " + e.getMessage());
        }
    }

    /** ratio 为双指距离变化，正数放大、负数缩小一级 */
    public synchronized void zoom(float ratio) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (!params.isZoomSupported()) {
                return;
            }
            // Moves exactly one step per call, whatever the gesture size, clamped to 0..maxZoom.
            // For example, at zoom 0 a negative ratio gives -1, which is clamped to 0.
            int zoom = params.getZoom() + (ratio > 0 ? 1 : -1);
            params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
            camera.setParameters(params);
        } catch (RuntimeException e) {
            Log.e(TAG, "zoom failed: " + e.getMessage());
        }
    }

    public synchronized void focus(FocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            // onFocusEnd is posted whether focus succeeds or fails, and also when autoFocus
            // throws. An open camera therefore yields exactly one callback.
            camera.autoFocus((success, cam) -> mainHandler.post(callback::onFocusEnd));
        } catch (RuntimeException e) {
            mainHandler.post(callback::onFocusEnd);
        }
    }

    /** 拍照并按摄像头方向转正（前置再左右镜像） */
    public synchronized void takePicture(PictureCallback callback) {
        if (camera == null) {
            // Posted rather than called inline, so the callback lands on the main thread as in the
            // success path.
            mainHandler.post(() -> callback.onPicture(null));
            return;
        }
        // Copies the id now, because the JPEG arrives later and a camera switch could change
        // cameraId in the meantime.
        final int id = cameraId;
        try {
            camera.takePicture(null, null, (data, cam) -> {
                // Decoding and rotation run on the camera's callback thread; only the finished
                // bitmap is posted. Missing or undecodable data gives null.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap result = bitmap == null ? null : rotate(bitmap, id);
                mainHandler.post(() -> callback.onPicture(result));
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture failed: " + e.getMessage());
            mainHandler.post(() -> callback.onPicture(null));
        }
    }

    /**
     * Rotates the picture by the sensor orientation and mirrors front pictures left to right. For
     * example, a back sensor at 90 turns the image 90 degrees and swaps its width and height. A
     * back sensor at 0 gets the input bitmap back unchanged.
     */
    private static Bitmap rotate(Bitmap bitmap, int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(id, info);
        } catch (RuntimeException e) {
            // If the camera info cannot be read, the bitmap is returned unrotated.
            return bitmap;
        }
        if (info.orientation == 0 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(info.orientation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        // Builds a new filtered bitmap from the whole source through the matrix.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Does nothing when no camera is open. The field is cleared even if stopping or releasing
     * throws, so the next open starts fresh.
     */
    public synchronized void release() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                Log.e(TAG, "release failed: " + e.getMessage());
            }
            camera = null;
        }
    }
}
