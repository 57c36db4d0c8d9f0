/*
 * Implements a stepper whose value can also be typed into a text field between the minus and add
 * buttons. A TextWatcher filters typing: it strips a leading zero in integer mode, reverts text
 * that fails isValidNumeric, and posts editing(), which writes the parsed value into the shared
 * model and caps it at the maximum. When the field loses focus, editDone() clamps to both bounds
 * and calls updateUI, which rewrites the text and notifies the listener. Button clicks and
 * keyboard hiding clear the field's focus, so when it was focused they end the edit the same way.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.HuiCommonResUtil;
import com.dalsabex.hui.stepper.util.Utils;
import com.dalsabex.hui.stepper.widget.CustomEditView;
import com.dalsabex.huicommon.HuiCommonSDK;

/**
 *
 * 圆角矩形，可编辑步进器
 *
 */
public class HuiStepperTypeRoundedRectCanEdit extends HuiStepper {
    private CustomEditView mContentEt;
    private LinearLayout mRootView;

    /**
     * Field initializers run only after the superclass constructor returns, so this is still null
     * while initView runs from that constructor; this is why each removeCallbacks call is guarded
     * by a null check.
     */
    private Runnable mDelayRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            editing();
        }
    };
    private static final String ZERO = "0";

    public HuiStepperTypeRoundedRectCanEdit(Context context) {
        this(context, null);
    }

    public HuiStepperTypeRoundedRectCanEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeRoundedRectCanEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateContentView() {
        // Sets the keyboard type and redraws the model value: decimal mode shows the float form
        // (2.5 gives "2.5"), and integer mode truncates through intValue (2.9 gives "2"). Setting
        // the text also runs InputTextWatcher.
        if(mEnableNumberDecimal) {
            mContentEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mContentEt.setText(String.valueOf(mStepperModel.getStepperValue().floatValue()));
        } else {
            mContentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mContentEt.setText(String.valueOf(mStepperModel.getStepperValue().intValue()));
        }
        // Moves the cursor to the end of the new text.
        mContentEt.setSelection(mContentEt.getText() == null ? 0 : mContentEt.getText().toString().length());
    }

    @Override
    protected void minusButtonOnClick(View v) {
        // The base class has already stepped the model and refreshed the UI; this ends any typing
        // in progress. If the field had focus, its focus listener then runs editDone.
        onKeyHide();
    }

    @Override
    protected void addButtonOnClick(View v) {
        onKeyHide();
    }

    @Override
    protected void initView() {
        // Passing this as the root attaches the inflated layout to the stepper itself.
        View view = inflate(getContext(), R.layout.hui_stepper_type_rounder_rect_can_edit, this);
        super.initView(view);
        mContentEt = view.findViewById(R.id.stepper_rounder_rect_can_edit_content);
        mRootView = view.findViewById(R.id.root_view);
        setCommonSdkRes();
        // Default field width of 64dp; setContentWidth can change it later.
        setContentWidth((int) Utils.dp2px(getContext(), 64));
        setListener();
        // Shows the current model value. Because this runs from the base constructor before
        // initAttrs, it uses the default integer model.
        updateUI();
    }

    private void setCommonSdkRes() {
        // Every colour and the text size come from HuiCommonSDK getters and are parsed with
        // Color.parseColor.
        setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        setViewSelectorBg(mMinusLl);
        setViewSelectorBg(mAddLl);
        mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
        mContentEt.setTextSize(HuiCommonSDK.getInstance().getFontObject(getContext()).getMinorTextTitle());
        setTextShape(mContentEt);
    }

    private void setTextShape(View view){
        int stepperBackgroundColorInt = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf());
        int textBorderInt = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral6());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(stepperBackgroundColorInt);
        gradientDrawable.setStroke((int) Utils.dp2px(getContext(), 1), textBorderInt);
        gradientDrawable.setCornerRadius(0);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        Drawable[] drawableArray = new Drawable[]{gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
        // Negative insets extend the bordered layer 2dp past the view on the left and right, so
        // its side strokes sit outside the view's bounds while the top and bottom strokes stay
        // visible.
        layerDrawable.setLayerInset(0, (int) Utils.dp2px(getContext(), -2), 0, (int) Utils.dp2px(getContext(), -2), 0);
        view.setBackground(layerDrawable);
    }

    private void setViewSelectorBg(View view) {
        // The two drawables differ only in stroke colour (neutral7 against neutral6). The normal
        // one fills the first three slots of the state list and the focus one fills the last.
        GradientDrawable focusGradientDrawable = HuiCommonResUtil.createGradientDrawable(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral7()), (int) Utils.dp2px(getContext(), 1), 0, 0);
        GradientDrawable normalGradientDrawable = HuiCommonResUtil.createGradientDrawable(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral6()), (int) Utils.dp2px(getContext(), 1), 0, 0);
        view.setBackground(HuiCommonResUtil.createStateListDrawable(normalGradientDrawable, normalGradientDrawable, normalGradientDrawable, focusGradientDrawable));
    }

    private void setListener() {
        mContentEt.addTextChangedListener(new InputTextWatcher());
        mContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only changes the text colour; the typed value is committed when focus is
                // lost.
                if(hasFocus) {
                    mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral4()));
                } else {
                    mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                    onKeyHide();
                    // Clamps and commits whatever text is left in the field when focus moves away.
                    editDone();
                }
            }
        });
        mContentEt.setOnKeyBoardHideListener(new CustomEditView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide(int keyCode, KeyEvent event) {
                onKeyHide();
            }
        });
    }

    /**
     * Shared end-of-edit step: it drops focus, hides the keyboard and cancels any editing() run
     * still pending.
     */
    private void onKeyHide() {
        mContentEt.clearFocus();
        Utils.hideKeyboard(mContentEt);
        if (mDelayRunnable != null)
        {
            mContentEt.removeCallbacks(mDelayRunnable);
        }
    }


    /**
     * 设置编辑框显示宽度
     *
     * @param width 控件显示宽度
     */
    public void setContentWidth(int width)
    {
        mContentEt.setWidth(width);
    }

    /**
     * 设置控件显示宽度
     *
     * @param width 控件显示宽度
     */
    public void setLayoutWidth(int width) {
        // The cast only works when mRootView's layout params are LinearLayout.LayoutParams.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mRootView.getLayoutParams();
        linearParams.width = width;
        mRootView.setLayoutParams(linearParams);
    }

    /**
     * 获得EditText的View（高级用法，需要知道代码效果才可以用）
     *
     * @return EditText
     */
    public EditText getContentView() {
        return mContentEt;
    }

    /**
     * 检查数字合法性
     * @param str 待验证字符串
     * @return 是否为合法数字
     */
    public boolean isValidNumeric(String str) {
        // Accepts digits with at most one dot and one decimal digit. "12", "1.5", "5." and ".5"
        // pass; "1.23", "1..2", "1.2.3" and "-1" fail. The empty string has no characters to
        // reject, so it passes.
        if(str.contains("..")) {
            return false;
        } else if(str.contains(".")) {
            // String.split drops trailing empty strings, so "5." yields one part and "." yields
            // none. With zero parts no branch runs, so the method returns true.
            String[] parts = str.split("\\.");
            if(parts.length > 2) {
                return false;
            } else if(parts.length == 1) {
                for(int i = 0; i < parts[0].length(); i++) {
                    if(!Character.isDigit(parts[0].charAt(i))) {
                        return false;
                    }
                }
            } else if(parts.length == 2) {
                for(int i = 0; i < parts[0].length(); i++) {
                    if(!Character.isDigit(parts[0].charAt(i))) {
                        return false;
                    }
                }
                // Caps the fraction at one digit.
                if(parts[1].length() > 1) {
                    return false;
                }
                for(int i = 0; i < parts[1].length(); i++) {
                    if(!Character.isDigit(parts[1].charAt(i))) {
                        return false;
                    }
                }
            }
        } else {
            for(int i = 0; i < str.length(); i++) {
                if(!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private class InputTextWatcher implements TextWatcher {
        private String mPreString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saved so that afterTextChanged can restore the text from before a rejected edit.
            mPreString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancels the editing() run posted by the previous change, so only the latest text is
            // applied.
            if(mDelayRunnable != null) {
                mContentEt.removeCallbacks(mDelayRunnable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            String value = s.toString();
            // Integer mode only: "05" becomes "5". This replace runs the watcher again on the
            // shortened text. value still holds "05", which passes the check below.
            if (length > 1 && s.toString().startsWith(ZERO) && !mEnableNumberDecimal) {
                s.replace(0, 1, "");
            }

            if (!isValidNumeric(value)) {
                // Reverting through setText runs the watcher again with the restored text.
                mContentEt.setText(mPreString);
                mContentEt.setSelection(mContentEt.length());
            }
            // A zero delay still defers editing() until the current input event has been handled.
            mContentEt.postDelayed(mDelayRunnable, 0);
        }
    }

    private void editing()
    {
        // Empty or unparseable text is left alone, so the model keeps its last value while the
        // user is still typing.
        String str = mContentEt.getText() == null ? "" : mContentEt.getText().toString();
        if (TextUtils.isEmpty(str))
        {
            return;
        }
        float value = 0.0f;
        try
        {
            value = Float.parseFloat(str);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            return;
        }
        // Only the maximum is enforced while typing. With max 100, typing "150" stores 100 and
        // rewrites the text to "100". The listener is not notified here, because updateUI is not
        // called.
        if(value > mStepperModel.getMaxStepperValue().floatValue()) {
            mStepperModel.setStepperValue(mStepperModel.getMaxStepperValue());
            updateContentView();
            updateMinusAndAddEnableStatus(mStepperModel.getMaxStepperValue());
            return;
        }

        // Values below the minimum are stored as typed; editDone clamps them when focus is lost.
        mStepperModel.setStepperValue(value);
        updateMinusAndAddEnableStatus(value);
        if(mDelayRunnable != null) {
            mContentEt.removeCallbacks(mDelayRunnable);
        }
    }

    private void editDone() {
        String str = mContentEt.getText() == null ? "" :mContentEt.getText().toString();
        // An empty field on focus loss resets the value to the minimum.
        if (TextUtils.isEmpty(str)) {
            mStepperModel.setStepperValue(mStepperModel.getMinStepperValue());
            updateUI();
            return;
        }
        float value = 0.0f;
        try {
            // If parsing fails, value stays 0.0f and is then clamped by the bounds below.
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Clamps to [min, max] and always ends in updateUI, which redraws the text, updates both
        // buttons and fires the change listener. With min 1 and max 10, "0" becomes 1 and "12"
        // becomes 10.
        if(value >= mStepperModel.getMaxStepperValue().floatValue()) {
            mStepperModel.setStepperValue(mStepperModel.getMaxStepperValue());
            updateUI();
        } else
        if(value <= mStepperModel.getMinStepperValue().floatValue()) {
            mStepperModel.setStepperValue(mStepperModel.getMinStepperValue());
            updateUI();
        } else {
            mStepperModel.setStepperValue(value);
            updateUI();
        }
    }
}
