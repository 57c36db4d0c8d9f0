/*
 * Holds a stepper's current value, step size and inclusive bounds as Number fields that subclasses
 * in the same package read and write directly. The defaults are value 0, step 1 and a range of 0
 * to 100. Subclasses choose the numeric type and do the clamping in updateData. The shown
 * subclasses call updateData from addStepper and minusStepper, and setStepperValue calls it here.
 */
package com.dalsabex.hui.stepper.model;

public abstract class BaseStepperModel {

    Number mStepperValue = 0;
    Number mStepperSize = 1;
    Number mMinStepperValue = 0;
    Number mMaxStepperValue = 100;

    public abstract void minusStepper();

    public abstract void addStepper();

    /**
     * 设置
     *
     * @param value
     */
    public void setStepperValue(Number value) {
        // Delegates so that a value set from outside gets the same clamping as one reached by
        // stepping.
        updateData(value);
    }

    /**
     * 设置每次增加值
     *
     * @param stepperSize
     */
    public void setStepperSize(Number stepperSize) {
        this.mStepperSize = stepperSize;
    }

    /**
     * 设置最小值
     *
     * @param minValue
     */
    public void setMinStepperValue(Number minValue) {
        // Changing the step size or a bound does not re-clamp the current value; the value is only
        // brought back in range on the next updateData call.
        this.mMinStepperValue = minValue;
    }

    /**
     * 设置最大值
     *
     * @param maxValue
     */
    public void setMaxStepperValue(Number maxValue) {
        this.mMaxStepperValue = maxValue;
    }

    public abstract void updateData(Number value);

    public Number getStepperValue() {
        return mStepperValue;
    }

    public Number getStepperSize() {
        return mStepperSize;
    }

    public Number getMinStepperValue() {
        return mMinStepperValue;
    }

    public Number getMaxStepperValue() {
        return mMaxStepperValue;
    }
}
