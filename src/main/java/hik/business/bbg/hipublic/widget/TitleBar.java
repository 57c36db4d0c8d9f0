/*
 * Title bar view that inflates a fixed layout into itself and fills its left, center and right
 * text and icon slots from XML attributes. Code then changes those slots through chained setters
 * that each return this. The constructor gives the view one fixed id, which the static finders use
 * to look it up from an activity's decor view or any root. Text setters show a slot for non-null
 * text and hide it for null, resource-based setters always show it, and each keeps the shown text
 * in a field. A custom center view can replace the default title inside the center container.
 */
package hik.business.bbg.hipublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.bbg.hipublic.R;

/**
 * 使用方法：
 * 1. 在布局文件中添加
 * `<hik.business.bbg.hipublic.widget.TitleBar
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"/>`
 * 2. 在所在的Activity中
 * `TitleBar.findTitleBarInActivity(this).setUnderlineVisibility(View.GONE)`
 * 来隐藏分割线
 */
public class TitleBar extends ConstraintLayout {

    private TextView tvHeadLeft;
    private TextView tvHeadCenter;
    private ImageView ivHeadLeft;
    private ImageView ivHeadRight;
    private TextView tvHeadRight;
    private View redDotRight;
    private FrameLayout centerContainer;
    /**
     * Last non-null view given to setCenterView. Passing null later leaves it unchanged.
     */
    private View centerView;

    /**
     * Each of these mirrors the text its setter last applied, null when that slot was hidden.
     */
    private String leftText;
    private String rightText;
    private String centerTitle;
    private View headUnderLine;
    /**
     * True only while the underline is VISIBLE, so INVISIBLE and GONE both read false.
     */
    private boolean showUnderline = true;


    public static TitleBar findTitleBarInActivity(Activity activity) {
        return findTitleBar(activity.getWindow().getDecorView());
    }

