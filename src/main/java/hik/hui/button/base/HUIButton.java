/*
 * A Button whose background and text color follow its state: normal, pressed or focused, disabled,
 * and selected. setup reads styled attributes, falling back to the button's existing text colors
 * and then to the ColorDefaults values, and fills four mutable GradientDrawables plus optional
 * images. Each color, image or radius setter stores its value and rebuilds a new StateListDrawable
 * or ColorStateList from the shared stateColorSets. Stroke setters change the GradientDrawables in
 * place, and those changes show through the current list. When round is set, onMeasure resets the
 * radius to half the measured height.
 */
package hik.hui.button.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import hik.hui.button.R;

/**
 * 按钮业务相关接口
 */
@SuppressLint("AppCompatCustomView")
public class HUIButton  extends Button{

    // 字体颜色
    protected int normalTextColor = 0;     // 默认状态字体颜色
    /**
     * Used for both the enabled-pressed and enabled-focused entries in applyTextColors and
     * applyBackgrounds.
     */
    protected int pressedTextColor = 0;    // 触摸、聚焦、按下时字体颜色
    protected int unableTextColor = 0;     // 不可用时字体颜色
    /**
     * Starts equal to pressedTextColor in setup and is shown only for enabled and selected.
     */
    protected int activatedTextColor = 0;  // 激活状态按钮字体颜色

    // 其它
    protected int animationDuration = 0;   // 动画时长

    // 按钮背景形状
    // 按钮背景圆角，圆角为0则直角
    protected float radius = 0;
    // 虚线宽度
    protected float dashWidth = 0;
    // 虚线间隔
    protected float dashGap = 0;

    // 描边属性
    // 边框宽度
    protected int normalStrokeWidth = 0;
    /**
     * Widths are pixels passed straight to GradientDrawable.setStroke, together with the shared
     * dashWidth and dashGap; with dashWidth 0 the stroke is a solid line.
     */
    protected int pressedStrokeWidth = 0;
    protected int unableStrokeWidth = 0;
    // 边框颜色
    protected int normalStrokeColor = 0;
    protected int pressedStrokeColor = 0;
    protected int unableStrokeColor = 0;
    protected int normalBackgroundColor = 0;
    protected int pressedBackgroundColor = 0;
    protected int unableBackgroundColor = 0;
    // 背景图
    protected Drawable normalBackgroundImage;
    protected Drawable pressedBackgroundImage;
    protected Drawable unableBackgroundImage;

    /**
     * These drawables are reused by every rebuilt StateListDrawable, so they are created once in
     * setup and then only mutated.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable pressedDrawable;
    private GradientDrawable unableDrawable;
    private GradientDrawable activatedDrawable;
    /**
     * Rebuilt each time the backgrounds are applied, so a StateListDrawable from the theme is
     * replaced by the states below.
     */
    private StateListDrawable stateBackground;
    private ColorStateList textColors;

    /**
     * Kept so that onMeasure can reapply the rounded radius each time the height may have changed.
     */
    private boolean round;

    private ColorDefaults defaults;
    /**
     * Index order is 0 pressed, 1 focused, 2 enabled, 3 disabled, 4 selected; applyTextColors
     * lists the selected set before the enabled set.
     */
    private int[][] stateColorSets;

    /**
     * Fallback values, each zero: array index 0 is normal, 1 is pressed, 2 is disabled, and radius
     * is in pixels.
     */
    class ColorDefaults {
        int[] textColors = new int[]{0, 0, 0};
        int[] backgroundColors = new int[]{0, 0, 0};
        int radius = 0;
    }

    public HUIButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public HUIButton(Context context) {
        this(context, null);
    }

    public HUIButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    private void setup(AttributeSet attrs) {
        // The state sets must exist before applyTextColors and applyBackgrounds run, since both
        // index into them.
        stateColorSets = new int[5][];
        defaults = new HUIButton.ColorDefaults();

        Drawable backGround = getBackground();
        if (backGround != null && backGround instanceof StateListDrawable) {
            stateBackground = (StateListDrawable) backGround;
        } else {
            stateBackground = new StateListDrawable();
        }

        // 初始化组件
        normalDrawable = new GradientDrawable();
        pressedDrawable = new GradientDrawable();
        unableDrawable = new GradientDrawable();
        activatedDrawable = new GradientDrawable();

        stateColorSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateColorSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        // A negative attribute means the state must be absent, so this set matches any disabled
        // button; set 2 needs only state_enabled and so also matches a pressed, focused or
        // selected button.
        stateColorSets[3] = new int[]{-android.R.attr.state_enabled};
        stateColorSets[2] = new int[]{android.R.attr.state_enabled,};
        stateColorSets[4] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};

