/*
 * Camera scanning view: it inflates its layout and opens the back camera once the preview
 * TextureView's surface exists. Every 1.5 s it asks the camera for a single preview frame, and
 * onPreviewFrame hands that frame to CarScanPresenter for recognition. After the first layout
 * pass, initLib measures the finder frame and scan line and passes them in a ScanParam to the
 * presenter's loginLib; frames are dropped until the presenter reports itself initialised. Results
 * come back through showResult and reach the CarScanViewListener on the view's thread. The camera
 * and isPreview are shared with the timer thread under this object's lock, and
 * onSurfaceTextureDestroyed cancels both timers, releases the camera and logs out of the library.
 */
package hik.business.bbg.pvsphone.views.carscan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;

import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.util.DisplayUtils;
import hik.business.bbg.pvsphone.util.RateLimiter;
import hik.business.bbg.pvsphone.util.TickTimer;
import hik.business.bbg.pvsphone.views.FinderView;
import hik.common.isms.carplatescan.ScanParam;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own preview callback, surface listener and layout listener, and as the View side of
 * CarScanContract, so the presenter reaches this view only through isActive, getViewContext and
 * showResult.
 */
public class CarScanView extends FrameLayout implements Camera.PreviewCallback, TextureView.SurfaceTextureListener, View.OnLayoutChangeListener, CarScanContract.View {
    private FinderView mFindView;
    private ImageView mBackImg;
    private LinearLayout mLightingLayout;
    private TextView mTipTv;
    private ImageView mLightingImg;
    private TextView mLightingTv;
    private Context mContext;
    /**
     * True from init and while attached, false after detaching from the window; returned to the
     * presenter by isActive.
     */
    private boolean mActive;
    private CarScanViewListener mListener;
    private Camera mCamera;
    private ImageView mScanLineView;
    private ImageView mScanLineView2;
    TextureView mScanPreview;
    /**
     * Set true only when startPreview finishes every step, and false when the surface is
     * destroyed; the polling task does nothing while it is false.
     */
    private boolean isPreview = false;
    private CarScanContract.Presenter mPresenter;
    private Timer mTimer;
    /**
     * Drives the tip change set up in init: once its listener sees a count of 30 or more,
     * changeTip runs and the timer stops.
     */
    private final TickTimer mTipTimer = new TickTimer(0);
    /**
     * Run every 1.5 s by mTimer. It requests exactly one preview frame and an autofocus pass, so
     * recognition happens at most once per tick rather than on every frame. Locking this object
     * keeps onSurfaceTextureDestroyed from releasing the camera in the middle of these calls.
     */
    final TimerTask task = new TimerTask() {
        public void run() {
            synchronized (CarScanView.this) {
                if (mCamera == null || !isPreview) {
                    return;
                }
                mCamera.setOneShotPreviewCallback(CarScanView.this);
                mCamera.autoFocus(null);
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the view, so the text update in changeTip
     * runs on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Size of the preview TextureView, updated by onLayoutChange and used as the source rectangle
     * of the preview transform.
     */
    int mWidth = 0;
    int mHeight = 0;
    /**
     * Size the preview is stretched to so that its content keeps the preview aspect ratio;
     * computed in onSurfaceTextureAvailable.
     */
    int mDisplayWidth = 0;
    int mDisplayHeight = 0;
    /**
     * Constants.SCAN_IMAGE_WIDTH/HEIGHT, the size that startPreview actually applies to the
     * camera.
     */
    int mPreviewWidth = Constants.SCAN_IMAGE_WIDTH;
    int mPreviewHeight = Constants.SCAN_IMAGE_HEIGHT;
    /**
     * Display orientation in degrees, derived from the camera's mounting angle and the current
     * screen rotation.
     */
    int orientation = 0;


    public CarScanView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Order matters: the presenter exists before any listener can fire, and initLib is posted so
     * that it runs after the first layout, when the finder view and scan line have real sizes and
     * screen positions.
     */
    private void init() {
        inflate(getContext(), R.layout.bbg_pvsphone_activity_car_scan, this);
        mPresenter = new CarScanPresenter(this);

        mFindView = findViewById(R.id.finderview);
        mTipTv = findViewById(R.id.tv_tip);
        mBackImg = findViewById(R.id.iv_back);
        mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });

        mLightingLayout = findViewById(R.id.ll_lighting);
        mLightingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click within 500 ms of a previous one, as judged by RateLimiter, is ignored so
                // that the torch is not toggled twice.
                if (RateLimiter.isRateLimited(500L)) {
                    return;
                }
                onLightingClick();
            }
        });

        mScanPreview = findViewById(R.id.capture_preview);
        mScanPreview.setFocusable(true);
        mScanPreview.setKeepScreenOn(true);
        mScanPreview.setSurfaceTextureListener(this);
        mScanPreview.addOnLayoutChangeListener(this);

        mScanLineView = findViewById(R.id.capture_scan_line);
        mScanLineView2 = findViewById(R.id.capture_scan_line_2);
        // Slides each scan line from the top of its parent down by the parent's full height over
        // 2.5 s, restarting forever; one animation object drives both lines.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        mScanLineView.startAnimation(animation);
        mScanLineView2.startAnimation(animation);
        mScanLineView2.post(new Runnable() {
            @Override
            public void run() {
                initLib();
            }
        });

        mLightingImg = findViewById(R.id.iv_lighting);
        mLightingTv = findViewById(R.id.tv_lighting);

        mActive = true;

        mTipTimer.start();
        mTipTimer.setListener(new TickTimer.TickListener() {
            @Override
            public void onTimer(int second) {
                // Fires once: the timer is stopped after the first tick at or past 30.
                if (second >= 30) {
                    changeTip();
                    mTipTimer.stop();
                }
            }
        });
    }

    /**
     * Posts through handler so that the label changes on the handler's thread, whichever thread
     * calls this.
     */
    public void changeTip() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTipTv.setText("未成功识别到车牌，建议返回手动输入");
                mTipTv.setTextColor(0xfffa3239);
            }
        });
    }

    /**
     * Turning the torch on stops the preview first, because openFlashlight applies torch mode and
     * then restarts the preview; turning it off changes only the flash mode and leaves the preview
     * running.
     */
    private void onLightingClick() {
        if (isFlashlightOn()) {
            closFlashlight();
            mLightingImg.setBackground(ActivityCompat.getDrawable(mContext, R.mipmap.bbg_pvsphone_icon_lighting_off));
            mLightingTv.setText("轻触照亮");
        } else {
            stopPreview();
            openFlashlight();
            mLightingImg.setBackground(ActivityCompat.getDrawable(mContext, R.mipmap.bbg_pvsphone_icon_lighting_on));
            mLightingTv.setText("轻触关闭");
        }
    }

    /**
     * 停止扫描
     */
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * 判断闪光灯是否打开
     */
    public boolean isFlashlightOn() {
        // Returns false when the mode is not torch and also when anything throws, including when
        // mCamera is null or the camera reports no flash mode.
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            String flashMode = parameters.getFlashMode();
            if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * 打开闪光灯
     */
    public void openFlashlight() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            LogUtils.d("smile", "闪光灯打开");
            mCamera.startPreview();
        }
    }

    /**
     * 关闭闪光灯
     */
    public void closFlashlight() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mActive = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mActive = false;
    }

    /**
     * Gives the recognition library the on-screen geometry: the screen size in pixels, the finder
     * frame size in dp, the 640x480 image size, orientation code 2 for landscape and 1 otherwise,
     * and the top-left corner of the second scan line.
     */
    private void initLib() {
        float scale = getResources().getDisplayMetrics().density;
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        Log.e("TAG_screen", screenHeight + "  " + screenWidth + "  " + mFindView.getWidth() + "   " + mFindView.getHeight());
        int[] location = new int[2];
        mScanLineView2.getLocationOnScreen(location);//获取当前控件的位置
        ScanParam param = new ScanParam();
        param.setDensity(scale);
        Log.e("TAG", DisplayUtils.getScreenHeightDp(mContext) + "   " + DisplayUtils.getScreenWidthDp(mContext));
        param.setFrameHeight(DisplayUtils.pixelsToDp(mContext, mFindView.getHeight()));
        param.setFrameWidth(DisplayUtils.pixelsToDp(mContext, mFindView.getWidth()));
        param.setHeight(Constants.SCAN_IMAGE_HEIGHT);
        param.setWidth(Constants.SCAN_IMAGE_WIDTH);
        param.setOrientation(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        param.setScreenHeight(screenHeight);
        param.setScreenWidth(screenWidth);
        param.setStartX(location[0]);
        // The cast below requires the view's context to be an Activity. rect.top is the height
        // taken above the visible frame, so StartY is measured from below it: a line at screen y
        // 300 under a 72-pixel bar gives 228.
        Rect rect = new Rect();
        ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        param.setStartY(location[1] - statusBarHeight);
        LogUtils.d("CarScanView", "扫描起始点高度：" + location[1]);
        mPresenter.loginLib(param);
    }

    @Override
    public void showResult(final String result) {
        // Posted to the view's thread, so the listener is called there whichever thread calls
        // showResult.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(result);
                }
            }
        });

    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before the presenter has initialised are dropped silently. Once it
        // has initialised but is not logged in, each frame shows a failure toast instead of being
        // recognised.
        if (!mPresenter.isInit()) {
            return;
        }
        if (!mPresenter.isLogin()) {
            Toast.makeText(getContext(), "车牌识别库初始化失败", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.recognition(data);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mWidth = right - left;
        mHeight = bottom - top;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // Camera.open takes a camera id; CAMERA_FACING_BACK equals 0, so this opens id 0, the
            // same id that getCameraInfo reads below.
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            if (mCamera != null) {
                startPreview(surface);
            }
            mTimer = new Timer();
            // First poll after 3 s, then every 1.5 s. A TimerTask cannot be scheduled twice, so a
            // fresh wrapper that calls task.run is scheduled on each new Timer.
            mTimer.schedule(new TimerTask() {
                public void run() {
                    task.run();
                }
            }, 3000, 1500);
        } catch (Exception e) {
            // On failure the camera is released and nulled; the transform below is still applied,
            // and the null check after it ends the method.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            e.printStackTrace();
        }
        RectF src = new RectF(0, 0, mWidth, mHeight);
        // Example: with the 640x480 preview, ratio is 4/3 and becomes 0.75 in portrait. For a
        // 1080x1920 view, 1920 x 0.75 = 1440, which is more than 1080. The first branch therefore
        // gives a 1440x1920 display, the matrix stretches the width by 4/3, and the outer columns
        // fall outside the view.
        double ratio = mPreviewWidth / (double) mPreviewHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ratio = 1 / ratio;
        }
        if (mWidth < mHeight * ratio) {
            mDisplayHeight = (int) (mHeight * ratio + 0.5);
            mDisplayWidth = mWidth * mHeight / mDisplayHeight;
            mDisplayHeight = mHeight;
        } else {
            // Example: a landscape 1920x1080 view with ratio 4/3 gives 1080 x 4/3 = 1440, and 1920
            // is not below that. The display becomes 1920x1440, so the height is stretched
            // instead.
            mDisplayWidth = (int) (mWidth / ratio + 0.5);
            mDisplayHeight = mHeight * mWidth / mDisplayWidth;
            mDisplayWidth = mWidth;
        }
        RectF dest = new RectF(0, 0, mDisplayWidth, mDisplayHeight);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.FILL);
        mScanPreview.setTransform(matrix);

        // camera could not be opened
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, cameraInfo);
        // Example: a back camera mounted at 90 on a screen at rotation 0 gives (90 - 0 + 360) %
        // 360 = 90. The front-camera branch mirrors the sum.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            orientation = (cameraInfo.orientation - degrees + 360) % 360;
        } else {
            orientation = (cameraInfo.orientation + degrees) % 360;
            orientation = (360 - orientation) % 360;
        }
        // Re-applies the 640x480 size and replaces the display orientation set by startPreview
        // with the computed one, then binds the surface and starts the preview again.
        parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(orientation);

        try {
            mCamera.setPreviewTexture(surface);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        mCamera.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Stops a running preview before startPreview rebinds the surface and reapplies the
        // parameters.
        if (isPreview) {
            mCamera.stopPreview();
        }

        if (null != mCamera) {
            startPreview(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Teardown order: the polling timer stops first. Then, under the same lock as the task,
        // the callback is cleared and the camera is stopped and released, so a poll already
        // running sees mCamera as null and returns.
        if (null != mTimer) {
            mTimer.cancel();
        }

        if (null != mTipTimer) {
            mTipTimer.stop();
        }

        synchronized (this) {
            if (null != mCamera) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                isPreview = false;
                mCamera.release();
                mCamera = null;
            }
        }

        if (mPresenter.isLogin()) {
            mPresenter.logoutLib();
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Applies the 640x480 preview size, a portrait or landscape rotation of 90 or 0 degrees for
     * both display and pictures, and the widest supported picture size, then binds the surface and
     * starts the preview. isPreview becomes true only if every step succeeds; any exception is
     * printed and leaves it unchanged.
     */
    private void startPreview(SurfaceTexture surface) {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            //修正预览图像分辨率
            parameters.setPreviewSize(Constants.SCAN_IMAGE_WIDTH, Constants.SCAN_IMAGE_HEIGHT);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                //非横屏
                parameters.set("orientation", "portrait");
                mCamera.setDisplayOrientation(90);
                parameters.setRotation(90);
            } else {
                //横屏
                parameters.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
                parameters.setRotation(0);
            }
            Camera.Size size = getLargestPictureSize(mCamera);
            if (size != null) {
                parameters.setPictureSize(size.width, size.height);
            }
            mCamera.setParameters(parameters);
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
            isPreview = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the supported picture size with the greatest width, keeping the earlier entry when
     * widths are equal; heights are not compared. An empty list gives null, which startPreview
     * skips.
     */
    public Camera.Size getLargestPictureSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size bigPictureSize = null;
        for (int i = 0; i < pictureSizes.size(); i++) {
            Camera.Size pictureSize = pictureSizes.get(i);
            LogUtils.i("pictureSize", pictureSize.width + " x " + pictureSize.height);
            if (null == bigPictureSize) {
                bigPictureSize = pictureSize;
            } else {

                int bigWidth = bigPictureSize.width;
                int currentWidth = pictureSize.width;
                if (bigWidth < currentWidth) {
                    bigPictureSize = pictureSize;
                }
            }
        }
        return bigPictureSize;
    }

    /**
     * Full width in pixels from the default display's metrics; initLib passes it to the library.
     */
    public int getScreenWidth() {
        // 获取屏幕参数辅助类
        WindowManager windowMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // 保存屏幕参数变量类
        DisplayMetrics dm = new DisplayMetrics();
        // 得到屏幕宽度和高度
        windowMgr.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Full height in pixels from the default display's metrics, paired with getScreenWidth in
     * initLib.
     */
    public int getScreenHeight() {
        // 获取屏幕参数辅助类
        WindowManager windowMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // 保存屏幕参数变量类
        DisplayMetrics dm = new DisplayMetrics();
        // 得到屏幕宽度和高度
        windowMgr.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * May be null; both callbacks check for it before calling.
     */
    public void setCarScanViewListener(CarScanViewListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the host: onResult receives the string passed to showResult on the view's
     * thread, and onBackClick fires from the back icon.
     */
    public interface CarScanViewListener {
        void onResult(String result);

        void onBackClick();
    }
}
