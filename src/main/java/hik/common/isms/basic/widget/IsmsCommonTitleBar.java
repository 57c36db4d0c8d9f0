/*
 * Frame-based title bar whose three parts are built in code: a left text view acting as a back
 * button, a centred single-line title, and a horizontal row of icon buttons at the end. At
 * construction it reads the title text from the layout attributes, plus one colour shared by the
 * title and the back text. Right-hand buttons are created lazily by getRightView, so setting
 * contents or listeners for an index grows the row as needed. A later call with fewer icons hides
 * the surplus buttons.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用标题栏：左侧返回按钮、居中标题、右侧若干图标按钮（从左到右为 0,1,...）。
 * 布局里的 android:text 作为标题，android:textColor 作为标题和返回的颜色。
 */
public class IsmsCommonTitleBar extends FrameLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final LinearLayout rightLayout;

    public IsmsCommonTitleBar(Context context) {
        this(context, null);
    }

    public IsmsCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(pad, 0, pad, 0);
        leftView.setText("返回");
        leftView.setContentDescription("返回");
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        if (attrs != null) {
            // A resource reference wins over a literal. When the attribute points at a resource,
            // the returned id is nonzero; otherwise the raw string is used, which is null if no
            // text was given.
            int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            titleView.setText(res != 0 ? context.getString(res)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        // The colour is applied only when the attribute has a value, so the default text colour
        // survives otherwise. The TypedArray is recycled once read.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
        if (a.hasValue(0)) {
            setTitleTextColor(a.getColor(0, 0));
        }
        a.recycle();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
        leftView.setTextColor(color);
    }

    /** 左侧按钮显示为图标（不再显示文字） */
    public void setLeftTextImg(int drawableRes) {
        leftView.setText("");
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setLeftTextViewVisible(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /** 右侧按钮的图标，按给出的个数显示，多余的隐藏 */
    public void setRightViewContents(int... drawableRes) {
        // getRightView creates missing buttons, so passing three icons to a bar with one button
        // adds two.
        for (int i = 0; i < drawableRes.length; i++) {
            ImageView view = (ImageView) getRightView(i);
            view.setImageResource(drawableRes[i]);
            view.setVisibility(VISIBLE);
        }
        // Buttons beyond the given count are hidden but kept, so their listeners remain for a
        // later call that shows them again.
        for (int i = drawableRes.length; i < rightLayout.getChildCount(); i++) {
            rightLayout.getChildAt(i).setVisibility(GONE);
        }
    }

    /** 右侧按钮的点击，按顺序对应各按钮 */
    public void setRightViewOnClickListener(OnClickListener... listeners) {
        for (int i = 0; i < listeners.length; i++) {
            getRightView(i).setOnClickListener(listeners[i]);
        }
    }

    /** 第 index 个右侧按钮，没有时新建（显示，图标由 setRightViewContents 给出） */
    public View getRightView(int index) {
        // Loops until the index exists, so asking for index 2 on an empty row adds three 48dp
        // buttons.
        while (rightLayout.getChildCount() <= index) {
            ImageView view = new ImageView(getContext());
            int pad = dp(12);
            view.setPadding(pad, pad, pad, pad);
            rightLayout.addView(view, new LinearLayout.LayoutParams(dp(48), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return rightLayout.getChildAt(index);
    }
}