        // This TypedArray is read for text colors, background colors, images and radius, and is
        // recycled only after applyBackgrounds.
        TypedArray huiButtonStyle = getContext().obtainStyledAttributes(attrs, R.styleable.huibuttonstyle);

        // 初始化文字颜色与状态
        textColors = getTextColors();
        // The defaults come from the button's current ColorStateList for enabled, pressed and
        // disabled, and fall back to ColorDefaults entries 0, 1 and 2 when that list has no match.
        int defaultNormalTextColor = textColors.getColorForState(stateColorSets[2], defaults.textColors[0]);
        int defaultPressedTextColor = textColors.getColorForState(stateColorSets[0], defaults.textColors[1]);
        int defaultUnableTextColor = textColors.getColorForState(stateColorSets[3], defaults.textColors[2]);

        // 获取xml或样式中配置的文字颜色
        normalTextColor = huiButtonStyle.getColor(R.styleable.huibuttonstyle_btn_textColor,
                defaultNormalTextColor);
        pressedTextColor = huiButtonStyle.getColor(R.styleable.huibuttonstyle_btn_textColorPress,
                defaultPressedTextColor);
        unableTextColor = huiButtonStyle.getColor(R.styleable.huibuttonstyle_btn_textColorDissable,
                defaultUnableTextColor);
        // The selected text color copies the pressed one until setActiviedTextColor changes it.
        activatedTextColor = pressedTextColor;

        applyTextColors();

        // 初始化背景颜色
        normalBackgroundColor = huiButtonStyle.getColor(R.styleable.huibuttonstyle_btn_backColor,
                defaults.backgroundColors[0]);
        pressedBackgroundColor = huiButtonStyle.getColor(R.styleable.huibuttonstyle_btn_backColorPress,
                defaults.backgroundColors[1]);
        unableBackgroundColor = huiButtonStyle.getColor(R.styleable.huibuttonstyle_btn_backColorDissable,
                defaults.backgroundColors[2]);
        normalDrawable.setColor(normalBackgroundColor);
        pressedDrawable.setColor(pressedBackgroundColor);
        unableDrawable.setColor(unableBackgroundColor);
        // The selected-state background starts with the pressed color and changes only through
        // setActiviedBackground.
        activatedDrawable.setColor(pressedBackgroundColor);

        // 初始化背景图
        normalBackgroundImage = huiButtonStyle.getDrawable(R.styleable.huibuttonstyle_btn_backgroundImage);
        pressedBackgroundImage = huiButtonStyle.getDrawable(R.styleable.huibuttonstyle_btn_backgroundImagePress);
        unableBackgroundImage = huiButtonStyle.getDrawable(R.styleable.huibuttonstyle_btn_backgroundImageDissable);

        // 初始化按钮形状
        radius = huiButtonStyle.getDimensionPixelSize(R.styleable.huibuttonstyle_btn_radius, defaults.radius);

        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        unableDrawable.setCornerRadius(radius);

