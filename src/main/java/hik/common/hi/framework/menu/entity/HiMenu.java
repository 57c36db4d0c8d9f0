/*
 * All five values are fixed by the constructor and there are no setters, so changing a menu means
 * creating a new instance.
 */
package hik.common.hi.framework.menu.entity;

/**
 * 菜单信息：菜单 key、菜单图标、Tab 图标名称，菜单在所属模块中的序号及所属模块名
 */
public class HiMenu {
    private String key;
    private String image;
    private String tabImage;
    private int index;
    private String moduleName;

    public HiMenu(String key, String image, String tabImage, int index, String moduleName) {
        this.key = key;
        this.image = image;
        this.tabImage = tabImage;
        this.index = index;
        this.moduleName = moduleName;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getTabImage() {
        return tabImage;
    }

    public int getIndex() {
        return index;
    }

    public String getModuleName() {
        return moduleName;
    }
}
