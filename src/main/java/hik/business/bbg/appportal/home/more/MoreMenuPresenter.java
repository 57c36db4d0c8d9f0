/*
 * Holds the state of the commonly-used menu screen and applies edits to it. The commonly-used keys
 * come from a per-account database, while the full list comes from the framework's menus minus
 * home-page and hidden ones, with each entry typed by whether its key is commonly used. Add and
 * remove edit commonlyKey, commonlyMenuData and the item types in allMenuData together and push
 * them to the view. Cancel restores the last MenuMemento snapshot, and OK saves the keys for the
 * account and takes a new snapshot. Call initCommonlyData before initAllData, which reads
 * commonlyKey, and call setMoreMenuView before any edit.
 */
package hik.business.bbg.appportal.home.more;

import android.app.Activity;

import com.google.gson.Gson;

import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreMenuPresenter {
    private APPPortalConfig config;
    private Activity activity;
    private CommonlyDBDecorator dbDecorator;
    /**
     * Public so the activity can override it from its intent after construction.
     */
    public int maxSupportMenu = 8;
    //主页已经存在的菜单，从配置config中获取
    private List<String> tabConfigList;
    //用户已经定制的常用菜单Key
    private List<String> commonlyKey;
    /**
     * Read directly by the activity to fill the top list, so it must be built before initView.
     */
    public List<MenuItem> commonlyMenuData;
    public List<MenuItem> allMenuData;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_EDIT = 2;
    private int curMode = MODE_NORMAL;
    /**
     * Snapshot used to undo edits on Cancel; it is refreshed by saveMenuMemento.
     */
    private MenuMemento menuMemento;
    private MoreMenuView moreMenuView;

    public MoreMenuPresenter(Activity activity) {
        this.activity = activity;
        menuMemento = new MenuMemento();
    }

    /**
     * Null-checked because initCommonlyData returns before creating the database helper when no
     * account is signed in.
     */
    public void onDestroy() {
        if (dbDecorator != null) {
            dbDecorator.close();
            dbDecorator = null;
        }
    }

    public void setMoreMenuView(MoreMenuView moreMenuView) {
        this.moreMenuView = moreMenuView;
    }

    /**
     * Without an account, all activities are closed and the login screen opens; the lists are left
     * unset.
     */
    public void initCommonlyData() {
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        if (hiAccount == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(activity);
            return;
        }
        String usKey = hiAccount.getAccountName();
        dbDecorator = new CommonlyDBDecorator(activity);
        commonlyMenuData = new ArrayList<>();
        commonlyKey = new ArrayList<>();
        // Keys stored for this account name. Their order becomes the display order of the top
        // list.
        commonlyKey.addAll(dbDecorator.getDbMenus(usKey));
        for (int i = 0; i < commonlyKey.size(); i++) {
            MenuItem item = new MenuItem(MenuItem.TYPE_COMMONLY_ITEM);
            item.hiMenu = MenuUtils.getHiMenu(commonlyKey.get(i));
            commonlyMenuData.add(item);
        }
    }

    public void initAllData() {
        config = AssetConfig.getConfig();
        allMenuData = new ArrayList<>();
        tabConfigList = new ArrayList<>();
        // Home-page menus are excluded only when the config lists some; otherwise the exclusion
        // list starts empty.
        if (!AssetConfig.isHomePageContentEmpty()) {
            tabConfigList = AssetConfig.getConfig().getConfig().getHomePageContent();
        }
        List<HiMenu> sourceMenu = HiMenuManager.getInstance().getMenuArray();
        // Sorted in place by key with String.compareTo, so the full list is in case-sensitive
        // lexicographic order.
        Collections.sort(sourceMenu, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));

        //合并主页和隐藏的菜单
        List<String> homeHiddenMenu = new ArrayList<>();
        homeHiddenMenu.addAll(tabConfigList);
        if (!GuideRes.hide_assembly_menu.list.isEmpty()) {
            homeHiddenMenu.addAll(GuideRes.hide_assembly_menu.list);
        }

        //过滤已经在主页和隐藏的。
        allMenuData.addAll(MenuItemUtils.filterIgnoreMenuItem(sourceMenu, homeHiddenMenu));
        //从初始化定制菜单中判断过滤
        for (int i = 0; i < allMenuData.size(); i++) {
            // Each remaining menu is typed by whether its key is already commonly used, which
            // picks the plus or minus badge.
            if (commonlyKey.contains(allMenuData.get(i).hiMenu.getKey())) {
                allMenuData.get(i).type = MenuItem.TYPE_COMMONLY_ITEM;
            } else {
                allMenuData.get(i).type = MenuItem.TYPE_NOT_COMMONLY_ITEM;
            }
        }
    }

    /**
     * Removal is refused when only one commonly-used menu remains. Otherwise the first item with
     * the key is removed from both lists, and its entry in the full list is retyped.
     */
    public void removeCommonlyMenu(String menuKey) {
        LogUtil.d("(-)commonly menuKey = " + menuKey);
        int index = 0;
        if (commonlyMenuData.size() == 1) {
            LogUtil.d("至少保留一个");
            moreMenuView.showToast("至少保留一个应用");
            return;
        }
        for (int i = 0; i < commonlyMenuData.size(); i++) {
            if (menuKey.equals(commonlyMenuData.get(i).hiMenu.getKey())) {
                index = i;
                break;
            }
        }
        commonlyKey.remove(menuKey);
        commonlyMenuData.remove(index);
        moreMenuView.updateCommonlyView(commonlyMenuData);
        updateAllData(menuKey, MenuItem.TYPE_NOT_COMMONLY_ITEM);
    }

    /**
     * Snapshots the current lists for a later Cancel.
     */
    public void saveMenuMemento() {
        menuMemento.save(commonlyMenuData, commonlyKey, allMenuData);
    }

    /**
     * The same corner tap adds or removes, depending on whether the key is already in commonlyKey.
     */
    public void removeOrAddCommonlyMenu(String menuKey) {
        if (commonlyKey.contains(menuKey)) {
            LogUtil.d("(-)AllMenuAdapter menuKey = " + menuKey);
            removeCommonlyMenu(menuKey);
        } else {
            LogUtil.d("(+)AllMenuAdapter menuKey = " + menuKey);
            addCommonlyMenu(menuKey);
        }
    }

    private void addCommonlyMenu(String menuKey) {
        // The check is for equality with the cap. With the default of 8, adding a ninth is refused
        // with a toast.
        if (commonlyMenuData.size() == maxSupportMenu) {
            moreMenuView.showToast("首页最多添加" + maxSupportMenu + "个应用");
            return;
        }
        MenuItem item = new MenuItem(MenuItem.TYPE_COMMONLY_ITEM);
        item.hiMenu = MenuUtils.getHiMenu(menuKey);
        commonlyKey.add(menuKey);
        commonlyMenuData.add(item);
        moreMenuView.updateCommonlyView(commonlyMenuData);
        updateAllData(menuKey, MenuItem.TYPE_COMMONLY_ITEM);
    }

    /**
     * Retypes the first full-list entry with this key. A key that is not in the full list, such as
     * a home-page menu, only triggers a redraw.
     */
    private void updateAllData(String menuKey, int newType) {
        int index = -1;
        for (int i = 0; i < allMenuData.size(); i++) {
            if (menuKey.equals(allMenuData.get(i).hiMenu.getKey())) {
                index = i;
                break;
            }
        }
        if (index != -1)
            allMenuData.get(index).type = newType;
        moreMenuView.updateAllMenuView(allMenuData);
    }


    /**
     * Restores the lists from the last snapshot, redraws both lists and leaves edit mode.
     */
    public void onCancelBtnClick() {
        menuMemento.retrieve(commonlyMenuData, commonlyKey, allMenuData);
        moreMenuView.updateCommonlyView(commonlyMenuData);
        moreMenuView.updateAllMenuView(allMenuData);
        curMode = MODE_NORMAL;
        moreMenuView.showNormalView();
    }

    /**
     * Keys are rebuilt from the item order, so the saved order follows the displayed order. The
     * keys are stored under the account name, then snapshotted again so a later Cancel returns to
     * this saved state.
     */
    public void onOkBtnClick() {
        commonlyKey.clear();
        for (int i = 0; i < commonlyMenuData.size(); i++) {
            commonlyKey.add(commonlyMenuData.get(i).hiMenu.getKey());
        }
        Gson gson = new Gson();
        String json = gson.toJson(commonlyKey);
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        if (hiAccount == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(activity);
            return;
        }
        String usKey = hiAccount.getAccountName();
        dbDecorator.insertOrUpdateMenuKey(usKey, commonlyKey);
        saveMenuMemento();
        curMode = MODE_NORMAL;
        moreMenuView.updateCommonlyView(commonlyMenuData);
        moreMenuView.updateAllMenuView(allMenuData);
        moreMenuView.showNormalView();
    }

    /**
     * Result code 100 is returned to the caller before closing.
     */
    public void onBackBtnClick() {
        activity.setResult(100);
        activity.finish();
    }

    /**
     * Toggles only the mode and the view's look. The add and remove methods do not check curMode.
     */
    public void onEditBtnClick() {
        if (curMode == MODE_EDIT) {
            curMode = MODE_NORMAL;
            moreMenuView.showNormalView();
        } else {
            curMode = MODE_EDIT;
            moreMenuView.showEditView();
        }
    }
}
