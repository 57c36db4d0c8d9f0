/*
 * Shows one of four camera-control panels over a preview window: zoom, focus, iris or presets.
 * Holding a zoom, focus or iris button sends a start command to the bound window on touch-down and
 * a stop command on release or cancel. Zoom presses also update the window's zoom state, and every
 * press writes an operation log. While the preset panel is shown, its visibility LiveData is
 * observed and forwarded to an outside listener. setCurrentItemView must be called before any
 * touch, because onTouch and resolveCommand use that window directly.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.player.bean.PTZCmd;

/**
 * <p>
 * 预览窗口的云台控制视图
 * 包含光圈，对焦，变倍，预置点多种模式控制云台
 * </p>
 * 
 * @see PreviewWindowView
 */
public class PTZControlView extends FrameLayout implements View.OnTouchListener {

    /** 预览窗口视图 */
    private PreviewWindowView mCurrentWindow;

    /**  焦距面板 */
    private LinearLayout     mFocalLengthFrame;

    /** 对焦面板 */
    private LinearLayout     mFocusFrame;

    /** 光圈面板 */
    private LinearLayout     mApertureFrame;

    /** 预置点面板 */
    private PTZPresetView    mPresetView;

    /** 所有面板 */
    private ViewGroup[]      mPanels;

    /**
     * Optional listener, told about a button touch only when the bound window's
     * shouldNotifyPtzTouch() returns true; null means nobody is notified.
     */
    private PtzTouchListener        mPtzControlViewTouchListener;
    
    /**
     * Optional listener that receives the preset panel's visibility values while panel 4 is shown;
     * null drops them.
     */
    private PresetVisibilityListener mPresetViewVisibilityChangeListener;

