/*
 * Shows a panel for choosing one of 255 PTZ preset slots on a looping wheel and for going to,
 * saving (renaming) or deleting the chosen preset through the bound PreviewWindowView.
 * setCurrentItemView must be called before refreshPresets or any button action, because playerView
 * is lateinit. refreshPresets loads presets from the player and fills two parallel stores keyed by
 * zero-based slot: presetNames holds the wheel labels and presets holds only saved entries.
 * Buttons switch from the actions layout to the notice layout, which is either a name input for
 * saving or a message for deleting, and confirm sends the request. On success the local stores are
 * patched and refreshPresets(false) reloads, while every callback first checks the attached flag.
 */
package hik.bussiness.isms.vmsphone.preview

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener
import com.cf.androidpickerlibrary.wheelview.WheelView
import com.gxlog.GLog
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.utils.ProgressDialogUtils
import hik.common.isms.player.bean.PTZCmd
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.PtzPreset
import hik.common.isms.vmslogic.data.bean.PtzPresets
import hik.hui.edittext.HuiCornerEditText
import java.text.MessageFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * ptz preset view
 */
class PTZPresetView : FrameLayout, View.OnClickListener, OnItemSelectedListener {
    /**
     * Looping wheel whose items are presetNames; its selected index becomes currentPosition.
     */
    private lateinit var pointPicker: WheelView
    private lateinit var buttonGroup: Group
    private lateinit var presetSetText: TextView
    private lateinit var presetGetText: TextView
    private lateinit var presetDeleteText: TextView
    private lateinit var editText: HuiCornerEditText
    private lateinit var noticeLayout: View
    private lateinit var actionsLayout: View
    private lateinit var contentText: TextView
    private lateinit var confirmText: TextView
    private lateinit var playerView: PreviewWindowView

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; each async callback returns
     * early when this is false, so it does not touch views or dialogs after detach.
     */
    private var attached = false
    /**
     * Zero-based wheel index; the preset index sent to the player is this plus one, so slot 0 is
     * preset 1.
     */
    private var currentPosition = 0
    /**
     * Raised by showSaveInput just before it fills the input, so onTextChanged moves the cursor to
     * the end once and then clears the flag.
     */
    private var nameEdited = false
    /**
     * Decides what the confirm button does: true deletes the current preset, false saves it under
     * the typed name.
     */
    private var deleting = false
    private val logTag = "PTZPresetView"

    /**
     * Always 255 labels in the form "index-name"; slot i describes preset i+1.
     */
    private val presetNames = ArrayList<String>()
    /**
     * Holds only presets known to be saved, keyed by zero-based slot; a missing key means the slot
     * is unsaved, which disables the get and delete buttons.
     */
    private val presets = SparseArray<PtzPreset>()

    /**
     * Receives VISIBLE when a refresh starts and GONE when a refreshing query fails, for observers
     * through presetViewVisibilityLiveData.
     */
    private val visibilityLiveData = MutableLiveData<Int>()

    val presetViewVisibilityLiveData: MutableLiveData<Int>
        get() = visibilityLiveData

    constructor(context: Context) : this(context, null)

