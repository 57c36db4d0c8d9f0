/*
 * Provides the base stepper: a horizontal layout holding minus and add buttons around a content
 * view that subclasses supply. The constructor calls the subclass's initView first and then reads
 * the XML attributes. Those attributes choose an integer or decimal model and set its bounds,
 * default value and step size. Each change passes through updateUI, which sets the button enabled
 * states, redraws the content and notifies the listener.
 */
package com.dalsabex.hui.stepper.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsabex.hui.stepper.R;
import com.dalsabex.hui.stepper.model.BaseStepperModel;
import com.dalsabex.hui.stepper.model.NumberDecimalStepperModel;
import com.dalsabex.hui.stepper.model.NumberStepperModel;

/**
 *
 * 步进器基类
 *
 */
public abstract class HuiStepper extends LinearLayout {
    /**
     * Replaced in initAttrs; until then, initView and its updateUI work with this integer model.
     */
    protected BaseStepperModel mStepperModel = new NumberStepperModel();
    /**
     * Stays false while initView runs; initAttrs sets it from hui_enable_number_decimal.
     */
    protected boolean mEnableNumberDecimal;

    protected LinearLayout mMinusLl;
    protected LinearLayout mAddLl;

    private OnStepperChangeListener mOnStepperChangeListener;

    public interface OnStepperChangeListener {
        /**
         * 步进值改变调用回调
         *
         * @param value 当前值
         */
        void onStepperChange(Number value);
    }

    public HuiStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The subclass view must exist before initAttrs, whose updateUI calls updateContentView
        // and uses the buttons.
        initView();
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HuiStepper);
        mEnableNumberDecimal = typedArray.getBoolean(R.styleable.HuiStepper_hui_enable_number_decimal, false);

        if(mEnableNumberDecimal) {
            mStepperModel = new NumberDecimalStepperModel();
        } else {
            mStepperModel = new NumberStepperModel();
        }
        // Defaults: min 0, max 100, value 1, step 1. The value from hui_default_value is applied
        // only after both bounds are set.
        mStepperModel.setStepperValue(typedArray.getFloat(R.styleable.HuiStepper_hui_min_value, 0f));
        mStepperModel.setMinStepperValue(typedArray.getFloat(R.styleable.HuiStepper_hui_min_value, 0f));
        mStepperModel.setMaxStepperValue(typedArray.getFloat(R.styleable.HuiStepper_hui_max_value, 100f));
        mStepperModel.setStepperValue(typedArray.getFloat(R.styleable.HuiStepper_hui_default_value, 1f));
        mStepperModel.setStepperSize(typedArray.getFloat(R.styleable.HuiStepper_hui_step_size, 1f));
        typedArray.recycle();
        // Second refresh, now using the configured model and decimal mode.
        updateUI();
    }

    protected abstract void initView();

    protected abstract void updateContentView();

    protected abstract void minusButtonOnClick(View v);

    protected abstract void addButtonOnClick(View v);

    protected void initView(View mainView) {
        mMinusLl = mainView.findViewById(R.id.stepper_minus);
        mAddLl = mainView.findViewById(R.id.stepper_add);

        mMinusLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model applies the step; the UI and listener update before the subclass hook
                // runs.
                mStepperModel.minusStepper();
                updateUI();
                minusButtonOnClick(v);
            }
        });

        mAddLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStepperModel.addStepper();
                updateUI();
                addButtonOnClick(v);
            }
        });
    }

    /**
     * Does nothing when no listener is set; otherwise passes the model's current value.
     */
    private void stepperChangeCallback() {
        if(mOnStepperChangeListener == null) {
            return;
        }
        mOnStepperChangeListener.onStepperChange(mStepperModel.getStepperValue());
    }

    /**
     * 更新界面
     */
    protected void updateUI() {
        updateMinusAndAddEnableStatus(mStepperModel.getStepperValue());
        updateContentView();
        stepperChangeCallback();
    }

    /**
     * 更新左右按钮可用状态
     * @param checkValue 当前值
     */
    protected void updateMinusAndAddEnableStatus(Number checkValue) {
        Number min = mStepperModel.getMinStepperValue();
        Number max = mStepperModel.getMaxStepperValue();

        if(mEnableNumberDecimal) {
            // Decimal mode compares floats. Integer mode compares truncated values, so 1.9 with
            // min 1 gives 1 > 1, which disables minus.
            mMinusLl.setEnabled(checkValue.floatValue() > min.floatValue());
            mAddLl.setEnabled(checkValue.floatValue() < max.floatValue());
        } else {
            mMinusLl.setEnabled(checkValue.intValue() > min.intValue());
            mAddLl.setEnabled(checkValue.intValue() < max.intValue());
        }
    }

    /**
     * 设置步进值变化回调
     * @param listener 步进值变化监听
     */
    public void setOnStepperChangeListener(OnStepperChangeListener listener) {
        mOnStepperChangeListener = listener;
    }
}
