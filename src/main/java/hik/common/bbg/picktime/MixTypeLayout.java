/*
 * Builds a period picker: the constructor inflates an internal layout, reads a MixTypeConfig from
 * XML attributes, adds one bar tab per allowed TimeType and creates a date shadow plus, when time
 * periods are enabled, a time shadow. Bar clicks open a shadow or step the period through
 * typeShadow.confirm, and each confirmed or stepped period passes through applyPeriodType, which
 * syncs the bar before the caller's listeners run. onFinishInflate moves the XML children into the
 * embedded refresh container, or a content-tagged child's scrollable view under the app bar, then
 * adds the shadows on top. One listener for both shadows handles focus, tab display and title
 * scrolling.
 */
package hik.common.bbg.picktime;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import hik.common.bbg.picktime.b.Selectable;
import hik.common.bbg.picktime.b.StatPeriod;
import hik.common.bbg.picktime.b.TimeType;
import hik.common.bbg.picktime.view.CancelCallback;
import hik.common.bbg.picktime.view.MixTypeBar;
import hik.common.bbg.picktime.view.MixTypeParamProvider;
import hik.common.bbg.picktime.view.OnRangeConfirmListener;
import hik.common.bbg.picktime.view.OnTimeValidFailListener;
import hik.common.bbg.picktime.view.TabSelectedAdapter;
import hik.common.bbg.picktime.view.shadow.MixTypeShadow;
import hik.common.bbg.picktime.view.shadow.Shadow;
import hik.common.bbg.picktime.view.shadow.TimeShadow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 所有时间选择器的集合，将日选择窗口、时选择窗口并入此处进行统一管理
 */
public class MixTypeLayout extends FrameLayout {

    private Context context;
    private CoordinatorLayout coordinator;
    private AppBarLayout appBar;
    private MixTypeBar bar;

    /**
     * Holds the built-in refresh and scroll container; after destroy() its views are null and
     * every embed setter throws.
     */
    private EmbedHolder embedHolder;

    private MixTypeShadow typeShadow;
    /**
     * Null unless time periods were enabled when the layout was built; its click, select, cancel
     * and error handlers are wired only in that case.
     */
    private TimeShadow timeShadow;

    /**
     * A lambda rather than the config object itself, so the shadows read whatever config holds at
     * each call; it exists before the constructor assigns config.
     */
    private final MixTypeParamProvider configSupplier = () -> getConfig();

    private MixTypeConfig config;

    private OnRangeConfirmListener nextAction;
    private OnRangeConfirmListener prevAction;
    private CancelCallback cancelAction;
    private OnRangeConfirmListener selectAction;
    private OnTimeValidFailListener errorAction;

    /**
     * Types shown as tabs, in TimeType order, after the visibility and disable-mask filter; the
     * date shadow is built from this same list.
     */
    private final List<TimeType> periodTypes = new ArrayList<>();

    /**
     * Last type passed to applyPeriodType; closing the date shadow reselects this type's tab.
     */
    private TimeType currentType;

    public MixTypeLayout(@NonNull Context context) {
        this(context, null);
    }

    public MixTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating first makes the internal layout child 0, which onFinishInflate skips when it
        // sorts the XML children.
        inflate(context, R.layout.bbg_picktime_view_mix_type_layout, this);

        config = MixTypeConfig.fromAttributes(context, attrs, defStyleAttr);

        coordinator = findViewById(R.id.layer_bottom);
        appBar = findViewById(R.id.embedded_app_bar);
        bar = findViewById(R.id.mix_type_bar);

        embedHolder = new EmbedHolder(this);

        // An id of zero or less means no empty view was configured, so the holder builds its
        // default TextView.
        embedHolder.setEmptyView(
                config.getEmptyViewId() > 0 ?
                        LayoutInflater.from(context)
                                .inflate(config.getEmptyViewId(), embedHolder.contentFrame, false) : null,
                config.getEmbedEmptyText(),
                config.getEmbedEmptySrc()
        );

