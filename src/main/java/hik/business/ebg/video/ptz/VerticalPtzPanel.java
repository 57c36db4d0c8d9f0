/*
 * Bottom-sliding fragment that drives a camera's pan/tilt, focus, zoom and presets through a
 * PtzController. The host must inject the camera, controller, ArrowView and ViewAnimator through
 * the setters. setViewAnimator records where the focus, zoom and preset children sit and wires
 * their listeners. Both dismiss and switchPtzView read the animator, so it has to be set before
 * any button is tapped. Direction changes from the PTZView become controller commands and arrow
 * hints, and the three tool buttons choose which animator child is shown. showInContainer and
 * dismiss show and hide the same instance instead of replacing it, so the selection and the loaded
 * presets persist between openings.
 */
package hik.business.ebg.video.ptz;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.ebg.video.R;
import hik.business.ebg.video.VideoBaseFragment;
import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.widget.ArrowView;
import hik.business.ebg.video.widget.FocusView;
import hik.business.ebg.video.widget.PTZView;
import hik.business.ebg.video.widget.PresetView;
import hik.business.ebg.video.widget.ZoomView;
import hik.common.isms.player.bean.PTZCmd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PTZ控制面板：方向控制、聚焦、变倍和预置点
 */
public class VerticalPtzPanel extends VideoBaseFragment {

    private View closeButton;

    /**
     * The tool button chosen last. It stays set after the animator is hidden, and its selected
     * flag tells whether its sub-panel is open; showInContainer and switchPtzView rely on that
     * flag.
     */
    private View selectedButton;

    private View focusButton;

    private View zoomButton;

    private View presetButton;

    /**
     * Camera passed to every controller call; nothing in this class checks it for null.
     */
    private CameraInfo cameraInfo;

    /**
     * While null, direction, focus and zoom commands are silently skipped, and preset actions show
     * an error toast instead.
     */
    private PtzController ptzController;

    private ViewAnimator viewAnimator;

    private ArrowView arrowView;

    /**
     * Maps a child's simple class name to its position inside viewAnimator and is filled by
     * setViewAnimator. If the animator held two children of one type, the later position would
     * overwrite the earlier one.
     */
    private Map<String, Integer> viewIndices = new HashMap<>(3);

    @Override
    protected int getLayoutRes() {
        return R.layout.ebg_video_ptz_control_vertical;
    }

    /**
     * The three tool buttons route through switchPtzView and the close button through dismiss. The
     * final refreshPresetPoints only loads anything if the controller and animator were injected
     * before the view was created; otherwise loading waits for onHiddenChanged.
     */
    @Override
    protected void initView(View view) {
        closeButton = view.findViewById(R.id.ptz_close_btn);
        closeButton.setOnClickListener(this::dismiss);

        focusButton = view.findViewById(R.id.iv_ptz_vert_focus);
        focusButton.setOnClickListener(this::switchPtzView);

        zoomButton = view.findViewById(R.id.iv_ptz_vert_zoom);
        zoomButton.setOnClickListener(this::switchPtzView);

        presetButton = view.findViewById(R.id.iv_ptz_vert_preset);
        presetButton.setOnClickListener(this::switchPtzView);

        PTZView ptzView = view.findViewById(R.id.ptz_controller);
        ptzView.setSupportEightDirection(true);
        ptzView.setOnDirectionChangeListener(this::onDirectionChanged);

        refreshPresetPoints();
    }

    /**
     * Hides rather than removes the fragment, so showInContainer can show it again with its state
     * intact. The manager is the parent fragment's child manager when the panel is nested, else
     * the activity's. Hiding the animator first means the sub-panel comes back only when
     * showInContainer replays the selected button.
     */
    private void dismiss(View v) {
        if (viewAnimator.getVisibility() == View.VISIBLE) {
            viewAnimator.setVisibility(View.GONE);
        }
        FragmentManager fragmentManager;
        if (getParentFragment() != null) {
            fragmentManager = getParentFragment().getChildFragmentManager();
        } else {
            fragmentManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
        }
        fragmentManager.beginTransaction().setCustomAnimations(0, R.anim.ebg_video_slide_out_bottom)
                .hide(VerticalPtzPanel.this).commit();
    }

