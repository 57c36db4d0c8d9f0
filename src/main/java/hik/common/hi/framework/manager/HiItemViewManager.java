/*
 * Singleton that returns the "me" and settings item views for a named module by asking several
 * kinds of provider in a fixed order. Actions registered through addItemViewAction and
 * addItemViewActionV2 are keyed by the caller's module name, found from a stack frame. Failing
 * those, delegate lists are loaded lazily from HiModuleManager and asked in turn until one returns
 * a non-null list, and that delegate is then cached under the module name. The "me" and settings
 * lookups share these caches, and only the overloads that take a type reach V2 actions and V2
 * delegates.
 */
package hik.common.hi.framework.manager;

import android.content.Context;
import android.view.View;

import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewActionV2;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegateV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ItemView 实现类
 */
public class HiItemViewManager {
    /**
     * 各个模块 itemView 实现类的 List
     */
    private List<IHiItemViewDelegate> mItemViewDelegateList;

    /**
     * V2 delegates, null until first needed; if loading returns null the field stays null, so
     * loading is tried again on the next lookup.
     */
    private List<IHiItemViewDelegateV2> mItemViewDelegateV2List;


    /**
     * 兼容旧的itemview,存放注册的模块名及实现类对象的 Map
     */
    private Map<String, IHiItemViewAction> mItemViewActionMaps;

    /**
     * V2 actions registered explicitly, keyed by the module name of the caller that registered
     * them.
     */
    private Map<String, IHiItemViewActionV2> mItemViewActionV2Maps;

    /**
     * 缓存模块名及对应实现类对象的 Map
     */
    private Map<String, IHiItemViewDelegate> mViewItemDelegateMaps;
    /**
     * Per-module cache of the V2 delegate that first returned a non-null list, shared by the "me"
     * and settings lookups.
     */
    private Map<String, IHiItemViewDelegateV2> mViewItemDelegateV2Maps;

    /**
     * Only the maps are created here; both delegate lists are loaded by the first lookup that
     * needs them.
     */
    private HiItemViewManager() {
        mItemViewActionMaps = new HashMap<>();
        mItemViewActionV2Maps = new HashMap<>();
        mViewItemDelegateMaps = new HashMap<>();
        mViewItemDelegateV2Maps = new HashMap<>();
    }

    public static HiItemViewManager getInstance() {
        // The holder class, and with it the instance, is initialised on the first getInstance
        // call.
        return SingletonHolder.INSTANCE;
    }

    public void addItemViewAction(IHiItemViewAction iHiItemViewDelegate) {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Index 0 of this trace is addItemViewAction itself, so index 1 is the method that called
        // it, and that method's module name becomes the key.
        String currentModuleName = HiModuleManager.getInstance().getCurrentModuleNameByStackTrace(stackTraceElements[1]);
        // A module keeps the first action it registers; later calls from the same module are
        // ignored without notice.
        if (mItemViewActionMaps.containsKey(currentModuleName)) {
            return;
        }
        mItemViewActionMaps.put(currentModuleName, iHiItemViewDelegate);
    }

    public void addItemViewActionV2(IHiItemViewActionV2 iHiItemViewDelegate) {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // The lookups check the V1 map first, so a module registered in both maps is answered by
        // its V1 action.
        String currentModuleName = HiModuleManager.getInstance().getCurrentModuleNameByStackTrace(stackTraceElements[1]);
        if (mItemViewActionV2Maps.containsKey(currentModuleName)) {
            return;
        }
        mItemViewActionV2Maps.put(currentModuleName, iHiItemViewDelegate);
    }

    /**
     * 获取侧滑数据
     *
     * @param context    上下文
     * @param type       类型
     * @param moduleName 模块名
     * @param tags       前端指定的TAG值
     * @return 视图列表
     */

