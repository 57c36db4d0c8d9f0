/*
 * Lazily reads the module's JSON configuration asset, parses it with Gson and caches it in a
 * static field, then answers emptiness questions about its sections. The is*Empty and
 * isScanQRCodeVisible checks read only the cached field and never trigger loading. Until getConfig
 * has parsed a non-empty file, they report empty or not visible.
 */
package hik.business.bbg.appportal.config;

import com.google.gson.Gson;

import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.framework.manager.HiModuleManager;

public class AssetConfig {
    private static final String CONFIG_FILE_NAME = "b_bbg_appportal.json";
    private static APPPortalConfig config;

    public static APPPortalConfig getConfig() {
        if (config == null) {
            String json = AssetUtils.getJson(CONFIG_FILE_NAME, HiModuleManager.getInstance().getApplicationContext());
            // On a null or empty read, null is returned without caching, so each later call reads
            // the asset again.
            if (json == null || json.isEmpty()) {
                return null;
            } else {
                config = new Gson().fromJson(json, APPPortalConfig.class);
                LogUtil.d("getConfig .......");
            }

        }
        return config;
    }

    /**
     * Empty means either no cached object or one whose inner getConfig() is null; every check
     * below builds on this.
     */
    public static boolean isConfigEmpty() {
        if (config == null || config.getConfig() == null)
            return true;
        else
            return false;
    }

    public static boolean isLoginModeEmpty() {
        return isConfigEmpty() || config.getConfig().getLoginMode() == null || config.getConfig().getLoginMode().isEmpty();
    }

    public static boolean isTitleEmpty() {
        return isConfigEmpty() || config.getConfig().getTitle() == null || config.getConfig().getTitle().isEmpty();
    }

    public static boolean isHomePageContentEmpty() {
        return isConfigEmpty() || config.getConfig().getHomePageContent() == null || config.getConfig().getHomePageContent().isEmpty();
    }

    public static boolean isHomeMenuContentEmpty() {
        return isConfigEmpty() || config.getConfig().getHomeMenuContent() == null || config.getConfig().getHomeMenuContent().isEmpty();
    }

    /**
     * Here, a scan section whose package list is null also counts as empty; visibility is judged
     * separately by isScanQRCodeVisible.
     */
    public static boolean isScanQRCodeEmpty() {
        if (isConfigEmpty() || config.getConfig().getScanQRCode() == null || config.getConfig().getScanQRCode().getModulePackages() == null)
            return true;
        else
            return config.getConfig().getScanQRCode().getModulePackages().isEmpty();
    }

    /**
     * Defaults to false when there is no config or no scan section.
     */
    public static boolean isScanQRCodeVisible() {
        if (isConfigEmpty() || config.getConfig().getScanQRCode() == null)
            return false;
        else
            return config.getConfig().getScanQRCode().isVisible();
    }

    public static boolean isAboutDescEmpty() {
        return isConfigEmpty() || config.getConfig().getAbout() == null || config.getConfig().getAbout().getDesc() == null
                || config.getConfig().getAbout().getDesc().isEmpty();
    }

    public static boolean isAddMineItemEmpty() {
        if (isConfigEmpty() || config.getConfig().getAddMineItem() == null)
            return true;
        else
            return config.getConfig().getAddMineItem().isEmpty();
    }

    public static boolean isMenuListEmpty() {
        if (isConfigEmpty() || config.getConfig().getMenuList() == null)
            return true;
        else
            return config.getConfig().getMenuList().isEmpty();
    }
}
