/*
 * A stepper whose middle value is an editable number field. Typed text goes through a TextWatcher
 * that rolls back invalid input and then posts a runnable, and that runnable writes the value into
 * the shared stepper model. While typing, only the maximum is enforced. When the field loses
 * focus, editDone clamps the value to both ends of the range and updateUI redraws it. Button taps
 * and keyboard dismissal all go through onKeyHide, which ends editing by clearing focus. initView
 * assigns the fields that every other method uses, so it has to run first.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.HuiCommonResUtil;
import com.dalsabex.hui.stepper.util.Utils;
import com.dalsabex.hui.stepper.widget.CustomEditView;
import com.dalsabex.huicommon.HuiCommonSDK;

public class HuiStepperTypeBackgroundCanEdit extends HuiStepper {

    private CustomEditView mContentEt;
    private LinearLayout mRootView;
    /**
     * Leading character that is stripped from integer input.
     */
    private static final String ZERO = "0";

    public HuiStepperTypeBackgroundCanEdit(Context context) {
        this(context, null);
    }

    public HuiStepperTypeBackgroundCanEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeBackgroundCanEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void updateContentView() {
        // In decimal mode the value is rendered as a float, so 3 shows as "3.0". Otherwise
        // intValue truncates it, so 2.7 shows as "2".
        if (mEnableNumberDecimal) {
            mContentEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
            mContentEt.setText(String.valueOf(mStepperModel.getStepperValue().floatValue()));
        } else {
            mContentEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            mContentEt.setText(String.valueOf(mStepperModel.getStepperValue().intValue()));
        }

        // Moves the cursor to the end of the new text so that further typing appends to it. Absent
        // text gives position 0.
        mContentEt.setSelection(mContentEt.getText() == null ? 0 : mContentEt.getText().length());
    }

    @Override
    protected void minusButtonOnClick(View view) {
        // Clearing focus here fires the focus listener, which commits any typed text through
        // editDone.
        onKeyHide();
    }

    @Override
    protected void addButtonOnClick(View view) {
        onKeyHide();
    }

    /**
     * Posted from afterTextChanged with zero delay, so editing() runs after the current
     * text-change dispatch has finished. onTextChanged and onKeyHide remove a pending instance, so
     * only the latest edit is applied.
     */
    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            editing();
        }
    };

    @Override
    protected void initView() {
        // The base class binds its shared views, such as mMinusLl and mAddLl, before
        // setCommonSdkRes uses them.
        View view = inflate(getContext(), R.layout.hui_stepper_type_background_can_edit, this);
        super.initView(view);

        mContentEt = view.findViewById(R.id.stepper_background_content);
        mRootView = view.findViewById(R.id.root_view);

        setCommonSdkRes();

        // Sets a default field width of 64dp converted to pixels. setContentWidth can override it
        // later.
        setContentWidth((int) Utils.dp2px(getContext(), 64));
        setListener();
        updateUI();
    }


    private void setCommonSdkRes() {
        setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));

        setViewSelectorBg(mMinusLl);
        setViewSelectorBg(mAddLl);

        mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
        mContentEt.setTextSize(HuiCommonSDK.getInstance().getFontObject(getContext()).getMinorTextTitle());

        // The field gets its own background colour, separate from the view's background set above.
        mContentEt.setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral9()));
    }

    private void setViewSelectorBg(View view) {
        // Both drawables get a zero size converted from dp. They differ only in their first
        // colour.
        GradientDrawable gdbg = HuiCommonResUtil.createGradientDrawable(
                Color.parseColor("#05000000"),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                (int) Utils.dp2px(getContext(), 0), 0.0F, 0);

        GradientDrawable gdBgPress = HuiCommonResUtil.createGradientDrawable(
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral9()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                (int) Utils.dp2px(getContext(), 0), 0.0F, 0);

        // The pressed drawable fills the first three slots of the state list and the normal
        // drawable fills the last.
        view.setBackground(HuiCommonResUtil.createStateListDrawable(
                gdBgPress, gdBgPress, gdBgPress, gdbg));

    }

    private void setListener() {

        mContentEt.addTextChangedListener(new InputTextWatcher());
        // Focus swaps the text colour between two neutral shades. Losing focus also hides the
        // keyboard and runs editDone, which is where the final range-checked value is stored.
        mContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral4()));
                } else {
                    mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                    onKeyHide();
                    editDone();
                }
            }
        });
        // This only ends editing. The commit itself happens through the focus loss that onKeyHide
        // causes.
        mContentEt.setOnKeyBoardHideListener(new CustomEditView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide(int keyCode, KeyEvent event) {
                onKeyHide();
            }
        });
    }

    private class InputTextWatcher implements TextWatcher {
        /**
         * Text from before the current change, kept so that an invalid edit can be rolled back to
         * it.
         */
        private String mPreString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPreString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels the apply queued by an earlier keystroke so it cannot run against
            // intermediate text.
            if (null != mDelayRunnable) {
                mContentEt.removeCallbacks(mDelayRunnable);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

            int length = s.toString().length();
            String input = s.toString();
            // In integer mode a leading zero is dropped once the text has more than one character,
            // so "05" becomes "5" while a lone "0" stays.
            if (length > 1 && input.startsWith(ZERO) && !mEnableNumberDecimal) {
                s.replace(0, 1, "");
            }

            // Validation uses the text captured before the zero was removed. Invalid text such as
            // "1.23" is replaced by mPreString, with the cursor at the end. That setText call
            // re-enters this watcher.
            if (!isValidNumeric(input)) {
                mContentEt.setText(mPreString);
                mContentEt.setSelection(mContentEt.length());

            }
            mContentEt.postDelayed(mDelayRunnable, 0);
        }


    }

    private void onKeyHide() {
        mContentEt.clearFocus();
        Utils.hideKeyboard(mContentEt);
        if (null != mDelayRunnable) {
            mContentEt.removeCallbacks(mDelayRunnable);
        }
    }


    public void setContentWidth(int width) {
        mContentEt.setWidth(width);
    }

    public EditText getContentView() {
        return mContentEt;
    }

    /**
     * The cast requires root_view's parent to supply LinearLayout.LayoutParams; any other type
     * throws ClassCastException.
     */
    public void setLayoutWidth(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.width = width;
        mRootView.setLayoutParams(layoutParams);
    }

    /**
     * 检查字串的合法性
     */
    public boolean isValidNumeric(String cs) {
        // Accepts digits with at most one dot and at most one digit after it. For example, "12.5"
        // and "12." pass, while "12.55", "1.2.3", "1..2" and "-3" fail. An empty string passes
        // because no loop runs.
        if (cs.contains("..")) {
            return false;
        }else if (cs.contains(".")){
            String[] lists = cs.split("\\.");
            if (lists.length > 2)
                return false;
            if (lists.length == 1){
                for (int i = 0; i < lists[0].length(); i++) {
                    if (!Character.isDigit(lists[0].charAt(i))) {
                        return false;
                    }
                }
            }else if (lists.length == 2){
                for (int i = 0; i < lists[0].length(); i++) {
                    if (!Character.isDigit(lists[0].charAt(i))) {
                        return false;
                    }
                }

                if (lists[1].length() > 1)
                    return false;
                for (int i = 0; i < lists[1].length(); i++) {
                    if (!Character.isDigit(lists[1].charAt(i))){
                        return false;
                    }
                }
            }

            return true;
        }else {
            for (int i = 0; i < cs.length(); i++) {
                if (!Character.isDigit(cs.charAt(i))) {
                    return false;
                }
            }
            return true;
        }


    }

    /**
     * Empty or unparsable text is ignored here. A value above the model maximum is replaced by the
     * maximum and redrawn, so with max 10, typing "15" shows "10". Any other value, including one
     * below the minimum, is stored as typed and the button states are refreshed.
     */
    private void editing() {
        String str = mContentEt.getText() == null ? "" : mContentEt.getText().toString();
        if (TextUtils.isEmpty(str))
            return;
        float value = 0;
        try {
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        if (value > mStepperModel.getMaxStepperValue().floatValue()) {
            mStepperModel.setStepperValue(mStepperModel.getMaxStepperValue());
            updateContentView();
            updateMinusAndAddEnableStatus(mStepperModel.getMaxStepperValue());
            return;
        }

        mStepperModel.setStepperValue(value);
        updateMinusAndAddEnableStatus(value);

        if (null != mDelayRunnable) {
            mContentEt.removeCallbacks(mDelayRunnable);
        }
    }

    /**
     * Runs when the field loses focus. Empty text becomes the minimum, and parsed values are
     * clamped to the range. With min 1 and max 10, "0" becomes 1, "12" becomes 10 and "4.5" is
     * kept.
     */
    private void editDone() {

        String str = mContentEt.getText() == null ? "" : mContentEt.getText().toString();
        if (TextUtils.isEmpty(str)) {

            mStepperModel.setStepperValue(mStepperModel.getMinStepperValue());
            updateUI();
            return;
        }
        float value = 0;
        try {
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (value >= mStepperModel.getMaxStepperValue().floatValue()) {
            mStepperModel.setStepperValue(mStepperModel.getMaxStepperValue());
            updateUI();
        } else if (value <= mStepperModel.getMinStepperValue().floatValue()) {
            mStepperModel.setStepperValue(mStepperModel.getMinStepperValue());
            updateUI();
        } else {
            mStepperModel.setStepperValue(value);
            updateUI();
        }
    }
}
