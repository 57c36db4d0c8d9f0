package hik.business.bbg.appportal.home.adapter.assembly;

import android.view.View;

/**
 * One home row: TYPE_PORTAL_MENU is the portal's menu grid (portalMenuItem.menuType 1, 2 or 3
 * chooses 3x3, 4x2 or single column), TYPE_HEAD and TYPE_FOOT are the portal's head and foot
 * blocks, TYPE_MODULE holds a view a module supplies for moduleItem.menuKey.
 */
public class HomeAssemblyItem {
    public static final int TYPE_PORTAL_MENU = 1;
    public static final int TYPE_HEAD = 2;
    public static final int TYPE_FOOT = 3;
    public static final int TYPE_MODULE = 4;

    public int type;
    public PortalMenuItem portalMenuItem = new PortalMenuItem();
    public ModuleItem moduleItem = new ModuleItem();

    public HomeAssemblyItem(int type) {
        this.type = type;
    }

    public static class PortalMenuItem {
        public int menuType = 2;
    }

    public static class ModuleItem {
        public View view;
        public String menuKey;
    }
}
