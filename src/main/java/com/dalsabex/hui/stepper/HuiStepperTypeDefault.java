/*
 * A stepper that shows its value in a plain TextView between the base class's minus and add
 * controls. It adds no click behaviour of its own, so value changes come through the base class.
 * updateContentView only renders the model value, as a float or a truncated int depending on the
 * decimal flag. initView inflates the layout, applies the theme colour and margins, and then calls
 * updateUI.
 */
package com.dalsabex.hui.stepper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.hui.stepper.base.HuiStepper;
import com.dalsabex.hui.stepper.util.Utils;
import com.dalsabex.huicommon.HuiCommonSDK;

public class HuiStepperTypeDefault extends HuiStepper {
    private TextView mContentTv;
    private LinearLayout mRootView;

    public HuiStepperTypeDefault(Context context) {
        this(context, null);
    }

    public HuiStepperTypeDefault(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiStepperTypeDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void updateContentView() {
        // With the decimal flag set, 3 renders as "3.0". Otherwise intValue truncates, so 2.7
        // renders as "2".
        if (mEnableNumberDecimal) {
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
        // The base class binds mMinusLl and mAddLl here, before setCommonSdkRes adjusts their
        // layout params.
        View view = inflate(getContext(), R.layout.hui_stepper_type_default, this);
        super.initView(view);

        mContentTv = view.findViewById(R.id.stepper_default_content);
        mRootView = view.findViewById(R.id.root_view);

        setCommonSdkRes();

        updateUI();
    }

    //设置UI尺寸
    private void setCommonSdkRes() {
        //设置背景色
        setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutralf()));

        // Both buttons take the theme margin, converted from dp to pixels, on their left and right
        // sides. Each change takes effect only once setLayoutParams is called with the edited
        // params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMinusLl.getLayoutParams();
        lp.leftMargin = (int) Utils.dp2px(getContext(), HuiCommonSDK.getInstance().getMarginObject(getContext()).getMargin());
        lp.rightMargin = (int) Utils.dp2px(getContext(), HuiCommonSDK.getInstance().getMarginObject(getContext()).getMargin());
        mMinusLl.setLayoutParams(lp);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mAddLl.getLayoutParams();
        lp2.leftMargin = (int) Utils.dp2px(getContext(), HuiCommonSDK.getInstance().getMarginObject(getContext()).getMargin());
        lp2.rightMargin = (int) Utils.dp2px(getContext(), HuiCommonSDK.getInstance().getMarginObject(getContext()).getMargin());
        mAddLl.setLayoutParams(lp2);
        //字体颜色
        mContentTv.setTextColor(Color.parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getNeutral2()));
    }

    /**
     * Sets the width of the value text only, in pixels. The width of the whole stepper is set
     * through setLayoutWidth.
     */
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
