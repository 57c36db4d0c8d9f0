package hik.business.bbg.appportal.main.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One bottom tab. type 1 is a portal tab (text and icon given here), type 2 a module menu tab.
 * layoutId becomes the tab view's id. The view fields are filled by TabItemManager.
 */
public class TabItem {
    public int type;
    public int layoutId;
    public PortalItem portalItem = new PortalItem();
    public ModuleItem moduleItem = new ModuleItem();

    View view;
    ImageView iconView;
    TextView textView;
    TextView badgeView;

    public TabItem(int type) {
        this.type = type;
    }

    public static class PortalItem {
        public String text;
        public int iconResId;
    }

    public static class ModuleItem {
        public String menuKey;
        public int menuTabImage;
    }
}
