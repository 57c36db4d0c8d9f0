/*
 * Keeps the app-wide menu list built from every loaded module and routes each per-menu request
 * (start an activity, build a fragment, a title view or an extra view) to the module that owns the
 * menu key. loadMenus must run before anything reads mHiMenuList, and the module manager calls it
 * at the end of loading modules. Each request resolves the key to a module name, tries an action
 * that module registered, then a delegate cached for that module, and finally probes the
 * discovered delegates in turn, caching the first that answers. The two filter methods trim and
 * reorder the shared list in place, which also changes which keys can still be resolved to a
 * module.
 */
package hik.common.hi.framework.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;
import hik.common.hi.framework.menu.interfaces.IHiMenuActionV2;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegateV2;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewAction;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;
import hik.common.hi.framework.module.entity.HiModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 菜单管理器
 */
public class HiMenuManager {
    //注册的Action，通过个模块自行设置
    private Map<String,IHiMenuAction> mRegisterMenuActionMap = new HashMap<>() ;
    /**
     * Extra-view actions keyed by the caller's module name; as with the menu action map, only the
     * first registration per module is kept.
     */
    private Map<String,IHiMenuExtraViewAction> mRegisterMenuExtraViewMap = new HashMap<>() ;
    //发现的Delegate缓存
    private  List<IHiMenuDelegate> mMenuDelegateList;
    /**
     * Module name to the delegate that last answered a request for that module, so later requests
     * skip probing; filled only when the module name is non-null.
     */
    private  Map<String,IHiMenuDelegate> mDiscoverMenuDelegateMap = new HashMap<>() ;
    /**
     * Created on first need and then reused; a non-null empty result is kept, so later probes
     * return nothing without scanning again.
     */
    private List<IHiMenuExtraViewDelegate> mMenuExtraViewDelegateList;
    private Map<String,IHiMenuExtraViewDelegate> mDiscoverMenuExtraViewMap = new HashMap<>() ;
    /**
     * Null until loadMenus runs; getMenuArray and the key lookups read it directly.
     */
    private ArrayList<HiMenu> mHiMenuList;

    private HiMenuManager(){

    }

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and exactly once by the JVM's class initialization.
     */
    private static class SingletonHolder {
        private static final HiMenuManager INSTANCE = new HiMenuManager();
    }
    public static HiMenuManager getInstance() {
        return HiMenuManager.SingletonHolder.INSTANCE;
    }


    /**
     * Rebuilds the list from scratch and so discards any earlier filtering; menus come out grouped
     * by module in the order the module manager returns module infos.
     */
    public void loadMenus(){
        mHiMenuList = new ArrayList<>();
        List<HiModuleInfo> tempList = HiModuleManager.getInstance().getModuleInfoArray();
        for(HiModuleInfo hiModuleInfo : tempList){
            mHiMenuList.addAll(hiModuleInfo.getHiMenuList());
        }
    }

    /**
     * 获得所有可支持的Menu的副本:
     * 请勿通过返回的数组调整菜单的顺序和数量，
     * 需要时请使用filterMenusWithOrderedMenuKeys或filterMenusWithOrderedModuleNames
     */
    public List<HiMenu> getMenuArray(){
        // ArrayList.clone is a shallow copy: reordering the copy leaves the manager's list alone,
        // but the HiMenu objects are shared.
        return (ArrayList<HiMenu>)mHiMenuList.clone();
    }


    /**
     * 为调用者所在的模块设置Action，每个模块只记录第一次设置的Action
     * @param action
     */
    public void addMenuAction(IHiMenuAction action){

        //通过调用栈获取调用者的栈帧
        StackTraceElement[] stackTraces = new Throwable().getStackTrace();
        //调用者所在模块的名称
        String moduleName = HiModuleManager.getInstance().getCurrentModuleNameByStackTrace(stackTraces[1]);
        // Frame 1 is the direct caller, and its module is found by longest matching package;
        // callers in no known module all share the empty-string key, so only the first of them is
        // stored.
        if(!mRegisterMenuActionMap.containsKey(moduleName)){
            mRegisterMenuActionMap.put(moduleName,action);
        }

    }

