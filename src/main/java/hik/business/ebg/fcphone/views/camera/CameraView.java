/*
 * Hosts the camera preview on a VideoView surface and lays capture, switch-camera, back and flash
 * controls over it, sending user actions to a CameraController and to the CameraManager singleton.
 * The surface lifecycle drives the camera: creation registers this view as listener on a worker
 * thread, a surface change resumes the camera, and destruction releases it. A capture tap shows a
 * loading dialog and calls takePicture. onBitmapReady stores the bitmap and resumes preview 100 ms
 * later, and onCaptureResult with state 1 hands that stored bitmap to the JCameraListener, so the
 * bitmap must arrive before the result. One finger focuses and two fingers zoom, and previewRatio
 * is fixed on the first measure and reused for every preview start.
 */
package hik.business.ebg.fcphone.views.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.business.ebg.fcphone.R;
import hik.business.ebg.fcphone.util.ScreenUtils;
import hik.business.ebg.fcphone.views.camera.controller.CameraController;
import hik.business.ebg.fcphone.views.camera.listener.CameraCallback;
import hik.business.ebg.fcphone.views.camera.listener.CaptureListener;
import hik.business.ebg.fcphone.views.camera.listener.ErrorListener;
import hik.business.ebg.fcphone.views.camera.listener.JCameraListener;
import hik.business.ebg.fcphone.views.camera.listener.ReturnListener;
import hik.business.ebg.fcphone.views.dialog.LoadingDialogHelper;

