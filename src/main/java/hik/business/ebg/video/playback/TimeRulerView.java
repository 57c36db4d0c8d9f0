/*
 * Draws a scrollable time ruler. The middle line marks currentTime, recorded segments from
 * setTimeInfos are shaded, and tick labels thin out or thicken with the zoom level. A one-finger
 * drag moves currentTime away from baseTime by scrollOffset × msPerPixel and reports
 * onTimeChanging. A two-finger pinch rescales widthPerScale and msPerPixel. Lifting the last
 * finger clamps the time into the recorded range when inRange is set, then reports onTimeChosen.
 * setTime re-anchors baseTime and resets the drag offset; it should be called after setTimeInfos
 * so that inRange reflects the new range.
 */
package hik.business.ebg.video.playback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gxlog.GLog;

import hik.business.ebg.video.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeRulerView extends View {

    private Paint scalePaint;
    private Paint topLinePaint;
    private Paint bottomLinePaint;
    private Paint middleLinePaint;
    private Paint selectPaint;
    private TextPaint textPaint;
    /**
     * Pixels dragged since baseTime was last set. It grows when the finger moves right, which
     * moves currentTime earlier.
     */
    private float scrollOffset;

    private float textFontSize;
    private int textColor;
    private int scaleColor;
    private int bottomLineColor;
    private int middleLineColor;
    private int topLineColor;
    private int selectBackgroundColor;
    private float topLineStrokeWidth;
    private float bottomLineStrokeWidth;
    private float scaleLineStrokeWidth;
    private float middleLineStrokeWidth;

    private float widthPerScale;// 每个刻度线的宽度

    private Calendar currentTime;

    private float lastX;//上次点击坐标
    private boolean isMultiTouch;
    /**
     * The time under the middle line while scrollOffset is zero. It is set at construction and
     * again by every setTime.
     */
    private long baseTime;

    /**
     * Always kept equal to millisPerCell / widthPerScale, so it shrinks as the ruler is zoomed in.
     */
    private float msPerPixel;//间隔毫秒数
    private long millisPerCell;

    private float centerX;

    /**
     * Minutes between drawn ticks, chosen again on every draw from how many cells fit across the
     * view.
     */
    private float timeStepMinutes;

    // 以下配置
    private final int dayHours = 24;
    /**
     * Cells per day, taken from the totalTimePerCell attribute. The default of 24 makes each cell
     * one hour.
     */
    private int cellsPerDay;
    private float dayWidth;

    private Context context;
    private OnChooseTimeListener listener;

    private ArrayList<TimeInfo> timeInfos = new ArrayList<>();

    /**
     * Earliest start and latest end over all timeInfos. Both are 0 when there are no segments,
     * which switches off the range checks in onTouchEvent.
     */
    private long minTime = 0L;

    private long maxTime = 0L;

    /**
     * Recomputed only in setTime, from the minTime and maxTime current at that call.
     */
    private boolean inRange;//当前时间是否在录像时间范围内

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeRulerView);
        try {
            // 获得XML文件中配置的属性
            cellsPerDay = typedArray.getInt(R.styleable.TimeRulerView_totalTimePerCell, dayHours);
            textFontSize = typedArray.getDimension(R.styleable.TimeRulerView_textFontSize, dpToPx(13));
            textColor = typedArray.getColor(R.styleable.TimeRulerView_textColors, Color.rgb(0, 0, 0));
            scaleColor = typedArray.getColor(R.styleable.TimeRulerView_bbgScaleColor, Color.rgb(0, 0, 0));
            topLineColor = typedArray.getColor(R.styleable.TimeRulerView_topLineColor, Color.rgb(0, 0, 0));
            bottomLineColor = typedArray.getColor(R.styleable.TimeRulerView_bottomLineColor, Color.rgb(0, 0, 0));
            middleLineColor = typedArray.getColor(R.styleable.TimeRulerView_middleLineColor, Color.rgb(0, 0, 0));
            selectBackgroundColor = typedArray.getColor(R.styleable.TimeRulerView_selectBackgroundColor, Color.rgb(255, 0, 0));
            topLineStrokeWidth = typedArray.getDimension(R.styleable.TimeRulerView_topLineStrokeWidth, dpToPx(3));
            bottomLineStrokeWidth = typedArray.getDimension(R.styleable.TimeRulerView_bottomLineStrokeWidth, dpToPx(3));
            scaleLineStrokeWidth = typedArray.getDimension(R.styleable.TimeRulerView_scaleLineStrokeWidth, dpToPx(2));
            middleLineStrokeWidth = typedArray.getDimension(R.styleable.TimeRulerView_middleLineStrokeWidth, dpToPx(3));
            widthPerScale = typedArray.getDimension(R.styleable.TimeRulerView_widthPerScale, dpToPx(50));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // 创建画笔
        topLinePaint = new Paint();
        topLinePaint.setAntiAlias(true);
        topLinePaint.setColor(topLineColor);
        topLinePaint.setStyle(Paint.Style.STROKE);
        topLinePaint.setStrokeWidth(topLineStrokeWidth);

        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setColor(bottomLineColor);
        bottomLinePaint.setStyle(Paint.Style.STROKE);
        bottomLinePaint.setStrokeWidth(bottomLineStrokeWidth);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(scaleColor);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setStrokeWidth(scaleLineStrokeWidth);

        middleLinePaint = new Paint();
        middleLinePaint.setAntiAlias(true);
        middleLinePaint.setColor(middleLineColor);
        middleLinePaint.setStyle(Paint.Style.STROKE);
        middleLinePaint.setStrokeWidth(middleLineStrokeWidth);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(selectBackgroundColor);
        selectPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textFontSize);

        // 计算刻度比例
        computeScale();

        // 准备当前日期
        currentTime = Calendar.getInstance();
        // Starts the ruler at midnight of today.
        currentTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH),
                currentTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        baseTime = currentTime.getTimeInMillis();
    }

    private void computeScale() {
        // Example: with 24 cells and widthPerScale of 150 px, millisPerCell is 3,600,000,
        // msPerPixel is 24,000 and dayWidth is 3,600 px. cellsPerDay must not be 0, because the
        // integer division would then throw ArithmeticException.
        millisPerCell = DateUtils.DAY_IN_MILLIS / cellsPerDay;
        msPerPixel = millisPerCell * 1.0f / widthPerScale;
        dayWidth = cellsPerDay * widthPerScale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The x position of the middle line. drawSelectedRange maps each time t to centerX + (t -
        // currentTime) / msPerPixel.
        centerX = getMeasuredWidth() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelectedRange(canvas);//先画背景色,出去的绘画效果在上层
        drawTopLine(canvas);
        drawBottomLine(canvas);
        drawMiddleLine(canvas);
        drawScaleLines(canvas);
    }

    // 画上部粗线
    private void drawTopLine(Canvas canvas) {
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, topLinePaint);
    }

    private void drawSelectedRange(Canvas canvas) {
        long timeInMillis = currentTime.getTimeInMillis();
        // The visible time window is currentTime plus or minus half the width in milliseconds.
        // With a 1,080 px width and 24,000 ms per pixel, that is ±3.6 hours.
        long startTime = timeInMillis - (long) (getMeasuredWidth() / 2 * msPerPixel);
        long endTime = timeInMillis + (long) (getMeasuredWidth() / 2 * msPerPixel);
        // Fills stop just above the top of the tick lines, which are centred vertically.
        float bottom = getHeight() / 2.0f - getScaleLineHeight() / 2 - dpToPx(0.25f);
        if (timeInfos == null) {
            return;
        }
        for (TimeInfo info : timeInfos) {
            long end = info.endTime.getTimeInMillis();
            long start = info.startTime.getTimeInMillis();
            //内
            if (endTime >= end && startTime <= start) {
                canvas.drawRect(centerX + (start - timeInMillis) / msPerPixel, 0, centerX + (end - timeInMillis) / msPerPixel, bottom, selectPaint);
                continue;
            }
            //左
            if (endTime <= end && endTime >= start) {
                canvas.drawRect(centerX + (start - timeInMillis) / msPerPixel, 0, getMeasuredWidth(), bottom, selectPaint);
                continue;
            }
            //右
            if (startTime <= end && startTime >= start) {
                canvas.drawRect(0, 0, centerX - (timeInMillis - end) / msPerPixel, bottom, selectPaint);
            }
        }
    }

    // 画中间线
    private void drawMiddleLine(Canvas canvas) {
        canvas.drawLine(getMeasuredWidth() / 2, 0, getMeasuredWidth() / 2, getMeasuredHeight(), middleLinePaint);
    }

    // 画刻度线
    private void drawScaleLines(Canvas canvas) {
        currentTime.getTimeInMillis();
        int measuredWidth = getMeasuredWidth();
        float measuredHeight = getMeasuredHeight();
        // This is the number of cells visible across the width. With hourly cells, 6 visible hours
        // gives 6, which falls in the 4–8 band and chooses 30-minute ticks.
        float densityPerCell = measuredWidth * msPerPixel / millisPerCell;
        if (densityPerCell > 8) {
            timeStepMinutes = 60f;
        } else if (densityPerCell >= 4) {
            timeStepMinutes = 30f;
        } else if (densityPerCell >= 2) {
            timeStepMinutes = 15f;
        } else if (densityPerCell >= 1) {
            timeStepMinutes = 10f;
        } else if (densityPerCell >= 0.5f) {
            timeStepMinutes = 5f;
        } else if (densityPerCell >= 0.25f) {
            timeStepMinutes = 2f;
        } else if (densityPerCell >= 0.1) {
            timeStepMinutes = 1f;
        } else {
            timeStepMinutes = 0.5f;
        }
        Calendar calendar = Calendar.getInstance();

        //获取目前的年月日
        int year = currentTime.get(Calendar.YEAR);
        int month = currentTime.get(Calendar.MONTH);
        int day = currentTime.get(Calendar.DAY_OF_MONTH);

        // 共24小时*60
        int step = (int) (1440 / timeStepMinutes);

        float scaleLineHeight = getScaleLineHeight();

        // i runs from -step up to 2×step, which covers the day before, the day of and the day
        // after currentTime's date, so ticks stay visible across midnight while scrolling.
        for (int i = -step; i < 2 * step; i++) {

            int min = (int)(timeStepMinutes * i);
            //以目前的年月日为基准定制Calendar的时分秒
            calendar.set(year, month, day, min / 60, min % 60, 0);

            //获取这条刻度线在夏令时状态下的时间
            long mills = calendar.getTimeInMillis();
            float space = Math.abs((mills - currentTime.getTimeInMillis()) / msPerPixel);
            // Ticks at half the width or farther from the middle line would fall outside the view,
            // so they are skipped.
            if (space >= measuredWidth / 2) {
                continue;
            }
            float startX = (mills < currentTime.getTimeInMillis()) ? measuredWidth / 2 - space : measuredWidth / 2 + space;
            canvas.drawLine(
                    startX, (measuredHeight - scaleLineHeight) / 2,
                    startX, (measuredHeight + scaleLineHeight) / 2, scalePaint);
            // Wraps i into the range 0 to step-1 so the labels repeat each day. With step 48, i =
            // -1 becomes 47, which is drawn as "23:30".
            drawScaleText((i % step + step) % step, timeStepMinutes, startX, canvas);
        }
    }

    private void drawScaleText(int i, float densityScale, float startX, Canvas canvas) {
        float ascent = textPaint.getFontMetrics().top;
        float descent = textPaint.getFontMetrics().bottom;
        float textHeight = Math.abs(ascent);
        // The text baseline sits below the bottom of the tick lines, lower by the height of the
        // font's top metric.
        float baseLine = getMeasuredHeight() / 2.0f + getScaleLineHeight() / 2 + textHeight;

        int min = (int)(i * densityScale);
        int hour = min / 60;
        int minute = min % 60;
        String timeStr = String.format(Locale.CHINA, "%02d:%02d", hour, minute);
        // The right-hand side is the pixel gap between ticks. With 30-minute ticks and 24,000 ms
        // per pixel it is 75 px. If a label is wider than the gap, only even-indexed ticks get
        // one, for example only the whole hours.
        if (textPaint.measureText(timeStr) < 60 * densityScale * 1000 / msPerPixel) {
            canvas.drawText(timeStr, startX, baseLine, textPaint);
        } else if (i % 2 == 0) {
            canvas.drawText(timeStr, startX, baseLine, textPaint);
        }
    }

    // 画下部粗线
    private void drawBottomLine(Canvas canvas) {
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), bottomLinePaint);
    }

    // 获取刻度线的高度
    private float getScaleLineHeight() {
        // For example, a view 88 px high gets 14 px tick lines.
        return getHeight() * 3.5f / 22.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float nowX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isZooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stays true until ACTION_UP, so once a second finger has touched, lifting it does
                // not let the remaining finger scroll.
                isMultiTouch = true;
                if (event.getPointerCount() == 2) {
                    lastSpan = getPointerSpan(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clamping only happens when setTime found the anchor time inside a valid recorded
                // range. Going through setTime also re-anchors baseTime at the clamped time.
                if (inRange && minTime > 0 && maxTime > 0 && maxTime > minTime) {
                    if (currentTime.getTimeInMillis() < minTime) {
                        currentTime.setTimeInMillis(minTime);
                        setTime(currentTime);
                        invalidate();
                    } else if (currentTime.getTimeInMillis() > maxTime) {
                        currentTime.setTimeInMillis(maxTime);
                        setTime(currentTime);
                        invalidate();
                    }
                }
                isZooming = false;
                // This is reported on every lift of the last finger, even a tap without movement.
                if (listener != null)
                    listener.onTimeChosen(currentTime);
                isMultiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:

                if (event.getPointerCount() == 1) {
                    // 获取当前X坐标值
                    nowX = event.getX();
                    isZooming = false;
                    float dx = nowX - lastX; // 计算偏移量
                    // Moves under 0.2 px are ignored. lastX is still updated below, so these small
                    // moves are not added up.
                    if (Math.abs(dx) < 0.2) {
                        break;
                    }
                    if (inRange) {
                        // At or before the earliest recording, a rightward drag, which would go
                        // earlier, is refused. The same holds at or after the latest recording for
                        // a leftward drag.
                        if (minTime > 0 && currentTime.getTimeInMillis() <= minTime && dx > 0) {
                            GLog.v("TimeRulerView", "到达录像最早时间点");
                            break;
                        }
                        if (maxTime > 0 && currentTime.getTimeInMillis() >= maxTime && dx < 0) {
                            GLog.v("TimeRulerView", "到达录像最晚时间点");
                            break;
                        }
                    }
                    if (isMultiTouch) {
                        break;
                    }
                    scrollOffset += dx;
                    // Example: at 24,000 ms per pixel, a total drag of 10 px to the right puts
                    // currentTime 240,000 ms, or 4 minutes, before baseTime.
                    currentTime.setTimeInMillis(baseTime - (long)(scrollOffset * msPerPixel));
                    if (listener != null) {
                        listener.onTimeChanging(currentTime);
                    }
                    invalidate();
                } else if (event.getPointerCount() == 2) {
                    //放大缩小
                    double span = getPointerSpan(event);
                    // The span must change by more than 1 px before a pinch counts as a zoom.
                    isZooming = Math.abs(span - lastSpan) > 1;
                    if (isZooming) {
                        boolean isAdd = span > lastSpan;
                        boolean isAddMax = span < lastSpan;
                        // This is the time shown across the whole width. Pinching in stops once
                        // more than a day is visible, and spreading stops below 5 minutes.
                        float distance = msPerPixel * getWidth();
                        if (distance > DateUtils.DAY_IN_MILLIS && isAddMax) {
                            isZooming = false;
                            lastSpan = span;
                            break;
                        } else if (distance < 5 * DateUtils.MINUTE_IN_MILLIS && isAdd) {
                            isZooming = false;
                            lastSpan = span;
                            break;
                        }
                        if (isAdd) {
                            zoomFactor = 1.005F;
                        } else if (isAddMax) {
                            zoomFactor = 0.995F;
                        }
                        // Scaling scrollOffset up by the same factor that scales msPerPixel down
                        // keeps their product, so baseTime minus that product stays the same. The
                        // time under the middle line is therefore preserved for the next drag.
                        scrollOffset *= zoomFactor;
                        widthPerScale = widthPerScale * zoomFactor;
                        msPerPixel = millisPerCell * 1.0f / widthPerScale;
                        dayWidth = cellsPerDay * widthPerScale;
                    }
                    invalidate();
                    lastSpan = span;
                }
                break;
            default:
                break;
        }
        // 把当前X坐标赋值给前一个lastX
        lastX = event.getX();
        return true;
    }

    private boolean isZooming;// 是否缩放
    private double lastSpan;// 双指距离
    private float zoomFactor = 1.0F;// 缩放因子

    // 获取双指距离
    private double getPointerSpan(MotionEvent event) {
        // The straight-line distance between the first two pointers.
        float sumx = Math.abs(event.getX(0) - event.getX(1));
        float sumy = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(sumx * sumx + sumy * sumy);
    }

    // 根据手机分辨率从dp转成px
    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 13 dp at density 3 gives 39.5, which is
        // truncated to 39.
        return (int) (dp * density + 0.5f);
    }

    public void setOnChooseTimeListener(OnChooseTimeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseTimeListener {
        void onTimeChosen(Calendar time);

        void onTimeChanging(Calendar time);
    }

    // 获取指针日期
    public Calendar getCurrentTime() {
        // Returns the live instance that drags and setTime change. A caller that keeps or edits it
        // shares state with the ruler.
        return currentTime;
    }

    public void setTime(Calendar cal) {
        if (cal != null) {
            currentTime.setTimeInMillis(cal.getTimeInMillis());
            baseTime = currentTime.getTimeInMillis();
            // currentTime already equals cal at this point, so the offset works out to zero and
            // later drags are measured from the new baseTime.
            scrollOffset = -((cal.getTimeInMillis() - currentTime.getTimeInMillis()) / msPerPixel) % dayWidth;
            // Uses whatever range the last setTimeInfos call computed. With no segments, minTime
            // and maxTime are 0, so only an anchor of exactly 0 would count as in range.
            inRange = baseTime >= minTime && baseTime <= maxTime;
        }
    }

    public void setTimeInfos(List<TimeInfo> infos) {
        // The entries are copied into the view's own list, so the caller's list can change later
        // without affecting the ruler. A null list is treated like an empty one.
        timeInfos.clear();
        if (infos != null)
            timeInfos.addAll(infos);
        if (!timeInfos.isEmpty()) {
            long min = timeInfos.get(0).startTime.getTimeInMillis();
            long max = timeInfos.get(0).endTime.getTimeInMillis();

            for (TimeInfo info : timeInfos) {
                if (info.startTime.getTimeInMillis() < min) {
                    min = info.startTime.getTimeInMillis();
                }
                if (info.endTime.getTimeInMillis() > max) {
                    max = info.endTime.getTimeInMillis();
                }
            }
            minTime = min;
            maxTime = max;
        } else {
            minTime = 0;
            maxTime = 0;
        }
    }

    public void setScrollWithinRange(boolean scrollWithinRange) {
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A recorded segment drawn as a shaded block. Both Calendars must be non-null, because drawing
     * and setTimeInfos read their milliseconds directly.
     */
    public static class TimeInfo {
        public Calendar startTime;
        public Calendar endTime;

        public TimeInfo(Calendar startTime, Calendar endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
