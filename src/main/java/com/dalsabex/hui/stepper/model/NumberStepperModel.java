/*
 * Integer stepper: every value, step and bound is read with intValue, so fractions are truncated,
 * and updateData clamps the result into the inclusive min–max range.
 */
package com.dalsabex.hui.stepper.model;

public class NumberStepperModel extends BaseStepperModel {

    @Override
    public void minusStepper() {
        mStepperValue = mStepperValue.intValue() - mStepperSize.intValue();
        updateData(mStepperValue);
    }

    @Override
    public void addStepper() {
        mStepperValue = mStepperValue.intValue() + mStepperSize.intValue();
        updateData(mStepperValue);
    }

    @Override
    public void updateData(Number value) {
        // With value 99, step 5 and max 100, the sum 104 is clamped to 100; passing 2.7 to
        // updateData stores 2.
        if(value.intValue() <= mMinStepperValue.intValue()) {
            mStepperValue = mMinStepperValue.intValue();
        } else if (value.intValue() >= mMaxStepperValue.intValue()) {
            mStepperValue = mMaxStepperValue.intValue();
        } else {
            mStepperValue = value.intValue();
        }
    }
}
