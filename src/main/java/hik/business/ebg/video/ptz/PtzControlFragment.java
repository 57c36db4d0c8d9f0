/*
 * Turns touch gestures and button taps into pan, tilt, zoom, focus and preset commands for one
 * camera channel, all sent through a PtzController. Drags on the content panel are measured from
 * the touch-down point and mapped to one of eight or four directions. updateDirection keeps
 * exactly one direction command running at a time by stopping the previous one before starting the
 * next. The three panel buttons switch a ViewAnimator between its FocusView, ZoomView and
 * PresetView children, whose callbacks are validated here before reaching the controller. The
 * controller, channel and arrow view come in through setters and can still be null, so every
 * command path checks them first.
 */
package hik.business.ebg.video.ptz;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;

import com.gxlog.GLog;

import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoBaseFragment;
import hik.business.ebg.video.VideoManager;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.FocusView;
import hik.business.ebg.video.widget.PresetView;
import hik.business.ebg.video.widget.ZoomView;
import hik.common.isms.player.bean.PTZCmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PtzControlFragment extends VideoBaseFragment implements View.OnTouchListener {

    /**
     * Holds the focus, zoom and preset control views as children and stays hidden until a panel
     * button is tapped.
     */
    private ViewAnimator animator;
    private View zoomButton;
    private View focusButton;
    /**
     * The panel button picked last; switchPtzView compares a tap against it to tell a new choice
     * from a second tap on the same button.
     */
    private View selectedButton;

    /**
     * Maps each control view's simple class name to its child position in animator, filled once in
     * initView; a missing key means the layout has no view of that type.
     */
    private Map<String, Integer> viewIndexes = new HashMap<>(3);

    private ViewStub viewStub;
    private View contentPanel;
    private View presetButton;
    private View exitButton;

    /**
     * Touch-down coordinates; every move is measured as a total offset from here.
     */
    private float downX;
    private float downY;
    /**
     * The direction command now running, or -1 when none is; updateDirection reads it to know what
     * to stop.
     */
    private int direction = -1;
    private PtzController ptzController;
    private CameraInfo channel;
    private ArrowView arrowView;
    private VisibilityListener visibilityListener;
    /**
     * True splits drags into eight sectors with diagonals, false into the four axes only.
     */
    private boolean eightWayEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null && getParentFragment() instanceof VisibilityListener) {
            visibilityListener = (VisibilityListener) getParentFragment();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_ptz_control_horizontal;
    }

    @Override
    protected void initView(View view) {
        contentPanel = view.findViewById(R.id.cl_content_panel);
        contentPanel.setOnTouchListener(this);
        // When the guide flag is set, the controls stay hidden behind the inflated guide until its
        // image is tapped. viewStub is assigned only in this branch, and clickListener uses it
        // only for that tap.
        if (VideoManager.getInstance().isShowPtzGuide()) {
            contentPanel.setVisibility(View.GONE);
            viewStub = view.findViewById(R.id.view_stub);
            viewStub.inflate();
            view.findViewById(R.id.image).setOnClickListener(clickListener);
        }
        exitButton = view.findViewById(R.id.tv_exit_ptz);
        exitButton.setOnClickListener(clickListener);
        animator = view.findViewById(R.id.view_animator_horizontal);
        // If the layout holds two views of the same type, the later one's index overwrites the
        // earlier one in viewIndexes.
        for (int i = 0; i < animator.getChildCount(); i++) {
            View child = animator.getChildAt(i);
            if (child instanceof FocusView) {
                viewIndexes.put(FocusView.class.getSimpleName(), i);
                ((FocusView) child).setFocusAction(focusListener);
            }
            if (child instanceof ZoomView) {
                viewIndexes.put(ZoomView.class.getSimpleName(), i);
                ((ZoomView) child).setZoomAction(zoomListener);
            }
            if (child instanceof PresetView) {
                viewIndexes.put(PresetView.class.getSimpleName(), i);
                PresetView presetView = (PresetView) child;
                // Add, call and modify receive the view so they can check names against its
                // current list; delete has no name check and needs only the point.
                presetView.setOnAddPresetListener(point -> addPreset(presetView, point))
                        .setOnCallPresetListener(p -> callPreset(presetView, p))
                        .setOnModifyPresetListener(p -> modifyPreset(presetView, p))
                        .setOnDeletePresetListener(p -> deletePreset(p));
            }
        }
        // Starts hidden, so no control panel shows until the first button tap in switchPtzView.
        animator.setVisibility(View.GONE);
        zoomButton = view.findViewById(R.id.iv_ptz_vert_zoom);
        zoomButton.setOnClickListener(v -> switchPtzView(v));
        focusButton = view.findViewById(R.id.iv_ptz_vert_focus);
        focusButton.setOnClickListener(v -> switchPtzView(v));
        presetButton = view.findViewById(R.id.iv_ptz_vert_preset);
        presetButton.setOnClickListener(v -> switchPtzView(v));

        // Has an effect here only if setPtzController was called before the view was built;
        // otherwise loading waits for onHiddenChanged.
        refreshPresetPoints();
    }

    /**
     * Checks in order: null point, name longer than 32 characters, a name already in the view's
     * list, then a missing controller. A 32-character name passes and a 33-character one is
     * rejected. Each failure shows a toast and returns before anything is sent.
     */
    private void addPreset(PresetView presetView, PresetView.PresetPoint presetPoint) {
        if (presetPoint == null) {
            showToastOnMain(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (presetPoint.getName().length() > 32) {
            showToastOnMain(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        List<PresetView.PresetPoint> points = presetView.getPresetPoints();
        for (PresetView.PresetPoint p : points) {
            // TextUtils.equals compares exactly, so names differing only in case are not treated
            // as duplicates.
            if (TextUtils.equals(p.getName(), presetPoint.getName())) {
                showToastOnMain("预置点名称不能重复");
                return;
            }
        }
        if (ptzController == null) {
            showToastOnMain(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzController.addPreset(channel, presetPoint, new PtzCallback() {
        });
    }

    /**
     * Calling a preset needs only a non-null point and a controller; no name checks apply.
     */
    private void callPreset(PresetView presetView, PresetView.PresetPoint p) {
        if (p == null) {
            showToastOnMain(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzController == null) {
            showToastOnMain(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzController.callPreset(channel, p, new PtzCallback() {
        });
    }

    /**
     * The same checks as addPreset, except that the point's own entry is not counted as a
     * duplicate of its name.
     */
    private void modifyPreset(PresetView presetView, PresetView.PresetPoint presetPoint) {
        if (presetPoint == null) {
            showToastOnMain(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (presetPoint.getName().length() > 32) {
            showToastOnMain(R.string.ebg_video_error_preset_name_over_32);
            return;
        }
        List<PresetView.PresetPoint> points = presetView.getPresetPoints();
        for (PresetView.PresetPoint p : points) {
            // Example: renaming the point with index 2 to its own current name passes, but
            // renaming it to the name held by index 5 is rejected.
            if (p.getIndex() != presetPoint.getIndex() && TextUtils.equals(p.getName(), presetPoint.getName())) {
                showToastOnMain("预置点名称不能重复");
                return;
            }
        }
        if (ptzController == null) {
            showToastOnMain(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzController.modifyPreset(channel, presetPoint, new PtzCallback() {
        });
    }

    /**
     * Deleting needs only a non-null point and a controller.
     */
    private void deletePreset(PresetView.PresetPoint p) {
        if (p == null) {
            showToastOnMain(R.string.ebg_video_error_preset_name_null);
            return;
        }
        if (ptzController == null) {
            showToastOnMain(R.string.ebg_video_error_ptz_controller_null);
            return;
        }
        ptzController.deletePreset(channel, p, new PtzCallback() {
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            focusButton.setEnabled(ptzController != null);
            zoomButton.setEnabled(ptzController != null);
            presetButton.setEnabled(ptzController != null);
            refreshPresetPoints();
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(hidden);
        }
    }

    /**
     * Loads points into the PresetView only while its list is empty, so a list already shown is
     * not replaced each time the fragment reappears.
     */
    private void refreshPresetPoints() {
        Integer index = viewIndexes.get(PresetView.class.getSimpleName());
        // Nothing to do when the layout has no PresetView or no controller has been set yet.
        if (index == null || ptzController == null) return;
        View child = animator.getChildAt(index);
        if (child instanceof PresetView) {
            PresetView view = (PresetView) child;
            if (view.getPresetPoints().isEmpty())
                view.setPresetPoints(ptzController.getPresetPoints(channel));
        }
    }

    /**
     * Handles two views: the guide image and the exit button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.image) {
                // Clears the flag that initView reads, so later builds of this view skip the
                // guide.
                VideoManager.getInstance().setShowPtzGuide(false);
                viewStub.setVisibility(View.GONE);
                contentPanel.setVisibility(View.VISIBLE);
                return;
            }
            if (v.getId() == R.id.tv_exit_ptz) {
                // Exit hides the fragment rather than removing it, so its state is kept and
                // onHiddenChanged(true) fires. A nested fragment goes through its parent's child
                // manager; otherwise the host activity is cast to FragmentActivity to use its
                // manager.
                if(getParentFragment() != null){
                    getParentFragment()
                            .getChildFragmentManager()
                            .beginTransaction()
                            .hide(PtzControlFragment.this)
                            .commit();
                }else{
                    ((FragmentActivity) mActivity)
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .hide(PtzControlFragment.this)
                            .commit();
                }
                return;
            }
        }
    };

    // Action argument of controlPtz: 0 starts, 1 stops the command
    private FocusView.FocusActionListener focusListener = new FocusView.FocusActionListener() {
        @Override
        public void onFocusDown(boolean start) {
            if (ptzController != null) {
                ptzController.controlPtz(channel, PTZCmd.FOCUS_FAR, start ? 0 : 1);
            }
        }

        @Override
        public void onFocusUp(boolean start) {
            if (ptzController != null) {
                ptzController.controlPtz(channel, PTZCmd.FOCUS_NEAR, start ? 0 : 1);
            }
        }
    };

    /**
     * The down control sends ZOOM_OUT and the up control ZOOM_IN, with the same start and stop
     * mapping as focus.
     */
    private ZoomView.ZoomActionListener zoomListener = new ZoomView.ZoomActionListener() {
        @Override
        public void onZoomDown(boolean start) {
            if (ptzController != null) {
                ptzController.controlPtz(channel, PTZCmd.ZOOM_OUT, start ? 0 : 1);
            }
        }

        @Override
        public void onZoomUp(boolean start) {
            if (ptzController != null) {
                ptzController.controlPtz(channel, PTZCmd.ZOOM_IN, start ? 0 : 1);
            }
        }
    };

    /**
     * Direction comes from the total offset from the down point, not from the last move. Returning
     * true on ACTION_DOWN keeps move events coming. ACTION_UP and ACTION_CANCEL stop the running
     * command through -1.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateDirection(-1);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX() - downX;
                float y = event.getY() - downY;
                // Dead zone of 50 pixels around the down point. Offset (30, 40) is exactly 50 away
                // and is dispatched, while (30, 30), about 42.4 away, sends nothing. Moving back
                // inside the zone does not stop a direction already running; only UP or CANCEL
                // does.
                if (50 > Math.sqrt(x * x + y * y)) {
                    return false;
                }
                if (eightWayEnabled) {
                    dispatchEightWay(x, y);
                } else {
                    dispatchAxis(x, y);
                }
                break;
        }
        return true;
    }

    // Splits the drag vector into eight sectors bounded by the 22.5° and 67.5° lines
    private void dispatchEightWay(float x, float y) {
        // slopeHigh is about 2.414 and slopeLow about 0.414. Screen y grows downward, so -y is the
        // upward offset. Example: x = 100, y = -30 gives -y = 30, which lies between -41.4 and
        // 41.4, so the result is PAN_RIGHT. With x = 100, y = -100, -y = 100 falls between 41.4
        // and 241.4, so the result is UP_RIGHT. All tests are strict, so a drag exactly on a
        // sector line matches none and the current direction stays.
        double slopeHigh = Math.tan(67.5 / 180 * Math.PI);
        double slopeLow = Math.tan(22.5 / 180 * Math.PI);

        if ((-y) > (-slopeHigh * x) && (-y) > (slopeHigh * x)) {
            updateDirection(PTZCmd.TILT_UP);
        } else if (-y < (slopeHigh * x) && (-y) > (slopeLow * x)) {
            updateDirection(PTZCmd.UP_RIGHT);
        } else if (-y < (slopeLow * x) && (-y) > (-slopeLow * x)) {
            updateDirection(PTZCmd.PAN_RIGHT);
        } else if ((-y) < (-slopeLow * x) && (-y) > (-slopeHigh * x)) {
            updateDirection(PTZCmd.DOWN_RIGHT);
        } else if ((-y) < (-slopeHigh * x) && (-y) < (slopeHigh * x)) {
            updateDirection(PTZCmd.TILT_DOWN);
        } else if ((-y) > (slopeHigh * x) && (-y) < (slopeLow * x)) {
            updateDirection(PTZCmd.DOWN_LEFT);
        } else if ((-y) > (slopeLow * x) && (-y) < (-slopeLow * x)) {
            updateDirection(PTZCmd.PAN_LEFT);
        } else if ((-y) > (-slopeLow * x) && (-y) < (-slopeHigh * x)) {
            updateDirection(PTZCmd.UP_LEFT);
        }
    }

    /**
     * The larger axis wins, and a tie goes to tilt. Because screen y grows downward, offset (60,
     * -80) gives TILT_UP and (-90, 40) gives PAN_LEFT.
     */
    private void dispatchAxis(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 0) {
                updateDirection(PTZCmd.PAN_RIGHT);
            } else {
                updateDirection(PTZCmd.PAN_LEFT);
            }
        } else {
            if (y > 0) {
                updateDirection(PTZCmd.TILT_DOWN);
            } else {
                updateDirection(PTZCmd.TILT_UP);
            }
        }
    }

    /**
     * Goes through the exit button's click so hiding takes the same fragment-manager path; does
     * nothing while the fragment is hidden.
     */
    public void exitPtz() {
        if (isVisible()) {
            exitButton.performClick();
        }
    }

    /**
     * No view is refreshed here; buttons are enabled and presets loaded the next time the fragment
     * is shown.
     */
    public void setPtzController(PtzController ptzController) {
        this.ptzController = ptzController;
    }

    public void setArrowView(ArrowView arrowView) {
        this.arrowView = arrowView;
    }

    /**
     * Passed unchanged to every controller call, including preset lookup.
     */
    public void setChannel(CameraInfo channel) {
        this.channel = channel;
    }

    /**
     * Tapping a different button selects it, shows animator and displays the matching child.
     * Tapping the selected button again toggles the panel off and on. If the matching view is
     * missing, the selection and visibility have already changed before the log and return.
     */
    private void switchPtzView(View v) {
        if (selectedButton != v) {
            if (animator.getVisibility() != View.VISIBLE) {
                animator.setVisibility(View.VISIBLE);
            }
            if (selectedButton != null) {
                selectedButton.setSelected(false);
            }
            v.setSelected(true);
            selectedButton = v;
            if (v == focusButton) {
                Integer index = viewIndexes.get(FocusView.class.getSimpleName());
                if (index == null) {
                    GLog.e(TAG, "switchPTZViews: 没有发现FocusView，请检查布局中有没有添加");
                    return;
                }
                animator.setDisplayedChild(index);
            } else if (v == zoomButton) {
                Integer index = viewIndexes.get(ZoomView.class.getSimpleName());
                if (index == null) {
                    GLog.e(TAG, "switchPTZViews: 没有发现ZoomView，请检查布局中有没有添加");
                    return;
                }
                animator.setDisplayedChild(index);
            } else if (v == presetButton) {
                Integer index = viewIndexes.get(PresetView.class.getSimpleName());
                if (index == null) {
                    GLog.e(TAG, "switchPTZViews: 没有发现PresetView，请检查布局中有没有添加");
                    return;
                }
                animator.setDisplayedChild(index);
            }
        } else {
            if (v.isSelected()) {
                v.setSelected(false);
                animator.setVisibility(View.GONE);
            } else {
                v.setSelected(true);
                animator.setVisibility(View.VISIBLE);
            }
        }
    }

    // Stops the running direction command (action 1) and starts the new one (action 0)
    private void updateDirection(int newDirection) {
        // Returns before touching direction, so the arrow view is not updated either while no
        // controller is set.
        if (ptzController == null) {
            GLog.e(TAG, "updateDirection: ptzController = null");
            return;
        }

        // Move events arrive often, so repeated moves within the same sector send nothing new.
        if (direction == newDirection) {
            return;
        }

        // The -1 state and unknown values match no case, so nothing is stopped for them. Example:
        // dragging from right to up sends PAN_RIGHT with 1, then TILT_UP with 0.
        switch (direction) {
            case PTZCmd.TILT_UP:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP");
                ptzController.controlPtz(channel, PTZCmd.TILT_UP, 1);
                break;
            case PTZCmd.TILT_DOWN:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN");
                ptzController.controlPtz(channel, PTZCmd.TILT_DOWN, 1);
                break;
            case PTZCmd.PAN_LEFT:
                GLog.d(TAG, "stop: CUSTOM_CMD_LEFT");
                ptzController.controlPtz(channel, PTZCmd.PAN_LEFT, 1);
                break;
            case PTZCmd.PAN_RIGHT:
                GLog.d(TAG, "stop: CUSTOM_CMD_RIGHT");
                ptzController.controlPtz(channel, PTZCmd.PAN_RIGHT, 1);
                break;
            case PTZCmd.UP_LEFT:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_LEFT");
                ptzController.controlPtz(channel, PTZCmd.UP_LEFT, 1);
                break;
            case PTZCmd.UP_RIGHT:
                GLog.d(TAG, "stop: CUSTOM_CMD_UP_RIGHT");
                ptzController.controlPtz(channel, PTZCmd.UP_RIGHT, 1);
                break;
            case PTZCmd.DOWN_LEFT:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_LEFT");
                ptzController.controlPtz(channel, PTZCmd.DOWN_LEFT, 1);
                break;
            case PTZCmd.DOWN_RIGHT:
                GLog.d(TAG, "stop: CUSTOM_CMD_DOWN_RIGHT");
                ptzController.controlPtz(channel, PTZCmd.DOWN_RIGHT, 1);
                break;
        }
        // Stored before starting, so the next call knows which command to stop even though the
        // start is sent afterward.
        direction = newDirection;
        switch (direction) {
            case PTZCmd.TILT_UP:
                GLog.d(TAG, "start: CUSTOM_CMD_UP");
                if (arrowView != null) arrowView.showUp();
                ptzController.controlPtz(channel, PTZCmd.TILT_UP, 0);
                break;
            case PTZCmd.TILT_DOWN:
                GLog.d(TAG, "start: CUSTOM_CMD_DOWN");
                if (arrowView != null) arrowView.showDown();
                ptzController.controlPtz(channel, PTZCmd.TILT_DOWN, 0);
                break;
            case PTZCmd.PAN_LEFT:
                GLog.d(TAG, "start: CUSTOM_CMD_LEFT");
                if (arrowView != null) arrowView.showLeft();
                ptzController.controlPtz(channel, PTZCmd.PAN_LEFT, 0);
                break;
            case PTZCmd.PAN_RIGHT:
                GLog.d(TAG, "start: CUSTOM_CMD_RIGHT");
                if (arrowView != null) arrowView.showRight();
                ptzController.controlPtz(channel, PTZCmd.PAN_RIGHT, 0);
                break;
            case PTZCmd.UP_LEFT:
                GLog.d(TAG, "start: CUSTOM_CMD_UP_LEFT");
                if (arrowView != null) arrowView.showUpLeft();
                ptzController.controlPtz(channel, PTZCmd.UP_LEFT, 0);
                break;
            case PTZCmd.UP_RIGHT:
                GLog.d(TAG, "start: CUSTOM_CMD_UP_RIGHT");
                if (arrowView != null) arrowView.showUpRight();
                ptzController.controlPtz(channel, PTZCmd.UP_RIGHT, 0);
                break;
            case PTZCmd.DOWN_LEFT:
                GLog.d(TAG, "start: CUSTOM_CMD_DOWN_LEFT");
                if (arrowView != null) arrowView.showDownLeft();
                ptzController.controlPtz(channel, PTZCmd.DOWN_LEFT, 0);
                break;
            case PTZCmd.DOWN_RIGHT:
                GLog.d(TAG, "start: CUSTOM_CMD_DOWN_RIGHT");
                if (arrowView != null) arrowView.showDownRight();
                ptzController.controlPtz(channel, PTZCmd.DOWN_RIGHT, 0);
                break;
            // The release path: with the previous command already stopped above, only the arrow
            // indicator is cleared.
            case -1:
                if (arrowView != null) arrowView.reset();
                break;
            default:
                break;
        }


    }

    /**
     * Implemented by a parent fragment and called with the hidden flag from onHiddenChanged.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean hidden);
    }

}
