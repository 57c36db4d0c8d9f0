/*
 * A single day cell in the grid: a centered text view that paints, under its number, an optional
 * range band and then either a filled circle when selected or an outline when it is today. Its
 * visibility, enabled state and text color follow two flags set by the owning grid together with
 * the selection flag. onLayout recomputes every drawing rectangle from the cell size and a fixed
 * radius. onDraw builds the band drawable again on each pass from rangeType.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.model.CalendarDay;
import hik.hui.calendar.util.ThemeColors;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("ViewConstructor")
class DayView extends AppCompatTextView {

    private final int selectedColor;
    private int todayBorderColor;
    /**
     * Half the hui_calendar_32dp dimension in pixels, so the circle's diameter equals the
     * narrowest width onMeasure allows. Every band is also 2*radius tall and vertically centered.
     */
    private final int radius;

    /**
     * Each is created lazily on first draw, bounded to circleBounds at that moment, and reused
     * afterwards.
     */
    private Drawable selectedBackground, todayBorder;

    private CalendarDay date;
    private final Rect circleBounds = new Rect();
    private final Rect endBounds = new Rect();
    private final Rect startBounds = new Rect();
    private final Rect rowBounds = new Rect();
    private final Rect squareBounds = new Rect();
    private boolean inRange;

    private Format dayFormat = new SimpleDateFormat("d", Locale.getDefault());
    /**
     * One of the values 0 to 4 listed above createRangeDrawable; it chooses the band shape onDraw
     * paints.
     */
    private int rangeType = 0;
    private boolean inMonth = true;
    private boolean inBounds = true;
    /**
     * Set by the grid from its selectable flag. When it is false, setEnabled gives days after
     * today the disabled color.
     */
    private boolean allowOtherMonth = true;

    public DayView(Context context) {
        super(context);
        selectedColor = ThemeColors.getAccentColor(context);
        todayBorderColor = ThemeColors.getAccentColor(context);
        radius = getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) / 2;
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setTextSize(14.0f);
        date = CalendarDay.today();
    }

    public void setDate(CalendarDay date) {
        this.date = date;
    }

    public void setAllowOtherMonth(boolean allowOtherMonth) {
        this.allowOtherMonth = allowOtherMonth;
    }

    public CalendarDay getDate() {
        return date;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    /**
     * The cell is shown and enabled only when both flags are true. Otherwise it becomes INVISIBLE
     * rather than GONE, so it keeps its slot in the grid, and it is disabled.
     */
    public void setInMonthAndBounds(boolean inRange, boolean inBounds) {
        this.inBounds = inBounds;
        this.inMonth = inRange;
        updateVisibility();
    }

    /**
     * Skips the redraw when neither value changed. postInvalidate schedules the redraw, so this
     * may also be called off the UI thread.
     */
    public void setRangeState(boolean inRange, int rangeType) {
        if (this.rangeType == rangeType && inRange == this.inRange) {
            return;
        }
        this.inRange = inRange;
        this.rangeType = rangeType;
        postInvalidate();
    }

    /**
     * The text color depends on selection, so it is recomputed only when selection actually
     * changes.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected == isSelected()) {
            return;
        }
        super.setSelected(selected);
        setTextColor(getStateTextColor());
    }

    private void updateVisibility() {
        boolean result = inBounds && inMonth;
        final int visibility = result ? View.VISIBLE : View.INVISIBLE;
        setVisibility(visibility);
        setEnabled(result);
    }

    /**
     * Returns early when unchanged, leaving the color alone. A disabled cell, or a future day when
     * other months are not allowed, gets the disabled color. An enabled cell with inBounds true
     * gets the state color. With inBounds false and inMonth true it is also disabled-colored, and
     * otherwise its color is kept.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if (!enabled || (isAfterToday() && !allowOtherMonth)) {
            setTextColor(ThemeColors.getDisabledTextColor(getContext()));
        } else {
            if (!inBounds && inMonth) {
                setTextColor(ThemeColors.getDisabledTextColor(getContext()));
            } else if (inBounds) {
                setTextColor(getStateTextColor());
            }
        }
    }

    /**
     * The selected circle takes precedence. Today's outline is drawn only when the cell is not
     * both selected and enabled.
     */
    private void drawSelection(Canvas canvas) {
        if ((isSelected() && isEnabled())) {
            if (selectedBackground == null) {
                selectedBackground = createCircleDrawable(selectedColor);
                selectedBackground.setBounds(circleBounds);
            }
            selectedBackground.draw(canvas);
        } else {
            drawTodayBorder(canvas);
        }
    }

    /**
     * Priority order: the disabled color first, then the selected color, then the accent color for
     * today, then the normal text color.
     */
    public int getStateTextColor() {
        int textColor;
        Context context = getContext();
        if (!isEnabled()) {
            textColor = ThemeColors.getDisabledTextColor(context);
        } else {
            textColor = isSelected() ? ThemeColors.getSelectedTextColor(context)
                    : (isToday() ? ThemeColors.getAccentColor(context) : ThemeColors.getTextColor(context));
        }
        return textColor;
    }

    /**
     * Compared against the current date at each call, not the date captured in the constructor; a
     * null date counts as not after today.
     */
    public boolean isAfterToday() {
        if (date == null) {
            return false;
        }
        return date.isAfter(CalendarDay.today());
    }

    private void drawTodayBorder(Canvas canvas) {
        if (!isToday()) {
            return;
        }
        if (todayBorder == null) {
            todayBorder = createTodayBorder(todayBorderColor);
            todayBorder.setBounds(circleBounds);
        }
        todayBorder.draw(canvas);
    }

    public String formatDate(CalendarDay date) {
        return dayFormat.format(date.toDate());
    }

    private boolean isToday() {
        return CalendarDay.today().equals(date);
    }

    // Range types: 0 none, 1 left end rounded, 2 right end rounded, 3 plain row, 4 both ends rounded.
    private Drawable createRangeDrawable(int type) {
        // Each call allocates a new drawable, and its bounds choose the span. Type 1 runs from the
        // circle's left edge to the cell's right side, type 2 from the left side to the circle's
        // right edge, type 3 covers the full width, and type 4 covers just the circle's square.
        Drawable drawable = null;
        if (type == 0) {
            return null;
        } else if (type == 3) {
            drawable = createCornerDrawable(ThemeColors.getRangeColor(getContext()),
                    0, 0, 0, 0);
            drawable.setBounds(rowBounds);
        } else if (type == 2) {
            drawable = createCornerDrawable(ThemeColors.getRangeColor(getContext()),
                    0, 90, 0, 90);
            drawable.setBounds(startBounds);
        } else if (type == 1) {
            drawable = createCornerDrawable(ThemeColors.getRangeColor(getContext()),
                    90, 0, 90, 0);
            drawable.setBounds(endBounds);
        } else if (type == 4) {
            drawable = createCornerDrawable(ThemeColors.getRangeColor(getContext()),
                    90, 90, 90, 90);
            drawable.setBounds(squareBounds);
        }
        return drawable;
    }

    /**
     * Only a stroke is set, one dip converted to pixels for the display density, so the inside
     * stays unfilled.
     */
    private Drawable createTodayBorder(int color) {
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics()), color);
        border.setShape(GradientDrawable.OVAL);
        border.setBounds(circleBounds);
        return border;
    }

    /**
     * GradientDrawable takes eight values, an x and a y radius per corner, in the order top-left,
     * top-right, bottom-right, bottom-left. That is why bottomRight fills slots 4 and 5 ahead of
     * bottomLeft.
     */
    private Drawable createCornerDrawable(int color,
                                          int topLeft,
                                          int topRight,
                                          int bottomLeft,
                                          int bottomRight) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        float[] cornerRadius = new float[8];
        cornerRadius[0] = cornerRadius[1] = topLeft;
        cornerRadius[2] = cornerRadius[3] = topRight;
        cornerRadius[4] = cornerRadius[5] = bottomRight;
        cornerRadius[6] = cornerRadius[7] = bottomLeft;
        gradientDrawable.setCornerRadii(cornerRadius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    private static Drawable createCircleDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * The width is at least the 32dp dimension: an exact spec larger than that is kept, and
     * anything else becomes 32dp. The height is always forced to the 48dp dimension. For example,
     * an exact 50px width with 32dp equal to 84px yields 84px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(Math.max(
                        MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                                ? getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) : width,
                        getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp)),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getResources().getDimensionPixelSize(R.dimen.hui_calendar_48dp),
                        MeasureSpec.EXACTLY)
        );
    }

    /**
     * All rectangles share the vertical span cy±radius. Example: a 100x120 cell with radius 42
     * gives cx=50 and cy=60. The circle then spans x 8 to 92, endBounds 8 to 100, startBounds 0 to
     * 92, and rowBounds 0 to 100.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = Math.abs(r - l);
        int height = Math.abs(b - t);
        int cx = width / 2, cy = height / 2;
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        endBounds.set(cx - radius, cy - radius, width, cy + radius);
        startBounds.set(0, cy - radius, cx + radius, cy + radius);
        rowBounds.set(0, cy - radius, width, cy + radius);
        squareBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    /**
     * The draw filter adds anti-aliasing and bitmap filtering. The band and the circles are drawn
     * before super.onDraw so the day number paints on top of them.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(
                new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (inRange && isEnabled()) {
            Drawable rangeDrawable = createRangeDrawable(rangeType);
            if (rangeDrawable != null) {
                rangeDrawable.draw(canvas);
            }
        }
        drawSelection(canvas);
        super.onDraw(canvas);
    }
}