    /**
     * Looks up the id the constructor assigns. Throws IllegalArgumentException instead of
     * returning null when no title bar is under root.
     */
    public static TitleBar findTitleBar(View root) {
        TitleBar commonTitleBar = root.findViewById(R.id.bbg_public_title_bar);
        if (commonTitleBar == null) {
            throw new IllegalArgumentException("请将不要为TitleBar设置id或将id设置为R.id.ly_common_title_bar");
        }
        return commonTitleBar;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read into locals and the TypedArray is recycled before inflating, because
        // the views they configure exist only after inflate.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        centerTitle = typedArray.getString(R.styleable.TitleBar_tb_center_title);
        leftText = typedArray.getString(R.styleable.TitleBar_tb_left_text);
        rightText = typedArray.getString(R.styleable.TitleBar_tb_right_text);
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.TitleBar_tb_left_src);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.TitleBar_tb_right_src);
        // When the attribute is absent, the field's initial value, true, is kept.
        showUnderline = typedArray.getBoolean(R.styleable.TitleBar_tb_show_underline, showUnderline);
        // -1 marks an absent layout attribute, and only positive ids are inflated below.
        int centerLayout = typedArray.getResourceId(R.styleable.TitleBar_tb_center_view_layout, -1);
        boolean titleSingleLine = typedArray.getBoolean(R.styleable.TitleBar_tb_title_single_line, true);
        typedArray.recycle();

        // Inflates the child layout straight into this ConstraintLayout. Every findViewById below
        // depends on it.
        inflate(context, R.layout.bbg_public_title_bar, this);
        // 设置背景色
        setBackgroundResource(R.color.bbg_public_color_theme_main);

        centerContainer = findViewById(R.id.fl_head_center_container);
        tvHeadLeft = findViewById(R.id.tv_head_left);
        tvHeadCenter = findViewById(R.id.tv_head_center);
        ivHeadLeft = findViewById(R.id.iv_head_left);
        ivHeadRight = findViewById(R.id.iv_head_right);
        tvHeadRight = findViewById(R.id.tv_head_right);
        redDotRight = findViewById(R.id.red_dot_right);
        headUnderLine = findViewById(R.id.head_under_line);

        // Single-line titles are cut with an ellipsis at the end. Multi-line titles get no
        // ellipsis here.
        tvHeadCenter.setSingleLine(titleSingleLine);
        if (titleSingleLine) {
            tvHeadCenter.setEllipsize(TextUtils.TruncateAt.END);
        }
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.bbg_public_title_bar_height));
        // Replaces any id given in XML, so findTitleBar always looks for this one id. Two bars in
        // one hierarchy share it, and the lookup returns only one of them.
        setId(R.id.bbg_public_title_bar);

        setUnderlineVisibility(showUnderline ? View.VISIBLE : View.GONE);
        if (leftDrawable != null) {
            ivHeadLeft.setImageDrawable(leftDrawable);
        }
        // A right drawable also makes the right icon visible. The left icon only gets its image,
        // and its visibility stays as the layout sets it.
        if (rightDrawable != null) {
            ivHeadRight.setVisibility(VISIBLE);
            ivHeadRight.setImageDrawable(rightDrawable);
        }

        // Null attribute strings hide their slots through these setters.
        setCenterTitle(centerTitle);
        setLeftText(leftText);
        setRightText(rightText);

        // Inflated with centerContainer as parent but not attached, so it gets FrameLayout params
        // from its XML before setCenterView adds it.
        if (centerLayout > 0) {
            // 从布局加载自定义的中间view
            setCenterView(LayoutInflater.from(context).inflate(centerLayout, centerContainer, false));
        }
    }

    public TitleBar setUnderlineVisibility(int visibility) {
        headUnderLine.setVisibility(visibility);
        showUnderline = visibility == VISIBLE;
        return this;
    }


    /**
     * Icon setters always show the icon. Hiding goes through the visibility setters.
     */
    public TitleBar setLeftIconRes(int resId) {
        ensureVisible(ivHeadLeft);
        ivHeadLeft.setImageResource(resId);
        return this;
    }

    public TitleBar setLeftIconClickListener(OnClickListener listener) {
        ivHeadLeft.setOnClickListener(listener);
        return this;
    }

    public TitleBar setLeftTextRes(int resId) {
        ensureVisible(tvHeadLeft);
        tvHeadLeft.setText(resId);
        // Reads the text back so the cached string holds the resolved resource text.
        leftText = tvHeadLeft.getText().toString();
        return this;
    }

    public TitleBar setLeftText(String text) {
        // Null hides the slot, while an empty string keeps it visible with no text.
        if (text != null) {
            ensureVisible(tvHeadLeft);
        } else {
            tvHeadLeft.setVisibility(GONE);
        }
        tvHeadLeft.setText(text);
        this.leftText = text;
        return this;
    }

    public TitleBar setLeftTextClickListener(OnClickListener listener) {
        tvHeadLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Unlike the left and right setters, this sets visibility on every call rather than only when
     * it differs.
     */
    public TitleBar setCenterTitle(String title) {
        if (title != null) {
            tvHeadCenter.setVisibility(VISIBLE);
        } else {
            tvHeadCenter.setVisibility(GONE);
        }
        tvHeadCenter.setText(title);
        this.centerTitle = title;
        return this;
    }

    public TitleBar setCenterTitleRes(int resId) {
        ensureVisible(tvHeadCenter);
        tvHeadCenter.setText(resId);
        centerTitle = tvHeadCenter.getText().toString();
        return this;
    }

    /**
     * 自定义头部区域的中央
     */
    public TitleBar setCenterView(View view) {
        // Clears the container first, so any earlier custom view or the default title is removed
        // before the new view goes in.
        centerContainer.removeAllViews();
        if (view != null) {
            this.centerView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view with no layout params fills the container and is centered. Params already
            // set, such as those from the constructor's inflate, are kept.
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            }
            centerContainer.addView(view, params);
        } else {
            // Null puts the default title TextView back into the container.
            centerContainer.addView(tvHeadCenter);
        }
        return this;
    }

    public View getCenterView() {
        return centerView;
    }

    // 设置左侧图标可见性
    public TitleBar setLeftIconVisibility(int visibility) {
        ivHeadLeft.setVisibility(visibility);
        return this;
    }

    public TitleBar setRightTextEnabled(boolean enabled) {
        tvHeadRight.setEnabled(enabled);
        return this;
    }

    public TitleBar setLeftTextVisibility(int visibility) {
        tvHeadLeft.setVisibility(visibility);
        return this;
    }

    public TitleBar setRightIconVisibility(int visibility) {
        ivHeadRight.setVisibility(visibility);
        return this;
    }

    public TitleBar setRightText(String text) {
        if (text != null) {
            ensureVisible(tvHeadRight);
        } else {
            tvHeadRight.setVisibility(GONE);
        }
        tvHeadRight.setText(text);
        this.rightText = text;
        return this;
    }

    public TitleBar setRightTextRes(int resId) {
        ensureVisible(tvHeadRight);
        tvHeadRight.setText(resId);
        rightText = tvHeadRight.getText().toString();
        return this;
    }

    public TitleBar setRightIconRes(int resId) {
        ensureVisible(ivHeadRight);
        ivHeadRight.setImageResource(resId);
        return this;
    }

    public TitleBar setRightTextClickListener(OnClickListener listener) {
        tvHeadRight.setOnClickListener(listener);
        return this;
    }

    public TitleBar setRightIconClickListener(OnClickListener listener) {
        ivHeadRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Runs the right icon's click handling from code, as a tap would.
     */
    public void clickRightIcon() {
        ivHeadRight.performClick();
    }

    public TextView getTvHeadCenter() {
        return tvHeadCenter;
    }

    public TextView getTvHeadLeft() {
        return tvHeadLeft;
    }

    public TextView getTvHeadRight() {
        return tvHeadRight;
    }

    public ImageView getIvHeadLeft() {
        return ivHeadLeft;
    }

    public ImageView getIvHeadRight() {
        return ivHeadRight;
    }

    /**
     * Calls setVisibility only when the view is not already VISIBLE.
     */
    private void ensureVisible(View view) {
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }
    }

}
