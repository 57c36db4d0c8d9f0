/*
 * Top bar built on ViewAnimator, whose two children are the layouts inflated in the constructor;
 * setDisplayedChild chooses slide directions per target child. It wires click listeners for the
 * previous, next, date and hour-minute controls. It keeps the next button's own enabled state in
 * its tag, so setNavEnabled can mask it without losing it. It also manages tabs keyed by TimeType
 * and rotates the down arrow, optionally blocking hour-minute clicks while the rotation animates.
 */
package hik.common.bbg.picktime.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.material.tabs.TabLayout;

import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.b.TimeType;

/**
 * 顶部栏，包含上一个/下一个切换按钮、时间显示与类型标签
 *
 */
public class MixTypeBar extends ViewAnimator {

    private ImageView prevButton;
    private TextView dateText;
    private ImageView nextButton;

    private TextView hourMinuteText;
    private ImageView arrowDown;

    private TabLayout tabLayout;

    /**
     * Rotation duration in milliseconds, read from resources and used only by rotateArrowAnimated.
     */
    private int animTime;

    /**
     * Null unless setArrowAnimEnabled(true) was called. It is attached to each animated rotation,
     * so while it is null, rotations never block clicks.
     */
    private AnimatorListenerAdapter animListener;

    public MixTypeBar(Context context) {
        this(context, null);
    }

    public MixTypeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation order sets the child indexes: the first layout becomes child 0 and the second
        // child 1, which setDisplayedChild relies on.
        inflate(context, R.layout.bbg_picktime_include_topbar_display, this);
        inflate(context, R.layout.bbg_picktime_include_topbar_mode, this);

        int height = getResources().getDimensionPixelSize(R.dimen.bbg_pciktime_topbar_height);
        setMinimumHeight(height);

        // Animations for the first switch only; setDisplayedChild replaces them on every call.
        setInAnimation(context, R.anim.bbg_picktime_slide_in_left);
        setOutAnimation(context, R.anim.bbg_picktime_slide_out_left);
        animTime = context.getResources().getInteger(R.integer.bbg_picktime_crucial_anim_time);

        prevButton = findViewById(R.id.iv_prev);
        dateText = findViewById(R.id.tv_time);
        nextButton = findViewById(R.id.iv_next);

        hourMinuteText = findViewById(R.id.tv_hour_minute);
        arrowDown = findViewById(R.id.iv_arrow_down);