    /**
     * 为调用者所在的模块设置ExtraViewAction，每个模块只记录第一次设置的Action
     * @param action
     */
    public void addMenuExtraViewAction(IHiMenuExtraViewAction action){

        //通过调用栈获取调用者的栈帧
        StackTraceElement[] stackTraces = new Throwable().getStackTrace();
        // Frame 0 is this method and frame 1 its direct caller, so registering through a helper
        // class in another module files the action under the helper's module.
        String moduleName = HiModuleManager.getInstance().getCurrentModuleNameByStackTrace(stackTraces[1]);
        if(!mRegisterMenuExtraViewMap.containsKey(moduleName)){
            mRegisterMenuExtraViewMap.put(moduleName,action);
        }

    }


    /**
     * 启动指定的Menu的页面
     * @param context param1:启动上下文
     * @param menuKey
     * @return
     */
    public boolean startMenuActivity(Context context, String menuKey) {
        // An empty or unknown key gives a null module name, which finds no registered action or
        // cached delegate and goes straight to probing.
        String moduleName = getModuleNameByMenuKey(menuKey);
        IHiMenuAction menuAction = mRegisterMenuActionMap.get(moduleName);
        if (menuAction != null){
            return menuAction.startMenuActivity(context, menuKey);
        }

        IHiMenuDelegate menuDelegate = mDiscoverMenuDelegateMap.get(moduleName);
        if (menuDelegate != null){
            return menuDelegate.startMenuActivity(context, menuKey);
        }

        // One delegate list is created once and shared by startMenuActivity, getMenuFragment and
        // getMenuTitle; a non-null empty list is never refreshed.
        if (mMenuDelegateList == null){
            mMenuDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuDelegate.class);
        }

        if (mMenuDelegateList == null || mMenuDelegateList.size() == 0){
            return  false;
        }

        boolean returnValue = false;
        for (IHiMenuDelegate delegate:
                mMenuDelegateList) {
            // Delegates are asked in list order until one reports success; the winner is cached
            // under the module name, so the next request for any key of that module goes straight
            // to it.
            returnValue = delegate.startMenuActivity(context,menuKey);
            if (returnValue){
                if (moduleName != null){
                    mDiscoverMenuDelegateMap.put(moduleName,delegate);
                }
                break;
            }
        }

