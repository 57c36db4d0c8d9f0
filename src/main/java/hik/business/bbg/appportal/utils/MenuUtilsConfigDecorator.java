/*
 * Resolves a menu's image, label and tab icon by first checking the asset config's menuList for
 * the menu key, then falling back to MenuUtils and app resources. configMenu is the shared first
 * step. A config entry is used only when its field is non-empty, and for images only when the name
 * resolves to an existing resource.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;

import java.util.List;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.menu.entity.HiMenu;

/**
 * MenuUtils with the config's menuList entries first: a configured name or image for a menu key
 * wins over the module's own.
 */
public class MenuUtilsConfigDecorator {

    /**
     * Returns the first entry whose menuKey matches, so a later duplicate is ignored. A null key,
     * a missing config or an empty menuList gives null.
     */
    private static APPPortalConfig.ConfigBean.MenuBean configMenu(String menuKey) {
        if (menuKey == null || AssetConfig.getConfig() == null || AssetConfig.isMenuListEmpty()) return null;
        List<APPPortalConfig.ConfigBean.MenuBean> list = AssetConfig.getConfig().getConfig().getMenuList();
        for (APPPortalConfig.ConfigBean.MenuBean bean : list) {
            if (menuKey.equals(bean.menuKey)) return bean;
        }
        return null;
    }

    public static int getMenuImageResId(Context context, String menuKey, String menuImage, int defResId) {
        APPPortalConfig.ConfigBean.MenuBean bean = configMenu(menuKey);
        if (bean != null && bean.menuImage != null && !bean.menuImage.isEmpty()) {
            // The default of 0 lets a configured name that matches no resource fall back to the
            // module's own image rather than to defResId.
            int id = MenuUtils.getMenuImageResId(context, bean.menuImage, 0);
            if (id != 0) return id;
        }
        // Both the configured image name and the module's image name are looked up in mipmap first
        // and then in drawable.
        return MenuUtils.getMenuImageResId(context, menuImage, defResId);
    }

    /** Configured name, else a string resource named like the key, else defString. */
    public static String getMenuString(Context context, String menuKey, String defString) {
        APPPortalConfig.ConfigBean.MenuBean bean = configMenu(menuKey);
        if (bean != null && bean.menuName != null && !bean.menuName.isEmpty()) {
            return bean.menuName;
        }
        if (context != null && menuKey != null) {
            // Example: with no configured name, a key "menu_a" returns the text of a string
            // resource named menu_a if one exists, otherwise defString.
            int id = context.getResources().getIdentifier(menuKey, "string", context.getPackageName());
            if (id != 0) return context.getString(id);
        }
        return defString;
    }

    /** The tab icon of a menu: configured, else the module's tab image, else the portal icon. */
    public static int getMenuTabImage(String menuKey) {
        // No context is passed in, so the framework's application context is used for the resource
        // lookups.
        Context context = HiModuleManager.getInstance().getApplicationContext();
        APPPortalConfig.ConfigBean.MenuBean bean = configMenu(menuKey);
        if (bean != null && bean.menuTabImage != null && !bean.menuTabImage.isEmpty()) {
            int id = MenuUtils.getMenuImageResId(context, bean.menuTabImage, 0);
            if (id != 0) return id;
        }
        // An unknown key gives a null image name, which MenuUtils maps straight to the launcher
        // icon.
        HiMenu menu = MenuUtils.getHiMenu(menuKey);
        return MenuUtils.getMenuImageResId(context, menu == null ? null : menu.getTabImage(),
                R.mipmap.bbg_appportal_ic_launcher_round);
    }
}
