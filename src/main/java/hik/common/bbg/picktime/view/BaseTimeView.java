/*
 * Base for picker views that sit under a title bar. The constructor inflates the layout the
 * subclass names and lets the subclass bind its views in initViews. It then fixes the view height
 * to the picker body plus title dimensions, which onMeasure enforces. Title, confirm and cancel
 * calls are forwarded to titleView when a subclass has set it. Lazily created min, max and now
 * calendars are shared with subclasses as the selectable range and the reference time.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import hik.common.bbg.picktime.DateUtils2;
import hik.common.bbg.picktime.R;

import java.util.Calendar;

/**
 * 抽象的时间类型的选择器
 *
 */
public abstract class BaseTimeView extends LinearLayout {

    /** 该view的总高度 */
    protected final int totalHeight;

    /** 该view的左右边距 */
    protected final int viewPadding;

    /**
     * Assigned by subclasses in initViews; if a subclass leaves it null, the title, confirm and
     * cancel setters below do nothing.
     */
    protected DialogTitleView titleView;

    /** 最小的时间 */
    private Calendar minTime;
    /** 最大的时间 */
    private Calendar maxTime;
    /**
     * Created on the first call and then kept, so "now" means the moment of the first getNowTime
     * call, not the instant of each later call.
     */
    private Calendar nowTime;

    /**
     * Only stored here; subclasses decide what each value means. Defaults to 1.
     */
    protected int mode = 1;

    /***
     * 构造
     *
     * @param context 上下文
     */
    public BaseTimeView(Context context) {
        this(context, null);
    }

    /***
     * 构造
     *
     * @param context 上下文
     * @param attrs   可输入属性
     */
    public BaseTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /***
     * 构造
     *
     * @param context  上下文
     * @param attrs    可输入属性
     * @param defStyle 可输入属性
     */
    public BaseTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutResId and initViews run inside this super constructor, before any subclass
        // field initializer. So initViews must not read subclass fields that have initializers,
        // and a value it stores into such a field is replaced once the subclass constructor
        // continues.
        inflate(context, getLayoutResId(), this);
        initViews(context);

        // Measured once here. For example, a 200px picker body and a 48px title give a totalHeight
        // of 248.
        int contentH = getDimensionPixel(R.dimen.bbg_picktime_pick_view_height);
        int titleH = getDimensionPixel(R.dimen.bbg_picktime_title_height);
        totalHeight = contentH + titleH;

        viewPadding = getDimensionPixel(R.dimen.bbg_pciktime_pick_view_padding);
    }

    private int getDimensionPixel(int dimenResId) {
        return getContext().getResources().getDimensionPixelSize(dimenResId);
    }

    /** 子类实现该方法返回需要的布局id */
    protected abstract int getLayoutResId();

    protected abstract void initViews(Context context);

    /**
     * Whatever height the parent offers, the view is measured at exactly totalHeight; the width
     * spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度为 内容高度 + 标题栏高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getMode() {
        return mode;
    }

    /**
     * 设置该控件的模式
     * 
     * @param mode 模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置该控件的标题
     * 
     * @param title 标题内容
     */
    public void setDialogTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    /**
     * 设置确认的事件
     * 
     * @param onClickListener 点击事件
     */
    public void setConfirmAction(OnClickListener onClickListener) {
        if (titleView != null) {
            titleView.setConfirmAction(onClickListener);
        }
    }

    public void setCancelAction(OnClickListener onClickListener) {
        if (titleView != null) {
            titleView.setCancelAction(onClickListener);
        }
    }

    /**
     * Returns the shared instance, not a copy. setDateRange mutates it in place, so the default
     * built below lasts only until a positive minimum is given.
     */
    protected Calendar getMinTime() {
        if (minTime == null) {
            // 默认最小年份为1970
            minTime = Calendar.getInstance();
            minTime.set(Calendar.YEAR, 1970);
            minTime.set(Calendar.MONTH, Calendar.JANUARY);
            minTime.set(Calendar.DAY_OF_MONTH, 1);
            minTime.set(Calendar.HOUR_OF_DAY, 0);
            minTime.set(Calendar.MINUTE, 0);
            minTime.set(Calendar.SECOND, 0);
        }

        return minTime;
    }

    /**
     * Same lazy, shared-instance pattern as getMinTime; a positive maximum passed to setDateRange
     * overwrites this default in place.
     */
    protected Calendar getMaxTime() {
        if (maxTime == null) {
            // 默认最大年份为当前时间的10年之后
            maxTime = Calendar.getInstance();
            maxTime.set(Calendar.YEAR, maxTime.get(Calendar.YEAR) + 10);
            maxTime.set(Calendar.MONTH, 1);
            maxTime.set(Calendar.DAY_OF_MONTH, 1);
            maxTime.set(Calendar.HOUR_OF_DAY, 0);
            maxTime.set(Calendar.MINUTE, 0);
            maxTime.set(Calendar.SECOND, 0);
        }

        return maxTime;
    }

    protected Calendar getNowTime() {
        if (nowTime == null) {
            nowTime = Calendar.getInstance();
        }

        return nowTime;
    }

    /**
     * Days in the month of the cached now, from DateUtils2 with the year and the raw
     * Calendar.MONTH value.
     */
    protected int getNowDayCount(){
        Calendar c = getNowTime();
        return DateUtils2.getDaysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
    }
}
