package hik.business.bbg.appportal.mine.adapter;

import android.view.View;

/**
 * One row of the mine page: type 1 user header, 2 portal entry, 3 a module's view.
 * firstGroupItem draws a group gap above the row.
 */
public class MineItem {
    public int type;
    public boolean firstGroupItem = false;
    public UserItem userItem = new UserItem();
    public PortalItem portalItem = new PortalItem();
    public ModuleItem moduleItem = new ModuleItem();

    public MineItem(int type) {
        this.type = type;
    }

    public static class UserItem {
        public String userName;
        public String address;
    }

    public static class PortalItem {
        public int iconResId;
        public String item_text;
    }

    public static class ModuleItem {
        public View view;
        public String moduleName;
        public String menuKey;
    }
}
