/*
 * Title bar for the time picker dialog: a white horizontal row, inflated from a layout, holding
 * title text and cancel and confirm views. It forces its own height to the title dimension.
 * BaseTimeView forwards title text and the two click listeners to its setters. The three views are
 * looked up once in the constructor, so the setters rely on the layout containing those ids.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.common.bbg.picktime.R;

/**
 * 选择时间弹框的标题栏，包含标题、取消与确定
 *
 */
public class DialogTitleView extends LinearLayout {

    /**
     * Read from resources before inflation and used by onMeasure; it is the same dimension
     * BaseTimeView adds into its total height.
     */
    private final int titleHeight;

    /** 标题 */
    private TextView titleText;

    /** 取消 */
    private TextView cancelView;

    /** 确定 */
    private TextView confirmView;

    /***
     * 构造
     * 
     * @param context 上下文
     */
    public DialogTitleView(Context context) {
        this(context, null);
    }

    /***
     * 构造
     * 
     * @param context 上下文
     * @param attrs 可输入属性
     */
    public DialogTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /***
     * 构造
     * 
     * @param context 上下文
     * @param attrs 可输入属性
     * @param defStyle 可输入属性
     */
    public DialogTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.bbg_picktime_title_height);

        inflate(context, R.layout.bbg_picktime_view_dialog_title, this);
        setBackgroundColor(Color.WHITE);
        setOrientation(HORIZONTAL);
        titleText = findViewById(R.id.tv_title_text);
        cancelView = findViewById(R.id.tv_cancel_pick);
        confirmView = findViewById(R.id.tv_confirm_pick);
    }

    /**
     * The height is fixed at titleHeight regardless of what the parent offers, matching the space
     * BaseTimeView reserves for the title.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度为 标题栏高度，宽度为给定的宽度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置标题
     * 
     * @param title 标题内容
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /***
     * 设置取消事件
     * @param onClickListener 点击事件
     */
    public void setCancelAction(OnClickListener onClickListener) {
        // Passing null removes the listener, as with any View.
        cancelView.setOnClickListener(onClickListener);
    }

    /**
     * 设置确定事件
     * 
     * @param onClickListener 点击事件
     */
    public void setConfirmAction(OnClickListener onClickListener) {
        confirmView.setOnClickListener(onClickListener);
    }
}
