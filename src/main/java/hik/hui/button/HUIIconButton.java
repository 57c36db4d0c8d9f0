/*
 * A button that paints its own icon and label with one paint instead of using the text view's
 * drawing, arranged in one of four layouts chosen by textAlign. setup loads the icon, sizes,
 * margin and layout, and copies the text size and colour into the paint. A text change clears the
 * truncation flag and requests layout. onMeasure then sizes the view and calls updateDisplayText,
 * which works out the label once per text and shortens it with an ellipsis in the stacked layouts.
 * onDraw rescales the icon, gets the icon position and label baseline from computeIconBounds, and
 * draws both.
 */
package hik.hui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import hik.hui.button.base.HUIButton;

/**
 * <pre>
 *     desc  : 图标按钮样式
 * </pre>
 */

@SuppressLint("AppCompatCustomView")
public class HUIIconButton extends HUIButton {

    /**
     * The full line height from the paint's metrics. measureHeight sets it, and the side layouts
     * use it to centre the label.
     */
    private int textHeight;
    // 字符显示宽度
    private float textWidth, charWidth;
    // 图片显示尺寸
    private int iconHeight, iconWidth;
    private Bitmap icon;
    private Paint paint = new Paint();

    // 图标、文字排列样式，0->文字在上图标在下，1->文字在下图标在上，2->文字在左图标在右，3->图标在左文字在右
    private int textAlign;

    // 图标与文字的偏移量
    private int marginText;
    /**
     * True once updateDisplayText has worked out displayText for the current text; only
     * onTextChanged clears it.
     */
    private boolean textTruncated = false;

    private CharSequence text;
    /**
     * The label that is actually drawn; in the stacked layouts it may be a shortened prefix
     * followed by "...".
     */
    private String displayText;

    public HUIIconButton(Context context) {
        this(context, null);
    }

