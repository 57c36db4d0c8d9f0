package hik.business.bbg.appportal.mine.setting.adapter;

import android.view.View;

/**
 * One settings row: type 1 a portal row (itemId 1001 fingerprint, 1002 password, 1003 logout),
 * type 3 a module's view. rightImageResId is the switch image of a switch row, 0 for an arrow.
 */
public class SettingItem {
    public int type;
    public boolean firstGroupItem = false;
    public PortalItem portalItem = new PortalItem();
    public ModuleItem moduleItem = new ModuleItem();

    public SettingItem(int type) {
        this.type = type;
    }

    public static class PortalItem {
        public int itemId;
        public int itemIconResId;
        public String itemText;
        public int rightImageResId;
    }

    public static class ModuleItem {
        public View view;
        public String moduleName;
        public String menuKey;
    }
}