    public List<View> getMeItemViewsOfModule(Context context, int type, String moduleName, List<String> tags) {
        //1.先查找兼容版本IHiItemViewAction
        IHiItemViewAction iHiItemViewAction = mItemViewActionMaps.get(moduleName);
        // A V1 action wins over every other provider and is called without the type argument.
        if (null != iHiItemViewAction) {
            return iHiItemViewAction.getMeItemViewsOfModule(context, moduleName, tags);
        }
        //2.查找新接口IHiItemViewActionV2
        IHiItemViewActionV2 iHiItemViewActionV2 = mItemViewActionV2Maps.get(moduleName);
        if (null != iHiItemViewActionV2) {
            return iHiItemViewActionV2.getMeItemViewsOfModule(context, type, moduleName, tags);
        }
        //3.获取没有V2版本IHiItemViewDelegate的视图
        if (null == mItemViewDelegateList) {
            // Loaded on first use; later lookups reuse the same delegate objects.
            mItemViewDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegate.class);
        }
        // A null or empty V1 list skips to the V2 delegates instead of returning.
        if (null != mItemViewDelegateList && mItemViewDelegateList.size() != 0) {
            List<View> list = null;
            IHiItemViewDelegate delegate = mViewItemDelegateMaps.get(moduleName);
            // A cached delegate's answer is returned directly, even if it is now null, and the V2
            // delegates are then not tried.
            if (delegate != null) {
                return delegate.getMeItemViewsOfModule(context, moduleName, tags);
            }

            // Delegates are asked in list order and the first non-null list wins; e.g. if D1
            // returns null and D2 returns a list, D2 is cached for this module and later calls go
            // straight to it.
            for (IHiItemViewDelegate iHiItemViewDelegate : mItemViewDelegateList) {
                list = iHiItemViewDelegate.getMeItemViewsOfModule(context, moduleName, tags);
                if (null != list) {
                    mViewItemDelegateMaps.put(moduleName, iHiItemViewDelegate);
                    break;
                }
            }
            // Null here means every V1 delegate returned null and nothing was cached.
            if (null != list) {
                return list;
            }
        }
        //4.获取V2版本IHiItemViewDelegate的视图
        if (null == mItemViewDelegateV2List) {
            mItemViewDelegateV2List = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegateV2.class);
        }
        // With no V2 delegates the result is null.
        if (null == mItemViewDelegateV2List || mItemViewDelegateV2List.size() == 0) {
            return null;
        }
        List<View> list = null;
        IHiItemViewDelegateV2 v2 = mViewItemDelegateV2Maps.get(moduleName);
        if (v2 != null) {
            // The cached V2 delegate's answer is returned as it is, null included.
            return v2.getMeItemViewsOfModule(context, type, moduleName, tags);
        }
        for (IHiItemViewDelegateV2 iHiItemViewDelegate : mItemViewDelegateV2List) {
            list = iHiItemViewDelegate.getMeItemViewsOfModule(context, type, moduleName, tags);
            if (null != list) {
                mViewItemDelegateV2Maps.put(moduleName, iHiItemViewDelegate);
                break;
            }
        }
        // Null when no V2 delegate answered; no cache entry is made, so the next call asks every
        // delegate again.
        return list;
    }

    /**
     * 获取侧滑数据
     *
     * @param context    上下文
     * @param moduleName 模块名
     * @param tags       前端指定的TAG值
     * @return 视图列表
     */
    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        //1.先查找兼容版本IHiItemViewAction
        IHiItemViewAction iHiItemViewAction = mItemViewActionMaps.get(moduleName);
        // This overload takes no type, so it never consults V2 actions or V2 delegates, even for a
        // module that registered only those.
        if (null != iHiItemViewAction) {
            return iHiItemViewAction.getMeItemViewsOfModule(context, moduleName, tags);
        }
        //2.获取没有V2版本IHiItemViewDelegate的视图
        if (null == mItemViewDelegateList) {
            mItemViewDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegate.class);
        }
        if (null == mItemViewDelegateList || mItemViewDelegateList.size() == 0) {
            // With no V1 delegates this overload returns null at once.
            return null;
        }
        List<View> list = null;
        IHiItemViewDelegate delegate = mViewItemDelegateMaps.get(moduleName);
        if (delegate != null) {
            // The cache is shared with the settings lookups, so a delegate cached by either kind
            // of call also answers the other.
            return delegate.getMeItemViewsOfModule(context, moduleName, tags);
        }
        for (IHiItemViewDelegate iHiItemViewDelegate : mItemViewDelegateList) {
            list = iHiItemViewDelegate.getMeItemViewsOfModule(context, moduleName, tags);
            if (null != list) {
                mViewItemDelegateMaps.put(moduleName, iHiItemViewDelegate);
                break;
            }
        }
        // Null if no delegate returned a list.
        return list;
    }


    /**
     * 获取设置项
     *
     * @param context    上下文
     * @param type       类型
     * @param moduleName 模块名
     * @param tags       前端指定的TAG值
     * @return 视图列表
     */
    public List<View> getSettingItemViewsOfModule(Context context, int type, String moduleName, List<String> tags) {
        //1.先查找兼容版本IHiItemViewAction
        IHiItemViewAction iHiItemViewAction = mItemViewActionMaps.get(moduleName);
        if (null != iHiItemViewAction) {
            return iHiItemViewAction.getSettingItemViewsOfModule(context, moduleName, tags);
        }
        //2.查找新接口IHiItemViewActionV2
        IHiItemViewActionV2 iHiItemViewActionV2 = mItemViewActionV2Maps.get(moduleName);
        // Reached only when the module has no V1 action; the V2 action receives the type.
        if (null != iHiItemViewActionV2) {
            return iHiItemViewActionV2.getSettingItemViewsOfModule(context, type, moduleName, tags);
        }
        //3.获取没有V2版本IHiItemViewDelegate的视图
        if (null == mItemViewDelegateList) {
            mItemViewDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegate.class);
        }
        if (null != mItemViewDelegateList && mItemViewDelegateList.size() > 0) {
            List<View> list = null;
            IHiItemViewDelegate delegate = mViewItemDelegateMaps.get(moduleName);
            // A delegate first found through getMeItemViewsOfModule for this module also answers
            // here, and another one is not chosen even if it returns null.
            if (delegate != null) {
                return delegate.getSettingItemViewsOfModule(context, moduleName, tags);
            }

            for (IHiItemViewDelegate iHiItemViewDelegate : mItemViewDelegateList) {
                list = iHiItemViewDelegate.getSettingItemViewsOfModule(context, moduleName, tags);
                if (null != list) {
                    mViewItemDelegateMaps.put(moduleName, iHiItemViewDelegate);
                    break;
                }
            }
            // Every V1 delegate returned null, so the V2 delegates are tried next.
            if (null != list) {
                return list;
            }
        }
        //4.获取V2版本IHiItemViewDelegate的视图
        if (null == mItemViewDelegateV2List) {
            mItemViewDelegateV2List = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegateV2.class);
        }
        if (null == mItemViewDelegateV2List || mItemViewDelegateV2List.size() == 0) {
            return null;
        }
        List<View> list = null;
        IHiItemViewDelegateV2 v2 = mViewItemDelegateV2Maps.get(moduleName);
        if (v2 != null) {
            return v2.getSettingItemViewsOfModule(context, type, moduleName, tags);
        }
        for (IHiItemViewDelegateV2 iHiItemViewDelegate : mItemViewDelegateV2List) {
            list = iHiItemViewDelegate.getSettingItemViewsOfModule(context, type, moduleName, tags);
            if (null != list) {
                mViewItemDelegateV2Maps.put(moduleName, iHiItemViewDelegate);
                break;
            }
        }
        // Null if no V2 delegate answered, and nothing is cached in that case.
        return list;
    }

    /**
     * 获取设置项
     *
     * @param context    上下文
     * @param moduleName 模块名
     * @param tags       前端指定的TAG值
     * @return 视图列表
     */
    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> tags) {
        //1.先查找兼容版本IHiItemViewAction
        IHiItemViewAction iHiItemViewAction = mItemViewActionMaps.get(moduleName);
        if (null != iHiItemViewAction) {
            // Like the type-less "me" lookup, this overload reaches only V1 actions and V1
            // delegates.
            return iHiItemViewAction.getSettingItemViewsOfModule(context, moduleName, tags);
        }
        //2.获取没有V2版本IHiItemViewDelegate的视图
        if (null == mItemViewDelegateList) {
            mItemViewDelegateList = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegate.class);
        }
        if (null == mItemViewDelegateList || mItemViewDelegateList.size() == 0) {
            return null;
        }
        List<View> list = null;
        //3.查找缓存，没有就遍历
        IHiItemViewDelegate delegate = mViewItemDelegateMaps.get(moduleName);
        if (delegate != null) {
            return delegate.getSettingItemViewsOfModule(context, moduleName, tags);
        }
        for (IHiItemViewDelegate iHiItemViewDelegate : mItemViewDelegateList) {
            list = iHiItemViewDelegate.getSettingItemViewsOfModule(context, moduleName, tags);
            if (null != list) {
                mViewItemDelegateMaps.put(moduleName, iHiItemViewDelegate);
                break;
            }
        }
        // A null result leaves no cache entry, so every delegate is asked again next time.
        return list;
    }

    private static class SingletonHolder {
        private static final HiItemViewManager INSTANCE = new HiItemViewManager();
    }
}
