/*
 * Builds a transparent, full-width title row from an inflated layout holding a centred title, a
 * net-speed text and a right-hand image button. The chained setters set the title text, the right
 * button's click listener, its visibility and its selected state.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.ebg.video.R;

public class PlayTitleView extends LinearLayout {
    private TextView centerTitle;
    private TextView netSpeedView;
    private ImageView rightButton;

    public PlayTitleView(Context context) {
        this(context, null);
    }

    public PlayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // #00000000 has zero alpha, so the row itself draws no colour.
        setBackgroundColor(Color.parseColor("#00000000"));
        // Full width, with height wrapping the content. A parent that adds this view with its own
        // params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        inflate(context, R.layout.ebg_video_title_bar_play, this);

        centerTitle = findViewById(R.id.tv_play_title_center);
        netSpeedView = findViewById(R.id.tv_net_speed);
        rightButton = findViewById(R.id.iv_play_title_right);
    }

    /**
     * 设置标题文字
     */
    public PlayTitleView setTitle(String title) {
        centerTitle.setText(title);
        return this;
    }

    /**
     * 右键点击监听
     */
    public PlayTitleView setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右键是否显示
     */
    public PlayTitleView setRightVisible(boolean hasRight) {
        // INVISIBLE rather than GONE keeps the button's space in the row while it is hidden.
        rightButton.setVisibility(hasRight ? VISIBLE : INVISIBLE);
        return this;
    }

    /**
     * 设置右键选中状态
     */
    public PlayTitleView setRightSelected(boolean selected) {
        // Clicks do not change the selected state, so the caller sets it to match whatever the
        // button controls.
        rightButton.setSelected(selected);
        return this;
    }
}