        tabLayout = findViewById(R.id.tab_mix_type);
    }

    /**
     * The direction depends on the target. Going to child 0 slides in from the left and out to the
     * right; going to child 1 does the reverse; any other index switches without animation.
     */
    @Override
    public void setDisplayedChild(int whichChild) {
        switch (whichChild) {
        case 0:
            setInAnimation(getContext(), R.anim.bbg_picktime_slide_in_left);
            setOutAnimation(getContext(), R.anim.bbg_picktime_slide_out_right);
            break;
        case 1:
            setInAnimation(getContext(), R.anim.bbg_picktime_slide_in_right);
            setOutAnimation(getContext(), R.anim.bbg_picktime_slide_out_left);
            break;
        default:
            setInAnimation(null);
            setOutAnimation(null);
            break;
        }

        super.setDisplayedChild(whichChild);
    }

    /**
     * 设置当前显示的 时间 的点击事件
     *
     * @param action 事件
     */
    public void setDateAction(OnClickListener action) {
        dateText.setOnClickListener(action);
    }

    /**
     * 设置切换上一个时间点的事件
     *
     * @param action 事件
     */
    public void setPrevAction(OnClickListener action) {
        prevButton.setOnClickListener(action);
    }

    /**
     * 设置切换下一个时间点的事件
     *
     * @param action 事件
     */
    public void setNextAction(OnClickListener action) {
        nextButton.setOnClickListener(action);
    }

    /**
     * True if either arrow is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isNavVisible() {
        return prevButton.getVisibility() == VISIBLE || nextButton.getVisibility() == VISIBLE;
    }

    /**
     * 设置上一个与下一个按钮的可见性
     *
     * @param visibility 可见性
     * @see android.view.View#VISIBLE
     * @see android.view.View#INVISIBLE
     * @see android.view.View#GONE
     */
    public void setPrevAndNextVisibility(int visibility) {
        prevButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
    }

    public void setPrevEnabled(boolean enable) {
        prevButton.setEnabled(enable);
    }

    public void setNextEnabled(boolean enable) {
        nextButton.setEnabled(enable);
        // The resulting state is stored as a Boolean tag, so setNavEnabled can restore it after a
        // global disable and re-enable.
        nextButton.setTag(nextButton.isEnabled());
    }

    /**
     * 设置小时分钟文本与箭头的点击事件
     *
     * @param action 事件
     */
    public void setHourMinuteAction(OnClickListener action) {
        hourMinuteText.setOnClickListener(action);
        arrowDown.setOnClickListener(action);
    }

    /**
     * 设置时间内容
     *
     * @param time 时间
     */
    public void setDateText(String time) {
        dateText.setText(time);
    }

    /**
     * 设置小时分钟的文本
     *
     * @param time 内容
     */
    public void setHourMinuteText(String time) {
        hourMinuteText.setText(time);
    }

    /**
     * 设置小时分钟的文本的可点击性
     *
     * @param enable 是否可点击
     */
    public void setHourMinuteEnabled(boolean enable) {
        arrowDown.setEnabled(enable);
        hourMinuteText.setEnabled(enable);
    }

    /**
     * 设置小时分钟文本与箭头的可见性
     *
     * @param visibility 可见性
     * @see android.view.View#VISIBLE
     * @see android.view.View#INVISIBLE
     * @see android.view.View#GONE
     */
    public void setHourMinuteVisibility(int visibility) {
        arrowDown.setVisibility(visibility);
        hourMinuteText.setVisibility(visibility);
    }

    public boolean isHourMinuteVisible() {
        return hourMinuteText.getVisibility() == VISIBLE;
    }

    /**
     * 批量设置上一个,当前时间,下一个的可点击性
     *
     * @param enable 是否可点击
     */
    public void setNavEnabled(boolean enable) {
        prevButton.setEnabled(enable);
        dateText.setEnabled(enable);

        // Next is enabled only when both the global flag and the tag from setNextEnabled allow it.
        // Without a prior setNextEnabled call the tag is null, and next stays disabled. For
        // example, setNextEnabled(false) followed by setNavEnabled(true) leaves next disabled.
        Boolean nextEnabled = (Boolean) nextButton.getTag();
        if (nextEnabled == null) {
            nextEnabled = false;
        }
        nextButton.setEnabled(enable && nextEnabled);
    }

    /**
     * 添加Tab标签
     *
     * @param tag 标签
     */
    public void addTab(TimeType tag) {
        tabLayout.addTab(tabLayout.newTab().setText(tag.getLabel()).setTag(tag));
    }

    /**
     * 添加Tab选中变化监听
     *
     * @param listener 监听器
     */
    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Selects without moving the tab strip; returns false when no tab exists at position.
     */
    public boolean selectTab(int position) {
        return selectTabWithScroll(position, false);
    }

    public boolean selectTabWithScroll(int position, boolean needScroll) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();

            // Also moves the strip and its indicator to the tab; with needScroll false, only the
            // selection changes.
            if (needScroll) {
                tabLayout.setScrollPosition(position, 0, true);
            }

            return true;
        }

        return false;
    }

    /**
     * Matches tabs by reference against the TimeType stored as each tab's tag in addTab. Returns
     * false for null, when no tab is selected, when the selected tab already holds timeType, or
     * when no tab matches. Returns true only after selecting a different tab.
     */
    public boolean selectTabByItem(TimeType timeType) {
        if (timeType == null) {
            return false;
        }

        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab == null || tab.getTag() == timeType) {
            return false;
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getTag() == timeType) {
                tab.select();
                return true;
            }
        }

        return false;
    }

    /**
     * 设置箭头旋转动画期间是否禁用小时分钟的点击
     *
     * @param enable 是否启用
     */
    public void setArrowAnimEnabled(boolean enable) {
        // Creates the listener once, and repeated true calls keep it. A false call drops it, so
        // later animations carry no listener.
        if (animListener == null && enable) {
            animListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Hour-minute clicks are blocked while the arrow turns and re-enabled when the
                    // animation ends.
                    setHourMinuteEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setHourMinuteEnabled(true);
                }
            };

        } else if (animListener != null && !enable) {
            animListener = null;
        }
    }

    /**
     * 旋转箭头
     *
     * @param angle 角度
     */
    public void rotateArrow(float angle) {
        rotateArrowAnimated(angle, false);
    }

    /**
     * 旋转箭头并动画
     *
     * @param angle    角度
     * @param animated 是否需要动画
     */
    public void rotateArrowAnimated(float angle, boolean animated) {
        if (animated) {
            // Animates over animTime with animListener attached; the other branch rotates at once.
            arrowDown.animate().rotation(angle).setDuration(animTime).setListener(animListener).start();
        } else {
            // Cancelling first keeps a still-running animated rotation from overriding the angle
            // set next.
            arrowDown.animate().cancel();
            arrowDown.setRotation(angle);
        }
    }
}