    public PTZControlView(Context context) {
        super(context);
        initViews();
    }

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this frame and wires all six +/- buttons to this onTouch; the
     * preset panel handles its own input.
     */
    private void initViews() {
        inflate(getContext(), R.layout.vmsphone_window_ptz_control_content, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 变焦 + -
        ImageButton zoomIn = findViewById(R.id.ptz_pop_focal_length_add);
        ImageButton zoomOut = findViewById(R.id.ptz_pop_focal_length_subtract);
        zoomIn.setOnTouchListener(this);
        zoomOut.setOnTouchListener(this);

        mFocalLengthFrame = findViewById(R.id.ptz_pop_focal_length_frame);

        // 焦点 + -
        ImageButton focusIn = findViewById(R.id.ptz_pop_focus_add);
        ImageButton focusOut = findViewById(R.id.ptz_pop_focus_subtract);
        mFocusFrame = findViewById(R.id.ptz_pop_focus_frame);
        focusIn.setOnTouchListener(this);
        focusOut.setOnTouchListener(this);

        // 光圈 + -
        ImageButton irisIn = findViewById(R.id.ptz_pop_aperture_add);
        ImageButton irisOut = findViewById(R.id.ptz_pop_aperture_subtract);
        mApertureFrame = findViewById(R.id.ptz_pop_aperture_frame);
        irisIn.setOnTouchListener(this);
        irisOut.setOnTouchListener(this);

        // 预置点面板
        mPresetView = findViewById(R.id.ptz_pop_preset_frame);

        // Order of this array has no effect on showPanel, which hides every entry first and then
        // shows one panel by index.
        mPanels = new ViewGroup[]{
                mFocalLengthFrame, mFocusFrame, mApertureFrame, mPresetView
        };
    }

    /**
     * 设置当前预览窗口
     *
     * @param itemView 预览窗口
     */
    public void setCurrentItemView(WindowItemView itemView) {
        // The cast requires a PreviewWindowView; any other WindowItemView subclass throws
        // ClassCastException. The same window is handed to the preset panel so both act on one
        // camera.
        mCurrentWindow = (PreviewWindowView) itemView;
        mPresetView.setCurrentItemView(mCurrentWindow);
    }

    /**
     * 云台控制面板触摸事件监听器
     *
     * @param ptzControlViewTouchListener 触摸事件监听器
     */
    public void setOnPtzControlViewTouchListener(PtzTouchListener ptzControlViewTouchListener) {
        mPtzControlViewTouchListener = ptzControlViewTouchListener;
    }

    /**
     * 展示指定的面板，其余面板隐藏
     *
     * @param index 1 焦距，2 对焦，3 光圈，4 预置点
     */
    public void showPanel(int index) {
        // Hiding all panels first means exactly one panel is visible afterwards for index 1 to 4,
        // and none for any other index.
        for (ViewGroup panel : mPanels) {
            panel.setVisibility(View.GONE);
        }

        // setValue notifies any observer still attached from an earlier panel 4 with VISIBLE, and
        // only then is the observer detached, so the listener is not left with a stale hidden
        // state.
        mPresetView.getPresetViewVisibilityLiveData().setValue(View.VISIBLE);
        mPresetView.getPresetViewVisibilityLiveData().removeObserver(visibilityObserver);

        switch (index) {
            case 1: {
                mFocalLengthFrame.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                mFocusFrame.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                mApertureFrame.setVisibility(View.VISIBLE);
                break;
            }
            // Attaching with observeForever delivers the current value (VISIBLE, set just above)
            // right away. The observer stays attached until the next showPanel call, and the
            // preset list is reloaded on every switch to this panel.
            case 4: {
                mPresetView.setVisibility(View.VISIBLE);
                mPresetView.getPresetViewVisibilityLiveData().observeForever(visibilityObserver);
                mPresetView.refreshPresets(true);
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The notification runs on every touch event, not only on press, so the listener can be
        // called many times per gesture.
        if (mCurrentWindow.shouldNotifyPtzTouch()) {
            if (mPtzControlViewTouchListener != null) {
                mPtzControlViewTouchListener.onPtzTouched(v, mCurrentWindow);
            }
        }

        // 云台按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL send a command. Other actions send nothing.
            int command = resolveCommand(v.getId(), MotionEvent.ACTION_DOWN);
            mCurrentWindow.sendPtzCommand(MotionEvent.ACTION_DOWN, command);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {  // 云台释放
            // ACTION_CANCEL is mapped to ACTION_UP here, so a gesture taken over by a parent still
            // sends the stop command and resets the zoom state.
            int command = resolveCommand(v.getId(), MotionEvent.ACTION_UP);
            mCurrentWindow.sendPtzCommand(MotionEvent.ACTION_UP, command);
        }
        // Returning false lets the ImageButton's own touch handling run, so pressed-state drawing
        // and click handling still happen.
        return false;
    }

    /**
     * 根据按钮和动作得到云台命令，按下时记录操作日志
     */
    public int resolveCommand(int id, int action) {
        // Ids outside the six buttons leave command at 0, and nothing is logged.
        int command = 0;
        if (id == R.id.ptz_pop_focal_length_add) {
            // Example: pressing zoom-in calls updateZoomState(false, ZOOM_IN) and logs once, then
            // onTouch sends (ACTION_DOWN, ZOOM_IN). Releasing calls updateZoomState(true, ZOOM_IN)
            // and sends (ACTION_UP, ZOOM_IN).
            command = PTZCmd.ZOOM_IN;
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentWindow.updateZoomState(false, PTZCmd.ZOOM_IN);
                mCurrentWindow.recordOperationLog("log.action.zoomIn.displayName", "");
            } else if (action == MotionEvent.ACTION_UP) {
                mCurrentWindow.updateZoomState(true, PTZCmd.ZOOM_IN);
            }
        } else if (id == R.id.ptz_pop_focal_length_subtract) {
            command = PTZCmd.ZOOM_OUT;
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentWindow.updateZoomState(false, PTZCmd.ZOOM_OUT);
                mCurrentWindow.recordOperationLog("log.action.zoomOut.displayName", "");
            } else if (action == MotionEvent.ACTION_UP) {
                mCurrentWindow.updateZoomState(true, PTZCmd.ZOOM_OUT);
            }
        } else if (id == R.id.ptz_pop_focus_add) {
            // Focus and iris buttons only log on press; unlike zoom, they do not touch the
            // window's zoom state.
            command = PTZCmd.FOCUS_NEAR;
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentWindow.recordOperationLog("log.action.zoomInFocalPoint.displayName", "");
            }
        } else if (id == R.id.ptz_pop_focus_subtract) {
            command = PTZCmd.FOCUS_FAR;
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentWindow.recordOperationLog("log.action.zoomOutFocalPoint.displayName", "");
            }
        } else if (id == R.id.ptz_pop_aperture_add) {
            command = PTZCmd.IRIS_OPEN;
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentWindow.recordOperationLog("log.action.enlargeAperture.displayName", "");
            }
        } else if (id == R.id.ptz_pop_aperture_subtract) {
            command = PTZCmd.IRIS_CLOSE;
            if (action == MotionEvent.ACTION_DOWN) {
                mCurrentWindow.recordOperationLog("log.action.narrowAperture.displayName", "");
            }
        }

        return command;
    }

    /**
     * Kept as a field so the same instance can be removed in showPanel; a new instance each time
     * would never match the attached one.
     */
    private Observer<Integer> visibilityObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            notifyVisibility(integer);
        }

        public void notifyVisibility(Integer visibility) {
            if (mPresetViewVisibilityChangeListener != null) {
                mPresetViewVisibilityChangeListener.onPresetVisibilityChanged(visibility);
            }
        }
    };

    /**
     * 设置预置点切换显示监听器
     *
     * @param presetViewVisibilityChangeListener 预置点切换显示监听者
     */
    public void setOnPresetViewVisibilityChangeListener(PresetVisibilityListener presetViewVisibilityChangeListener) {
        mPresetViewVisibilityChangeListener = presetViewVisibilityChangeListener;
    }

    /**
     * 预置点面板显隐变化监听者
     */
    public interface PresetVisibilityListener {
        void onPresetVisibilityChanged(int visibility);
    }

    /**
     * 云台触摸事件监听者
     */
    public interface PtzTouchListener {
        void onPtzTouched(View view, PreviewWindowView itemView);
    }
}
