/*
 * Mutable rectangle of four float edges. Width is right minus left and height is bottom minus top.
 * Nothing orders the edges, so inverted edges give negative sizes.
 */
package hik.common.isms.player.bean;

import androidx.annotation.Keep;

/**
 * 区域(电子放大的显示区域与窗口区域), in view pixels.
 */
@Keep
public class CustomRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Leaves all four edges at 0, a rectangle of zero size.
     */
    public CustomRect() {
    }

    public CustomRect(float left, float top, float right, float bottom) {
        setValue(left, top, right, bottom);
    }

    public void setValue(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }
}
