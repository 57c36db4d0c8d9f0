package hik.business.bbg.appportal.config;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Model of the portal settings asset b_bbg_appportal.json, read by AssetConfig. Every section may
 * be missing; AssetConfig's is...Empty checks guard the reads.
 */
@Keep
public class APPPortalConfig {
    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    @Keep
    public static class ConfigBean {
        /** "account" and/or "sms". */
        private List<String> loginMode;
        /** Home title; empty means the signed-in user's name. */
        private String title;
        /** Bottom tabs in order; "appportal-home" is the portal home, other entries are menu keys. */
        private List<String> homePageContent;
        /** Menu keys shown on the home grid, in order. */
        private List<String> homeMenuContent;
        private ScanQRCode scanQRCode;
        private About about;
        private List<AddMineItem> addMineItem;
        /** Per-menu overrides of name and images. */
        private List<MenuBean> menuList;
        private Organization organization;

        public List<String> getLoginMode() {
            return loginMode;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getHomePageContent() {
            return homePageContent;
        }

        public List<String> getHomeMenuContent() {
            return homeMenuContent;
        }

        public ScanQRCode getScanQRCode() {
            return scanQRCode;
        }

        public About getAbout() {
            return about;
        }

        public List<AddMineItem> getAddMineItem() {
            return addMineItem;
        }

        public List<MenuBean> getMenuList() {
            return menuList;
        }

        public Organization getOrganization() {
            return organization;
        }

        @Keep
        public static class ScanQRCode {
            private boolean visible;
            /** Full class names of the delegates that receive scan results. */
            private List<String> modulePackages;

            public boolean isVisible() {
                return visible;
            }

            public List<String> getModulePackages() {
                return modulePackages;
            }
        }

        @Keep
        public static class About {
            private String desc;

            public String getDesc() {
                return desc;
            }
        }

        @Keep
        public static class AddMineItem {
            public String menuKey;
            public String moduleName;
        }

        @Keep
        public static class MenuBean {
            public String menuKey;
            public String menuName;
            public String menuImage;
            public String menuTabImage;
        }

        @Keep
        public static class Organization {
            private boolean visible;
            private String menuKey;

            public boolean isVisible() {
                return visible;
            }

            public String getMenuKey() {
                return menuKey;
            }
        }
    }
}
