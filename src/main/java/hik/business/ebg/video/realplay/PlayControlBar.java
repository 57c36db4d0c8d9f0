/*
 * Inflates a play-control strip with play, sound, quality and full-screen controls, and turns
 * their clicks into calls on listeners the host registers through chained setters. Each handler
 * first calls its own listener, passing the fullScreen flag the bar holds, and then calls the
 * shared TouchListener, so the host hears about any interaction. The host drives the display in
 * the other direction. setState enables or disables controls from the player status, and
 * setFullScreen records the mode and syncs the checkbox without firing callbacks. setOpenSound and
 * setQualityText set what the buttons show.
 */
package hik.business.ebg.video.realplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.ebg.video.R;
import hik.common.isms.player.ISMSPlayerCallback;

public class PlayControlBar extends ConstraintLayout {
    /**
     * Public ids of the inflated controls, for use with hideItem so a host can remove a control
     * from the bar.
     */
    public static final int PLAY_BUTTON_ID = R.id.iv_play;
    public static final int SOUND_BUTTON_ID = R.id.iv_sound;
    public static final int QUALITY_BUTTON_ID = R.id.btn_quality;
    public static final int FULL_SCREEN_CHECKBOX_ID = R.id.chb_full_screen;

    /**
     * Mode the host last passed to setFullScreen. Toggling the checkbox does not change it, so
     * listeners receive the mode as it was before the action.
     */
    private boolean fullScreen;
    private ImageView playButton;
    private ImageView soundButton;
    private TextView qualityButton;
    private CheckBox fullScreenCheckBox;

    public interface ClickListener{
        void onClick(View v, boolean fullScreen);
    }

    private ClickListener playClickListener;
    private ClickListener soundClickListener;

    private FullScreenListener fullScreenListener;
    public interface FullScreenListener{
        /**
         * 全屏复选框选中状态改变监听
         * @param isChecked 是否选中
         * @param isCurrentFullScreen 当前是否是全屏状态
         */
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean isCurrentFullScreen);
    }

    private QualityListener qualityListener;
    public interface QualityListener{
        /**
         * 码流按钮点击监听
         * @param button 按钮
         * @param islandScape 当前是否是全屏
         */
        void onQualityClick(TextView button, boolean islandScape);
    }

    private TouchListener touchListener;
    public interface TouchListener{
        void onTouchDown();
    }

    /**
     * Passes the new checked value together with fullScreen, which still holds the earlier mode,
     * so the listener sees both the requested and the current state.
     */
    private CompoundButton.OnCheckedChangeListener fullScreenCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(fullScreenListener!=null) {
                fullScreenListener.onCheckedChanged(buttonView, isChecked, fullScreen);
            }
            if(touchListener!=null) {
                touchListener.onTouchDown();
            }
        }
    };

    public PlayControlBar(Context context){
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PlayControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ebg_video_window_menu_bar, this);
        setClickable(true);
        setFocusable(true);

        //播放按钮
        playButton = findViewById(R.id.iv_play);
        // Selected is the not-playing look, the same state setState sets for any status other than
        // SUCCESS, so the bar starts out showing stopped.
        playButton.setSelected(true);
        playButton.setOnClickListener(this::onPlayClick);

        soundButton = findViewById(R.id.iv_sound);
        soundButton.setOnClickListener(this::onSoundClick);

        qualityButton = findViewById(R.id.btn_quality);
        qualityButton.setOnClickListener(this::onQualityButtonClick);

        fullScreenCheckBox = findViewById(R.id.chb_full_screen);
        fullScreenCheckBox.setOnCheckedChangeListener(fullScreenCheckListener);

        // Clickable child buttons consume their own touches, so this listener only sees presses on
        // the bar's background. For that reason each click handler calls touchListener itself.
        setOnTouchListener(this::onTouch);
    }

    private void onPlayClick(View v){
        if(playClickListener!=null) {
            playClickListener.onClick(v, fullScreen);
        }
        if(touchListener!=null) {
            touchListener.onTouchDown();
        }
    }

    private void onSoundClick(View v){
        if(soundClickListener!=null) {
            soundClickListener.onClick(v, fullScreen);
        }
        if(touchListener!=null) {
            touchListener.onTouchDown();
        }
    }

    private void onQualityButtonClick(View v){
        if(qualityListener!=null) {
            qualityListener.onQualityClick(qualityButton, fullScreen);
        }
        if(touchListener!=null) {
            touchListener.onTouchDown();
        }
    }

    /**
     * Returning false lets the bar's own onTouchEvent run. Because the bar is clickable, the press
     * is still consumed and does not reach views behind it.
     */
    private boolean onTouch(View v, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(touchListener!=null) {
                touchListener.onTouchDown();
            }
        }
        return false;
    }

    /********************************* APIs **********************************/

    /**
     * 隐藏某个功能
     */
    public void hideItem(int itemId){
        // itemId must name a view inside this bar, such as one of the ids above. Otherwise
        // findViewById returns null and this line throws.
        findViewById(itemId).setVisibility(GONE);
    }

    public void setReadyToPlay(boolean ready){
        playButton.setEnabled(ready);
    }

    /**
     * desc 根据播放状态，改变按钮的状态
     */
    public void setState(ISMSPlayerCallback.Status status) {
        // Any status other than SUCCESS, including null, counts as not playing.
        if (ISMSPlayerCallback.Status.SUCCESS != status) { //非播放状态
            setControlsEnabled(false);
            playButton.setSelected(true);
        } else {
            setControlsEnabled(true);
            playButton.setSelected(false);
        }
    }

    private void setControlsEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
        qualityButton.setEnabled(enabled);
        // In full screen the checkbox stays enabled even when the other controls are disabled.
        // setFullScreen does not call this method, so the checkbox's enabled state only follows a
        // mode change on the next setState.
        fullScreenCheckBox.setEnabled(fullScreen || enabled);
    }

    public PlayControlBar setPlayClickListener(ClickListener listener){
        this.playClickListener = listener;
        return this;
    }

    public PlayControlBar setSoundClickListener(ClickListener listener){
        this.soundClickListener = listener;
        return this;
    }

    public PlayControlBar setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
        return this;
    }

    public PlayControlBar setQualityListener(QualityListener listener) {
        this.qualityListener = listener;
        return this;
    }

    public PlayControlBar setTouchListener(TouchListener listener){
        this.touchListener = listener;
        return this;
    }

    /**
     * 设置是否是全屏
     */
    public PlayControlBar setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        if (fullScreenCheckBox != null) {
            // Detaching the listener first keeps setChecked from firing fullScreenCheckListener,
            // so syncing the checkbox from code is not reported back to the host as a user action.
            fullScreenCheckBox.setOnCheckedChangeListener(null);
            fullScreenCheckBox.setChecked(fullScreen);
            fullScreenCheckBox.setOnCheckedChangeListener(fullScreenCheckListener);
        }
        return this;
    }

    public void setOpenSound(boolean isOpenSound) {
        // The selected state is the only record of whether sound is on. Clicks do not change it,
        // so it only changes through this call.
        soundButton.setSelected(isOpenSound);
    }

    public boolean isOpenSound() {
        return soundButton.isSelected();
    }

    public PlayControlBar setQualityText(int qualityText) {
        // qualityText is a string resource id, passed to TextView.setText(int).
        qualityButton.setText(qualityText);
        return this;
    }
}
