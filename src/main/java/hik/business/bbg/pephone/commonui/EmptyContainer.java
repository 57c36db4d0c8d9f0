/*
 * Wraps an empty-state view holding an icon and a tip text, switching it between VISIBLE and GONE
 * and setting its image and text.
 */
package hik.business.bbg.pephone.commonui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.pephone.R;

/**
 * 空数据容器
 */
public class EmptyContainer {
    public View container;
    public ImageView empty_icon;
    public TextView empty_tip;

    public EmptyContainer(View container) {
        this.container = container;
        empty_icon = container.findViewById(R.id.empty_icon);
        empty_tip = container.findViewById(R.id.empty_tip);
    }

    /**
     * true shows the view; false uses GONE, so the hidden container takes no layout space.
     */
    public void show(boolean b) {
        container.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * Resolves the string resource through the container's own context.
     */
    public void setText(int textRes) {
        empty_tip.setText(container.getContext().getString(textRes));
    }

    public void setText(String text) {
        empty_tip.setText(text);
    }

    public void setImage(int res) {
        empty_icon.setImageResource(res);
    }
}
