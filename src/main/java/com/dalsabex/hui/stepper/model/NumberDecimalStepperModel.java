/*
 * Float stepper: addStepper and minusStepper shift the value by the step size as floats.
 * updateData then clamps the result into the inclusive min–max range, rounds it to one decimal
 * place and stores it as a Double.
 */
package com.dalsabex.hui.stepper.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberDecimalStepperModel extends BaseStepperModel{

    @Override
    public void minusStepper() {
        mStepperValue = mStepperValue.floatValue() - mStepperSize.floatValue();
        updateData(mStepperValue);
    }

    @Override
    public void addStepper() {
        mStepperValue = mStepperValue.floatValue() + mStepperSize.floatValue();
        updateData(mStepperValue);
    }

    @Override
    public void updateData(Number value) {
        // Bounds are inclusive: with min 0 and max 10, an input of -0.5 becomes 0 and an input of
        // 12 becomes 10.
        if(value.floatValue() <= mMinStepperValue.floatValue()) {
            mStepperValue = mMinStepperValue.floatValue();
        } else if (value.floatValue() >= mMaxStepperValue.floatValue()) {
            mStepperValue = mMaxStepperValue.floatValue();
        } else {
            mStepperValue = value.floatValue();
        }
        //保留小数点后一位
        DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // Locale.US keeps the decimal separator a dot, so Double.parseDouble can read the string
        // back; for example, 1.26 formats to "1.3" and is stored as 1.3.
        String formatStr=df.format(mStepperValue);
        mStepperValue = Double.parseDouble(formatStr);

    }
}
