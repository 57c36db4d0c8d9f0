/*
 * Turns TabItem data into bottom tab views and later restyles them. Both create methods inflate
 * the same item layout, store the icon, text and badge views back on the TabItem, and start the
 * tab unselected. setSelected and updateModuleTabView then work on those stored views, and they
 * return early for an item whose view was never created.
 */
package hik.business.bbg.appportal.main.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;

/**
 * Builds the bottom tab views and switches their selected and badge states.
 */
public class TabItemManager {
    private static final int COLOR_SELECTED = Color.parseColor("#FF1E7FFF");
    private static final int COLOR_NORMAL = Color.parseColor("#99000000");

    public static View createPortalTabView(Context context, ViewGroup parent, TabItem item) {
        View view = inflate(context, parent, item);
        item.textView.setText(item.portalItem.text);
        item.iconView.setImageResource(item.portalItem.iconResId);
        return view;
    }

    public static View createModuleTabView(Context context, ViewGroup parent, TabItem item) {
        View view = inflate(context, parent, item);
        // The menu key is passed as both arguments of getMenuString; the tab shows whatever text
        // that call returns.
        item.textView.setText(MenuUtilsConfigDecorator.getMenuString(context, item.moduleItem.menuKey,
                item.moduleItem.menuKey));
        item.iconView.setImageResource(item.moduleItem.menuTabImage);
        return view;
    }

    private static View inflate(Context context, ViewGroup parent, TabItem item) {
        // Inflating against the parent without attaching lets the layout resolve its attributes;
        // the caller adds the view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.bbg_appportal_main_tab_item, parent, false);
        // Width 0 with weight 1 splits the row evenly: four tabs in a 1080-pixel LinearLayout get
        // 270 pixels each.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The id comes from layoutId, so the tabs can be told apart by view id.
        view.setId(item.layoutId);
        item.view = view;
        item.iconView = view.findViewById(R.id.tab_icon);
        item.textView = view.findViewById(R.id.tab_text);
        item.badgeView = view.findViewById(R.id.tab_badge);
        setSelected(item, false);
        return view;
    }

    public static void setSelected(TabItem item, boolean selected) {
        if (item.view == null) return;
        item.view.setSelected(selected);
        item.iconView.setSelected(selected);
        // Only the text color is set by hand; the icon changes only if its image reacts to the
        // selected state.
        item.textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    /**
     * "clear" or an empty badge hides it, "dot" shows a bare dot, any other text is shown as is.
     */
    public static void updateModuleTabView(TabItem item, String messageBadge) {
        if (item.badgeView == null) return;
        if (TextUtils.isEmpty(messageBadge)
                || PortalConstant.PortalEvent.ResultValue.msg_clear.equals(messageBadge)) {
            item.badgeView.setVisibility(View.GONE);
        } else if (PortalConstant.PortalEvent.ResultValue.msg_dot.equals(messageBadge)) {
            // Clearing the text leaves a bare dot instead of any count shown before.
            item.badgeView.setText("");
            item.badgeView.setVisibility(View.VISIBLE);
        } else {
            item.badgeView.setText(messageBadge);
            item.badgeView.setVisibility(View.VISIBLE);
        }
    }
}