    /**
     * Each change first sends the command for the direction being left with argument 1, then the
     * command for the new direction with argument 0, and moves the arrow hint. Example: dragging
     * from LEFT to LEFT_TOP sends PAN_LEFT with 1, then UP_LEFT with 0. Moving to CENTER sends
     * only the first command and resets the arrow.
     */
    private void onDirectionChanged(PTZView.PTZDirection direction, PTZView.PTZDirection previousDirection) {
        if (ptzController != null) {
            switch (previousDirection) {
                case LEFT:
                    ptzController.controlPtz(cameraInfo, PTZCmd.PAN_LEFT, 1);
                    break;
                case TOP:
                    ptzController.controlPtz(cameraInfo, PTZCmd.TILT_UP, 1);
                    break;
                case RIGHT:
                    ptzController.controlPtz(cameraInfo, PTZCmd.PAN_RIGHT, 1);
                    break;
                case BOTTOM:
                    ptzController.controlPtz(cameraInfo, PTZCmd.TILT_DOWN, 1);
                    break;
                case LEFT_TOP:
                    ptzController.controlPtz(cameraInfo, PTZCmd.UP_LEFT, 1);
                    break;
                case RIGHT_TOP:
                    ptzController.controlPtz(cameraInfo, PTZCmd.UP_RIGHT, 1);
                    break;
                case RIGHT_BOTTOM:
                    ptzController.controlPtz(cameraInfo, PTZCmd.DOWN_RIGHT, 1);
                    break;
                case LEFT_BOTTOM:
                    ptzController.controlPtz(cameraInfo, PTZCmd.DOWN_LEFT, 1);
                    break;
                default:
                    break;
            }
        }

        // Arrow updates run even without a controller, so the hint still follows the finger when
        // no commands can be sent.
        switch (direction) {
            case LEFT:
                if (arrowView != null) {
                    arrowView.showLeftArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.PAN_LEFT, 0);
                }
                break;
            case TOP:
                if (arrowView != null) {
                    arrowView.showTopArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.TILT_UP, 0);
                }
                break;
            case RIGHT:
                if (arrowView != null) {
                    arrowView.showRightArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.PAN_RIGHT, 0);
                }
                break;
            case BOTTOM:
                if (arrowView != null) {
                    arrowView.showBottomArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.TILT_DOWN, 0);
                }
                break;
            case LEFT_TOP:
                if (arrowView != null) {
                    arrowView.showLeftTopArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.UP_LEFT, 0);
                }
                break;
            case RIGHT_TOP:
                if (arrowView != null) {
                    arrowView.showRightTopArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.UP_RIGHT, 0);
                }
                break;
            case RIGHT_BOTTOM:
                if (arrowView != null) {
                    arrowView.showRightBottomArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.DOWN_RIGHT, 0);
                }
                break;
            case LEFT_BOTTOM:
                if (arrowView != null) {
                    arrowView.showLeftBottomArrow();
                }
                if (ptzController != null) {
                    ptzController.controlPtz(cameraInfo, PTZCmd.DOWN_LEFT, 0);
                }
                break;
            case CENTER:
                if (arrowView != null) {
                    arrowView.resetArrow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs each time the panel is shown again. The getView check is needed because the buttons are
     * only found in initView. The tool buttons stay disabled while no controller is set, and
     * presets are retried in case an earlier load left the list empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            boolean enable = ptzController != null;
            focusButton.setEnabled(enable);
            zoomButton.setEnabled(enable);
            presetButton.setEnabled(enable);
            refreshPresetPoints();
        }
    }

    /**
     * Does nothing until setViewAnimator has recorded a PresetView and a controller is set. The
     * list is fetched from the controller's return value and handed straight to the view; a child
     * at that index that is not a PresetView is skipped.
     */
    private void refreshPresetPoints() {
        // 仅在预置点列表为空时加载
        Integer index = viewIndices.get(PresetView.class.getSimpleName());
        if (index != null && ptzController != null) {
            View presetRoot = viewAnimator.getChildAt(index);
            if (presetRoot instanceof PresetView) {
                PresetView presetView = (PresetView) presetRoot;
                List<PresetView.PresetPoint> presetPoints = presetView.getPresetPoints();
                if (presetPoints.isEmpty()) {
                    List<PresetView.PresetPoint> presetList = ptzController.getPresetPoints(cameraInfo);
                    presetView.setPresetPoints(presetList);
                }
            }
        }
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setPtzController(PtzController ptzController) {
        this.ptzController = ptzController;
    }

    /**
     * Resets the hint at once so the arrow starts neutral; the argument must not be null, because
     * it is used immediately.
     */
    public void setArrowView(ArrowView arrowView) {
        this.arrowView = arrowView;
        this.arrowView.resetArrow();
    }

    /**
     * 设置视图动画器
     * @param viewAnimator 视图动画器
     */
    public void setViewAnimator(ViewAnimator viewAnimator) {
        // Scans every child once, recording positions and attaching the tool listeners. Those
        // listeners read ptzController and cameraInfo when an event fires, so they may be injected
        // later. Example: children Focus, Zoom, Preset give indices 0, 1 and 2, and the preset
        // button then shows child 2.
        this.viewAnimator = viewAnimator;

        for (int i = 0; i < this.viewAnimator.getChildCount(); i++) {
            View view = this.viewAnimator.getChildAt(i);
            if (view instanceof FocusView) {
                viewIndices.put(FocusView.class.getSimpleName(), i);
                FocusView focusView = (FocusView) view;
                // For both focus events, isForward true sends argument 0 and false sends 1; the
                // down event maps to FOCUS_FAR and the up event to FOCUS_NEAR.
                focusView.setFocusAction(new FocusView.FocusActionListener() {
                    @Override
                    public void onFocusDown(boolean isForward) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo,
                                    PTZCmd.FOCUS_FAR, isForward ? 0 : 1);
                        }
                    }

                    @Override
                    public void onFocusUp(boolean isForward) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo,
                                    PTZCmd.FOCUS_NEAR, isForward ? 0 : 1);
                        }
                    }
                });
            }

            if (view instanceof ZoomView) {
                viewIndices.put(ZoomView.class.getSimpleName(), i);
                ZoomView zoomView = (ZoomView) view;
                // Same pattern as focus: the down event sends ZOOM_OUT and the up event ZOOM_IN,
                // each with 0 when isForward is true and 1 otherwise.
                zoomView.setZoomAction(new ZoomView.ZoomActionListener() {
                    @Override
                    public void onZoomDown(boolean isForward) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo,
                                    PTZCmd.ZOOM_OUT, isForward ? 0 : 1);
                        }
                    }

                    @Override
                    public void onZoomUp(boolean isForward) {
                        if (ptzController != null) {
                            ptzController.controlPtz(cameraInfo,
                                    PTZCmd.ZOOM_IN, isForward ? 0 : 1);
                        }
                    }
                });
            }

            if (view instanceof PresetView) {
                viewIndices.put(PresetView.class.getSimpleName(), i);
                final PresetView presetView = (PresetView) view;
                // Routes the preset view's four actions to the handlers below. Each lambda keeps
                // this presetView, so the duplicate-name checks scan its current list.
                presetView.setCreateListener(presetPoint ->
                        createPreset(presetView, presetPoint))
                        .setSaveListener(presetPoint ->
                                savePreset(presetView, presetPoint))
                        .setUpdateListener(presetPoint ->
                                updatePreset(presetView, presetPoint))
                        .setDeleteListener(presetPoint ->
                                deletePreset(presetPoint));
            }
        }

        // Starts hidden, so no sub-panel shows until a tool button is tapped.
        this.viewAnimator.setVisibility(View.GONE);
    }

    /**
     * Checks run in this order: a missing or empty name, a name longer than 32 characters (33 is
     * refused), an exact case-sensitive clash with any listed preset, and only then a missing
     * controller. Each failure shows one toast and stops. The controller receives an empty
     * PtzCallback.
     */
    private void createPreset(PresetView presetView, PresetView.PresetPoint presetPoint) {
        int messageId;
        if (presetPoint != null && !TextUtils.isEmpty(presetPoint.getName())) {
            if (presetPoint.getName().length() > 32) {
                showToast(R.string.ebg_video_error_preset_name_over_32);
                return;
            }
            List<PresetView.PresetPoint> presetList = presetView.getPresetPoints();
            for (PresetView.PresetPoint temp : presetList) {
                if (TextUtils.equals(temp.getName(), presetPoint.getName())) {
                    showToast("预置点名称不能重复");
                    return;
                }
            }
            if (ptzController == null) {
                messageId = R.string.ebg_video_error_ptz_controller_null;
                showToast(messageId);
            } else {
                ptzController.addPreset(cameraInfo, presetPoint, new PtzCallback(){});
            }
        } else {
            showToast(R.string.ebg_video_error_preset_name_null);
        }
    }

    /**
     * Despite the name, this asks the controller to call the chosen preset. Only a null point and
     * a missing controller are checked; there are no name checks.
     */
    private void savePreset(PresetView presetView, PresetView.PresetPoint presetPoint) {
        int messageId;
        if (presetPoint == null) {
            messageId = R.string.ebg_video_error_preset_name_null;
            showToast(messageId);
        } else {
            if (ptzController == null) {
                messageId = R.string.ebg_video_error_ptz_controller_null;
                showToast(messageId);
            } else {
                ptzController.callPreset(cameraInfo, presetPoint, new PtzCallback(){});
            }
        }
    }

    /**
     * Like createPreset, but the duplicate scan skips the entry with the same index, so a preset
     * may keep its own name. Example: renaming index 3 to a name already held by index 5 is
     * refused, while index 3 keeping its own name passes. An empty name is not rejected here.
     */
    private void updatePreset(PresetView presetView, PresetView.PresetPoint presetPoint) {
        int messageId;
        if (presetPoint == null) {
            messageId = R.string.ebg_video_error_preset_name_null;
            showToast(messageId);
        } else if (presetPoint.getName().length() > 32) {
            messageId = R.string.ebg_video_error_preset_name_over_32;
            showToast(messageId);
        } else {
            List<PresetView.PresetPoint> presetList = presetView.getPresetPoints();

            for (PresetView.PresetPoint temp : presetList) {
                if (temp.getIndex() != presetPoint.getIndex() && TextUtils.equals(temp.getName(), presetPoint.getName())) {
                    showToast("预置点名称不能重复");
                    return;
                }
            }
            if (ptzController == null) {
                messageId = R.string.ebg_video_error_ptz_controller_null;
                showToast(messageId);
            } else {
                ptzController.modifyPreset(cameraInfo, presetPoint, new PtzCallback() {});
            }
        }
    }

    /**
     * Only a null point and a missing controller are checked before the controller is asked to
     * delete.
     */
    private void deletePreset(PresetView.PresetPoint presetPoint) {
        int messageId;
        if (presetPoint == null) {
            messageId = R.string.ebg_video_error_preset_name_null;
            showToast(messageId);
        } else {
            if (ptzController == null) {
                messageId = R.string.ebg_video_error_ptz_controller_null;
                showToast(messageId);
            } else {
                ptzController.deletePreset(cameraInfo, presetPoint, new PtzCallback() {
                });
            }
        }
    }

    /**
     * The tag is the runtime class name, so a later call reuses the fragment already added instead
     * of adding a second copy. If a button was open when the panel was dismissed, clearing
     * selectedButton and replaying switchPtzView takes the different-button branch, which makes
     * the animator visible and shows that child again.
     */
    public void showInContainer(FragmentManager fragmentManager, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = getClass().getName();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(containerId, this, tag);
        }
        transaction.setCustomAnimations(R.anim.ebg_video_slide_in_bottom, 0).show(this).commit();
        if (selectedButton != null && selectedButton.isSelected()) {
            View oldButton = selectedButton;
            selectedButton = null;
            switchPtzView(oldButton);
        }
    }

    /**
     * Clicking the close button routes through dismiss, so the animator is hidden as well. Nothing
     * happens while the panel is not visible.
     */
    public void closePanel() {
        if (isVisible()) {
            closeButton.performClick();
        }
    }

    /**
     * Tapping a different button selects it and shows its child. Tapping the same button toggles
     * its selected flag and the animator's visibility together. When the matching child was never
     * recorded, the method logs and returns, leaving the new button selected and the animator
     * visible on its previous child.
     */
    private void switchPtzView(View targetButton) {
        if (selectedButton != targetButton) {
            // 先判断ViewAnimator当前是否可见
            if (viewAnimator.getVisibility() != View.VISIBLE) {
                viewAnimator.setVisibility(View.VISIBLE);
            }
            // 取消之前按钮的选中状态
            if (selectedButton != null) {
                selectedButton.setSelected(false);
            }
            // 设置当前界面
            targetButton.setSelected(true);
            selectedButton = targetButton;
            Integer index;
            if (targetButton == focusButton) {
                index = viewIndices.get(FocusView.class.getSimpleName());
                if (index == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现FocusView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);
            } else if (targetButton == zoomButton) {
                index = viewIndices.get(ZoomView.class.getSimpleName());
                if (index == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现ZoomView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);
            } else if (targetButton == presetButton) {
                index = viewIndices.get(PresetView.class.getSimpleName());
                if (index == null) {
                    Log.e(TAG, "switchPTZViews: 没有发现PresetView，请检查布局中有没有添加");
                    return;
                }
                viewAnimator.setDisplayedChild(index);
            }
        } else {
            // A second tap on the same button closes its sub-panel, and a third tap reopens the
            // same child without touching the animator's index.
            if (targetButton.isSelected()) {
                targetButton.setSelected(false);
                viewAnimator.setVisibility(View.GONE);
            } else {
                targetButton.setSelected(true);
                viewAnimator.setVisibility(View.VISIBLE);
            }
        }
    }
}