    /**
     * Inflation must come first so the findViewById calls inside the init methods find their
     * views; the panel then starts hidden.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.vmsphone_view_ptz_preset, this)
        initViews()
        initEditViews()
        hidePresetPanel()
    }


    private fun initViews() {
        actionsLayout = findViewById(R.id.ptz_preset_actions_layout)
        pointPicker = findViewById(R.id.hundred_picker_view)
        buttonGroup = findViewById(R.id.button_group)
        presetSetText = findViewById(R.id.ptz_pop_preset_set)
        presetGetText = findViewById(R.id.ptz_pop_preset_get)
        presetDeleteText = findViewById(R.id.ptz_pop_preset_delete)
        presetSetText.setOnClickListener(this)
        presetGetText.setOnClickListener(this)
        presetDeleteText.setOnClickListener(this)
        setupPointPicker()
    }

    /**
     * Resets both stores to defaults, so saved presets are forgotten until the next load; for i =
     * 3 the label is "3-" plus the preset point string plus "3".
     */
    private fun setupPointPicker() {
        presetNames.clear()
        presets.clear()
        for (i in 1..255) {
            presetNames.add(i.toString() + "-" + resources.getString(R.string.vmsphone_ptz_preset_point) + i)
        }
        pointPicker.setItems(presetNames)
        pointPicker.setLoop(true)
        pointPicker.setOnItemSelectedListener(this)
        pointPicker.setVisibleItemCount(7)
        // presets was just cleared, so this is false and get and delete start disabled.
        val saved = isPresetSaved(currentPosition)
        presetDeleteText.setEnabled(saved)
        presetGetText.setEnabled(saved)
    }

