/*
 * Text tag view whose look comes from a style code. The attribute constructor reads the style,
 * deletable flag, corner type and height type. setLabelStyle then passes the code to
 * setLaybelCorner, which builds a GradientDrawable background and sets the text color from the
 * HuiCommonSDK color object. For the dot and icon styles, setLaybelCorner also adds a 16dp
 * compound icon through setDrawble. onMeasure then forces one of three fixed heights with matching
 * padding and text size. A click toggles selectedState and, when a listener is set, reports it and
 * hides deletable tags.
 */
package com.dalsabex.hui.view.huitagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalsabex.hui.view.huitagview.utils.HuiTagViewUtils;
import com.dalsabex.huicommon.HuiCommonSDK;

public class HuiTagView extends AppCompatTextView {

    //声明常量
    //正常
    public static final int laybelStyleNormal = 0;
    //灰
    public static final int laybelStyleGray = 1;
    //浅品牌
    public static final int laybelStyleMulticolor = 2;
    //重品牌
    public static final int laybelStyleEmphasize = 3;
    //点类型
    public static final int laybelStyleSimple = 4;
    //可删除类型
    public static final int laybelStyleCompoundDrawable = 5;

    private String TAG = "HuiTagView";
    /**
     * 是否可删除
     */
    private boolean deleteable;
    /**
     * 标签样式
     */
    private int laybelStyle;
    /**
     * round:圆角显示类型
     * 0->2dp的矩形圆角
     * 其他->全圆32dp
     */
    private int round;
    /**
     * height:高度类型
     * 0->20dp
     * 1->24dp
     * 2->32dp
     */
    private int heightType;
    /**
     * 选中状态
     */
    private boolean selectedState;


    /**
     * Builds a plain view: no attributes are read, init is not called and no background is set, so
     * a click does nothing. heightType stays 0, which makes onMeasure force the 20dp height.
     */
    public HuiTagView(Context context) {
        super(context);
    }

