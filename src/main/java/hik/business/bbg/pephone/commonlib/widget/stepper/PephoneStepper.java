/*
 * A stepper whose middle field can be typed into, built on the HuiStepper base and its model,
 * mStepperModel. While the user types, a text watcher strips a leading zero in integer mode and
 * reverts any text that is not a valid number. It then posts editing(), which caps the value at
 * the maximum and stores it. When the field loses focus, editDone() clamps the value between the
 * minimum and maximum and redraws. Tapping the middle area focuses the field and opens the
 * keyboard, and the plus and minus buttons close it.
 */
package hik.business.bbg.pephone.commonlib.widget.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.HuiCommonResUtil;
import com.dalsabex.hui.stepper.util.Utils;
import com.dalsabex.hui.stepper.widget.CustomEditView;
import com.dalsabex.huicommon.HuiCommonSDK;

import hik.business.bbg.pephone.R;

public class PephoneStepper extends HuiStepper {
    private static final String ZERO = "0";
    private CustomEditView mContentEt;
    private RelativeLayout mRlStepper;
    private LinearLayout mRootView;
    /**
     * A single Runnable instance, because removeCallbacks only cancels a post of the same object.
     */
    private Runnable mDelayRunnable = this::editing;

    public PephoneStepper(Context context) {
        this(context, null);
    }

    public PephoneStepper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PephoneStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void initView() {
        View content = inflate(getContext(), R.layout.pephone_stepper, this);
        super.initView(content);
        mRlStepper = content.findViewById(R.id.rlStepper);
        // The click handler reads mContentEt only when it runs, so mContentEt can be found after
        // it is set up. setCommonSdkRes below uses mContentEt directly and must stay after that
        // lookup.
        mRlStepper.setOnClickListener(v -> {
            mContentEt.requestFocus();
            Utils.showKeyboard(mContentEt);
            updateContentView();
        });
        mContentEt = content.findViewById(R.id.stepper_rounder_rect_can_edit_content);
        mRootView = content.findViewById(R.id.root_view);
        //添加适配主题的UI样式
        setCommonSdkRes();
        // setContentWidth needs mRlStepper, so it has to come after the lookup above.
        setContentWidth((int) Utils.dp2px(getContext(), 64));
        //设置监听
        setListener();
        //设置UI
        updateUI();

    }

    @Override
    protected void updateContentView() {
        // For a value of 2, decimal mode shows "2.0" and integer mode shows "2". The input type is
        // set to match.
        if (mEnableNumberDecimal) {
            mContentEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mContentEt.setText(String.valueOf(mStepperModel.getStepperValue().floatValue()));
        } else {
            mContentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mContentEt.setText(String.valueOf(mStepperModel.getStepperValue().intValue()));
        }
        // Puts the cursor at the end. The setText calls above also fire the text watcher.
        mContentEt.setSelection(mContentEt.getText() == null ? 0 : mContentEt.getText().toString().length());
    }

