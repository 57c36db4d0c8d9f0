package hik.business.bbg.appportal.xbj;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.assembly.HomeAssemblyItem;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.common.hi.framework.manager.HiMenuManager;

/**
 * Home widgets ("小部件"): the rows of the assembly home page come from GuideRes.assembly.
 */
public class XbjUtils {

    /** The older plain grid home page is used when the host configures no assembly rows. */
    public static boolean isNeed1903Layout() {
        return GuideRes.assembly.menuKeyList == null || GuideRes.assembly.menuKeyList.isEmpty();
    }

    /**
     * The configured rows the user may see: the portal's own blocks always, a module widget only
     * when its menu key is among the signed-in user's menus.
     */
    public static List<String> getAuthorizedMenuKeyList() {
        List<String> result = new ArrayList<>();
        if (GuideRes.assembly.menuKeyList == null) return result;
        for (String key : GuideRes.assembly.menuKeyList) {
            if (isPortalBlock(key) || MenuUtils.getHiMenu(key) != null) {
                result.add(key);
            }
        }
        return result;
    }

    public static HomeAssemblyItem getHomeAssemblyItem(Context context, String menuKey) {
        HomeAssemblyItem item;
        if (GuideRes.assembly.APPPORTAL_MENU_BLOCK.equals(menuKey)) {
            item = new HomeAssemblyItem(HomeAssemblyItem.TYPE_PORTAL_MENU);
        } else if (GuideRes.assembly.APPPORTAL_HEAD_BLOCK.equals(menuKey)) {
            item = new HomeAssemblyItem(HomeAssemblyItem.TYPE_HEAD);
        } else if (GuideRes.assembly.APPPORTAL_FOOT_BLOCK.equals(menuKey)) {
            item = new HomeAssemblyItem(HomeAssemblyItem.TYPE_FOOT);
        } else {
            item = new HomeAssemblyItem(HomeAssemblyItem.TYPE_MODULE);
            View view = HiMenuManager.getInstance().getMenuExtraView(context, menuKey);
            // A module without a widget view still gets an (empty) row.
            item.moduleItem.view = view != null ? view : new View(context);
        }
        item.moduleItem.menuKey = menuKey;
        return item;
    }

    private static boolean isPortalBlock(String key) {
        return GuideRes.assembly.APPPORTAL_MENU_BLOCK.equals(key)
                || GuideRes.assembly.APPPORTAL_HEAD_BLOCK.equals(key)
                || GuideRes.assembly.APPPORTAL_FOOT_BLOCK.equals(key);
    }
}
