/*
 * Discovers the app's modules at startup and answers questions that depend on which module a piece
 * of code belongs to. loadModules treats asset file names ending in .Hi as module packages, adds
 * the host package, instantiates each module's generated info proxy and application delegate,
 * wraps the delegates in a HiApplicationProxy and then has the menu manager rebuild its menus. The
 * package list and info proxies it fills are shared by everything else: class scanning for
 * interface implementations, per-module SharedPreferences and directories, and stack-trace lookups
 * that map a caller's class name to a module by the longest matching package. It also relays
 * messages to registered listeners and remote notifications to the application proxy.
 */
package hik.common.hi.framework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.entity.HiModuleInfo;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.interfaces.IHiModuleMsgDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.module.utils.SdCardUtils;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.info.ModuleProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * @Description: 模块的基础管理器，主要用于保存Module的应用Context，packageName，读取各module信息
 */
public class HiModuleManager {
    /**
     * One generated info proxy per module whose proxy class loaded; read by getModuleInfoArray and
     * getClassModuleName.
     */
    private List<IHiModuleInfoProxy> mHiModuleInfoProxyList = null;
    /**
     * Null until loadModules runs; holds the asset-derived packages and then the host package,
     * without duplicates, and scopes both class scanning and caller-package matching.
     */
    private List<String> mModulePackageList = null;
    /**
     * Class names reported by each module's delegate proxy; they are instantiated near the end of
     * loadModules.
     */
    private List<String> mModuleAppDelegateFullNameList = null;
    private HiApplicationProxy mHiApplicationProxy = null;
    /**
     * All classes found for the module packages, scanned on the first interface lookup and reused
     * afterwards.
     */
    private List<Class> mClassCachList = null;
    /**
     * Listeners for dispathMsgToModules, in the order added, each at most once.
     */
    private List<IHiModuleMsgDelegate> msgDelegates = new ArrayList<>();
    private static final String PACKAGE_PREFIX = "com.hk";

    private HiModuleManager(){
        mHiModuleInfoProxyList = new ArrayList<>();
    }

    private static class SingletonHolder {
        private static final HiModuleManager INSTANCE = new HiModuleManager();
    }
    public static HiModuleManager getInstance() {
        return HiModuleManager.SingletonHolder.INSTANCE;
    }


    /**
     * Gets application context.
     *
     * @return the  application context
     */
    public android.content.Context getApplicationContext(){
        // Depends on the framework application singleton for the context.
        return HiFrameworkApplication.getInstance().getApplicationContext();
    }

    /**
     * add a msg listener
     *
     * @param msgDelegates the msg delegates
     */
    public void addMsgListener(IHiModuleMsgDelegate msgDelegates){
        // Adding the same listener twice has no effect, so each message reaches it once.
        if (!this.msgDelegates.contains(msgDelegates)){
            this.msgDelegates.add(msgDelegates);
        }

    }

    /**
     * remvoe a msg listener
     *
     * @param msgDelegates the msg delegates
     */
    public void remvoeMsgListener(IHiModuleMsgDelegate msgDelegates){
        if (this.msgDelegates.contains(msgDelegates)){
            this.msgDelegates.remove(msgDelegates);
        }
    }

    /**
     * Gets new object with interface.
     *
     * @param <T>        the type parameter
     * @param interfaces the interfaces
     * @return the new object with interface
     */
    public <T> T getNewObjectWithInterface(Class<T> interfaces){
        // Returns the instance of the first matching class in scan order, or null when none match;
        // every call creates new objects.
        List<T> list = getNewObjectsWithInterface(interfaces);
        if (list == null || list.size() == 0){
            return null;
        }
        return list.get(0);
    }