    /**
     * 设置插件通用的主题
     */
    private void setCommonSdkRes() {
        //背景颜色
        setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));
        //设置两边按钮样式
        setViewSelectorBg(mMinusLl);
        setViewSelectorBg(mAddLl);

        //设置文字颜色
        mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
        mContentEt.setTextSize(HuiCommonSDK.getInstance().getFontObject(getContext()).getMinorTextTitle());
        setTextShape(mContentEt);
    }

    /**
     * 文本编辑框文字类型
     */
    private void setTextShape(View contentTv) {
    }

    /**
     * Builds a state-list background for the plus and minus areas. Both drawables have a 1dp
     * border, neutral6 for the first three slots and neutral7 for the last. Which states those
     * slots are is decided by createStateListDrawable.
     */
    private void setViewSelectorBg(View view) {

        //设置Stepper的加减选择器
        GradientDrawable optimizedBg = HuiCommonResUtil.createGradientDrawable(
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral7()),
                (int) Utils.dp2px(getContext(), 1), 0, 0);
        GradientDrawable hoverBg = HuiCommonResUtil.createGradientDrawable(
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral6()),
                (int) Utils.dp2px(getContext(), 1), 0, 0);
        view.setBackground(HuiCommonResUtil.createStateListDrawable(hoverBg, hoverBg, hoverBg, optimizedBg));

    }

    private void setListener() {
        mContentEt.addTextChangedListener(new InputTextWatcher());
        // When the field loses focus, the keyboard closes and the typed text is committed through
        // editDone.
        mContentEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral4()));
            } else {
                mContentEt.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
                onKeyHide();
                editDone();
            }
        });
        // The keyboard-hide callback goes through onKeyHide. Its clearFocus triggers the focus
        // listener above, and that listener runs editDone.
        mContentEt.setOnKeyBoardHideListener((code, event) -> onKeyHide());
    }

    private class InputTextWatcher implements TextWatcher {
        /**
         * The text before the current change, restored when the new text is invalid.
         */
        private String mPreString;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mPreString = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change cancels the pending editing() check, and afterTextChanged posts a fresh
            // one.
            if (mDelayRunnable != null) {
                mContentEt.removeCallbacks(mDelayRunnable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //去掉前置0
            int len = s.toString().length();
            // newText is taken before the leading zero is removed, so the validity check below
            // sees the text as typed.
            String newText = s.toString();
            // In integer mode "05" becomes "5". Decimal mode keeps the zero so "0.5" survives. The
            // replace re-enters this watcher with the shortened text.
            if (len > 1 && s.toString().startsWith(ZERO)) {
                if (!mEnableNumberDecimal) {
                    s.replace(0, 1, "");
                }
            }
            //非法字符
            if (!isValidNumeric(newText)) {
                // setText re-enters the watcher, and that pass validates and reposts with the
                // restored text.
                mContentEt.setText(mPreString);
                mContentEt.setSelection(mContentEt.length());
            }
            //输入停止时检测是否越限
            mContentEt.postDelayed(mDelayRunnable, 0);
        }

    }

    /**
     * Accepts only digits with at most one dot and at most one digit after it. "12.5" passes,
     * while "12.55", "1..2", "1.2.3" and "-1" fail. Because split drops trailing empty parts,
     * "12." and ".5" pass, and an empty string passes.
     */
    public boolean isValidNumeric(String arg) {
        if (arg.contains("..")) {
            return false;
        }
        String[] arrStr;
        if (arg.contains(".")) {
            arrStr = arg.split("\\.");
            if (arrStr.length > 2) {
                return false;
            }
            if (arrStr.length == 1) {
                //校验整数位
                for (int j = 0; j < arrStr[0].length(); j++) {
                    if (!Character.isDigit(arrStr[0].charAt(j))) {
                        return false;
                    }
                }
            } else if (arrStr.length == 2) {
                //校验整数位
                for (int j = 0; j < arrStr[0].length(); j++) {
                    if (!Character.isDigit(arrStr[0].charAt(j))) {
                        return false;
                    }
                }
                //校验小数点位数
                if (arrStr[1].length() > 1) {
                    return false;
                }
                //校验小数位
                for (int j = 0; j < arrStr[1].length(); j++) {
                    if (!Character.isDigit(arrStr[1].charAt(j))) {
                        return false;
                    }
                }
            }
        } else {
            for (int j = 0; j < arg.length(); j++) {
                if (!Character.isDigit(arg.charAt(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * clearFocus fires the focus listener, which calls this method again and then editDone. The
     * second call finds no focus and only repeats the hide and the cancel.
     */
    private void onKeyHide() {
        mContentEt.clearFocus();
        Utils.hideKeyboard(mContentEt);
        if (mDelayRunnable != null) {
            mContentEt.removeCallbacks(mDelayRunnable);
        }
    }

    public void setContentWidth(int width) {
        ViewGroup.LayoutParams layoutParams = mRlStepper.getLayoutParams();
        layoutParams.width = width;
        mRlStepper.setLayoutParams(layoutParams);
    }

    public void setLayoutWidth(int width) {
        // The cast requires root_view's layout params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.width = width;
        mRootView.setLayoutParams(layoutParams);
    }

    public EditText getContentView() {
        return mContentEt;
    }

    /**
     * Runs while the user types. Text above the maximum is replaced by the maximum, so with max
     * 10, typing "12" sets both the value and the text to 10. Smaller values are stored as typed
     * with no minimum check, which is left to editDone. Text that does not parse, such as ".", is
     * ignored.
     */
    private void editing() {
        String contentStr = mContentEt.getText() == null ? "" : mContentEt.getText().toString();
        if (!TextUtils.isEmpty(contentStr)) {
            float i;
            try {
                i = Float.parseFloat(contentStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
            if (i > mStepperModel.getMaxStepperValue().floatValue()) {
                //如果是大于最大值
                mStepperModel.setStepperValue(mStepperModel.getMaxStepperValue());
                // Rewriting the text re-enters the watcher and reposts this check, which then
                // takes the else branch.
                updateContentView();
                updateMinusAndAddEnableStatus(mStepperModel.getMaxStepperValue());
            } else {
                mStepperModel.setStepperValue(i);
                updateMinusAndAddEnableStatus(i);
                if (mDelayRunnable != null) {
                    mContentEt.removeCallbacks(mDelayRunnable);
                }
            }
        }
    }

    /**
     * Commits the typed value. Empty text becomes the minimum. Text that fails to parse leaves i
     * at 0 and is then clamped. With min 1 and max 10, "0" becomes 1, "15" becomes 10 and "5.5"
     * stays 5.5.
     */
    private void editDone() {
        String contentStr = mContentEt.getText() == null ? "" : mContentEt.getText().toString();
        if (TextUtils.isEmpty(contentStr)) {
            //如果为空则将数值置为最小值
            mStepperModel.setStepperValue(mStepperModel.getMinStepperValue());
            updateUI();
            return;
        }
        float i = 0;
        try {
            i = Float.parseFloat(contentStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (i >= mStepperModel.getMaxStepperValue().floatValue()) {
            //如果是大于最大值
            mStepperModel.setStepperValue(mStepperModel.getMaxStepperValue());
            updateUI();
        } else if (i <= mStepperModel.getMinStepperValue().floatValue()) {
            //如果是小于最小值
            mStepperModel.setStepperValue(mStepperModel.getMinStepperValue());
            updateUI();
        } else {
            mStepperModel.setStepperValue(i);
            updateUI();
        }
    }


    /**
     * Closing the keyboard here clears focus, so any typed value is committed through editDone.
     */
    @Override
    protected void minusButtonOnClick(View v) {
        onKeyHide();
    }

    @Override
    protected void addButtonOnClick(View v) {
        onKeyHide();
    }


}