    public HuiTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        /**
         * 获取自定义属性并初始化
         */
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLaybel);
        // deleteable defaults to true, so a tag without the attribute gets its icon after the text
        // and, once a listener is set, becomes invisible after a click.
        deleteable = typedArray.getBoolean(R.styleable.CustomLaybel_deleteable, true);
        laybelStyle = typedArray.getInt(R.styleable.CustomLaybel_laybel_style, 0);
        // round and heightType both default to -1. For round, -1 selects the 32dp corner; for
        // heightType, -1 keeps the height measured by the superclass.
        round = typedArray.getInt(R.styleable.CustomLaybel_round, -1);
        heightType = typedArray.getInt(R.styleable.CustomLaybel_height_type, -1);
        // The fields above must be set before this call. setLaybelCorner reads deleteable and
        // round, and setDrawble checks the laybelStyle field rather than its argument. Style 4 or
        // 5 gets its icon only because the field already holds that value.
        setLabelStyle(laybelStyle);
        typedArray.recycle();
        //初始化
        init();
    }

    /**
     * Like the one-argument constructor, this applies no style and installs no click handler, and
     * heightType 0 again selects the 20dp height.
     */
    public HuiTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installs the click handler; it is called only from the attribute constructor, after the
     * style is applied.
     */
    private void init() {
        /**
         * 添加监听器
         */
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener check, so a tag with no listener still
                // changes selectedState on every click but never changes visibility.
                selectedState = !selectedState;
                if (onSelectListener == null) {
                    return;
                }
                onSelectListener.onSelectListener((HuiTagView) v, selectedState);
                // INVISIBLE keeps the tag's space in the layout; a non-deletable tag is set back
                // to VISIBLE.
                if (deleteable) {
                    setVisibility(View.INVISIBLE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 修改为正常状态
     */
    public void setNormalState() {
        // The style setters change only the background, text color and icon; the laybelStyle field
        // keeps its constructor value, which setDrawble still checks.
        setLabelStyle(laybelStyleNormal);
    }

    /**
     * 修改为浅选中状态
     */
    public void setLightSelectedState() {
        setLabelStyle(laybelStyleMulticolor);
    }

    /**
     * 修改为重选中状态
     */
    public void setHeavySelectedState() {
        setLabelStyle(laybelStyleEmphasize);
    }

    /**
     * 修改样式类型
     *
     * @param laybelStyle
     */
    private void setLabelStyle(int laybelStyle) {
        // Each known code is passed unchanged to setLaybelCorner; an unknown code returns without
        // touching the background or the text color.
        switch (laybelStyle) {
            case laybelStyleNormal:
                setLaybelCorner(laybelStyleNormal);
                break;
            case laybelStyleGray:
                setLaybelCorner(laybelStyleGray);
                break;
            case laybelStyleMulticolor:
                setLaybelCorner(laybelStyleMulticolor);
                break;
            case laybelStyleEmphasize:
                setLaybelCorner(laybelStyleEmphasize);
                break;
            case laybelStyleSimple:
                setLaybelCorner(laybelStyleSimple);
                break;
            case laybelStyleCompoundDrawable:
                setLaybelCorner(laybelStyleCompoundDrawable);
                break;
            default:
                break;
        }
    }

    /**
     * 设置图片资源
     *
     * @param drawble 自定义图片资源
     */
    public void setDrawble(Drawable drawble) {
        // The call has no effect unless the laybelStyle field holds the dot or icon style; in
        // those styles the drawable must not be null, since setBounds is called on it.
        if (laybelStyle == laybelStyleSimple || laybelStyle == laybelStyleCompoundDrawable) {
            // Bounds are required because setCompoundDrawables uses the drawable's own bounds;
            // both sides use the 16dp dimension, so the icon is square.
            drawble.setBounds(0, 0, this.getResources().getDimensionPixelSize(R.dimen.drawble_16dp),
                    this.getResources().getDimensionPixelSize(R.dimen.drawble_16dp));
            setClickable(true);
            setGravity(Gravity.CENTER_VERTICAL);
            setCompoundDrawablePadding(this.getResources().getDimensionPixelSize(R.dimen.padding_8dp));

            // A deletable tag gets the icon after the text and a neutral9 fill; otherwise the icon
            // goes before the text. When this runs from setLaybelCorner, the setBackground call at
            // the end of that method replaces this fill.
            if (deleteable) {
                setCompoundDrawables(null, null, drawble, null);
                setBackgroundColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutral9()));
            } else {
                setCompoundDrawables(drawble, null, null, null);
            }
        }
    }

    /**
     * 获取样式类型
     *
     * @return
     */
    private int getLaybelStyle() {
        return this.laybelStyle;
    }

    /**
     * 设置标签样式
     * @param laybelStyle
     */
    private void setLaybelCorner(int laybelStyle) {
        // A fresh drawable is built on each call, so a style never inherits the stroke or fill of
        // a previous one; the normal style has a stroke but no fill color.
        GradientDrawable background = new GradientDrawable();
        //样式枚举
        switch (laybelStyle) {
            case laybelStyleNormal:
                background.setStroke(this.getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                        Color.parseColor(HuiCommonSDK.getInstance()
                                .getColorObject(getContext()).getNeutral6()));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutral2()));
                break;
            case laybelStyleGray:
                background.setStroke(this.getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                        Color.parseColor(HuiCommonSDK.getInstance()
                                .getColorObject(getContext()).getNeutral6()));
                background.setColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutral9()));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutral2()));
                break;
            case laybelStyleMulticolor:
                // The light brand style uses the brand color for the stroke and the text, and gets
                // its fill from HuiTagViewUtils.percentToARGB called with 8 and the brand color.
                String brand = HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getBrand();
                background.setStroke(this.getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                        Color.parseColor(brand));
                background.setColor(Color.parseColor(HuiTagViewUtils.percentToARGB(8, brand,
                        brand)));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getBrand()));
                break;
            case laybelStyleEmphasize:
                // The strong brand style has a brand fill and no stroke, with the text in the
                // neutralf color.
                background.setColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getBrand()));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutralf()));
                break;
            // The dot style has no stroke or fill of its own; its look comes from the ic_tagdot
            // icon, which setDrawble places after the text when deleteable is true, as it is by
            // default.
            case laybelStyleSimple:
                /**
                 * 设置自定义图片-（仅点类型有点）
                 *
                 * @param tagdot 自定义图片资源
                 */
                setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdot));
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutral2()));
                break;
            case laybelStyleCompoundDrawable:
                // Only the deletable variant gets a stroke and a neutral9 fill; the non-deletable
                // variant shows the camera icon on a background with neither.
                if (deleteable) {
                    /**
                     * 设置自定义图片-（可删除类型）
                     *
                     * @param "ic_tagdelete" 自定义图片资源
                     */
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdelete));
                    background.setStroke(this.getResources().getDimensionPixelSize(R.dimen.stroke_1dp),
                            Color.parseColor(HuiCommonSDK.getInstance()
                                    .getColorObject(getContext()).getNeutral6()));
                    background.setColor(Color.parseColor(HuiCommonSDK.getInstance()
                            .getColorObject(getContext()).getNeutral9())); }
                else {
                    /**
                     * 设置自定义图片-（不可删除类型）
                     *
                     * @param tagcamera 自定义图片资源
                     */
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagcamera));
                }
                setTextColor(Color.parseColor(HuiCommonSDK.getInstance()
                        .getColorObject(getContext()).getNeutral2()));
                break;
            default:
                break;
        }
        /**
         * 设置圆角显示风格
         *
         */
        background.setCornerRadius(this.getResources().getDimensionPixelSize(R.dimen.corner_2dp));
        Log.d(TAG, "setLaybelCorner: " + round);
        // round 0 gives the 2dp corner; any other value, including the default -1, gives the 32dp
        // corner.
        if (round == 0) {
            background.setCornerRadius(this.getResources().getDimensionPixelSize(R.dimen.corner_2dp));
        } else {
            background.setCornerRadius(this.getResources().getDimensionPixelSize(R.dimen.corner_32dp));
        }
        setBackground(background);
    }

    /**
     * 重写OnMeasure 来测量尺寸
     *
     * @param widthMeasureSpec  具体数值-请求的尺寸
     * @param heightMeasureSpec 具体数值-请求的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the measured width stays the one computed for the text; only the
        // height is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //高度枚举
        //20dp
        if (heightType == 0) {
            // Each height type also sets the left and right padding and the text size. The
            // dimension's pixel size goes through HuiTagViewUtils.px2sp before setTextSize, whose
            // default unit is sp. Values other than 0, 1 and 2, such as the default -1, leave the
            // superclass measurement, padding and text size as they are.
            setMeasuredDimension(getMeasuredWidth(), this.getResources().getDimensionPixelSize(R.dimen.height_20dp));
            setPadding(this.getResources().getDimensionPixelSize(R.dimen.padding_4dp), 0, this.getResources().getDimensionPixelSize(R.dimen.padding_4dp), 0);
            setTextSize(HuiTagViewUtils.px2sp(getContext(), this.getResources().getDimensionPixelSize(R.dimen.text_size_10sp)));
        }
        //24dp
        else if (heightType == 1) {
            setMeasuredDimension(getMeasuredWidth(), this.getResources().getDimensionPixelSize(R.dimen.height_24dp));
            setPadding(this.getResources().getDimensionPixelSize(R.dimen.padding_8dp), 0, this.getResources().getDimensionPixelSize(R.dimen.padding_8dp), 0);
            setTextSize(HuiTagViewUtils.px2sp(getContext(), this.getResources().getDimensionPixelSize(R.dimen.text_size_12sp)));
        }
        //32dp
        else if (heightType == 2) {
            setMeasuredDimension(getMeasuredWidth(), this.getResources().getDimensionPixelSize(R.dimen.height_32dp));
            setPadding(this.getResources().getDimensionPixelSize(R.dimen.padding_12dp), 0, this.getResources().getDimensionPixelSize(R.dimen.padding_12dp), 0);
            setTextSize(HuiTagViewUtils.px2sp(getContext(), this.getResources().getDimensionPixelSize(R.dimen.text_size_14sp)));
        }

    }

    /**
     * 设置选中状态的回调接口
     */
    public interface OnSelectListener {
        /**
         * Called after each click toggles the state, with this view and the new state.
         */
        void onSelectListener(HuiTagView huiTagView, boolean selectedState);
    }

    private OnSelectListener onSelectListener;

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        // Sets the flag without calling the listener or changing the style; the next click toggles
        // from this value.
        this.selectedState = selectedState;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        // A null listener stops both the reporting and the visibility change in the click handler.
        this.onSelectListener = onSelectListener;
    }

}