    public HUIIconButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huiiconbutton);
        int icon = a.getResourceId(R.styleable.huiiconbutton_btn_icon, 0);
        if (0 != icon) {
            this.icon = BitmapFactory.decodeResource(getResources(), icon);
            paint.setStyle(Paint.Style.FILL);
        }

        iconWidth = a.getDimensionPixelSize(R.styleable.huiiconbutton_btn_iconWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.img_width));
        iconHeight = a.getDimensionPixelSize(R.styleable.huiiconbutton_btn_iconHeight,
                getContext().getResources().getDimensionPixelSize(R.dimen.img_height));
        marginText = a.getDimensionPixelSize(R.styleable.huiiconbutton_btn_marginText, 0);
        // A value outside 0 to 3 leaves computeIconBounds with all-zero offsets.
        textAlign = a.getInt(R.styleable.huiiconbutton_btn_textAlign, 0);

        int primaryTextColor = a.getColor(R.styleable.huiiconbutton_btn_primaryTextColor, 0xFF505050);
        setPrimaryTextColor(primaryTextColor);
        a.recycle();
        // 保存文字
        text = getText();
        // onDraw draws the label with this paint, so it copies the view's text size and current
        // text colour here. Of the two, only setPrimaryTextColor updates the colour afterwards.
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        // Layout is requested because the wrap_content size depends on the icon. The label itself
        // is not recomputed unless the text changes.
        requestLayout();
        postInvalidate();
    }

    public void setIcon(int icon) {
        this.icon = BitmapFactory.decodeResource(getResources(), icon);
        requestLayout();
        postInvalidate();
    }

    public void setMarginText(int margin) {
        // This only invalidates, so a wrap_content size measured with the old margin stays until
        // the next layout pass.
        marginText = margin;
        postInvalidate();
    }

    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        pressedTextColor = Color.argb(102, Color.red(color), Color.green(color), Color.blue(color));
        unableTextColor = Color.argb(102, 0, 0, 0);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
        // The alpha that onDraw sets on each draw overrides this colour's alpha. Pressed text is
        // 40% of the colour, and disabled text is 40% black.
        paint.setColor(color);
    }

    /**
     * 获取Icon Bitmap
     */
    private Bitmap getIcon() {
        if (null == icon) {
            return null;
        }
        final float widthIcon = icon.getWidth();
        final float heightIcon = icon.getHeight();

        Matrix matrix = new Matrix();
        if (0 != iconHeight && 0 != iconWidth) {
            float scaleWidth = iconWidth / widthIcon;
            float scaleHeight = iconHeight / heightIcon;
            matrix.postScale(scaleWidth, scaleHeight);
        }
        return Bitmap.createBitmap(icon, 0, 0, (int) widthIcon, (int) heightIcon, matrix, true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Repeating the stored text keeps the current cut. New text clears textTruncated and asks
        // for a measure pass, which recomputes displayText.
        if (text.equals(this.text)) {
            return;
        }
        this.text = text;
        textTruncated = false;
        requestLayout();
    }

    /**
     * 更新文本显示，文字超出可用宽度时截断并追加省略号
     */
    private void updateDisplayText(CharSequence text, int availableWidth) {
        // With no icon, nothing is computed. Once textTruncated is set, later measure passes keep
        // the current displayText even if the width changes.
        if (null == getIcon() || textTruncated) {
            return;
        }
        textTruncated = true;
        if (TextUtils.isEmpty(text)) {
            textWidth = 0;
            charWidth = 0;
            return;
        }
        if (textAlign == 0 || textAlign == 1) {
            textWidth = paint.measureText(text.toString());
            // This is an average width per character, so the cut is only approximate when glyph
            // widths differ.
            charWidth = textWidth / text.length();
            // The text is cut only when it overruns by more than one average character. For
            // example, 8 characters measuring 80 give charWidth 10; with 50 available, 80 > 60, so
            // 5 characters fit, one is given up for the ellipsis, and the label becomes the first
            // 4 plus "...".
            if (textWidth > availableWidth + charWidth) {
                // 可用宽度能容纳的字符数
                int maxCharCount = (int) (availableWidth / charWidth);
                // 为省略号留出一个字符
                if (maxCharCount > 1) {
                    maxCharCount = maxCharCount - 1;
                }
                displayText = text.subSequence(0, maxCharCount) + "...";
            } else {
                displayText = text.toString();
            }
            // 实际文字显示的宽度
            this.textWidth = paint.measureText(displayText);
        } else if (textAlign == 2 || textAlign == 3) {
            // The side layouts never cut the text. textWidth is the full width, which the
            // right-icon layout uses to place the icon after the text.
            this.textWidth = paint.measureText(text.toString());
            this.charWidth = textWidth / text.length();
            this.displayText = text.toString();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int specSizeMinWidth = getSuggestedMinimumWidth();
        final int specSizeMinHeight = getSuggestedMinimumHeight();
        int measureWidth = measureWidth(specSizeMinWidth, widthMeasureSpec);
        int measureHeight = measureHeight(specSizeMinHeight, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
        // The measured width, padding included, is the width the stacked layouts cut the label to.
        updateDisplayText(text, measureWidth);
    }

    /**
     * 测量宽度，wrap_content 时根据图标和文字计算
     */
    private int measureWidth(int specSize, int measureSpec) {
        int result ;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSizeMeasure = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.AT_MOST) {
            // EXACTLY takes the spec size, and UNSPECIFIED takes the larger of the spec size and
            // the suggested minimum.
            result = specMode == MeasureSpec.EXACTLY ? specSizeMeasure : Math.max(specSize, specSizeMeasure);
            return result;
        } else {
            // 需要自己算了
            if (textAlign == 2 || textAlign == 3) {
                // Side by side, the width is the icon, the full text, the margin and the
                // horizontal padding added together; for example, 48 + 60 + 4 + 8 + 8 = 128.
                result = (int) (iconWidth + paint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight() + marginText;
            } else {
                // Stacked, the width is the wider of the icon and the full text plus padding, for
                // example max(48, 60) + 16 = 76. The margin is vertical here, so it is not added.
                result = (int) Math.max(iconWidth, paint.measureText(text.toString())) + getPaddingRight() + getPaddingLeft();
            }
        }
        return result;
    }

    /**
     * 测量高度，wrap_content 时根据图标和文字计算
     */
    private int measureHeight(int specSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSizeMeasure = MeasureSpec.getSize(measureSpec);

        // ascent is negative, so this is the full line height. It is set for every mode, since
        // the side layouts centre the text with it.
        textHeight = (int) (-paint.ascent() + paint.descent());
        if (specMode != MeasureSpec.AT_MOST) {
            result = specMode == MeasureSpec.EXACTLY ? specSizeMeasure : Math.max(specSize, specSizeMeasure);
        } else {
            if (textAlign != 0 && textAlign != 1) {
                // Side by side, the height is the taller of the icon and the text line, plus
                // vertical padding.
                result = Math.max(iconHeight, textHeight) + getPaddingTop() + getPaddingBottom();
            } else {
                // Stacked, the height adds the text line, icon, margin and padding; for example,
                // 20 + 48 + 4 + 8 + 8 = 88.
                result = textHeight + getPaddingTop() + getPaddingBottom() + iconHeight + marginText;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text view's own onDraw is not called, so the label appears only as displayText drawn
        // with paint.
        final int saveCount = canvas.getSaveCount();
        canvas.save();
        final Bitmap bitmap = getIcon();
        if (null != bitmap) {
            int[] offset = computeIconBounds(bitmap);

            // Disabled and pressed both draw at alpha 102 (40%). The label uses the same paint, so
            // it fades along with the icon.
            if (!isEnabled()) {
                paint.setAlpha(102);
            } else if (isEnabled() && isPressed()) {
                paint.setAlpha(102);
            } else if (isEnabled() && !isPressed()) {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(bitmap, offset[0], offset[1], paint);

            if (!TextUtils.isEmpty(displayText)) {
                canvas.drawText(displayText, offset[2], offset[3], paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * 计算图标和文字的绘制位置
     */
    private int[] computeIconBounds(Bitmap bitmap) {
        // The four slots are icon left, icon top, label x and label baseline.
        int[] offset = new int[4];
        if (null == bitmap) {
            return offset;
        }
        if (TextUtils.isEmpty(text)) {
            // Without text, the icon is centred using the configured icon size; for example, a
            // width of 100 and an iconWidth of 48 give a left of 26.
            offset[0] = (getMeasuredWidth() - iconWidth) / 2;
            offset[1] = (getMeasuredHeight() - iconHeight) / 2;
        } else {
            switch (textAlign) {
                case 0:
                    offset = layoutIconBottom();
                    break;

                case 1:
                    offset = layoutIconTop();
                    break;

                case 2:
                    offset = layoutIconRight();
                    break;

                case 3:
                    offset = layoutIconLeft();
                    break;
            }
        }
        return offset;
    }

    /**
     * 图标居下排列，文字居上
     */
    private int[] layoutIconBottom() {
        final int[] offset = new int[4];
        final int widthSize = getMeasuredWidth();
        final int heightSize = getMeasuredHeight();
        offset[0] = (widthSize - iconWidth) / 2;
        // The icon sits on the bottom padding, and the label's baseline sits marginText above the
        // icon's top.
        offset[1] = heightSize - iconHeight - getPaddingBottom();
        // The label is centred on textWidth, which after a cut is the width of the shortened
        // label.
        offset[2] = (int) (widthSize - textWidth) / 2;
        offset[3] = offset[1] - marginText;
        return offset;
    }

    /**
     * 图标居上排列，文字居下
     */
    private int[] layoutIconTop() {
        final int offset[] = new int[4];
        final int widthSize = getMeasuredWidth();
        offset[0] = (widthSize - iconWidth) / 2;
        offset[1] = getPaddingBottom();
        offset[2]  = (int) (widthSize - textWidth) / 2;
        // The text size is added as a rough ascent below the icon. For example, a top of 8, a
        // margin of 4, an icon of 48 and a text size of 14 put the baseline at 74.
        offset[3] = offset[1] + marginText + iconHeight + (int) getTextSize();
        return offset;
    }

    /**
     * 图标居右排列
     */
    private int[] layoutIconRight() {
        final int[] offset = new int[4];
        final int heightSize = getMeasuredHeight();
        offset[0] = getPaddingLeft() + marginText + (int) textWidth;
        offset[1] = (heightSize - iconHeight) / 2;
        offset[2] = getPaddingLeft();
        // The line box is centred vertically, then moved down by the ascent to reach the baseline;
        // for example, a height of 64, a textHeight of 20 and an ascent of -15 give 22 + 15 = 37.
        offset[3] = (int) ((heightSize - textHeight) / 2 - paint.ascent());
        return offset;
    }

    /**
     * 图标居左排列
     */
    private int[] layoutIconLeft() {
        final int[] offset = new int[4];
        final int heightSize = getMeasuredHeight();
        offset[0] = getPaddingLeft();
        offset[1] = (heightSize - iconHeight) / 2;
        // This mirrors the right layout: the icon sits at the left padding, and the text starts
        // after iconWidth plus marginText.
        offset[2] = getPaddingLeft() + marginText + iconWidth;
        offset[3] = (int) ((heightSize - textHeight) / 2 - paint.ascent());
        return offset;
    }
}