        // Runs before timeShadow exists, so here it only sets the hour-minute button visibility.
        setEnableTimePeriod(config.getEnableTimePeriod());

        setTitleScrollable(config.getTitleScrollable());

        // The date label opens the date shadow; prev and next step the period one unit through
        // shiftUnit.
        bar.setDateAction(this::onDateClicked);
        bar.setPrevAction(this::onPrevClicked);
        bar.setNextAction(this::onNextClicked);

        // A type is skipped when all of its code bits are set in the mask: code 4 with mask 6
        // gives 4 & 6 = 4, equal to the code, so it is dropped, while mask 3 gives 0 and it stays.
        // -1 is tested first because code & -1 equals the code and would drop every type.
        for (TimeType type : TimeType.values()) {
            // 跳过不可见的类型以及被 mtl_disable_tab_period 禁用的类型
            if (type.isVisible() &&
                    (config.getDisableTabPeriod() == -1 ||
                            type.getCode() !=
                                    (type.getCode() &
                                            config.getDisableTabPeriod()))) {
                periodTypes.add(type);
                bar.addTab(type);
            }
        }

        // Must run while embedHolder is still intact; after destroy the check inside would throw.
        setEnableEmbedRefresh(config.getEnableRefresh());

        // The date shadow gets the filtered tab types and the config supplier.
        typeShadow = new MixTypeShadow(context, periodTypes, configSupplier);
        typeShadow.setVisibility(GONE);
        typeShadow.setOnClickListener(this::onTypeShadowClicked);
        // One params object, later reused for timeShadow, so both overlays start at the same
        // offset below the bar.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        lp.topMargin = bar.getLayoutParams().height;
        // 这个 shadow 没有 title 部分，需要和 bar 的高度对起来
        typeShadow.setLayoutParams(lp);
        typeShadow.setOnShadowStateChangedListener(shadowListener);
        typeShadow.setSelectAction(this::onDateConfirmed);
        typeShadow.setCancelAction(this::cancelDate);
        typeShadow.setErrorAction(this::onDateInvalid);

        // The listener is attached before selectTab(0), so selecting the first tab already sets
        // the shadow's type.
        bar.addTabSelectedListener(tabListener);
        bar.selectTab(0);

        // 此操作用于对 DAY TAB 进行可见与否设置
        setEnableDayPeriod(config.getEnableDayPeriod());

        if (config.getEnableTimePeriod()) {
            timeShadow = new TimeShadow(context, configSupplier);
            timeShadow.setVisibility(GONE);
            timeShadow.setOnClickListener(this::resetTime);
            timeShadow.setLayoutParams(lp);
            bar.setArrowAnimEnabled(true);
            timeShadow.setOnShadowStateChangedListener(shadowListener);
            timeShadow.setSelectAction(this::onTimeConfirmed);
            timeShadow.setCancelAction(this::cancelTime);
            timeShadow.setErrorAction(this::onTimeInvalid);
            bar.setHourMinuteAction(this::onHourMinuteClicked);
            // Seeds the bar's button text from the time shadow's current time.
            bar.setHourMinuteText(timeShadow.getDisplayTime());
        }

        // Syncs the bar with the shadow's starting type; confirm is false, so no shadow is clicked
        // closed.
        applyPeriodType(typeShadow.getCurrentType(), false);

