/*
 * Plain record with public mutable fields; the constructor sets all three, and any of them can be
 * changed later.
 */
package hik.common.hi.framework.modulecompiler.info;

/**
 * 模块声明的一个菜单：菜单 key、菜单图标名、Tab 图标名
 */
public class MenuProxyInfo {
    public String menuNameKey;
    public String menuImageKey;
    public String menuTabImageKey;

    public MenuProxyInfo(String menuNameKey, String menuImageKey, String menuTabImageKey) {
        this.menuNameKey = menuNameKey;
        this.menuImageKey = menuImageKey;
        this.menuTabImageKey = menuTabImageKey;
    }
}