        // Runs last so the state list sees the final colors, images and radius.
        applyBackgrounds();
        huiButtonStyle.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured height is known only after super.onMeasure, so setRound can then set the
        // radius to half of it; a measured height of 96 gives a radius of 48.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setRound(round);
    }

    /**
     * Returns the same object that setup read its fallbacks from.
     */
    protected HUIButton.ColorDefaults getDefaultValue() {
        return defaults;
    }


    //设置边框颜色===============================================================
    public void setNormalStrokeColor(int normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
        // Only the drawable is changed and the state list is not rebuilt, because the current list
        // already holds this drawable.
        applyStroke(normalDrawable, this.normalStrokeColor,normalStrokeWidth);
    }

    public void setPressedStrokeColor(int pressedStrokeColor) {
        this.pressedStrokeColor = pressedStrokeColor;
        applyStroke(pressedDrawable,this.pressedStrokeColor,pressedStrokeWidth);
    }

    public void setUnableStrokeColor(int disableStrokeColor) {
        this.unableStrokeColor = disableStrokeColor;
        applyStroke(unableDrawable,this.unableStrokeColor,unableStrokeWidth);
    }

    public void setStrokeColors(int normalStrokeColor, int pressedStrokeColor, int disableStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
        this.pressedStrokeColor = pressedStrokeColor;
        this.unableStrokeColor = disableStrokeColor;
        // applyStrokes applies all three pairs together.
        applyStrokes();
    }

    //设置边框宽度===============================================================
    public void setNormalStrokeWidth(int normalStrokeWidth) {
        this.normalStrokeWidth = normalStrokeWidth;
        applyStroke(normalDrawable, normalStrokeColor, this.normalStrokeWidth);
    }

    public void setPressedStrokeWidth(int pressedStrokeWidth) {
        this.pressedStrokeWidth = pressedStrokeWidth;
        applyStroke(pressedDrawable, pressedStrokeColor, this.pressedStrokeWidth);
    }

    public void setUnableStrokeWidth(int disableStrokeWidth) {
        this.unableStrokeWidth = disableStrokeWidth;
        applyStroke(unableDrawable, unableStrokeColor, this.unableStrokeWidth);
    }

    public void setStrokeWidths(int normalStrokeWidth, int pressedStrokeWidth, int disableStrokeWidth) {
        this.normalStrokeWidth = normalStrokeWidth;
        this.pressedStrokeWidth = pressedStrokeWidth;
        this.unableStrokeWidth = disableStrokeWidth;
        applyStrokes();
    }

    private void applyStrokes() {
        applyStroke(normalDrawable, normalStrokeColor, normalStrokeWidth);
        applyStroke(pressedDrawable, pressedStrokeColor, pressedStrokeWidth);
        applyStroke(unableDrawable, unableStrokeColor, unableStrokeWidth);
    }

    private void applyStroke(GradientDrawable drawable, int strokeColor, int strokeWidth) {
        // Both dash values are read at call time, so a later change to dashWidth or dashGap shows
        // only after the next stroke setter runs.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * 设置默认、按下和不可用状态的背景颜色
     *
     * @param normalBackgroundColor
     * @param pressedBackgroundColor
     * @param disableBackgroundColor
     */
    public void setBackgroundColors(int normalBackgroundColor, int pressedBackgroundColor, int disableBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.unableBackgroundColor = disableBackgroundColor;
        // The drawables get the new colors before applyBackgrounds builds a new list around them.
        this.normalDrawable.setColor(this.normalBackgroundColor);
        this.pressedDrawable.setColor(this.pressedBackgroundColor);
        this.unableDrawable.setColor(this.unableBackgroundColor);
        applyBackgrounds();
    }

    public void setPressedBackgroundColor(int pressedBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.pressedDrawable.setColor(this.pressedBackgroundColor);
        applyBackgrounds();
    }

    public void setUnableBackgroundColor(int disableBackgroundColor) {
        this.unableBackgroundColor = disableBackgroundColor;
        this.unableDrawable.setColor(this.unableBackgroundColor);
        applyBackgrounds();
    }

    public void setNormalBackgroundColor(int normalBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
        this.normalDrawable.setColor(this.normalBackgroundColor);
        applyBackgrounds();
    }

    /**
     * Only the selected-state drawable changes; no color field holds this value.
     */
    public void setActiviedBackground(int activiedBackgroundColor) {
        this.activatedDrawable.setColor(activiedBackgroundColor);
        applyBackgrounds();
    }

    //设置背景图片===============================================================
    public void setNormalBackgroundImg(Drawable normalBackgroundImage) {
        // Passing null makes the normal state fall back to normalDrawable on the next rebuild.
        this.normalBackgroundImage = normalBackgroundImage;
        applyBackgrounds();
    }

    public void setPressedBackgroundImg(Drawable pressedBackgroundImage) {
        this.pressedBackgroundImage = pressedBackgroundImage;
        applyBackgrounds();
    }

    public void setUnableBackgroundImg(Drawable disableBackgroundImage) {
        this.unableBackgroundImage = disableBackgroundImage;
        applyBackgrounds();
    }

    /**
     * The entries point at the same drawable objects, so color, stroke and radius changes made on
     * them show in every entry that holds them. Entries are added in the order pressed, focused,
     * disabled, selected, enabled.
     */
    private void applyBackgrounds() {
        // A new list is built each time. StateListDrawable takes the first entry whose set
        // matches, so the specific sets come before the plain enabled set: a pressed, enabled
        // button matches both set 0 and set 2 and gets the pressed look because set 0 is added
        // first.
        stateBackground = new StateListDrawable();
        // The fade length is set on each new list, so a value given to setAnimationDuration
        // carries over to later rebuilds.
        stateBackground.setEnterFadeDuration(animationDuration);
        stateBackground.addState(stateColorSets[0], pressedBackgroundImage == null ? pressedDrawable : pressedBackgroundImage);
        stateBackground.addState(stateColorSets[1], pressedBackgroundImage == null ? pressedDrawable : pressedBackgroundImage);
        stateBackground.addState(stateColorSets[3], unableBackgroundImage == null ? unableDrawable : unableBackgroundImage);
        stateBackground.addState(stateColorSets[4], activatedDrawable);
        stateBackground.addState(stateColorSets[2], normalBackgroundImage == null ? normalDrawable : normalBackgroundImage);
        setBackgroundDrawable(stateBackground);
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
        // Reaches only the list now in use; later lists get the value from applyBackgrounds.
        stateBackground.setEnterFadeDuration(animationDuration);
    }

    public void setRound(boolean round) {
        this.round = round;
        // Before the first measure the height is 0, so setRound(true) gives radius 0 until
        // onMeasure calls it again. A height of 45 gives 22.5, which the int cast turns into 22.
        // Passing false leaves the current radius unchanged.
        int height = getMeasuredHeight();

        if (this.round){
            setRadius((int) (height/2.0f));
        }

    }

    public void setRadius(int radius) {
        this.radius = radius;
        // The selected-state drawable does not receive this radius.
        this.normalDrawable.setCornerRadius(this.radius);
        this.pressedDrawable.setCornerRadius(this.radius);
        this.unableDrawable.setCornerRadius(this.radius);
        applyBackgrounds();
    }

    public void setTextColors(int normalTextColor, int activiedTextColor, int disableTextColor) {
        this.normalTextColor = normalTextColor;
        // The second argument sets the pressed and focused color, not the selected one.
        this.pressedTextColor = activiedTextColor;
        this.unableTextColor = disableTextColor;
        applyTextColors();
    }

    public void setNormalTextColor(int textColor) {
        this.normalTextColor = textColor;
        applyTextColors();
    }

    public void setPressedTextColor(int activiedColor) {
        this.pressedTextColor = activiedColor;
        applyTextColors();
    }

    public void setUnableTextColor(int disableColor) {
        this.unableTextColor = disableColor;
        applyTextColors();
    }

    public void setActiviedTextColor(int selectedTextColor) {
        this.activatedTextColor = selectedTextColor;
        applyTextColors();
    }

    private void applyTextColors() {
        // The order is pressed, focused, selected, disabled, enabled, matching the state sets below.
        int[] textColorStateList = new int[]{
                pressedTextColor,    // Enabled and pressed
                pressedTextColor,    // Enabled and focused
                activatedTextColor,  // Selected
                unableTextColor,     // Disabled
                normalTextColor      // Enabled
        };
        // A new ColorStateList is built on each change. It uses first-match order, so a button
        // that is both pressed and selected shows pressedTextColor.
        textColors = new ColorStateList(new int[][]{stateColorSets[0], stateColorSets[1],
                stateColorSets[4], stateColorSets[3], stateColorSets[2]}, textColorStateList);
        setTextColor(textColors);
    }

    /**
     * 将6位的十六进制数转换为颜色值
     */
    protected int parseColor(String colorString) {

        // Null or empty input gives 0, a fully transparent color.
        if (TextUtils.isEmpty(colorString)) {
            return 0;
        }

        // Every '#' is removed, not only a leading one.
        if (colorString.contains("#")) {
            colorString = colorString.replace("#", "");
        }

        // A six-digit string gets full alpha: "#336699" becomes "FF336699". Eight-digit strings
        // are kept as ARGB, and other lengths are parsed as they are.
        if (colorString.length() == 6) {
            colorString = "FF" + colorString;
        }

        // Long.parseLong accepts the eight hex digits, and the int cast keeps the low 32 bits, so
        // "FF336699" becomes the negative int 0xFF336699. Input that is not hex throws
        // NumberFormatException.
        return (int) Long.parseLong(colorString, 16);
    }



}