/**
 * 相机控件view
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        CameraManager.CameraListener, CameraCallback {

    /**
     * Flash mode tags, compared only with each other; updateFlashUi maps them to the strings
     * "auto", "on" and "off" sent to the controller.
     */
    private static final int FLASH_AUTO = 33;
    private static final int FLASH_ON = 34;
    private static final int FLASH_OFF = 35;
    /**
     * States for setCaptureState: ONLY_CAPTURE keeps the preview layout, STOP stretches the
     * preview to fill this view.
     */
    private static final int BUTTON_STATE_ONLY_CAPTURE = 1;
    private static final int BUTTON_STATE_STOP = 4;

    private CameraController controller;//CameraManager控制类
    private Bitmap photoBitmap;//照片
    private JCameraListener captureListener;//拍摄监听
    private int screenWidth;//屏幕宽度
    /**
     * Bound to the thread that builds the view; onCameraStarted posts its view changes here.
     */
    final Handler handler = new Handler();

    public CameraView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initConfig and initView, since both read this field.
        this.context = context;
        initConfig();
        initView();
    }

    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private VideoView videoPreview;//相机预览
    private ImageView switchView;//翻转摄像头
    private ImageView backView;//退出
    private ImageView flashView;//闪关灯
    private CaptureLayout captureLayout;//拍照容器
    private FocusView focusView;//对焦框
    private LinearLayout lightingLayout;//闪光灯项容器
    private TextView closeFlashView;//关闭闪关灯
    private TextView openFlashView;//打开闪关灯
    private TextView autoFlashView;//自动闪关灯
    private TextView tipView;//提示view
    private Context context;//上下文
    private ReturnListener returnListener;//返回监听

    private int flashMode = FLASH_AUTO;//闪关灯模式(自动/关闭/打开)

    private float previewRatio = 0f; //摄像头预览窗口宽高比(屏幕宽高比)

    private int zoomStep = 0;//放缩步长
    private boolean needStartDistance = true;//是否需要记录起始缩放值
    private float startDistance = 0;//双指起始距离


    /**
     * 相机端初始化配置
     */
    private void initConfig() {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // Minimum finger travel for one zoom call: a 1080 px wide screen gives 1080 / 16 = 67 px.
        zoomStep = (int) (screenWidth / 16f);
        controller = new CameraController(getContext(), this, this);
    }


    /**
     * 视图初始化
     */
    private void initView() {
        // Clears the FrameLayout default that skips drawing for this view.
        setWillNotDraw(false);
        View view = LayoutInflater.from(context).inflate(R.layout.ebg_fcphone_camera_view, this);

        videoPreview = view.findViewById(R.id.video_preview);
        backView = view.findViewById(R.id.image_back);
        switchView = view.findViewById(R.id.image_switch);
        flashView = view.findViewById(R.id.image_flash);
        captureLayout = view.findViewById(R.id.capture_layout);
        focusView = view.findViewById(R.id.fouce_view);
        lightingLayout = view.findViewById(R.id.ll_lighting);
        closeFlashView = view.findViewById(R.id.tv_close);
        openFlashView = view.findViewById(R.id.tv_open);
        autoFlashView = view.findViewById(R.id.tv_auto);
        tipView = view.findViewById(R.id.tv_tip);


        // Registering the surface callback is what starts the camera lifecycle below.
        videoPreview.getHolder().addCallback(this);
        switchView.setOnClickListener(this);
        backView.setOnClickListener(this);
        flashView.setOnClickListener(this);
        autoFlashView.setOnClickListener(this);
        openFlashView.setOnClickListener(this);
        closeFlashView.setOnClickListener(this);

        //拍摄按钮
        captureLayout.setCaptureListener(new CaptureListener() {
            @Override
            public void onCapture() {
                // Disabling the capture layout and hiding the focus frame keep the user from
                // acting while the picture is taken; the dialog is dismissed only in
                // onCaptureResult on state 1.
                LoadingDialogHelper.getInstance().showLoading(context, "请耐心等待...");
                captureLayout.setClickable(false);
                focusView.setVisibility(View.INVISIBLE);
                controller.takePicture();
            }
        });
        // Applies the default FLASH_AUTO at start-up, so the controller gets "auto" and the auto
        // option is highlighted.
        updateFlashUi();
    }

    /**
     * @param isVisible true 收起闪光灯选项, 显示提示与返回按钮
     *                  </p>
     *                  false 展开闪光灯选项, 隐藏提示与返回按钮
     */
    private void setControlsVisible(boolean isVisible) {
        // switchView stays visible in both branches, and INVISIBLE keeps the options panel's space
        // in the layout.
        if (isVisible) {
            lightingLayout.setVisibility(INVISIBLE);
            tipView.setVisibility(VISIBLE);
            backView.setVisibility(VISIBLE);
            switchView.setVisibility(VISIBLE);
        } else {
            lightingLayout.setVisibility(VISIBLE);
            tipView.setVisibility(GONE);
            backView.setVisibility(GONE);
            switchView.setVisibility(VISIBLE);
        }
    }

    /**
     * 子控件点击事件
     *
     * @param v 图标
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_switch) {
            //切换前后摄像头
            controller.switchCamera(videoPreview.getHolder(), previewRatio);
        } else if (id == R.id.image_back) {
            //返回
            if (returnListener != null) {
                returnListener.onReturn();
            }
        } else if (id == R.id.image_flash) {
            //闪关灯
            if (lightingLayout.getVisibility() == VISIBLE) {
                setControlsVisible(true);
            } else {
                setControlsVisible(false);
            }
        } else if (id == R.id.tv_auto) {
            //自动
            flashMode = FLASH_AUTO;
            // Each flash option stores its mode and closes the panel, then updateFlashUi pushes
            // the new mode to the controller.
            setControlsVisible(true);
            updateFlashUi();
        } else if (id == R.id.tv_open) {
            //开启
            flashMode = FLASH_ON;
            setControlsVisible(true);
            updateFlashUi();
        } else if (id == R.id.tv_close) {
            //关闭
            flashMode = FLASH_OFF;
            setControlsVisible(true);
            updateFlashUi();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //预览的宽高
        int width = videoPreview.getMeasuredWidth();
        int height = videoPreview.getMeasuredHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenHeight = dm.heightPixels;
        float screenWidth = dm.widthPixels;
        // Set only on the first measure, from display metrics rather than the preview size: a 2340
        // x 1080 display gives 2340 / 1080 ≈ 2.17.
        if (previewRatio == 0) {
            //预览宽高比
            previewRatio = screenHeight / screenWidth;
        }
    }

    /**
     * Starts the preview right away in the callback and posts the control changes to the handler.
     * A front camera hides the flash icon and closes its panel; a back camera shows the icon.
     */
    @Override
    public void onCameraStarted(boolean isFront) {
        //开始预览
        CameraManager.getInstance().startPreview(videoPreview.getHolder(), previewRatio);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFront) {
                    flashView.setVisibility(GONE);
                    lightingLayout.setVisibility(INVISIBLE);
                    tipView.setVisibility(VISIBLE);
                    backView.setVisibility(VISIBLE);
                } else {
                    flashView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * 重新拍照
     */
    public void retakePhoto() {
        // STOP makes the preview fill the view and resets the capture button; the switch and flash
        // views are bound to the manager again before preview restarts with the stored ratio.
        setCaptureState(BUTTON_STATE_STOP);
        CameraManager.getInstance().bindViews(switchView, flashView);
        controller.startPreview(videoPreview.getHolder(), previewRatio);
    }

    /**
     * 取消拍摄
     */
    public void cancelCapture() {
        setCaptureState(BUTTON_STATE_ONLY_CAPTURE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //相机存在与否
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().setCameraListener(CameraView.this);
                CameraManager.getInstance().setStateListener(new CameraManager.StateListener() {
                    @Override
                    public void onStateChanged(int type) {
                        if (type == 0) {
                            flashView.setVisibility(VISIBLE);
                            updateFlashUi();
                        } else {
                            flashView.setVisibility(GONE);
                            lightingLayout.setVisibility(INVISIBLE);
                            tipView.setVisibility(VISIBLE);
                            backView.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CameraManager.getInstance().resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraManager.getInstance().release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view consumes the whole gesture. One finger on down moves
        // focus; with two fingers on move the spread is turned into zoom steps.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    //显示对焦指示器
                    focusAt(event.getX(), event.getY());
                }
                if (event.getPointerCount() == 2) {
                    Log.i("CJT", "ACTION_DOWN = " + 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting a finger resets the baseline, so the next pinch measures from its own
                // start.
                needStartDistance = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    needStartDistance = true;
                }
                if (event.getPointerCount() == 2) {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    float distance = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
                    if (needStartDistance) {
                        //记录双指起始距离
                        startDistance = distance;
                        needStartDistance = false;
                    }

                    // The cast truncates the difference before integer division by zoomStep. With
                    // zoomStep 67 and a start of 300, a distance of 350 gives 50 / 67 = 0, so
                    // nothing happens. A distance of 380 gives 80 / 67 = 1 and zooms by 80. A
                    // distance of 230 gives -70 / 67 = -1 and zooms by -70.
                    if ((int) (distance - startDistance) / zoomStep == 0) {
                        break;
                    }

                    // After each zoom the next move takes a new baseline, so steps are measured
                    // from the last zoom and do not build up from the gesture start.
                    needStartDistance = true;

                    float ratio = distance - startDistance;
                    final int zoomType = 0x91;
                    controller.zoom(ratio, zoomType);
                }
                break;
        }
        return true;
    }

    private void focusAt(float x, float y) {
        // The frame is shown by onPreviewTouch and hidden here when the controller reports that
        // focusing has ended.
        controller.focus(x, y, new CameraManager.FocusCallback() {
            @Override
            public void onFocusEnd() {
                focusView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setJCameraListener(JCameraListener listener) {
        this.captureListener = listener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        CameraManager.getInstance().setErrorListener(errorListener);
    }


    /**
     * Any state value, known or not, ends by resetting the capture button.
     */
    public void setCaptureState(int state) {
        switch (state) {
            case BUTTON_STATE_ONLY_CAPTURE:
                break;
            case BUTTON_STATE_STOP://预览铺满全屏
                videoPreview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                break;
        }
        captureLayout.startRecording();
    }


    /**
     * Always brings the controls back and resets the button. Only state 1 delivers the bitmap,
     * hides the capture bar (only when a listener is set) and dismisses the loading dialog.
     */
    @Override
    public void onCaptureResult(int state) {
        //恢复可操作
        setControlsVisible(true);
        if (state == 1) {
            if (captureListener != null) {
                captureListener.captureSuccess(photoBitmap);
                setCaptureLayoutVisible(View.GONE);
            }
            LoadingDialogHelper.getInstance().dismissDialog();
        }
        captureLayout.startRecording();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, boolean isSuc) {
        // Kept for onCaptureResult, and the preview resumes 100 ms later on a handler bound to the
        // calling thread.
        photoBitmap = bitmap;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.resumePreview();
            }
        }, 100);
    }

    /**
     * If the flash panel is open, the tap only closes it and no focus happens. Taps below the top
     * of the capture bar also return false. Otherwise the frame is centred on the touch point: x
     * 500 with a 360 px frame gives setX 320.
     */
    @Override
    public boolean onPreviewTouch(float x, float y) {
        if (lightingLayout.getVisibility() == VISIBLE) {
            setControlsVisible(true);
            return false;
        }
        if (y > captureLayout.getTop()) return false;
        focusView.setVisibility(View.VISIBLE);
        focusView.setX(x - focusView.getWidth() / 2f);
        focusView.setY(y - focusView.getHeight() / 2f);
        return true;
    }

    /**
     * 更新UI
     */
    private void updateFlashUi() {
        // All three options are reset to white first, so only the selected one ends up blue.
        openFlashView.setTextColor(ContextCompat.getColor(context, R.color.ebg_fcphone_color_white));
        closeFlashView.setTextColor(ContextCompat.getColor(context, R.color.ebg_fcphone_color_white));
        autoFlashView.setTextColor(ContextCompat.getColor(context, R.color.ebg_fcphone_color_white));
        switch (flashMode) {
            case FLASH_AUTO:
                flashView.setImageResource(R.mipmap.ebg_fcphone_flash_auto);
                controller.setFlashMode("auto");
                autoFlashView.setTextColor(ContextCompat.getColor(context, R.color.ebg_fcphone_color_blue_enable));
                break;
            case FLASH_ON:
                flashView.setImageResource(R.mipmap.ebg_fcphone_flash_on);
                controller.setFlashMode("on");
                openFlashView.setTextColor(ContextCompat.getColor(context, R.color.ebg_fcphone_color_blue_enable));
                break;
            case FLASH_OFF:
                flashView.setImageResource(R.mipmap.ebg_fcphone_flash_off);
                controller.setFlashMode("off");
                closeFlashView.setTextColor(ContextCompat.getColor(context, R.color.ebg_fcphone_color_blue_enable));
                break;
        }
    }

    /**
     * 设置拍照按钮是否可点击
     */
    public void setCaptureLayoutClickable(boolean isEnable) {
        // Restores taps on the capture bar, which are turned off when a capture starts.
        captureLayout.setClickable(isEnable);
    }


    /**
     * Takes a View visibility constant; onCaptureResult passes GONE after a successful capture.
     */
    public void setCaptureLayoutVisible(int visible) {
        captureLayout.setVisibility(visible);
    }

    /**
     * Optional; the back button does nothing while this is null.
     */
    public void setReturnListener(ReturnListener returnListener) {
        this.returnListener = returnListener;
    }
}