    /**
     * Gets new objects with interface
     * T : Object newList
     *
     * @param <T>            the type parameter
     * @param interfaceClass the interface class
     * @return the new objects with interface list
     */
    public <T> List<T> getNewObjectsWithInterface(Class<T> interfaceClass){
        // Only the class list is cached; each call builds fresh instances.
        HiFrameworkLog.d("c-hi-framework","getNewObjectsWithInterface: " + interfaceClass.getSimpleName());
        Context applicationContext = HiFrameworkApplication.getInstance().getApplicationContext();
        List<T> newList = new ArrayList<T>();

        try{

            // The scan needs mModulePackageList, so loadModules must run first; a null scan result
            // is not cached and the next call scans again.
            if (mClassCachList == null){
                mClassCachList = MultiDexHelper.getAllClasses(applicationContext,mModulePackageList);
                if (mClassCachList == null){
                    return newList;
                }
            }
            for (int index = 0 ; index < mClassCachList.size();index++){
                Class discoverClass = mClassCachList.get(index);
                boolean isObjectReproducing = false;
                // isAssignableFrom also accepts the interface itself, subinterfaces and abstract
                // classes; the next line leaves only concrete classes other than the interface.
                if (interfaceClass.isAssignableFrom(discoverClass)){
                    isObjectReproducing = true;
                    //剔除掉传入的interfaceClass自己，防止无限递归生成、不支持接口本身、不支持抽象类
                    isObjectReproducing = isObjectReproducing && (!interfaceClass.equals(discoverClass)) && !discoverClass.isInterface() && !Modifier.isAbstract(discoverClass.getModifiers());
                }

                if(isObjectReproducing) {
                    HiFrameworkLog.d("c-hi-framework", "find class: " + discoverClass.getSimpleName());
                    // Requires an accessible no-argument constructor; the first exception ends the
                    // whole scan, and the instances made before it are still returned.
                    T t = (T) discoverClass.newInstance();
                    newList.add(t);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return newList;
    }


    /**
     * 返回当前调用的module的SP
     * 切记直接调用hik.common.hi.framework.manager.HiModuleManager#getCurrentModuleSharePreference 将不准针对当前调用所在的module查找SP
     * @param context
     * @return
     */
    public SharedPreferences getCurrentModuleSharePreference(Context context){
        // Frame 2 of the stack is the caller of this method, so the preferences file is named
        // after the caller's module package.
        String packageOfCurrentModule = getCurrentModulePackageByStackTrace();
        SharedPreferences sharedPreferences;
        // With no matching module the app's own package name is used as the file name.
        if (packageOfCurrentModule == null || packageOfCurrentModule.length() == 0){
            sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
        }else{
            sharedPreferences = context.getSharedPreferences(packageOfCurrentModule,
                    Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    /**
     * 获取当前调用栈所在module的目录路径,也就是当前的内部存储
     * 切记直接调用hik.common.hi.framework.manager.HiModuleManager#getCurrentModuleDirectory 将不准针对当前调用所在的module查找Dir
     * @param context
     * @return
     */
    public String getCurrentModuleDirectory(Context context){
        String packageOfCurrentModule = getCurrentModulePackageByStackTrace();
        // Example: a caller in module package p gives filesDir + separator + p; with no match the
        // package is empty and the path ends in a separator.
        String currentModuleDirPath = context.getFilesDir()
                .getAbsolutePath()+ File.separator + packageOfCurrentModule;
        File dirFile = new File(currentModuleDirPath);
        // A regular file at that path blocks the directory, so the error is recorded and null
        // returned; otherwise mkdirs creates the directory and any missing parents.
        if(dirFile.exists() && dirFile.isFile()){
            HiErrorManager.setLastError("frame",100,"has same file name");
            return null;
        }else{
            dirFile.mkdirs();
            return currentModuleDirPath;
        }
    }

    /**
     * 当前Module的外部存储:私有目录路径
     * @param context
     * @return
     */
    public String getCurrentModuleExternalPrivateDirectory(Context context){
        String packageOfCurrentModule = this.getCurrentModulePackageByStackTrace();
        String sdCardPrivateDirPath = SdCardUtils.getSdCardPrivateDirPath(context);
        // Same layout as the internal directory but rooted at the private directory SdCardUtils
        // reports.
        String currentModuleDirPath =sdCardPrivateDirPath   + File.separator + packageOfCurrentModule ;

        File dirFile = new File(currentModuleDirPath);
        if(dirFile.exists() && dirFile.isFile()){
            HiErrorManager.setLastError("frame",100,"has same file name");
            return null;
        }else{
            dirFile.mkdirs();
            return currentModuleDirPath;
        }
    }

    /**
     * 当前Module的外部存储:公共目录路径
     * @param context
     * @return
     */
    public String getCurrentModuleExternalPublicDirectory(Context context){
        String packageOfCurrentModule = this.getCurrentModulePackageByStackTrace();

        // Puts the app package between the base directory and the module package, so modules of
        // different apps get separate folders.
        String currentModuleDirPath =SdCardUtils.getSDCardBaseDir()  + File.separator + context.getPackageName()+ File.separator + packageOfCurrentModule ;

        File dirFile = new File(currentModuleDirPath);
        if(dirFile.exists() && dirFile.isFile()){
            HiErrorManager.setLastError("frame",100,"has same file name");
            return null;
        }else{
            dirFile.mkdirs();
            return currentModuleDirPath;
        }
    }


    //*************************************内部函数******************************************************//
    /**
     * Load modules.
     * 通过asset中以.Hi结尾的文件获取各个模块的包名，再加载各模块的ModuleInfo和AppDelegate
     * For module.
     */
    protected void loadModules(){
        HiFrameworkLog.d("c-hi-framework","loadModules");
        Context context = this.getApplicationContext();

        List<IHiApplicationDelegate> appDelegateList = new ArrayList<>();

        mModulePackageList = new ArrayList<>();
        mModuleAppDelegateFullNameList = new ArrayList<>();
        mHiModuleInfoProxyList.clear(); // a second load (a new Application in the same process) starts afresh

        try {
            // Lists only the top level of the assets folder; files in subfolders are not seen.
            String[] fileNames = context.getResources().getAssets().list( "");
            for (String fileName:
                    fileNames) {
                if(fileName.endsWith(".Hi")) {
                    // Example: asset foo.bar.Hi gives package foo.bar, from which
                    // foo.bar.HiModuleInfo$$HiProxy and foo.bar.HiApplicationDelegate$$HiProxy are
                    // loaded; an asset named just .Hi yields an empty package and is skipped.
                    String modulePackage = fileName.substring(0, fileName.lastIndexOf(".Hi"));
                    if (!TextUtils.isEmpty(modulePackage) && !mModulePackageList.contains(modulePackage)){
                        mModulePackageList.add(modulePackage);

                        //获得IHiModuleInfoProxy,并缓存到list中
                        IHiModuleInfoProxy hiModuleInfoProxy  = null;
                        // The two proxy loads fail independently, so a module can have menus
                        // without a delegate or the reverse; a failure is only logged.
                        try{
                            hiModuleInfoProxy = (IHiModuleInfoProxy)Class.forName(getPackageWrap(modulePackage) + "HiModuleInfo$$HiProxy").newInstance();
                            mHiModuleInfoProxyList.add(hiModuleInfoProxy);
                        }catch (Exception e){
                            HiFrameworkLog.d("c-hi-framework","load module info proxy failed, " + e);
                            e.printStackTrace();
                        }

                        //获得IHiApplicationDelegateProxy,并缓存到list中
                        IHiApplicationDelegateProxy appDelegateProxy = null;
                        try{
                            appDelegateProxy = (IHiApplicationDelegateProxy)Class.forName(getPackageWrap(modulePackage) + "HiApplicationDelegate$$HiProxy").newInstance();
                            mModuleAppDelegateFullNameList.add(appDelegateProxy.getCanonicalName());
                        }catch (Exception e){
                            HiFrameworkLog.d("c-hi-framework","load module appDelegete proxy failed, " + e);
                            e.printStackTrace();
                        }



                    }
                }

            }

            //将宿主程序的包名添加到模块列表中，不需要解析，直接获取启动程序
            String packageName = context.getPackageName();
            // The host package is added last, so host classes are scanned and matched like a
            // module's; if an asset already named it, it is not loaded twice.
            if (!mModulePackageList.contains(packageName)){
                mModulePackageList.add(packageName);
                IHiModuleInfoProxy hiModuleInfoProxy  = null;
                try{
                    hiModuleInfoProxy = (IHiModuleInfoProxy)Class.forName(getPackageWrap(packageName) + "HiModuleInfo$$HiProxy").newInstance();
                    mHiModuleInfoProxyList.add(hiModuleInfoProxy);
                }catch (Exception e){
                    HiFrameworkLog.d("c-hi-framework","load host module info proxy failed, " + e);
                    e.printStackTrace();
                }

                IHiApplicationDelegateProxy appDelegateProxy = null;
                try{
                    appDelegateProxy = (IHiApplicationDelegateProxy)Class.forName(getPackageWrap(packageName) + "HiApplicationDelegate$$HiProxy").newInstance();
                    mModuleAppDelegateFullNameList.add(appDelegateProxy.getCanonicalName());
                }catch (Exception e){
                    HiFrameworkLog.d("c-hi-framework","load host appDelegete proxy failed, " + e);
                    e.printStackTrace();
                }
            }
            //通过ModuleProxy获取HiApplicationDelegate

            for (String fullModuleName :
                    mModuleAppDelegateFullNameList) {
                // The delegate proxy supplies only a class name; the delegate itself is created
                // here by its no-argument constructor, and a failure drops just that delegate.
                try{
                    Class cls = Class.forName(fullModuleName);
                    appDelegateList.add((IHiApplicationDelegate)cls.newInstance());
                }catch (Exception e){
                    HiFrameworkLog.d("c-hi-framework","load module appDelegete failed, " + e);
                    e.printStackTrace();
                }


            }

            mHiApplicationProxy = new HiApplicationProxy(appDelegateList);

        } catch (Exception e) {
            HiFrameworkLog.d("c-hi-framework","load module appDelegete failed, " + e);
            e.printStackTrace();
        }

        // Reached only when no proxy has been set, such as when listing assets throws on the first
        // load; afterwards the menus are rebuilt, which reads the info proxies filled above.
        if (mHiApplicationProxy == null){
            HiFrameworkLog.d("c-hi-framework","load modules failed");
            mHiApplicationProxy = new HiApplicationProxy(null);
        }

        //同时动态加载后应当有Menu的对应
        HiMenuManager.getInstance().loadMenus();
    }

    /**
     * Gets module info array.
     *
     * @return the module info array
     */
    protected List<HiModuleInfo> getModuleInfoArray(){
        // Each call builds new HiModuleInfo and HiMenu objects, one module info per proxy in load
        // order.
        List<HiModuleInfo> hiModuleInfoList = new ArrayList<>();
        for (IHiModuleInfoProxy moduleInfoProxy:
                mHiModuleInfoProxyList) {
            HiModuleInfo hiModuleInfo = new HiModuleInfo();
            List<HiMenu> hiMenuList = new ArrayList<>();
            List<MenuProxyInfo> menuProxyInfoList = moduleInfoProxy.getMenuProxyInfoList();

            for (int index = 0 ; index < menuProxyInfoList.size(); index++){
                MenuProxyInfo menuProxyInfo = menuProxyInfoList.get(index);
                // The menu's position in its proxy's list is passed as the fourth argument, and
                // the proxy's module name is attached so menu keys can be routed back to the
                // module.
                hiMenuList.add(new HiMenu(menuProxyInfo.menuNameKey, menuProxyInfo.menuImageKey,
                        menuProxyInfo.menuTabImageKey, index, moduleInfoProxy.getModuleName()));
            }
            hiModuleInfoList.add(hiModuleInfo);
            hiModuleInfo.setHiMenuList(hiMenuList);
        }
        return hiModuleInfoList;
    }

    /**
     * Gets hi application proxy. 返回可用的第三方梆定程序：HiApplicationProxy使用于application生命周期
     *
     * @return the hi application proxy
     */
    protected HiApplicationProxy getHiApplicationProxy(){
        return mHiApplicationProxy;
    }

    private ModuleProxyInfo readJsonFromFile(Gson gson, InputStream inputStream) throws Exception{
        return gson.fromJson(new JsonReader(new InputStreamReader(inputStream)), new TypeToken<ModuleProxyInfo>(){}.getType());
    }

    /**
     * Get current module package package.
     * 通过调用栈方式获取当前的调用者的所在module的packageName
     * @return the package
     */
    private String getCurrentModulePackageByStackTrace(){
        // The empty string is returned when no module matches and acts as "no module" for the
        // callers.
        String packageOfCurrentModule = "";
        StackTraceElement[] stackTraces = new Throwable().getStackTrace();
        if(stackTraces.length > 1){
            // Frame 0 is this method and frame 1 the public method that called it, so frame 2 is
            // the module code that called that public method.
            packageOfCurrentModule = this.getClassModulePackage(stackTraces[2].getClassName());
        }
        return packageOfCurrentModule;
    }

    /**
     * The caller chooses the frame; the module name comes from the longest info-proxy package
     * contained in that frame's class name.
     */
    protected String getCurrentModuleNameByStackTrace(StackTraceElement stackTraceElement){
        String className = stackTraceElement.getClassName();
        HiFrameworkLog.d("c-hi-framework","getCurrentModuleNameByStackTrace className = " + className);
        return getClassModuleName(className);
    }

    /**
     * 接收远程通知，并转发给HiApplicationProxy
     *
     * @param pushLinkFlag 是否是长链接
     * @param remoteMessageData 通知消息
     */
    public void receiveRemoteNotification(boolean pushLinkFlag ,Map<String,String> remoteMessageData) {

        // Notifications that arrive before loadModules has built the proxy are dropped.
        if (mHiApplicationProxy == null) {
            return;
        }

        mHiApplicationProxy.receiveRemoteNotification(pushLinkFlag, remoteMessageData);

    }

    public void dispathMsgToModules(String jsonMsg) {
        // Listeners are called in registration order on the calling thread; an exception from one
        // stops the rest.
        for (IHiModuleMsgDelegate delegates:
             msgDelegates) {
            delegates.dispathMsgToModules(jsonMsg);
        }

    }

    /**
     * 找到Class所属模块中包名最长的那个模块包名(如果有的话)
     * @param className
     * @return
     */
    private String getClassModulePackage(String className){
        if (className == null){
            return "";
        }

        //按照长短排序
        TreeSet<String> treeSetModulePackage = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.length() > o2.length()){
                    return 1;
                }else if (o1.length() < o2.length()){
                    return -1;
                }else{
                    return 0;
                }

            }
        });

        //如果传入的className包含模块的packageName,则匹配
        for (String modlePackage:
                mModulePackageList) {
            // The package plus a trailing dot is matched, so com.a matches com.a.b.C but not
            // com.ab.C; contains matches anywhere in the name, not only at its start.
            if (className.contains(getPackageWrap(modlePackage))){
                treeSetModulePackage.add(modlePackage);
            }
        }

        //此时获取treeSet最后的元素，则是最长的
        if (treeSetModulePackage.isEmpty()){
            return "";
        }
        // Example: packages com.a and com.a.b both match com.a.b.C, and last() returns com.a.b,
        // the longer one.
        return treeSetModulePackage.last();
    }


    /**
     * 通过Class寻找到包名匹配最长的Module,从而获取其名字
     * @param className
     * @return
     */
    private String getClassModuleName(String className){
        if (className == null){
            return "";
        }

        //按照长短排序
        TreeMap<String, String> treeMapModule = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.length() > o2.length()){
                    return 1;
                }else if (o1.length() < o2.length()){
                    return -1;
                }else{
                    return 0;
                }

            }
        });

        //如果传入的className包含模块的packageName,则匹配
        for (IHiModuleInfoProxy iHiModuleInfoProxy :
                mHiModuleInfoProxyList) {
            // Same containment rule as getClassModulePackage but over info proxies, so a package
            // whose info proxy failed to load never matches here.
            if (className.contains(getPackageWrap(iHiModuleInfoProxy.getModulePackage()))){
                treeMapModule.put(iHiModuleInfoProxy.getModulePackage(),iHiModuleInfoProxy.getModuleName());
            }
        }

        //此时获取treeMap最后的元素，则是包名最长的
        if (treeMapModule.isEmpty()){
            return "";
        }

        // The longest matching package decides the module name.
        return treeMapModule.lastEntry().getValue();
    }


    private String getPackageWrap(String packageName){
        // Null stays null instead of becoming the string "null.".
        if (packageName == null){
            return null;
        }
        return packageName + ".";
    }
}
