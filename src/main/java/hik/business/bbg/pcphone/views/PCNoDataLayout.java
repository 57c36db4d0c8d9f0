/*
 * Shows an empty-state panel with an icon and either a tip message or a reload link. It starts
 * hidden. showNoData and setError each make the panel visible and choose which of the two texts is
 * shown. Both fall back to a built-in image when the icon id is 0. One click listener can be
 * attached to retry loading.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.pcphone.R;

public class PCNoDataLayout extends LinearLayout {
    private TextView tipText;
    private TextView reloadText;
    private ImageView icon;
    private Context context;

    public PCNoDataLayout(Context context) {
        this(context, null);
    }

    public PCNoDataLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCNoDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_no_data, this);
        icon = findViewById(R.id.iv_no_data);
        tipText = findViewById(R.id.tv_tip);
        reloadText = findViewById(R.id.tv_loading_again);
        reloadText.setVisibility(GONE);
        // The panel stays hidden until showNoData or setError is called.
        setVisibility(GONE);
    }

    /**
     * 显示无数据界面
     *
     * @param tip
     * @param iconId
     */
    public void showNoData(String tip, int iconId) {
        setVisibility(VISIBLE);
        tipText.setText(tip);
        reloadText.setVisibility(GONE);
        tipText.setVisibility(VISIBLE);
        // 0 means no icon was given, so the default no-data image is used; any other id is loaded
        // as a drawable resource.
        if (iconId == 0) {
            icon.setBackground(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_ic_no_data));
        } else {
            icon.setBackground(ContextCompat.getDrawable(context, iconId));
        }
    }

    /**
     * 显示加载失败界面
     *
     * @param iconId
     */
    public void setError(int iconId) {
        setVisibility(VISIBLE);
        reloadText.setVisibility(VISIBLE);
        // The tip is hidden but keeps its earlier text, which the next showNoData call overwrites.
        tipText.setVisibility(GONE);
        if (iconId == 0) {
            icon.setBackground(ContextCompat.getDrawable(context, R.mipmap.bbg_pcphone_ic_no_data));
        } else {
            icon.setBackground(ContextCompat.getDrawable(context, iconId));
        }
    }

    /**
     * 设置加载失败重新加载点击事件
     *
     * @param click
     */
    public void setLoadAgainListener(OnClickListener click) {
        reloadText.setOnClickListener(click);
        // The icon gets the same listener and keeps it in the no-data state too, since showNoData
        // does not remove it.
        icon.setOnClickListener(click);
    }
}
