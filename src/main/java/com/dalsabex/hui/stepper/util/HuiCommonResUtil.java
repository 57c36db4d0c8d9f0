/*
 * Static builders for Android state-based resources. Color state lists and state list drawables
 * map the pressed, focused, enabled and window-focused states to given colors or drawables. The
 * other helpers build a plain GradientDrawable from color, stroke, corner and shape, and a tinted
 * drawable from a resource. The two state builders use the same six state entries in the same
 * order, so a text color and a background built for one view resolve against matching states.
 */
package com.dalsabex.hui.stepper.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class HuiCommonResUtil {

    /**
     * 构造设置颜色选择器
     *
     * @param defaultColor
     * @param pressedColor
     * @param focusedColor
     * @param disabledColor
     * @return
     */
    public static ColorStateList createColorStateList(int defaultColor, int pressedColor, int focusedColor, int disabledColor) {
        // Each color sits at the same index as its state spec in the states array below; the two
        // arrays must keep the same length and order.
        int[] colors = new int[] {
                pressedColor,
                focusedColor,
                defaultColor,
                focusedColor,
                disabledColor,
                defaultColor
        };
        // Android picks the first spec whose listed states all hold, so order decides priority. An
        // enabled, pressed view gets pressedColor before the plain enabled entry can match. Any
        // enabled view stops at entry 2, so disabledColor is reached only for a view that is
        // neither enabled nor focused but whose window has focus.
        int[][] states = new int[6][];
        states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
        states[2] = new int[] { android.R.attr.state_enabled };
        states[3] = new int[] { android.R.attr.state_focused };
        states[4] = new int[] { android.R.attr.state_window_focused };
        // An empty spec matches every state and acts as the fallback to defaultColor; any entry
        // placed after it could never be chosen.
        states[5] = new int[] { };

        return new ColorStateList(states, colors);
    }

    /**
     * 创建设置background StateListDrawable
     *
     * @param context
     * @param res 默认
     * @param pressed
     * @param focused 聚焦
     * @param disabled
     * @return
     */
    public static StateListDrawable createStateListDrawable(Context context, int res, int pressed, int focused, int disabled) {
        StateListDrawable bg = new StateListDrawable();
        // An id of -1 means no resource for that state, and the state is then added with a null
        // drawable.
        Drawable normalDrawable = res == -1 ? null : ContextCompat.getDrawable(context, res);
        Drawable pressedDrawable = pressed == -1 ? null : ContextCompat.getDrawable(context, pressed);
        Drawable focusedDrawable = focused == -1 ? null : ContextCompat.getDrawable(context, focused);
        Drawable disabledDrawable = disabled == -1 ? null : ContextCompat.getDrawable(context, disabled);
        // Uses the same first-match order as createColorStateList, so pressed wins over focused,
        // and focused wins over the plain enabled entry.
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedDrawable);
        bg.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        bg.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        bg.addState(new int[]{android.R.attr.state_window_focused}, disabledDrawable);
        bg.addState(new int[]{}, normalDrawable);
        return bg;
    }

    /**
     * 创建设置background StateListDrawable
     *
     * @param normal 默认
     * @param pressed
     * @param focused 聚焦
     * @param disabled
     * @return
     */
    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable focused, Drawable disabled) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_window_focused}, disabled);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * @param color 填充颜色
     * @param stroke 边框颜色
     * @param stroke_wd 边框宽度
     * @param corner 圆角半径
     * @param shape 形状
     * @return
     */
    public static GradientDrawable createGradientDrawable(
            int color, int stroke,
            int stroke_wd, float corner, int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setStroke takes the width first and the color second, the reverse of this method's
        // parameter order.
        drawable.setStroke(stroke_wd, stroke);
        drawable.setCornerRadius(corner);
        // shape is one of the GradientDrawable shape constants such as RECTANGLE or OVAL; the
        // corner radius applies to rectangles.
        drawable.setShape(shape);
        return drawable;
    }


    /**
     * 修改drawable的颜色
     */
    public static Drawable changeDrawableColor(Context context, int drawable, int color){
        Drawable d = ContextCompat.getDrawable(context, drawable);
        // Returns null rather than tinting when getDrawable yields nothing.
        if (d == null) {
            return null;
        }
        // The tint goes on the object DrawableCompat.wrap returns, and that object is returned, not d.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        // ColorStateList.valueOf gives one color for every state, so the tint does not change on
        // press or focus.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }
}
