/*
 * The same display-only stepper as the default type, but with stateful bordered button backgrounds
 * and a value field fixed at 64dp by default. Values are changed only through the base class's
 * button handling, and updateContentView renders the model value as a float or a truncated int.
 * initView inflates the layout, applies the theme colours and text size, sets the width, and
 * finally calls updateUI so the first value is shown.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.HuiCommonResUtil;
import com.dalsabex.hui.stepper.util.Utils;
import com.dalsabex.huicommon.HuiCommonSDK;

public class HuiStepperTypeRoundedRect extends HuiStepper {

    private TextView mContentTv;
    private LinearLayout mRootView;

    public HuiStepperTypeRoundedRect(Context context) {
        this(context, null);
    }

    public HuiStepperTypeRoundedRect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeRoundedRect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updateContentView() {
        if (mEnableNumberDecimal) {
            // With the decimal flag set, 3 renders as "3.0". Otherwise intValue truncates, so 2.7
            // renders as "2".
            mContentTv.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
            mContentTv.setText(String.valueOf(mStepperModel.getStepperValue().floatValue()));
        } else {
            mContentTv.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            mContentTv.setText(String.valueOf(mStepperModel.getStepperValue().intValue()));
        }
    }

    @Override
    protected void minusButtonOnClick(View view) {

    }

    @Override
    protected void addButtonOnClick(View view) {

    }

    @Override
    protected void initView() {
        // The base class binds mMinusLl and mAddLl here, and setCommonSdkRes styles them next.
        View view = inflate(getContext(), R.layout.hui_stepper_type_rounder_rect, this);
        super.initView(view);

        mContentTv = view.findViewById(R.id.stepper_rounder_rect_content);
        mRootView = view.findViewById(R.id.root_view);
        setCommonSdkRes();

        // Sets a 64dp default width converted to pixels. Calling setContentWidth later overrides
        // it.
        setContentWidth((int) Utils.dp2px(getContext(), 64));

        updateUI();
    }

    private void setCommonSdkRes() {
        setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));

        setViewSelectorBg(mMinusLl);
        setViewSelectorBg(mAddLl);

        mContentTv.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
        mContentTv.setTextSize(HuiCommonSDK.getInstance().getFontObject(getContext()).getMinorTextTitle());

    }


    private void setViewSelectorBg(View view) {
        // The two drawables share the first colour and the 1dp size argument. They differ only in
        // their second colour: neutral6 when pressed and neutral7 otherwise.
        GradientDrawable gdbg = HuiCommonResUtil.createGradientDrawable(
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral7()),
                (int) Utils.dp2px(getContext(), 1), 0.0F, 0);

        GradientDrawable gdBgPress = HuiCommonResUtil.createGradientDrawable(
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral6()),
                (int) Utils.dp2px(getContext(), 1), 0.0F, 0);

        // The pressed drawable fills the first three slots of the state list and the normal
        // drawable fills the last.
        view.setBackground(HuiCommonResUtil.createStateListDrawable(
                gdBgPress, gdBgPress, gdBgPress, gdbg));

    }

    public void setContentWidth(int width) {
        mContentTv.setWidth(width);
    }

    public void setLayoutWidth(int width) {
        // The cast requires root_view's parent to supply LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
        layoutParams.width = width;
        mRootView.setLayoutParams(layoutParams);
    }
}