    private fun initEditViews() {
        noticeLayout = findViewById(R.id.save_or_delete_window_layout)
        editText = findViewById(R.id.input_preset_name_edit)
        editText.getEditText().setTextCursorDrawable(R.drawable.vmsphone_edittext_cursor_shape_white)
        contentText = findViewById(R.id.content_text)
        val cancelText = findViewById<TextView>(R.id.cancel_text)
        confirmText = findViewById(R.id.confirm_text)
        // Confirm starts disabled and dimmed to 0.6 alpha until the input holds text.
        confirmText.setEnabled(false)
        confirmText.setAlpha(0.6f)
        confirmText.setOnClickListener(this)
        cancelText.setOnClickListener(this)
        editText.getEditText()
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Empty text clears any error and disables confirm, while any text enables it
                    // at full alpha.
                    val newText = charSequence.toString()
                    if (TextUtils.isEmpty(newText)) {
                        editText.getEditText().setError(null)
                        confirmText.setEnabled(false)
                        confirmText.setAlpha(0.6f)
                    } else {
                        confirmText.setEnabled(true)
                        confirmText.setAlpha(1f)
                        // Runs only after showSaveInput fills the input programmatically, not
                        // while the user types.
                        if (nameEdited) {
                            nameEdited = false
                            editText.getEditText().setSelection(newText.length)
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        // The character filter runs first and the 32-character length limit then applies to its
        // output, because TextView applies filters in array order.
        val inputFilters = arrayOfNulls<InputFilter>(2)
        inputFilters[0] = object : InputFilter {
            override fun filter(
                source: CharSequence, start: Int, end: Int,
                dest: Spanned, dstart: Int, dend: Int
            ): CharSequence {
                // The returned string replaces the inserted chunk, so typed or pasted characters
                // outside the allowed set are dropped; dest is not consulted.
                return filterName(source)
            }
        }
        inputFilters[1] = InputFilter.LengthFilter(32)
        editText.getEditText().setFilters(inputFilters)
    }

    /**
     * on attached to window
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    /**
     * on detached from window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    /**
     * on click
     *
     * @param view view
     */
    override fun onClick(view: View?) {
        // Set, get and delete come from the actions layout, while confirm and cancel come from the
        // notice layout.
        when (view?.id) {
            R.id.ptz_pop_preset_set -> startSavePreset()
            R.id.ptz_pop_preset_get -> invokePresetPoint()
            R.id.ptz_pop_preset_delete -> startDeletePreset()
            R.id.confirm_text -> confirmPresetEdit()
            R.id.cancel_text -> cancelPresetEdit()
            else -> GLog.e(logTag, "this id is not find")
        }
    }

    /**
     * on item selected
     *
     * @param position selected picker position
     */
    override fun onItemSelected(position: Int) {
        currentPosition = position
        val saved = isPresetSaved(position)
        presetDeleteText.setEnabled(saved)
        presetGetText.setEnabled(saved)
    }

    /**
     * A null lookup in presets means the slot is unsaved.
     */
    private fun isPresetSaved(position: Int): Boolean {
        val size = presets.size()
        return if (size == 0) false else presets.get(position) != null
    }

    /**
     * set current item view
     *
     * @param windowItemView item view
     */
    fun setCurrentItemView(windowItemView: WindowItemView) {
        // The cast throws ClassCastException unless the item is a PreviewWindowView.
        playerView = windowItemView as PreviewWindowView
    }

    fun hidePresetPanel() {
        actionsLayout.setVisibility(View.GONE)
        noticeLayout.setVisibility(View.GONE)
        hideKeyboard()
    }

    /**
     * Confirm is enabled unconditionally here because deletion needs no input; MessageFormat
     * places the preset name into the tip pattern's first argument.
     */
    private fun showDeleteConfirm(name: String) {
        actionsLayout.setVisibility(View.GONE)
        noticeLayout.setVisibility(View.VISIBLE)
        editText.clearFocus()
        editText.setVisibility(View.GONE)
        contentText.setVisibility(View.VISIBLE)
        confirmText.setEnabled(true)
        confirmText.setAlpha(1f)
        confirmText.setText(resources.getText(R.string.vmsphone_confirm))
        val message = MessageFormat.format(
            resources.getString(R.string.vmsphone_ptz_delete_point_tip),
            name
        )
        contentText.setText(message)
    }

    /**
     * setText fires onTextChanged, which puts the cursor at the end because nameEdited is true;
     * confirm state is also set directly so it is right even when the name is empty.
     */
    private fun showSaveInput(name: String) {
        actionsLayout.setVisibility(View.GONE)
        noticeLayout.setVisibility(View.VISIBLE)
        contentText.setVisibility(View.GONE)
        nameEdited = true
        editText.setVisibility(View.VISIBLE)
        editText.getEditText().setText(name)
        val hasName = !TextUtils.isEmpty(editText.getEditText().getText())
        confirmText.setEnabled(hasName)
        confirmText.setAlpha(if (hasName) 1f else 0.6f)
        confirmText.setText(resources.getText(R.string.vmsphone_collect_save))
        showKeyboard()
        editText.getEditText().requestFocus()
    }

    private fun startSavePreset() {
        // Pre-fills the input with the label minus its index prefix, so "7-Gate" becomes "Gate".
        val name = stripIndexPrefix(presetNames[currentPosition])
        deleting = false
        showSaveInput(name)
    }

    /**
     * invoke preset point
     */
    private fun invokePresetPoint() {
        // Converts the zero-based slot to the one-based preset index the player expects.
        val pos = currentPosition + 1
        playerView.callPreset(PTZCmd.GOTO_PRESET, pos)
        playerView.recordOperationLog(
            "log.action.invokePresetPoint.displayName",
            ""
        )
    }

    /**
     * start delete preset
     */
    private fun startDeletePreset() {
        // Deletion proceeds only for a saved slot whose preset has a non-empty cameraIndexCode;
        // otherwise the click does nothing.
        val ptzPreset = presets[currentPosition] ?: return
        val index = ptzPreset.cameraIndexCode
        if (TextUtils.isEmpty(index)) {
            return
        }
        val name = stripIndexPrefix(presetNames[currentPosition])
        deleting = true
        showDeleteConfirm(name)
    }

    /**
     * Returns to the actions layout without sending any request.
     */
    private fun cancelPresetEdit() {
        deleting = false
        actionsLayout.setVisibility(View.VISIBLE)
        noticeLayout.setVisibility(View.GONE)
        hideKeyboard()
    }

    /**
     * The delete path ignores the typed text and uses only the slot. The save path trims the name,
     * so "  Lobby " becomes "Lobby", and issues SET_PRESET right after starting the rename,
     * without waiting for its callback.
     */
    private fun confirmPresetEdit() {
        val editable: Editable? = editText.getEditText().getText()
        val name = editable.toString()
        val presetName = name.trim()
        val pos = currentPosition + 1
        if (deleting) {
            deletePresetPoint(pos)
            return
        }
        updatePresetPoint(presetName, pos)
        playerView.callPreset(PTZCmd.SET_PRESET, pos)
        playerView.recordOperationLog(
            "log.action.setPresetPoint.displayName",
            ""
        )
        hideKeyboard()
    }

    /**
     * refresh presets
     *
     * @param refresh whether to reset the picker before querying
     */
    fun refreshPresets(refresh: Boolean) {
        // With refresh true the picker is reset, the selection returns to slot 0 and VISIBLE is
        // announced; with false the current position and local data stay in place.
        if (refresh) {
            setupPointPicker()
            currentPosition = 0
            hidePresetPanel()
            visibilityLiveData.setValue(View.VISIBLE)
        }
        // The progress dialog is dismissed in both callbacks, but only while attached.
        ProgressDialogUtils.show(ISMSUtils.getActivity(this))
        playerView.loadPresets(object : InfoCallback<Any?> {
            /**
             * on success
             *
             * @param data data
             */
            override fun onSuccess(data: Any?) {
                val result = data as PtzPresets?
                if (!attached) {
                    return
                }
                ProgressDialogUtils.dismiss()
                if (result?.getList() != null) {
                    for (preset in result.getList()!!) {
                        // Converts the one-based device index to a slot; indices of zero or below
                        // are skipped.
                        val position = preset.getPresetPointIndex() - 1
                        if (position >= 0) {
                            // Rebuilds the label as "index-name", so index 4 named "Door" becomes
                            // "4-Door", and writes that label back into the preset so both stores
                            // hold the same string.
                            presetNames.set(
                                position, preset.getPresetPointIndex().toString() +
                                        "-" + preset.getPresetPointName()
                            )
                            preset.setPresetPointName(presetNames[position])
                            presets.put(position, preset)
                        }
                    }
                }
                showPresetPicker()
            }

            /**
             * on error
             *
             * @param errorCode error code
             * @param errorDesc error description
             */
            override fun onError(errorCode: Int, errorDesc: String?) {
                if (!attached) {
                    return
                }
                ProgressDialogUtils.dismiss()
                // A non-refreshing reload keeps the panel on the current local data; a refreshing
                // one reports failure and asks observers to hide the panel.
                if (!refresh) {
                    showPresetPicker()
                } else {
                    ToastUtils.showShort(R.string.vmsphone_ptz_preset_query_fail)
                    visibilityLiveData.setValue(View.GONE)
                }
                GLog.e(logTag, "getPresetPoints failed: $errorDesc, errorCode is $errorCode")
            }
        })
    }

    /**
     * Items are set again so label changes made by the callbacks appear, and the previous
     * selection and button states are restored.
     */
    private fun showPresetPicker() {
        actionsLayout.setVisibility(View.VISIBLE)
        noticeLayout.setVisibility(View.GONE)
        buttonGroup.setVisibility(View.VISIBLE)
        pointPicker.setVisibility(View.VISIBLE)
        pointPicker.setItems(presetNames)
        pointPicker.setCurrentItem(currentPosition)
        val saved = isPresetSaved(currentPosition)
        presetDeleteText.setEnabled(saved)
        presetGetText.setEnabled(saved)
    }

    /**
     * update preset point
     *
     * @param name     name
     * @param position position
     */
    private fun updatePresetPoint(name: String, position: Int) {
        ProgressDialogUtils.show(ISMSUtils.getActivity(this))
        playerView.renamePreset(name, position, object : InfoCallback<Any?> {
            /**
             * on success
             *
             * @param data data
             */
            override fun onSuccess(data: Any?) {
                // position is one-based here: for position 5 and name "Lobby", slot 4 gets
                // "5-Lobby", a new PtzPreset is created if that slot was empty, and a reload then
                // syncs with the device.
                val result = data as Boolean?
                if (!attached) {
                    return
                }
                ProgressDialogUtils.dismiss()
                ToastUtils.showShort(R.string.vmsphone_ptz_preset_update_success)
                val newName = position.toString() + "-" + name
                presetNames[position - 1] = newName
                var savePreset = presets[position - 1]
                if (savePreset == null) {
                    savePreset = PtzPreset()
                }
                savePreset.setPresetPointName(newName)
                savePreset.setPresetPointIndex(position)
                presets.put(position - 1, savePreset)
                refreshPresets(false)
            }

            /**
             * on error
             *
             * @param errorCode error code
             * @param errorDesc error description
             */
            override fun onError(errorCode: Int, errorDesc: String?) {
                if (!attached) {
                    return
                }
                ProgressDialogUtils.dismiss()
                // One specific error code shows the duplicate-name message, and every other code
                // shows the generic update failure.
                if (errorCode == 42139710) {
                    ToastUtils.showShort(R.string.vmsphone_ptz_preset_name_repetition)
                } else {
                    ToastUtils.showShort(R.string.vmsphone_ptz_preset_update_fail)
                }
                GLog.e(logTag, "updatePresetPoint failed: $errorDesc, errorCode is $errorCode")
            }
        })
    }

    /**
     * delete preset point
     *
     * @param position position
     */
    private fun deletePresetPoint(position: Int) {
        ProgressDialogUtils.show(ISMSUtils.getActivity(this))
        playerView.deletePreset(position, object : InfoCallback<Any?> {
            override fun onSuccess(data: Any?) {
                val result = data as Boolean?
                if (!attached) {
                    return
                }
                ProgressDialogUtils.dismiss()
                ToastUtils.showShort(R.string.vmsphone_ptz_preset_delete_success)
                // Restores the default label for the slot and removes it from presets, so get and
                // delete become disabled before the reload.
                val name = (position.toString() +
                        "-" + resources.getString(R.string.vmsphone_ptz_preset_point) + position)
                presetNames[position - 1] = name
                presets.delete(position - 1)
                refreshPresets(false)
            }

            override fun onError(errorCode: Int, errorDesc: String?) {
                if (!attached) {
                    return
                }
                ProgressDialogUtils.dismiss()
                ToastUtils.showShort(R.string.vmsphone_ptz_preset_delete_fail)
                GLog.e(logTag, "deletePresetPoint failed: $errorDesc, errorCode is $errorCode")
            }

        })
    }

    /**
     * Cuts everything up to the first "-" only, so "12-Cam-A" gives "Cam-A"; input without "-" is
     * returned unchanged.
     */
    private fun stripIndexPrefix(input: String): String {
        var input = input
        val index = input.indexOf("-")
        if (index > -1) {
            input = input.subSequence(index + 1, input.length).toString()
        }
        return input
    }

    /**
     * Sets the window's soft input mode to always hidden as well as hiding the keyboard from
     * editText, so it does not come back when focus changes.
     */
    private fun hideKeyboard() {
        val activity: Activity = ISMSUtils.getActivity(this)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        KeyboardUtils.hideSoftInput(editText)
    }

    /**
     * The cast requires the host to be a FragmentActivity; ADJUST_NOTHING keeps the window from
     * resizing or panning when the keyboard opens.
     */
    private fun showKeyboard() {
        val activity = ISMSUtils.getActivity(this) as FragmentActivity

        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        KeyboardUtils.showSoftInput(editText)
    }

    /**
     * Removes every run of characters outside ASCII letters, digits, whitespace, '*', '_' and one
     * Unicode range, so "ab#c!" becomes "abc"; the pattern is compiled on each call.
     */
    private fun filterName(charSequence: CharSequence): String {
        val regex = "[^a-zA-Z0-9\\u4e00-\\u9fa5\\s*_]+"
        val p: Pattern = Pattern.compile(regex)
        val m: Matcher = p.matcher(charSequence.toString())
        return m.replaceAll("")
    }
}
