/*
 * Draws one dark band of text buttons over the windows, acting on whichever PreviewWindowView
 * setCurrentItemView last gave it. show() refreshes the buttons from that window and arms a
 * five-second hide, and each click handled with a window set re-arms it, so the band stays up
 * while in use. Capture, record, PTZ and sound act only while the window is playing; stop empties
 * the window and reports its camera code; collect posts the cameras of the group's windows; the
 * mode keys switch the group between one and four windows. In portrait refreshLayout hides the
 * action keys and keeps the modes, page text and speed line.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.ShowCollectEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * The landscape control bar over the windows, shown on a tap and hidden again after a while:
 * capture, record, PTZ, sound, stop, collect (the windows' cameras), the split buttons, the page text, the drag delete area and the
 * network-speed line.
 */
public class PreviewAutoHideControlView extends LinearLayout implements View.OnClickListener {
    public interface ActionListener {
        void onActionClick(View view, boolean checked);
    }

    public interface StopPlayListener {
        void onStopPlay(String indexCode);
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean visibility);
    }

    private static final long AUTO_HIDE_MS = 5000;
    private final TextView captureView;
    private final TextView recordView;
    private final TextView ptzView;
    private final TextView soundView;
    private final TextView stopView;
    private final TextView collectView;
    private final TextView modeOneView;
    private final TextView modeFourView;
    private final TextView pageText;
    private final TextView speedText;
    private final ImageView deleteView;
    private PreviewWindowView window;
    private WindowGroup windowGroup;
    private PreviewPortraitControlView portraitControlView;
    private ActionListener actionListener;
    private StopPlayListener stopPlayListener;
    private VisibilityChangeListener visibilityChangeListener;
    private boolean multiNetworkSpeedViewShow;
    private boolean speedRefreshing;
    /**
     * One shared Runnable, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PreviewAutoHideControlView(Context context) {
        this(context, null);
    }

    public PreviewAutoHideControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(0x99000000);   // white words on a dark band, readable over any picture
        captureView = button(R.id.isms_video_preview_capture_view, "抓图");
        recordView = button(R.id.isms_video_land_preview_record_view, "录像");
        ptzView = button(R.id.isms_video_land_preview_ptz_view, "云台");
        soundView = button(View.NO_ID, "声音");
        stopView = button(View.NO_ID, "停止");
        collectView = button(R.id.action_collect, "收藏");
        modeOneView = button(R.id.isms_video_preview_model_one_view, "单画面");
        modeFourView = button(R.id.isms_video_preview_model_four_view, "四画面");
        pageText = new TextView(context);
        pageText.setTextColor(0xFFFFFFFF);
        addView(pageText);
        speedText = new TextView(context);
        speedText.setTextColor(0xFFFFFFFF);
        addView(speedText);
        deleteView = new ImageView(context);
        deleteView.setVisibility(GONE);
        addView(deleteView);
    }

    private TextView button(int id, String text) {
        TextView view = new TextView(getContext());
        // Sound and stop get View.NO_ID because they have no resource id; onClick tells the keys
        // apart by reference, not by id.
        view.setId(id);
        view.setText(text);
        // The states are matched in order: a disabled key is grey even when selected, an enabled
        // selected key is blue, any other is white.
        view.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{0x80FFFFFF, 0xFF1E7FFF, 0xFFFFFFFF}));   // greyed while no window plays, blue when on
        view.setPadding(20, 16, 20, 16);
        view.setOnClickListener(this);
        addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no window set a click does nothing at all, not even restart the hide countdown.
        if (window == null) {
            return;
        }
        // The click restarts the five-second countdown, replacing the one armed by show() or an
        // earlier click.
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTO_HIDE_MS);
        if (v == captureView) {
            if (window.getPlayerStatus() == PlayerStatus.PLAYING) {
                window.capture();
            }
        } else if (v == recordView) {
            if (window.getPlayerStatus() == PlayerStatus.PLAYING) {
                window.switchRecord();
                // The selection mirrors what the window reports after the switch, so a recording
                // that failed to start leaves the key unselected.
                recordView.setSelected(window.isRecording());
            }
        } else if (v == ptzView) {
            // PTZ needs a playing stream and the ptzControl right; hasPermission grants that right
            // whenever the platform sent no rights but a camera is set.
            if (window.getPlayerStatus() == PlayerStatus.PLAYING && window.hasPermission("ptzControl")) {
                window.setPtzVisible(!window.isPtzVisible());
                window.updatePtzView();
                ptzView.setSelected(window.isPtzVisible());
            }
        } else if (v == soundView) {
            if (window.getPlayerStatus() == PlayerStatus.PLAYING) {
                window.switchSound();
                soundView.setSelected(window.isSoundOpen());
            }
        } else if (v == stopView) {
            // The code is read before clearResource nulls the bean; read afterwards, the listener
            // would get an empty string.
            String indexCode = window.getResourceInfo(1);
            window.stopPlay();
            window.clearResource();
            window.resetView();
            refreshActionButtons();
            if (stopPlayListener != null) {
                stopPlayListener.onStopPlay(indexCode);
            }
        } else if (v == collectView && windowGroup != null) {
            List<ResourceBean> resources = new ArrayList<>();
            // Every window of the group is cast to PreviewWindowView; empty windows are skipped,
            // so the posted list may be empty.
            for (WindowItemView item : windowGroup.getWindowGroupAdapter().getItemViews()) {
                if (((PreviewWindowView) item).getResourceBean() != null) {
                    resources.add(((PreviewWindowView) item).getResourceBean());
                }
            }
            ShowCollectEvent event = new ShowCollectEvent(4099, "preview");
            event.setResourceList(resources);
            EventBus.getDefault().post(event);
        } else if (v == modeOneView || v == modeFourView) {
            if (windowGroup != null) {
                // Mode 1 is one window and mode 2 four, the same values setWindowModeButton marks.
                windowGroup.getWindowGroupAdapter().setWindowMode(v == modeOneView ? 1 : 2);
            }
        }
        if (actionListener != null) {
            // Called for each click once a window is set, even when the key did nothing because
            // the stream was not playing; for PTZ the value is the window's PTZ state, for the
            // other keys the key's selected state.
            actionListener.onActionClick(v, v == ptzView ? window.isPtzVisible() : v.isSelected());
        }
    }

    public void setCurrentItemView(WindowItemView itemView) {
        window = (PreviewWindowView) itemView;
        // Refreshing here keeps the keys in step when the selected window changes while the band
        // is shown.
        refreshActionButtons();
    }

    public void setWindowGroupHelper(WindowGroup windowGroup) {
        this.windowGroup = windowGroup;
    }

    public void setPortraitControlView(PreviewPortraitControlView portraitControlView) {
        this.portraitControlView = portraitControlView;
    }

    public void setOnActionBtnClickListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnStopPlayListener(StopPlayListener listener) {
        this.stopPlayListener = listener;
    }

    public void setVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        refreshActionButtons();
        removeCallbacks(autoHide);
        postDelayed(autoHide, AUTO_HIDE_MS);
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(true);
        }
    }

    public void hide() {
        // The pending hide is cancelled even when already hidden; the listener hears false only on
        // a real change from visible to gone.
        removeCallbacks(autoHide);
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (visibilityChangeListener != null) {
                visibilityChangeListener.onVisibilityChanged(false);
            }
        }
    }

    /** Enables the buttons by the selected window's state. */
    public void refreshActionButtons() {
        // Capture, record, PTZ and sound need a playing stream while stop needs only a camera in
        // the window, so a window that failed to play can still be emptied.
        boolean playing = window != null && window.getPlayerStatus() == PlayerStatus.PLAYING;
        captureView.setEnabled(playing);
        recordView.setEnabled(playing);
        ptzView.setEnabled(playing);
        stopView.setEnabled(window != null && window.getResourceBean() != null);
        recordView.setSelected(window != null && window.isRecording());
        ptzView.setSelected(window != null && window.isPtzVisible());
        soundView.setEnabled(playing);
        soundView.setSelected(window != null && window.isSoundOpen());
    }

    /**
     * Clears only the two selections; resetControls then sets them again from the window through
     * refreshActionButtons.
     */
    public void resetActionButtons() {
        recordView.setSelected(false);
        ptzView.setSelected(false);
    }

    public void resetControls() {
        resetActionButtons();
        refreshActionButtons();
    }

    /**
     * Relayout on rotation, so the action keys follow the orientation without any caller stepping
     * in.
     */
    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    public void refreshLayout() {
        // In portrait the row under the windows holds the actions; the band keeps the modes and the page.
        int actions = com.blankj.utilcode.util.ScreenUtils.isPortrait() ? GONE : VISIBLE;
        for (View v : new View[]{captureView, recordView, ptzView, soundView, stopView, collectView}) v.setVisibility(actions);
        // The speed line shows only while both the multi-window flag and a running refresh are on;
        // setMultiNetworkSpeedViewShow alone does not relayout, so its change shows at the next
        // start or stop of the refresh or rotation.
        speedText.setVisibility(multiNetworkSpeedViewShow && speedRefreshing ? VISIBLE : GONE);
        requestLayout();
    }

    public void setWindowModeButton(int mode) {
        // Both keys are set each time, so choosing one deselects the other, and any value other
        // than 1 or 2 deselects both.
        modeOneView.setSelected(mode == 1);
        modeFourView.setSelected(mode == 2);
    }

    public void setWindowPageText(String text) {
        pageText.setText(text);
        // Setting text also shows it; it stays shown until hideWindowPageText.
        pageText.setVisibility(VISIBLE);
    }

    public void hideWindowPageText() {
        pageText.setVisibility(GONE);
    }

    public void setDeleteViewVisible(boolean visible) {
        deleteView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDeleteViewStyle(int colorRes, int iconRes) {
        deleteView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        deleteView.setImageResource(iconRes);
    }

    /** Marks the sound button of the bar. */
    public void setVoiceControlViewSelected(boolean selected) {
        soundView.setSelected(selected);
    }

    public void setMultiNetworkSpeedViewShow(boolean show) {
        this.multiNetworkSpeedViewShow = show;
    }

    public void startNetworkSpeedRefresh() {
        speedRefreshing = true;
        refreshLayout();
    }

    public void stopNetworkSpeedRefresh() {
        speedRefreshing = false;
        refreshLayout();
    }
}
