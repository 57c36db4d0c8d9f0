/*
 * Bottom button bar of the portrait preview screen: capture, record, voice talk, fish-eye, camera
 * control, playback and one- or four-window layout. onClick routes each button to a private action
 * that reads and changes the bound PreviewWindowView. setCurrentItemView must run before any
 * click, refresh or configuration change, because those dereference the window. The window group
 * adapter is optional and every use checks it for null. Voice talk turns off talk, intercom and
 * sound in the other windows. It asks for the microphone permission through VoiceTalkPermission,
 * whose callback finishes the toggle.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;

import hik.bussiness.isms.vmsphone.PlayerSettings;
import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.corewrapper.menu.MenuChecker;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * <p>
 * 预览底部菜单
 * </p>
 */
public class PreviewPortraitControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Every constructor inflates and wires the buttons through initViews, so the view works
     * whether it is built in code or from XML.
     */
    public PreviewPortraitControlView(Context context) {
        super(context);

        initViews();
    }

    public PreviewPortraitControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public PreviewPortraitControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private TextView captureView;
    private TextView recordView;
    private TextView talkView;
    private TextView fishEyeView;
    private TextView ptzView;
    private TextView playbackView;
    private TextView oneModelView;
    private TextView fourModelView;
    /**
     * Window whose state drives every button; set only by setCurrentItemView.
     */
    private PreviewWindowView window;

    private WindowGroupAdapter windowGroupAdapter;

    /**
     * Created on the first click that finds the microphone permission missing, then reused for
     * later requests.
     */
    private VoiceTalkPermission permissionRequest;

    private ActionListener actionListener;

    public void setCurrentItemView(WindowItemView itemView) {
        window = (PreviewWindowView) itemView;

        // Replaces any earlier listener on that window, so the talk button follows whether talk is
        // open in the newly bound window.
        window.setVoiceTalkOpenListener(new PreviewWindowView.VoiceTalkOpenListener() {
            @Override
            public void onVoiceTalkOpenChanged(boolean voiceTalkOpened) {
                if (voiceTalkOpened) {
                    talkView.setSelected(true);
                } else {
                    talkView.setSelected(false);
                }
            }
        });

        // On a surface error, the open talk and recording are stopped and the tool buttons are
        // greyed out.
        window.setSurfaceCallback(new PreviewWindowView.SurfaceCallback() {
            @Override
            public void onSurfaceError() {
                // 出现异常，置灰按钮
                disableControls();
            }
        });

        // Buttons are refreshed last, after both callbacks are installed, so they match the new
        // window's player status at once.
        refreshButtonStates();
    }

    public void setWindowGroupHelper(WindowGroup windowGroup) {
        // Only the adapter is kept; PTZ, fish-eye, layout and talk actions use it to change the
        // layout, lock window switching or reach the other windows.
        windowGroupAdapter = windowGroup.getWindowGroupAdapter();
    }

    public void setOnActionBtnClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 设置窗口模式按钮
     *
     * @param mode 1 一分屏，2 四分屏
     */
    public void setWindowModeButton(int mode){
        // Only the button for the other layout is shown. Mode 1 shows the four-window button, mode
        // 2 shows the one-window button, and any other value leaves both as they are.
        switch (mode) {
            case 1:
                oneModelView.setVisibility(View.GONE);
                fourModelView.setVisibility(View.VISIBLE);
                break;
            case 2:
                oneModelView.setVisibility(View.VISIBLE);
                fourModelView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 出现异常，停止语音对讲和录像，置灰工具按钮
     */
    public void disableControls(){
        // switchVoiceTalk and switchRecord toggle, so each is called only when the feature is on;
        // this leaves both off.
        if (window.isVoiceTalkOpen()) {
            window.switchVoiceTalk();
        }

        if (window.isRecording()) {
            window.switchRecord();
        }

        recordView.setEnabled(false);
        talkView.setEnabled(false);
        captureView.setEnabled(false);
        ptzView.setEnabled(false);
        fishEyeView.setEnabled(false);
        playbackView.setEnabled(false);
    }

    /**
     * Finishes a talk toggle that had to wait for the permission. If the grant comes back without
     * the permission actually held, it asks again.
     */
    private VoiceTalkPermission.PermissionCallback permissionCallback = new VoiceTalkPermission.PermissionCallback() {

        @Override
        public void onPermissionGranted() {

            window.switchVoiceTalk();

            // 如果打开对讲成功，设置为按下；如果打开对讲失败，设置为抬起
            if (window.isVoiceTalkOpen()) {
                talkView.setSelected(true);
            } else {
                talkView.setSelected(false);
            }
        }

        @Override
        public void onPermissionDenied() {
            permissionRequest.requestAudioPermission();
        }
    };

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait refreshes the buttons; a change to landscape leaves their states
        // untouched.
        if (ScreenUtils.isPortrait()) {
            refreshButtonStates();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.isms_video_preview_capture_view) {
            capture();
        } else if (id == R.id.isms_video_preview_record_view) {
            toggleRecord();
        } else if (id == R.id.isms_video_preview_talk_view) {
            toggleVoiceTalk();
        } else if (id == R.id.isms_video_preview_fish_eye_view) {
            toggleFishEye(v);
        } else if (id == R.id.isms_video_preview_ptz_view) {
            togglePtz(v);
        } else if (id == R.id.isms_video_preview_model_one_view) {
            // Example: tapping the one-window button calls switchModel(oneModelView,
            // fourModelView, 1), which sets mode 1, hides that button and shows the four-window
            // one.
            switchModel(oneModelView, fourModelView, 1);
        } else if (id == R.id.isms_video_preview_model_four_view) {
            switchModel(fourModelView, oneModelView, 2);
        } else if (id == R.id.isms_video_preview_goto_playback) {
            openPlayback();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.vmsphone_layout_preview_window_control_view, this);

        captureView = findViewById(R.id.isms_video_preview_capture_view);
        recordView = findViewById(R.id.isms_video_preview_record_view);
        talkView = findViewById(R.id.isms_video_preview_talk_view);
        fishEyeView = findViewById(R.id.isms_video_preview_fish_eye_view);
        ptzView = findViewById(R.id.isms_video_preview_ptz_view);
        playbackView = findViewById(R.id.isms_video_preview_goto_playback);
        oneModelView = findViewById(R.id.isms_video_preview_model_one_view);
        fourModelView = findViewById(R.id.isms_video_preview_model_four_view);

        captureView.setOnClickListener(this);
        recordView.setOnClickListener(this);
        talkView.setOnClickListener(this);
        fishEyeView.setOnClickListener(this);
        ptzView.setOnClickListener(this);
        playbackView.setOnClickListener(this);
        oneModelView.setOnClickListener(this);
        fourModelView.setOnClickListener(this);
    }

    /**
     * 按钮的可用状态刷新
     */
    public void refreshButtonStates() {
        // Read once; each branch then sets every tool button, so nothing keeps an older state.
        int playerStatus = window.getPlayerStatus();

        if (playerStatus == PlayerStatus.PLAYING) {
            recordView.setEnabled(true);
            talkView.setEnabled(canTalk());
            captureView.setEnabled(true);
            ptzView.setEnabled(true);
            // Playback can also be enabled when not playing: canReplay accepts FAILED. For
            // example, a failed stream with the replay menu on leaves only the playback button
            // enabled.
            playbackView.setEnabled(canReplay());

            fishEyeView.setEnabled(canUseFishEye());
            // Selected states are synced only while playing; otherwise the record and talk
            // highlights keep their last values.
            recordView.setSelected(window.isRecording());
            talkView.setSelected(window.isVoiceTalkOpen());
        } else {
            recordView.setEnabled(false);
            talkView.setEnabled(false);
            captureView.setEnabled(false);
            ptzView.setEnabled(false);
            fishEyeView.setEnabled(false);
            playbackView.setEnabled(canReplay());
        }
    }

    /**
     * 是否可以语音对讲,根据设备属性判断
     * (1) 级联资源 -> 否
     * (2) ezviz_net 设备且设置未开启 -> 否
     * (3) DAHUA设备或ONVIF设备 -> 否
     *
     * @return 是否可用
     */
    private boolean canTalk() {
        // With no resource bound, talk is allowed by default.
        ResourceBean resource = window.getResourceBean();

        if (resource == null) {
            return true;
        }

        /*是否是级联设备,如果是级联设备,就无法使用语音对讲*/
        if (resource.getIsCascade() == 1) {
            // 级联资源不能进行语音对讲
            return false;
        }

        String decodeTag = resource.getDecodeTag();
        // The ezviz check comes first. With the setting on, an "ezviz_net" tag falls through to
        // the dahua and onvif check and ends as true.
        if (!PlayerSettings.getInstance().isEzvizVoiceTalkEnabled() && TextUtils.equals("ezviz_net", decodeTag)) {
            return false;
        }
        // 如果是大华,或者onvif设备,语音对讲不可用
        if (TextUtils.equals("dahua", decodeTag)
                || TextUtils.equals("onvif_net", decodeTag)) {
            return false;
        }

        return true;
    }

    /**
     * 是否支持鱼眼相机
     *
     * @return 是否可用
     */
    private boolean canUseFishEye() {
        ResourceBean resourceBean = window.getResourceBean();
        if (resourceBean == null) {
            return true;
        }
        // Only a resource tagged "ezviz_net" is refused; a null resource or any other tag passes.
        if (!TextUtils.equals(resourceBean.getDecodeTag(), "ezviz_net")) {
            return true;
        }

        return false;
    }

    /**
     * 是否可以进行回放
     *
     * @return 是否可以进行回放
     */
    private boolean canReplay() {

        // The menu switch is checked first, so a disabled replay menu hides playback whatever the
        // player status.
        if (!MenuChecker.isMenuEnabled("vmsphone_replay")) {
            return false;
        }
        return window.getPlayerStatus() == PlayerStatus.PLAYING
                || window.getPlayerStatus() == PlayerStatus.FAILED;
    }

    /**
     * 执行截图
     *
     * @return 返回当前的截图信息
     */
    private HiMediaFile capture() {
        // Returns null when not playing. onClick ignores the returned file either way.
        if (window.getPlayerStatus() != PlayerStatus.PLAYING) {
            return null;
        }

        return window.capture();
    }

    /**
     * 执行录像,可以切换
     */
    private void toggleRecord() {
        if (window.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        window.switchRecord();
        // Selection is read back from the window after the toggle rather than flipped locally, so
        // it shows the real recording state.
        recordView.setSelected(window.isRecording());
    }

    /**
     * 打开云台控制
     */
    private void togglePtz(View v) {
        // Only ever opens the camera-control mode. It first closes the wide-angle and fish-eye
        // views, because only one of these modes is meant to be active.
        if (window.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        if (!window.hasPermission("ptzControl")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        // 如果广角面板显示，隐藏
        if (window.isWideAnglePanelVisible()) {
            hidePtzPanel();
        }

        if (window.isFishEyeVisible()) {
            hideFishEye();
        }

        window.setPtzVisible(true);
        // Window gestures are turned off, the layout is forced to one window and window switching
        // is locked while camera control is open.
        window.setGestureAllowTouch(false);
        if (windowGroupAdapter != null) {
            if (windowGroupAdapter.getWindowMode() != 1) {
                windowGroupAdapter.setWindowMode(1);
            }
            windowGroupAdapter.setWindowSwitchEnabled(false);
        }
        window.updatePtzView();

        if (actionListener != null) {
            // The listener gets the window's PTZ visibility after the change.
            actionListener.onActionClick(v, window.isPtzVisible());
        }
    }

    /**
     * 隐藏广角设置面板，退回到手势操作
     */
    private void hidePtzPanel() {
        // Closes the wide-angle panel and turns window-group gestures back on; the camera-control
        // view itself is not touched here.
        window.hideWideAnglePanel();
        if (windowGroupAdapter != null){
            windowGroupAdapter.setGestureEnabled(true);
        }
    }

    /**
     * 鱼眼面板切换
     */
    private void toggleFishEye(View v) {
        if (window.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        // 序号16及以上的窗口不支持
        if (window.getWindowSerial() >= 16) {
            ToastUtils.showShort(R.string.vmsphone_current_window_not_support);
            return;
        }

        // A fetch stream type of 2 is refused with the device-not-supported fish-eye tip.
        if (window.getFetchStreamType() == 2) {
            ToastUtils.showShort(R.string.vmsphone_device_not_support_fish_eye_tip);
            return;
        }

        if (window.isWideAnglePanelVisible()) {
            hidePtzPanel();
        }

        if (window.isPtzVisible()) {
            hidePtz();
        }

        // Toggles: opening forces a single window and locks switching; closing goes through
        // hideFishEye, which unlocks it.
        if (!window.isFishEyeVisible()) {
            window.setFishEyeVisible(true);

            // 非一分屏时，切换到一分屏
            if (windowGroupAdapter != null){
                if (windowGroupAdapter.getWindowMode() != 1){
                    windowGroupAdapter.setWindowMode(1);
                }
                windowGroupAdapter.setWindowSwitchEnabled(false);
            }
        } else {
            hideFishEye();
        }
        if (actionListener != null) {
            // The listener gets the fish-eye visibility after the toggle.
            actionListener.onActionClick(v, window.isFishEyeVisible());
        }
    }

    /**
     * 隐藏鱼眼面板
     */
    private void hideFishEye() {
        window.setFishEyeVisible(false);
        // Local zoom is closed together with the fish-eye view, so it does not stay on after
        // leaving that mode.
        if (window.isLocalZoomOpen()) {
            window.closeLocalZoom();
        }

        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowSwitchEnabled(true);
        }
    }

    /**
     * 隐藏PTZ面板
     */
    private void hidePtz() {
        // setPtzVisible and updatePtzView run only when the control view is shown, but switching
        // is unlocked in every case.
        if (window.isPtzVisible()) {
            window.setPtzVisible(false);
            window.updatePtzView();
        }

        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowSwitchEnabled(true);
        }
    }

    /**
     * 执行语音对讲,可以切换
     */
    private void toggleVoiceTalk() {
        if (window.getPlayerStatus() != PlayerStatus.PLAYING) {
            return;
        }

        ResourceBean resource = window.getResourceBean();
        // Cascade resources are refused here with a toast, before any other window's audio is
        // changed.
        if (resource != null && resource.getIsCascade() == 1) {
            ToastUtils.showShort(R.string.vmsphone_cascade_device_not_support_voice_talk);
            return;
        }

        // 关闭其他窗口的语音对讲和声音
        if (windowGroupAdapter != null) {
            // Every other window loses voice talk, intercom and sound; the current window is
            // skipped by equals.
            for (WindowItemView item : windowGroupAdapter.getWindowItems()) {
                PreviewWindowView childWindow = (PreviewWindowView) item;

                if (!childWindow.equals(window)) {
                    if (childWindow.isVoiceTalkOpen()) {
                        childWindow.switchVoiceTalk();
                    }
                    if (childWindow.isIntercomOpen()) {
                        childWindow.closeIntercom();
                    }
                }

                if (!childWindow.equals(window) && childWindow.isSoundOpen()) {
                    childWindow.switchSound();
                }
            }
        }

        // Muting the current window's sound also clears the sound button in the auto-hide bar.
        if (window.isSoundOpen()) {
            window.switchSound();
            autoHideView.setVoiceControlViewSelected(false);
        }

        // With the permission already held, the toggle runs here. Otherwise it is finished later
        // by permissionCallback.
        boolean isGranted = AndPermission.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO);

        if (isGranted) {
            if (actionListener != null) {
                // The listener gets the talk state before the toggle: false when talk is about to
                // open, true when it is about to close.
                actionListener.onActionClick(talkView, window.isVoiceTalkOpen());
            }
            // 对讲已打开时取消选中
            if (window.isVoiceTalkOpen()) {
                // This path only clears the highlight when closing. Opening leaves selection to
                // the talk listener and setTalkViewSelected.
                talkView.setSelected(false);
            }
            window.switchVoiceTalk();
        } else {
            if (permissionRequest == null) {
                permissionRequest = new VoiceTalkPermission(ISMSUtils.getActivity(this), permissionCallback);
            }

            permissionRequest.requestAudioPermission();
        }
    }

    private void openPlayback() {
        // Unlike the other actions, playback does not require the PLAYING status; only the
        // playback permission is checked.
        if (!window.hasPermission("playback")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission);
            return;
        }

        // An event is posted first (visible false, id 4103), then the playback fragment is added.
        EventBus.getDefault().post(new FragmentVisibleEvent(false, 4103));

        /*启动回放播放*/
        SinglePlaybackFragment playbackFragment = SinglePlaybackFragment.newInstance(window.getResourceBean());

        FragmentTransaction ft = ((FragmentActivity) ISMSUtils.getActivity(PreviewPortraitControlView.this))
                .getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
                R.animator.isms_isecure_fragment_slide_right_exit);
        // add, not replace, puts the playback fragment above the activity content, so the preview
        // view stays underneath.
        ft.add(android.R.id.content, playbackFragment, "error_fragment_preview");
        ft.commit();
    }

    /**
     * 窗口模式切换
     *
     * @param hiddenView 隐藏的View
     * @param targetView 目标View
     * @param model      模式1分、四分
     */
    private void switchModel(View hiddenView, View targetView, int model) {
        // A selected source button stops the switch. Neither button is set selected in this view,
        // so it applies only if something else marks it.
        if (hiddenView.isSelected()) {
            return;
        }

        if (windowGroupAdapter != null) {
            windowGroupAdapter.setWindowMode(model);
        }

        hiddenView.setVisibility(View.GONE);
        targetView.setVisibility(View.VISIBLE);
    }
    
    public void setTalkViewSelected(boolean selected) {
        talkView.setSelected(selected);
    }

    /**
     * 自动隐藏的View
     */
    private PreviewAutoHideControlView autoHideView;

    public void setAutoHideControlView(PreviewAutoHideControlView view){
        autoHideView = view;
    }

    /**
     * 监听器
     */
    public interface ActionListener {
        void onActionClick(View view, boolean selected);
    }
}
