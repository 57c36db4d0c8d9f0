/*
 * Overlays a single playback window with a title bar (camera name, playback time) and an action
 * bar (pause, sound, capture, record, switch screen, back), and hides both after ten seconds
 * without a click. setCurrentItemView binds the player whose state drives every button, and
 * setWindowGroupHelper supplies the sibling windows that toggleSound walks; each must be called
 * before the methods that read it. Clicks go through onClick to player calls and then restart the
 * hide countdown. Orientation changes go through updateLayout, which in landscape re-reads player
 * state via refreshControls. Pausing while locally recording asks for confirmation first.
 */
package hik.bussiness.isms.vmsphone.playback

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

import hik.bussiness.isms.vmsphone.PlayerSettings
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView
import hik.common.isms.basic.utils.AnimUtils
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.corewrapper.utils.DateTimeUtils
import hik.common.isms.vmslogic.data.bean.PlayerStatus
import hik.hui.dialog.ConfirmDialog

import io.reactivex.Single

import java.sql.Time

class SinglePlaybackAutoHideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr),
        View.OnClickListener {

    private val captureButton: ImageButton
    private val editingButton: ImageButton
    private val soundButton: ImageButton
    private val pauseButton: ImageButton
    private val landBackButton: ImageButton
    private val switchScreenButton: ImageButton
    private val backButton: ImageButton
    private val landDeleteImage: ImageView
    private val titleLayout: LinearLayout
    private val actionControlLayout: RelativeLayout
    private val cameraNameText: TextView
    private val currentTimeText: TextView

    /**
     * One shared instance is posted and removed everywhere, so removeCallbacks can cancel a
     * pending hide; a fresh lambda each time could not be cancelled.
     */
    private val hideControlsRunnable: Runnable
    private lateinit var curPlayerView: PlaybackWindowView

    /**
     * Orientation the screen was entered in; toggleOrientation returns to it.
     */
    private var enterFromLand: Boolean = false
    /**
     * Set only by setWindowGroupHelper and read only by toggleSound, which throws
     * UninitializedPropertyAccessException if the helper was never set.
     */
    private lateinit var windowGroupAdapter: WindowGroupAdapter
    /**
     * Optional; notified from the pause click and from the record dialog's continue button.
     */
    private var closeWindowClick: CloseWindowListener? = null

    init {
        // Inflation must come first so the findViewById calls below find the children.
        inflate(context, R.layout.vmsphone_view_playback_auto_hide_control, this)

        landDeleteImage = findViewById(R.id.land_delete_image)
        landBackButton = findViewById(R.id.land_back_image_button)
        titleLayout = findViewById(R.id.playback_auto_title_layout)
        backButton = findViewById(R.id.back_image_button)
        cameraNameText = findViewById(R.id.playback_camera_name_text)
        currentTimeText = findViewById(R.id.playback_current_time_text)
        actionControlLayout = findViewById(R.id.playback_auto_hide_action_control_layout)
        captureButton = findViewById(R.id.land_action_capture_button)
        editingButton = findViewById(R.id.land_action_editing_button)
        pauseButton = findViewById(R.id.action_pause_button)
        soundButton = findViewById(R.id.action_sound)

        // These controls are not offered on this overlay; nothing in this class shows them again.
        findViewById<View>(R.id.action_stop_button).visibility = View.GONE
        findViewById<View>(R.id.window_page_text).visibility = View.GONE
        findViewById<View>(R.id.action_divider).visibility = View.GONE
        findViewById<View>(R.id.land_action_model_four_view).visibility = View.GONE
        findViewById<View>(R.id.land_action_model_one_view).visibility = View.GONE
        findViewById<View>(R.id.action_collect).visibility = View.GONE

        switchScreenButton = findViewById(R.id.action_switch_screen)

        captureButton.setOnClickListener(this)
        editingButton.setOnClickListener(this)
        pauseButton.setOnClickListener(this)
        soundButton.setOnClickListener(this)
        switchScreenButton.setOnClickListener(this)
        landBackButton.setOnClickListener(this)
        backButton.setOnClickListener(this)

        hideControlsRunnable = Runnable { hideControls() }
    }

    fun setEnterFormLand(enterFormLand: Boolean) {
        this.enterFromLand = enterFormLand
    }

    /**
     * Whatever button was hit, the hide countdown restarts afterwards.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.land_back_image_button, R.id.back_image_button -> toggleOrientation()
            R.id.land_action_capture_button -> capturePicture()
            R.id.land_action_editing_button -> toggleRecord()

            R.id.action_pause_button -> {
                stopPlaybackWithConfirm()
                // Runs right after stopPlaybackWithConfirm returns, so when the record dialog is
                // open this fires before the user answers; the dialog's continue button notifies
                // the listener again.
                closeWindowClick?.onCloseWindowClick(v!!)
            }
            R.id.action_sound -> toggleSound()
            R.id.action_switch_screen -> switchScreen()
        }
        // Removing first keeps at most one pending hide, so 10 * 1000 = 10 000 ms is counted from
        // the latest click.
        removeCallbacks(hideControlsRunnable)
        postDelayed(hideControlsRunnable, 10 * 1000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide so the runnable does not fire after the view leaves the window.
        removeCallbacks(hideControlsRunnable)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    /**
     * Portrait uses a 24dp title bar, 10dp pause padding, hides capture, record and both back
     * buttons, and shows the full-screen icon; landscape uses 40dp and 12dp, shows them, and shows
     * the half-screen icon. If neither check holds, only the layout params are reassigned.
     */
    private fun updateLayout() {
        val layoutParams = titleLayout.layoutParams
        if (ScreenUtils.isPortrait()) {
            layoutParams.height = SizeUtils.dp2px(24f)
            val padding = SizeUtils.dp2px(10f)
            pauseButton.setPadding(padding, 0, padding, 0)

            captureButton.visibility = View.GONE
            editingButton.visibility = View.GONE
            landBackButton.visibility = View.GONE
            backButton.visibility = View.GONE
            switchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_full)

        } else if (ScreenUtils.isLandscape()) {
            layoutParams.height = SizeUtils.dp2px(40f)
            val padding = SizeUtils.dp2px(12f)
            pauseButton.setPadding(padding, 0, padding, 0)
            captureButton.visibility = View.VISIBLE
            editingButton.visibility = View.VISIBLE
            switchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_half)
            landBackButton.visibility = View.VISIBLE
            backButton.visibility = View.VISIBLE
            // Runs after landBackButton is made visible so the state check in refreshControls can
            // hide it again when the player state does not allow it.
            refreshControls()
        }

        // Reassigning the params requests a relayout; changing the height field alone would not.
        titleLayout.layoutParams = layoutParams
    }

    /**
     * While PLAYING, selection mirrors the player and capture, record and sound are enabled only
     * when not paused, e.g. playing and paused leaves only pause enabled and selected; any other
     * status disables everything.
     */
    fun refreshControls() {
        if (curPlayerView.playerStatus == PlayerStatus.PLAYING) {

            editingButton.isSelected = curPlayerView.isLocalRecording()
            soundButton.isSelected = curPlayerView.isAudioEnabled()

            pauseButton.isEnabled = true
            pauseButton.isSelected = curPlayerView.isPaused()
            pauseButton.alpha = 1F

            captureButton.isEnabled = !curPlayerView.isPaused()
            editingButton.isEnabled = !curPlayerView.isPaused()
            soundButton.isEnabled = !curPlayerView.isPaused()

        } else {
            disableControls()
        }

        // The landscape back button is only offered in these player states
        if ((curPlayerView.playerStatus == PlayerStatus.FAILED && curPlayerView.errorCode == 63963155)
                || curPlayerView.playerStatus == PlayerStatus.STOPPED || curPlayerView.playerStatus == PlayerStatus.IDLE) {
            // In portrait the button is left as updateLayout set it, which is hidden.
            if (ScreenUtils.isLandscape()) {
                landBackButton.visibility = View.VISIBLE
            }
        } else {
            if (landBackButton.visibility == View.VISIBLE) landBackButton.visibility = View.GONE
        }
    }

    /**
     * Clears both the enabled and selected states, so no button keeps showing an active look; 0.2
     * alpha dims pause.
     */
    fun disableControls() {
        captureButton.isEnabled = false
        editingButton.isEnabled = false
        soundButton.isEnabled = false
        pauseButton.isEnabled = false
        pauseButton.alpha = 0.2F

        captureButton.isSelected = false
        editingButton.isSelected = false
        soundButton.isSelected = false
        pauseButton.isSelected = false
    }

    /**
     * This must run before anything that reads curPlayerView. That includes onAttachedToWindow
     * when updateLayout takes the ScreenUtils.isLandscape() branch, because an unset lateinit throws there.
     */
    fun setCurrentItemView(windowItemView: WindowItemView) {
        // Throws ClassCastException if the item is not a PlaybackWindowView.
        curPlayerView = windowItemView as PlaybackWindowView
        cameraNameText.text = curPlayerView.getPlayCameraName()
        setCurrentTime(curPlayerView.getSystemTime())
        refreshControls()

        // A surface change disables every control; they come back only on the next refreshControls
        // call.
        curPlayerView.setSurfaceCallback(object: PlaybackWindowView.SurfaceCallback{
            override fun onSurfaceChanged() {
                disableControls()
            }
        })
    }

    fun setCurrentTime(timeMillis: Long) {
        // The time is hidden unless playing with a positive value, e.g. timeMillis 0 hides it even
        // while PLAYING.
        if (curPlayerView.playerStatus == PlayerStatus.PLAYING && timeMillis > 0) {
            currentTimeText.visibility = View.VISIBLE
            // java.sql.Time wraps the epoch milliseconds so DateTimeUtils can format them.
            val formatTime = DateTimeUtils.formatTime(Time(timeMillis))
            currentTimeText.text = formatTime
        } else {
            currentTimeText.visibility = View.GONE
        }
    }

    fun setCameraName(cameraName: String) {
        // An empty name keeps the previously shown one.
        if (!TextUtils.isEmpty(cameraName)) {
            cameraNameText.text = cameraName
        }
    }

    fun setWindowGroupHelper(windowGroup: WindowGroup) {
        windowGroupAdapter = windowGroup.getWindowGroupAdapter()
    }

    /**
     * Emits true at once when not recording; otherwise a dialog that cannot be cancelled or
     * dismissed by an outside touch waits for a button, so the Single resolves only through one of
     * the two buttons.
     */
    private fun confirmStopRecord(): Single<Boolean> {
        return Single.create { emitter ->
            if (!curPlayerView.isLocalRecording()) {
                emitter.onSuccess(true)
                return@create
            }

            val alertDialog = ConfirmDialog.Builder(context)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setContent(resources.getString(R.string.vmsphone_playback_stop_record_tip))
                    .setButtonTexts(resources.getString(R.string.vmsphone_cancel), resources.getString(R.string.vmsphone_continue))
                    .build()

            alertDialog.show()

            alertDialog.setOnButtonClickListeners(View.OnClickListener {
                alertDialog.dismiss()
                // Cancel emits false, so the caller leaves playback unchanged.
                emitter.onSuccess(false)
            }, View.OnClickListener { view ->
                toggleRecord()
                alertDialog.dismiss()
                emitter.onSuccess(true)
                closeWindowClick?.onCloseWindowClick(view)
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun stopPlaybackWithConfirm() {
        if (curPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }

        // Single.create runs on subscribe, so without a recording the lambda runs synchronously;
        // the Disposable is ignored, hence the CheckResult suppression.
        confirmStopRecord()
                .subscribe { confirmed ->
                    if (!confirmed) {
                        return@subscribe
                    }

                    curPlayerView.togglePause()

                    // Pausing disables capture, record and sound and clears sound selection;
                    // resuming re-enables them and clears record and sound selection rather than
                    // reading them back from the player.
                    if (curPlayerView.isPaused()) {
                        pauseButton.isSelected = true
                        captureButton.isEnabled = false
                        editingButton.isEnabled = false
                        soundButton.isEnabled = false
                        soundButton.isSelected = false
                    } else {
                        pauseButton.isSelected = false
                        captureButton.isEnabled = true
                        editingButton.isEnabled = true
                        soundButton.isEnabled = true
                        editingButton.isSelected = false
                        soundButton.isSelected = false
                    }
                }
    }

    private fun capturePicture() {
        if (curPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }

        val settings = PlayerSettings.getIns()
        // Capture needs both PLAYING and decode support; otherwise a toast explains the refusal.
        if (settings.isDecodeNotSupported()) {
            ToastUtils.showShort(R.string.vmsphone_decode_not_support)
            return
        }

        curPlayerView.capturePicture()
    }

    /**
     * Also called from the record dialog to stop recording before pausing.
     */
    private fun toggleRecord() {
        if (curPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }

        curPlayerView.toggleLocalRecord()
        // The button follows the player's state after the toggle rather than flipping on its own.
        editingButton.isSelected = curPlayerView.isLocalRecording()
    }

    private fun toggleSound() {
        if (curPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }
        // Audio needs the "audioRecv" control on the current window; without it a permission toast
        // is shown.
        if (!curPlayerView.isControlEnabled("audioRecv")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission)
            return
        }

        // Every other window with audio on is toggled off first, so after this call at most one
        // window in the group, this one, plays sound; each item is cast and throws if not a
        // PlaybackWindowView.
        for (view in windowGroupAdapter.getWindowItemViews()) {
            val playerView = view as PlaybackWindowView
            if (playerView != curPlayerView && playerView.isAudioEnabled()) {
                playerView.toggleAudio()
            }
        }

        curPlayerView.toggleAudio()
        soundButton.isSelected = curPlayerView.isAudioEnabled()
    }

    /**
     * Closes a visible error panel, then returns to the entry orientation: entered landscape and
     * now portrait requests landscape, entered portrait and now landscape requests portrait, any
     * other combination changes nothing.
     */
    private fun toggleOrientation() {
        popErrorFragment()

        if (enterFromLand && ScreenUtils.isPortrait()) {
            ISMSUtils.getActivity(this)!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (!enterFromLand && ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this)!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun popErrorFragment(): Boolean {
        // Throws ClassCastException if the hosting activity is not a FragmentActivity.
        val activity = ISMSUtils.getActivity(this) as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        // 获取错误提示面板
        var errorFragment = fragmentManager.findFragmentByTag("error_fragment_preview")
        // Returns true only when the tagged panel exists and is visible; a hidden or absent panel
        // is left alone.
        if (errorFragment != null) {
            if (errorFragment.isVisible()) {
                // The visibility event is posted before the removal is committed.
                org.greenrobot.eventbus.EventBus.getDefault().post(FragmentVisibleEvent(true, 4103))
                val transaction = fragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit)
                transaction.remove(errorFragment)
                transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit)
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // activity saved its state.
                transaction.commitAllowingStateLoss()
                return true
            }
        }
        return false
    }

    /**
     * Flips orientation each press, independent of enterFromLand.
     */
    private fun switchScreen() {
        if (ScreenUtils.isPortrait()) {
            ISMSUtils.getActivity(this)!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (ScreenUtils.isLandscape()) {
            requestPortrait()
        }
    }

    /**
     * Returns whether a portrait request was made; outside the ScreenUtils.isLandscape() case nothing changes.
     */
    fun requestPortrait(): Boolean {
        if (ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this)!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return false
    }

    /**
     * Only acts when the action bar is visible; it also cancels a pending hide, since callers may
     * hide the controls before the timer fires.
     */
    fun hideControls() {
        if (isControlsVisible()) {
            titleLayout.visibility = View.GONE
            actionControlLayout.visibility = View.GONE
            actionControlLayout.animation = AnimUtils.hideToBottom()
            titleLayout.animation = AnimUtils.hideToTop()
            removeCallbacks(hideControlsRunnable)
        }
    }

    fun showControls() {
        // While IDLE the controls stay hidden.
        if (curPlayerView.playerStatus == PlayerStatus.IDLE) {
            return
        }

        if (!isControlsVisible()) {
            titleLayout.visibility = View.VISIBLE
            actionControlLayout.visibility = View.VISIBLE

            actionControlLayout.animation = AnimUtils.showFromBottom()
            titleLayout.animation = AnimUtils.showFromTop()

            // Showing starts the same ten-second countdown that onClick restarts.
            postDelayed(hideControlsRunnable, 10 * 1000)
        }
    }

    /**
     * Only the action bar is checked; the title bar is shown and hidden alongside it.
     */
    fun isControlsVisible(): Boolean {
        return actionControlLayout.visibility == View.VISIBLE
    }

    fun setCloseWindowClick(closeWindowClick: CloseWindowListener) {
        this.closeWindowClick = closeWindowClick
    }

    /**
     * Receives the clicked view from the pause button or from the dialog's continue button.
     */
    interface CloseWindowListener {
        fun onCloseWindowClick(v: View)
    }

}