        // Focus lets onKeyDown receive the back key that closes an open shadow.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void onDateClicked(View v) {
        toggleDateShadow(true);
    }

    private void onPrevClicked(View v) {
        shiftUnit(false);
    }

    private void onNextClicked(View v) {
        shiftUnit(true);
    }

    private void onTypeShadowClicked(View v) {
        toggleDateShadow(false);
    }

    /**
     * With confirm true, applyPeriodType clicks the shadow that matches the type (timeShadow for
     * TIME, typeShadow otherwise) before the caller's select listener sees the range.
     */
    private void onDateConfirmed(TimeType type, StatPeriod period, String start, String end) {
        applyPeriodType(type, true);
        if (selectAction != null) {
            selectAction.onConfirm(type, period, start, end);
        }
    }

    /**
     * performClick runs onTypeShadowClicked, which hides the shadow and reselects currentType's
     * tab; only then is the caller told.
     */
    private void cancelDate() {
        typeShadow.performClick();
        if (cancelAction != null) {
            cancelAction.onCancel();
        }
    }

    /**
     * Without an error listener the message is shown as a toast instead.
     */
    private void onDateInvalid(int code, String message) {
        if (errorAction != null) {
            errorAction.onTimeValidFail(code, message);
        } else {
            DateUtils2.showToast(context, message);
        }
    }

    /**
     * Click handler of the time overlay: sets the arrow to 0 at once and hides the shadow.
     */
    private void resetTime(View v) {
        bar.rotateArrow(0f);
        timeShadow.hide();
    }

    private void onTimeConfirmed(TimeType type, StatPeriod period, String start, String end) {
        applyPeriodType(type, true);
        if (selectAction != null) {
            selectAction.onConfirm(type, period, start, end);
        }
    }

    /**
     * performClick runs resetTime, which closes the time shadow before the caller's cancel
     * listener runs.
     */
    private void cancelTime() {
        timeShadow.performClick();
        if (cancelAction != null) {
            cancelAction.onCancel();
        }
    }

    private void onTimeInvalid(int code, String message) {
        if (errorAction != null) {
            errorAction.onTimeValidFail(code, message);
        } else {
            DateUtils2.showToast(context, message);
        }
    }

    private void onHourMinuteClicked(View v) {
        if (timeShadow.getVisibility() != VISIBLE) {
            timeShadow.show();
        } else {
            timeShadow.hide();
        }
    }

    /**
     * Direction of the step in progress; shiftUnit sets it just before typeShadow.confirm so that
     * onPeriodConfirmed knows which listener to call.
     */
    private boolean nextMode;
    private final OnRangeConfirmListener shiftListener = this::onPeriodConfirmed;

    /**
     * Stepping passes confirm false, so no shadow is clicked; the range goes to nextAction when
     * nextMode is true and to prevAction otherwise.
     */
    private void onPeriodConfirmed(TimeType type, StatPeriod period, String start, String end) {
        applyPeriodType(type, false);

        if (nextMode) {
            if (nextAction != null) {
                nextAction.onConfirm(type, period, start, end);
            }
        }

        if (!nextMode) {
            if (prevAction != null) {
                prevAction.onConfirm(type, period, start, end);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child 0 is the internal layout inflated by the constructor; every later child came from
        // the XML that uses this layout.
        int childCount = getChildCount();
        if (childCount > 1) {
            List<View> container = new ArrayList<>(childCount);
            View contentBound = null;

            // 跳过第 0 个子 View（内部布局），收集除 floating 与首个 content 标签以外的子 View
            for (int i = 1; i < childCount; i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                if (tag instanceof String) {
                    // Floating children are never removed and stay direct children above the
                    // internal layout.
                    if ("floating".equals(tag)) continue;
                    // Only the first child whose tag contains "content" is taken; later ones go
                    // into the ordinary list.
                    if (contentBound == null && ((String) tag).contains("content")) {
                        contentBound = child;
                        continue;
                    }
                }
                container.add(child);
            }

            // Every collected child leaves this layout; they are re-added only in the branch
            // without a content child.
            for (View child : container) {
                removeView(child);
            }

            // A content child replaces the embedded container: the holder's refresh layout is
            // removed and its fields cleared, so the embed setters throw from then on.
            if (contentBound != null) {
                removeView(contentBound);
                embedHolder.destroy();

                // The scrollable view inside the content child is detached from its own parent
                // first, since a view can have only one parent, so that it alone can be placed in
                // the coordinator.
                View scrollable = findScrollable(contentBound);
                if (scrollable != contentBound) {
                    ViewGroup parent;
                    parent = (ViewGroup) scrollable.getParent();
                    parent.removeView(scrollable);
                }

                // Its size is forced to fill the coordinator, whatever the XML set.
                ViewGroup.LayoutParams lp = scrollable.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                    );
                } else {
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.MATCH_PARENT;
                }
                CoordinatorLayout.LayoutParams nlp =
                        new CoordinatorLayout.LayoutParams(
                                lp);
                // This behavior lays the view out below the AppBarLayout and lets its scrolling
                // drive the bar.
                nlp.setBehavior(
                        new AppBarLayout.ScrollingViewBehavior());
                coordinator.addView(scrollable, nlp);
            } else {
                // Ordinary children go, in XML order, into the placeholder inside the embedded
                // scroll view.
                embedHolder.addContent(container);
            }
        } else {
            // With no XML children the embedded container is removed as well, so the embed setters
            // throw after inflation in this case too.
            embedHolder.destroy();
        }

        // The shadows are added last so they draw over the content and floating children.
        addView(typeShadow);
        if (timeShadow != null) {
            addView(timeShadow);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes 0 to DateUtils2.updateCustomPeriods each time the layout leaves its window.
        DateUtils2.updateCustomPeriods(0);
    }

    /**
     * @param enable 等同于在 xml 中添加 {@code mtl_enable_time_period="true"}
     */
    public void setEnableTimePeriod(boolean enable) {
        config.setEnableTimePeriod(enable);
        if (config.getEnableTimePeriod()) {
            bar.setHourMinuteVisibility(View.VISIBLE);
        } else {
            bar.setHourMinuteVisibility(View.GONE);
            // Turning time periods off while the time shadow is open closes it through its click
            // handler, unless it is mid-animation.
            if (timeShadow != null &&
                    timeShadow.getVisibility() == VISIBLE &&
                    !timeShadow.isAnimating()) {
                timeShadow.performClick();
            }
        }
    }

    /**
     * @param enable 等同于在 xml 中添加 {@code mtl_enable_custom_title="true"}
     */
    public void setEnableCustomTitleView(boolean enable) {
        config.setEnableCustomTitle(enable);
    }

    /**
     * @param enable 等同于在 xml 中添加 {@code mtl_enable_day_period="true"}
     */
    public void setEnableDayPeriod(boolean enable) {
        config.setEnableDayPeriod(enable);
        // Needs typeShadow, which is why the constructor calls this only after the shadow is
        // created.
        typeShadow.setTabEnabled(TimeType.DAY, enable);
    }

    /**
     * 获取嵌入式空布局的实例，建议通过此方法设置空视图 {@link #getEmbedEmptyView()}
     */
    public View getEmbedEmptyView() {
        // Throws IllegalStateException once the embedded container is destroyed; the view is added
        // INVISIBLE, so callers make it visible themselves.
        checkEmbedContent();
        return embedHolder.emptyView;
    }

    /**
     * 设置嵌入式下拉刷新是否可用，等同于xml中 mtl_enable_refresh="true" 或 "false"
     */
    public void setEnableEmbedRefresh(boolean enable) {
        checkEmbedContent();
        embedHolder.refreshLayout.setEnabled(enable);
    }

    /**
     * 设置嵌入式下拉刷新的监听器{@link androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener}
     */
    public void setEmbedOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        checkEmbedContent();
        embedHolder.refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 设置嵌入式刷新动画的启停
     */
    public void setEmbedRefreshing(boolean refreshing) {
        checkEmbedContent();
        embedHolder.refreshLayout.setRefreshing(refreshing);
    }

    /**
     * 返回键优先关闭正在显示的弹层
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key acts. The date shadow is checked before the
        // time shadow, and one performClick closes it through its click handler; a shadow in
        // mid-animation is left alone and the key passes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            if (typeShadow.getVisibility() == VISIBLE &&
                    !typeShadow.isAnimating()) {
                typeShadow.performClick();
                return true;
            }
            if (timeShadow != null &&
                    timeShadow.getVisibility() == VISIBLE &&
                    !timeShadow.isAnimating()) {
                timeShadow.performClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 为嵌入式滚动视图添加监听器 {@link NestedScrollView#setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener)}
     */
    public void setEmbedOnScrollListener(NestedScrollView.OnScrollChangeListener listener) {
        checkEmbedContent();
        embedHolder.scrollView.setOnScrollChangeListener(listener);
    }

    /**
     * 设置上一时间段回调的监听器
     */
    public void setPrevAction(OnRangeConfirmListener prevAction) {
        this.prevAction = prevAction;
    }

    /**
     * 设置下一时间段回调的监听器
     */
    public void setNextAction(OnRangeConfirmListener nextAction) {
        this.nextAction = nextAction;
    }

    /**
     * 设置弹窗取消回调的监听器
     */
    public void setCancelAction(CancelCallback cancelAction) {
        this.cancelAction = cancelAction;
    }

    /**
     * 设置时间选择回调的监听器
     */
    public void setSelectAction(OnRangeConfirmListener selectAction) {
        this.selectAction = selectAction;
    }

    /**
     * 设置时间校验错误信息回调的监听器
     */
    public void setErrorAction(OnTimeValidFailListener errorAction) {
        this.errorAction = errorAction;
    }

    /**
     * 获取当前的时间类型
     */
    public TimeType getCurrentPeriodType() {
        return typeShadow.getCurrentType();
    }

    /**
     * 获取当前时间
     */
    public String[] getHourMinute() {
        // Throws IllegalStateException when time periods were off at construction, because
        // timeShadow was never created.
        checkTimeEnabled();

        return timeShadow.getRequestTime();
    }

    private void checkTimeEnabled() {
        if (timeShadow == null) {
            throw new IllegalStateException(
                    "this method is only activated when mtl_enable_time_period=\"true\" is set in your xml, try set mtl_enable_time_period=\"true\" if you want to activate this function"
            );
        }
    }

    /**
     * {@link MixTypeShadow#setPromotions(List)}
     */
    public void setPromotions(List<Selectable> provider) {
        typeShadow.setPromotions(provider);
    }

    /**
     * Depth-first search for the view to move into the coordinator: known scrolling classes, and
     * any ViewGroup whose tag contains "scroll", return themselves. Otherwise the first child
     * whose search result is a ViewGroup wins, so with a TextView followed by a RecyclerView the
     * RecyclerView is returned. When nothing matches, the given view itself comes back.
     */
    private View findScrollable(View parent) {
        if (parent instanceof WebView) {
            return parent;
        }
        if (parent instanceof RecyclerView) {
            return parent;
        }
        if (parent instanceof SwipeRefreshLayout) {
            return parent;
        }
        if (parent instanceof NestedScrollView) {
            return parent;
        }
        if (parent instanceof ScrollView) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            Object tag = parent.getTag();
            if (tag != null && ((String) tag).contains("scroll")) {
                return parent;
            }

            ViewGroup group = (ViewGroup) parent;
            int count = group.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = findScrollable(group.getChildAt(i));
                    if (child instanceof ViewGroup) {
                        return child;
                    }
                }
            }
            return parent;
        } else {
            return parent;
        }
    }

    private void checkEmbedContent() {
        if (embedHolder.isDestroyed()) {
            throw new IllegalStateException("you have put view element with android:tag=\"content\" in xml file, embed content has been destroyed, don't call this method any more");
        }
    }

    private void applyPeriodType(TimeType type, boolean confirm) {
        // Recorded first; toggleDateShadow uses it to reselect the tab when the date shadow
        // closes.
        currentType = type;

        final boolean isCustom = type == TimeType.CUSTOM;
        final boolean canNavigateSet = bar.isNavVisible();

        // Prev and next are hidden, keeping their space, for CUSTOM and shown again for other
        // types; each branch acts only when the current visibility differs.
        if (isCustom && canNavigateSet) {
            bar.setPrevAndNextVisibility(INVISIBLE);
        } else if (!isCustom && !canNavigateSet) {
            bar.setPrevAndNextVisibility(VISIBLE);
        }

        // The hour-minute button is kept only for TIME and DAY, and only when the time shadow
        // exists and time periods are enabled in config.
        final boolean disableTimeSet = timeShadow == null || (type != TimeType.TIME && type != TimeType.DAY);
        final boolean canTimeSet = bar.isHourMinuteVisible();

        if (disableTimeSet && canTimeSet) {
            bar.setHourMinuteVisibility(GONE);
        } else if (config.getEnableTimePeriod() && !disableTimeSet && !canTimeSet) {
            bar.setHourMinuteVisibility(VISIBLE);
        }

        if (type != TimeType.TIME) {
            // 先于下方所有操作
            bar.setPrevEnabled(typeShadow.isNextEnabled());
            bar.setNextEnabled(typeShadow.isPrevEnabled());

            bar.setDateText(typeShadow.getTabTitle(type));

            // With confirm true, the date shadow closes through its click handler, which also
            // reselects currentType's tab.
            if (confirm) {
                typeShadow.performClick();
            }

            if (type == TimeType.DAY && timeShadow != null) {
                Calendar c = typeShadow.getDate(TimeType.DAY);
                final int year = c.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so January's 0 becomes month 1 for the time
                // shadow, which receives the picked day's date.
                final int month = c.get(Calendar.MONTH) + 1;
                final int day = c.get(Calendar.DAY_OF_MONTH);
                timeShadow.setTime(year, month, day);
            }
        } else {
            // TIME only refreshes the hour-minute label and, on confirm, closes the time shadow.
            if (timeShadow != null) {
                bar.setHourMinuteText(timeShadow.getDisplayTime());
                if (confirm) {
                    timeShadow.performClick();
                }
            }
        }
    }

    private void shiftUnit(boolean next) {
        nextMode = next;
        boolean shifted = typeShadow.confirm(next, shiftListener);
        // A false result only logs a warning; the bar is left unchanged.
        if (!shifted) {
            Log.w("MixTypeLayout",
                    "shiftByUnit: 由于未知原因，切换操作失败");
        }
    }

    /**
     * Closing reselects currentType's tab, so the bar shows the last applied type rather than a
     * tab tapped but never confirmed.
     */
    private void toggleDateShadow(boolean show) {
        if (show) {
            typeShadow.show();
        } else {
            typeShadow.hide();
            bar.selectTabByItem(currentType);
        }
    }

    /**
     * Writes the value into config and into the bar's AppBarLayout flags: scroll, enter-always and
     * snap let the bar scroll off and come back snapped fully in or out, while 0 keeps it fixed.
     */
    private void setTitleScrollable(boolean scrollable) {
        config.setTitleScrollable(scrollable);
        AppBarLayout.LayoutParams lp =
                (AppBarLayout.LayoutParams) bar.getLayoutParams();
        if (config.getTitleScrollable()) {
            lp.setScrollFlags(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            );
        } else {
            lp.setScrollFlags(0);
        }
        bar.setLayoutParams(lp);
    }


    /**
     * Shared by both shadows, with status true when a shadow opens; opening takes focus so the
     * back key reaches onKeyDown.
     */
    private final Shadow.ShadowStateListener shadowListener = new Shadow.ShadowStateListener() {

        @Override
        public void onStateChanged(Shadow shadow, boolean status) {
            if (status && !hasFocus()) {
                requestFocus();
            }
            if (shadow == typeShadow) {
                // While the date shadow is open, the hour-minute button is disabled and the bar
                // shows child 1 instead of child 0.
                bar.setHourMinuteEnabled(!status);
                if (status) {
                    bar.setDisplayedChild(1);
                } else {
                    bar.setDisplayedChild(0);
                }
                // setTitleScrollable also writes config, so the configured value is saved first
                // and written back. With true configured, opening fixes the bar while config still
                // holds true, and closing restores scrolling.
                boolean configuredScrollable = config.getTitleScrollable();
                setTitleScrollable(!status && configuredScrollable);
                config.setTitleScrollable(configuredScrollable);
            } else if (shadow == timeShadow) {
                // While the time shadow is open, prev and next navigation is disabled and the
                // arrow turns to -180 degrees; closing turns it back to 0.
                bar.setNavEnabled(!status);
                bar.rotateArrowAnimated(status ? -180f : 0f, true);
            }
        }
    };

    /**
     * Selecting or reselecting a tab while the bar shows child 1 makes the date shadow visible if
     * it is not, then switches it to the TimeType stored as the tab's tag.
     */
    private final TabLayout.OnTabSelectedListener tabListener = new TabSelectedAdapter() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (bar.getDisplayedChild() == 1) {
                if (typeShadow.getVisibility() != VISIBLE) {
                    typeShadow.setVisibility(VISIBLE);
                }
            }
            typeShadow.setShadowType((TimeType) tab.getTag());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            onTabSelected(tab);
        }
    };

    private MixTypeConfig getConfig() {
        return config;
    }

    /**
     * 嵌入式内容占位容器的数据结构
     */
    private static final class EmbedHolder {

        /**
         * All views come from the internal layout; destroy() sets every field to null.
         */
        private SwipeRefreshLayout refreshLayout;
        private FrameLayout contentFrame;
        private NestedScrollView scrollView;
        private LinearLayout placeHolder;

        private View emptyView;

        public EmbedHolder(@NonNull View parent) {
            refreshLayout = parent.findViewById(R.id.embedded_refresh_layout);
            contentFrame = parent.findViewById(R.id.embedded_refresh_content);
            scrollView = parent.findViewById(R.id.embedded_scroll_view);
            placeHolder = parent.findViewById(R.id.place_holder);
        }

        /**
         * Replaces an attached previous empty view; a null view gets the default TextView. For any
         * TextView, a null text falls back to the string resource and a non-null drawable is
         * placed above the text.
         */
        void setEmptyView(View view, String text, Drawable resource) {
            if (emptyView != null && emptyView.getParent() != null) {
                contentFrame.removeView(emptyView);
            }

            emptyView = view != null ? view : createDefaultEmptyView();

            if (emptyView instanceof TextView) {
                TextView tv = (TextView) emptyView;
                if (text == null) {
                    tv.setText(R.string.picktime_embed_empty_text);
                } else {
                    tv.setText(text);
                }
                if (resource != null) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null,
                            resource, null, null);
                }
            }

            // satisfying lp
            if (emptyView.getLayoutParams() == null) {
                // Without params of its own, the view fills the width, wraps its height and sits
                // centred in the frame.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
                );
                lp.gravity = Gravity.CENTER;
                emptyView.setLayoutParams(lp);
            }

            // Index 0 puts it beneath the frame's other children; it starts INVISIBLE.
            contentFrame.addView(emptyView, 0);
            emptyView.setVisibility(View.INVISIBLE);
        }

        void addContent(List<View> views) {
            for (View child : views) {
                placeHolder.addView(child);
            }
        }

        private View getRefreshLayout() {
            return refreshLayout;
        }

        boolean isDestroyed() {
            // A null refreshLayout marks the destroyed state, and only destroy() sets it to null.
            return getRefreshLayout() == null;
        }

        /**
         * Detaches the refresh layout from its parent, if it has one, then clears every reference.
         */
        void destroy() {
            ViewGroup parent;
            parent = (ViewGroup) getRefreshLayout().getParent();
            if (parent != null) {
                parent.removeView(getRefreshLayout());
            }

            refreshLayout = null;
            contentFrame = null;
            scrollView = null;
            placeHolder = null;
            emptyView = null;
        }

        /**
         * Built in the refresh layout's context: centred 14sp text in the hui_neutral_40 colour,
         * with 5dp between the text and its drawable.
         */
        private TextView createDefaultEmptyView() {
            Context context = refreshLayout.getContext();
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(ContextCompat
                    .getColor(context, R.color.hui_neutral_40));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setCompoundDrawablePadding(
                    DateUtils2.dpToPx(context, 5)
            );
            return view;
        }
    }

    /**
     * The configuration holder.<br>
     * The params used to do some early getter jobs.
     */
    public static final class MixTypeConfig {

        /**
         * Defaults, also used by fromAttributes when an attribute is absent. An emptyViewId of -1
         * means none, since the constructor needs a value above 0, and a disableTabPeriod of -1
         * disables no tab.
         */
        private boolean enableTimePeriod = true;
        private boolean enableDayPeriod = false;
        private boolean enableCustomTitle = true;
        private boolean enableRefresh = false;

        private boolean showWeek = false;

        private int emptyViewId = -1;

        private String embedEmptyText;
        private Drawable embedEmptySrc;

        private int disableTabPeriod = -1;

        private boolean titleScrollable = true;

        private boolean fixedMinute = false;

        /**
         * Reads each mtl_ attribute with the field's default as the fallback; the text and
         * drawable stay null when absent. The TypedArray is recycled before returning and must not
         * be touched afterwards.
         */
        public static MixTypeConfig fromAttributes(Context context,
                                                   AttributeSet attrs, int defStyleAttr) {
            MixTypeConfig config = new MixTypeConfig();

            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.MixTypeLayout, defStyleAttr, 0);

            config.titleScrollable = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_title_scrollable,
                    config.titleScrollable
            );

            config.enableTimePeriod = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_enable_time_period,
                    config.enableTimePeriod
            );

            config.enableRefresh = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_enable_refresh,
                    config.enableRefresh
            );

            config.emptyViewId = ta.getResourceId(
                    R.styleable.MixTypeLayout_mtl_empty_view,
                    config.emptyViewId
            );

            config.embedEmptyText = ta.getString(
                R.styleable.MixTypeLayout_mtl_embed_empty_text
            );

            config.embedEmptySrc = ta.getDrawable(
                    R.styleable.MixTypeLayout_mtl_embed_empty_src
            );

            config.disableTabPeriod = ta.getInt(
                    R.styleable.MixTypeLayout_mtl_disable_tab_period,
                    config.disableTabPeriod
            );

            config.enableDayPeriod = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_enable_day_period,
                    config.enableDayPeriod
            );

            config.enableCustomTitle = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_enable_custom_title,
                    config.enableCustomTitle
            );

            config.showWeek = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_show_week,
                    config.showWeek
            );

            config.fixedMinute = ta.getBoolean(
                    R.styleable.MixTypeLayout_mtl_fixed_minute,
                    config.fixedMinute
            );

            ta.recycle();

            return config;
        }

        public MixTypeConfig() {
        }

        public boolean getEnableTimePeriod() {
            return enableTimePeriod;
        }

        public void setEnableTimePeriod(boolean enableTimePeriod) {
            this.enableTimePeriod = enableTimePeriod;
        }

        public boolean getEnableDayPeriod() {
            return enableDayPeriod;
        }

        public void setEnableDayPeriod(boolean enableDayPeriod) {
            this.enableDayPeriod = enableDayPeriod;
        }

        public boolean getEnableCustomTitle() {
            return enableCustomTitle;
        }

        public void setEnableCustomTitle(boolean enableCustomTitle) {
            this.enableCustomTitle = enableCustomTitle;
        }

        public boolean getEnableRefresh() {
            return enableRefresh;
        }

        public int getEmptyViewId() {
            return emptyViewId;
        }

        public boolean getTitleScrollable() {
            return titleScrollable;
        }

        public void setTitleScrollable(boolean titleScrollable) {
            this.titleScrollable = titleScrollable;
        }

        public String getEmbedEmptyText() {
            return embedEmptyText;
        }

        public Drawable getEmbedEmptySrc() {
            return embedEmptySrc;
        }

        public int getDisableTabPeriod() {
            return disableTabPeriod;
        }

        public boolean getShowWeek() {
            return showWeek;
        }

        public boolean getFixedMinute() {
            return fixedMinute;
        }
    }
}
