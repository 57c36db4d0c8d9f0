/*
 * Display options for the org tree, filled in through setters before the tree is built. Several
 * accessors at the end reuse existing fields under another meaning, so one setter switches two
 * behaviours: setCheckable(true) makes both isCheckable and isShowTitle true, and setLevel(48)
 * also yields a shadow height of 48 px.
 */
package hik.business.bbg.orgtree.main.a;

import android.view.View;

/**
 * Tree配置选项
 *
 */
public class TreeOptions {
    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subtitle;

    /**
     * 是否可勾选
     */
    private boolean checkable = false;
    /**
     * 节点是否可选中
     */
    private boolean selectable = false;
    /**
     * 是否显示"全部"节点
     */
    private boolean allNodeForEachParent;

    /**
     * 是否根据分页加载节点；参数为false时，直接一次性加载所有节点。
     */
    private boolean loadByPage;

    /**
     * 点击事件回调
     */
    private View.OnClickListener clickListener;

    /**
     * 是否隐藏根节点
     */
    private boolean hideRoot = false;

    /**
     * 点击节点后，是否显示选择标识
     */
    private boolean showSelectedIcon = true;

    /**
     * 显示组织层级
     */
    private int level;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Also controls the title bar through isShowTitle.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isHideRoot() {
        return hideRoot;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Also controls the search entry through isShowSearch.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isShowSelectedIcon() {
        return showSelectedIcon;
    }

    /**
     * Read by the list fragment factory to switch the adapter's tick icon on or off.
     */
    public void setShowSelectedIcon(boolean showSelectedIcon) {
        this.showSelectedIcon = showSelectedIcon;
    }

    public boolean isAllNodeForEachParent() {
        return allNodeForEachParent;
    }

    /**
     * When on, each list gets a leading "All" entry built from a copy of its parent node.
     */
    public void setAllNodeForEachParent(boolean allNodeForEachParent) {
        this.allNodeForEachParent = allNodeForEachParent;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Also sets the shadow height; the default 0 means the resource default is used.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLoadByPage() {
        return loadByPage;
    }

    /**
     * When on, the list fragment wires auto load-more for pages of 20; when off, no load-more
     * listener is set, so only the first request is made.
     */
    public void setLoadByPage(boolean loadByPage) {
        this.loadByPage = loadByPage;
    }

    /**
     * 是否显示标题栏（标题取title，右侧按钮的点击取clickListener）：即checkable
     */
    public boolean isShowTitle() {
        return checkable;
    }

    public View.OnClickListener getTitleRightClickListener() {
        return clickListener;
    }

    /**
     * 是否显示搜索入口：即selectable
     */
    public boolean isShowSearch() {
        return selectable;
    }

    /**
     * 搜索参数：即subtitle
     */
    public String getSearchParam() {
        return subtitle;
    }

    /**
     * 是否显示节点路径：即hideRoot
     */
    public boolean isShowPath() {
        return hideRoot;
    }

    /**
     * 下拉阴影区域的高度（px），0及以下用资源中的默认值：即level
     */
    public int getShadowHeight() {
        return level;
    }
}