        return returnValue;
    }

    /**
     * 获取指定Menu的页面的Fragment
     * @param menuKey
     * @return
     */
    public Fragment getMenuFragment(String menuKey){
        String moduleName = getModuleNameByMenuKey(menuKey);
        IHiMenuAction menuAction = mRegisterMenuActionMap.get(moduleName);
        if (menuAction != null){
            return menuAction.getMenuFragment(menuKey);
        }

        IHiMenuDelegate menuDelegate = mDiscoverMenuDelegateMap.get(moduleName);
        if (menuDelegate != null){
            return menuDelegate.getMenuFragment(menuKey);
        }

        if (mMenuDelegateList == null){
            mMenuDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuDelegate.class);
        }

        if (mMenuDelegateList == null || mMenuDelegateList.size() == 0){
            return  null;
        }

        Fragment menuFragment = null;
        for (IHiMenuDelegate delegate:
                mMenuDelegateList) {
            // A non-null fragment counts as handled; the same cache as startMenuActivity is
            // filled, so either method can pick the delegate the other one uses.
            menuFragment = delegate.getMenuFragment(menuKey);
            if (menuFragment != null){
                if (moduleName != null){
                    mDiscoverMenuDelegateMap.put(moduleName,delegate);
                }
                break;
            }
        }

        return menuFragment;
    }

    /**
     * 获取指定Menu的页面的标题View
     * @param menuKey
     * @return
     */
    public View getMenuTitle(Context context,String menuKey){
        String moduleName = getModuleNameByMenuKey(menuKey);
        IHiMenuAction menuAction = mRegisterMenuActionMap.get(moduleName);
        // A registered action that lacks the V2 interface does not answer here, and lookup falls
        // through to the delegates.
        if (menuAction != null && (menuAction instanceof IHiMenuActionV2)){
            return ((IHiMenuActionV2)menuAction).getMenuTitle(context,menuKey);
        }

        IHiMenuDelegate menuDelegate = mDiscoverMenuDelegateMap.get(moduleName);
        if (menuDelegate != null && (menuDelegate instanceof IHiMenuDelegateV2)){
            return ((IHiMenuDelegateV2)menuDelegate).getMenuTitle(context,menuKey);
        }

        if (mMenuDelegateList == null){
            mMenuDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuDelegate.class);
        }

        if (mMenuDelegateList == null || mMenuDelegateList.size() == 0){
            return  null;
        }

        View menuExtraView = null;
        for (IHiMenuDelegate delegate:
                mMenuDelegateList) {
            // Delegates without the V2 interface are passed over; menuExtraView is still null for
            // them because the loop stops at the first non-null view.
            if (delegate instanceof IHiMenuDelegateV2){
                menuExtraView = ((IHiMenuDelegateV2)delegate).getMenuTitle(context,menuKey);
            }
            if (menuExtraView != null){
                if (moduleName != null){
                    mDiscoverMenuDelegateMap.put(moduleName,delegate);
                }
                break;
            }
        }

        return menuExtraView;
    }


    public View getMenuExtraView(Context context,String menuKey){
        String moduleName = getModuleNameByMenuKey(menuKey);
        // Uses its own registry, cache and delegate list, separate from the menu ones, so a module
        // can answer extra-view requests through a different object.
        IHiMenuExtraViewAction menuExtraViewAction = mRegisterMenuExtraViewMap.get(moduleName);
        if (menuExtraViewAction != null){
            return menuExtraViewAction.getMenuExtraView(context,menuKey);
        }

        IHiMenuExtraViewDelegate menuExtraViewDelegate = mDiscoverMenuExtraViewMap.get(moduleName);
        if (menuExtraViewDelegate != null){
            return menuExtraViewDelegate.getMenuExtraView(context,menuKey);
        }

        if (mMenuExtraViewDelegateList == null){
            mMenuExtraViewDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuExtraViewDelegate.class);
        }

        if (mMenuExtraViewDelegateList == null || mMenuExtraViewDelegateList.size() == 0){
            return  null;
        }

        View menuExtraView = null;
        for (IHiMenuExtraViewDelegate delegate:
                mMenuExtraViewDelegateList) {
            menuExtraView = delegate.getMenuExtraView(context,menuKey);
            if (menuExtraView != null){
                if (moduleName != null){
                    mDiscoverMenuExtraViewMap.put(moduleName,delegate);
                }
                break;
            }
        }

        return menuExtraView;
    }


    /**
     * 过滤出在orderedMenuKeys列表里面的菜单，并且按照orderedMenuKeys里面的菜单顺序进行排序
     * orderedMenuKeys里面多余的menu不会被添加到Memu列表里面
     * @param orderedMenuKeys
     */
    public void filterMenusWithOrderedMenuKeys(List<String> orderedMenuKeys){
        // Example: menus with keys a, b, c and orderedMenuKeys [c, a, x, c] give [c, a]; x matches
        // nothing and the repeated c is dropped by the contains check.
        List<HiMenu> menuList = new ArrayList<>();
        for (String menuKey:
                orderedMenuKeys) {
            for (HiMenu menu:
                    mHiMenuList) {
                // Stops at the first menu with this key, so when two menus share a key only the
                // earlier one can be selected.
                if (menuKey.equals(menu.getKey())){
                    if (!menuList.contains(menu)){
                        menuList.add(menu);
                    }
                    break;
                }
            }
        }
        // The list is changed in place; copies taken earlier from getMenuArray keep their old
        // content.
        mHiMenuList.clear();
        mHiMenuList.addAll(menuList);
    }

    /**
     * 过滤出在orderedModuleNames列表里面的模块对应的菜单，并且按照orderedModuleNames里面指定的模块顺序进行排序,
     * orderedModuleNames里面多余的模块不会被添加到Memu列表里面
     * 但是能保证同一个模块下面的menu的顺序
     * @param orderedModuleNames
     */
    public void filterMenusWithOrderedModuleNames(String... orderedModuleNames){
        // Example: module m1 with menus a, b and module m2 with menu c; arguments (m2, m1) give
        // [c, a, b], keeping each module's own order.
        List<HiMenu> menuList = new ArrayList<>();
        for (String moduleName:
                orderedModuleNames) {
            for (HiMenu hiMenu:
                    mHiMenuList) {
                if (moduleName.equals(hiMenu.getModuleName()) && !menuList.contains(hiMenu)){
                    menuList.add(hiMenu);
                }
            }
        }
        mHiMenuList.clear();
        mHiMenuList.addAll(menuList);
    }

    /**
     * Gets module name.
     *
     * @param menuKey the menu key
     * @return the module name
     */
    private String getModuleNameByMenuKey(String menuKey){
        // Takes the first menu with the key in the current list, so a menu removed by a filter no
        // longer maps to any module.
        if (TextUtils.isEmpty(menuKey)){
            return null;
        }
        for (HiMenu hiMenu:
                mHiMenuList) {
            if (menuKey.equals(hiMenu.getKey())){
                return hiMenu.getModuleName();
            }
        }
        return null;
    }

}
