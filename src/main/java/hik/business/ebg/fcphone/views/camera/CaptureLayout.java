/*
 * Bottom capture bar that measures itself as full screen width by a fixed 150 dp height and holds
 * one CaptureButton centred inside. Button taps pass a 2000 ms click throttle before they reach
 * the listener set by the host view, and startRecording is passed on to the button.
 */
package hik.business.ebg.fcphone.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.ebg.fcphone.util.ClickThrottle;
import hik.business.ebg.fcphone.util.ErrorMessages;
import hik.business.ebg.fcphone.views.camera.listener.CaptureListener;

/**
 * 相机控件拍照底部操作
 */
public class CaptureLayout extends FrameLayout {


    /**
     * May stay null; the button callback checks for null before forwarding.
     */
    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    private Context context;

    private CaptureButton captureButton;//拍照录制按钮
    private int screenWidth;
    private int buttonSize;//拍照按钮大小
    private int height;//布局高度

    private CaptureListener captureListener;//拍照按钮监听

    public CaptureLayout(@NonNull Context context) {
        this(context, null);
    }

    public CaptureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // The button is a fifth of screen width: 1080 px gives 216 px.
        buttonSize = (int) (screenWidth / 5f);
        // 150 dp converted to pixels for the fixed bar height.
        height = ErrorMessages.dpToPx(this.context, 150f);
        initButton();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always takes screen width by the fixed height.
        setMeasuredDimension(screenWidth, height);
    }

    /**
     * 初始化视图
     */
    private void initButton() {
        setWillNotDraw(false);
        captureButton = new CaptureButton(getContext(), buttonSize);

        // The 30 bottom margin is in pixels, not dp.
        LayoutParams btn_layout_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        btn_layout_params.bottomMargin = 30;
        btn_layout_params.gravity = Gravity.CENTER;
        captureButton.setLayoutParams(btn_layout_params);
        captureButton.setCaptureLisenter(new CaptureListener() {
            @Override
            public void onCapture() {
                // Taps that ClickThrottle flags as too fast for the 2000 ms window are dropped, so
                // one capture cannot start twice.
                if (ClickThrottle.isFastClick(2000)) {
                    return;
                }
                if (captureListener != null) {
                    captureListener.onCapture();
                }
            }
        });
        addView(captureButton);
    }

    /**
     * Called by CameraView after each capture result and by setCaptureState to reset the button.
     */
    public void startRecording() {
        captureButton.startRecording();
    }

}
