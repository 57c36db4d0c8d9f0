/*
 * Builds the portal's bottom tab bar from asset config: a home tab or the configured module tabs,
 * then a "mine" tab that is always last. Three parallel lists (tabItemList, fragmentClassList,
 * fragmentTag) share one index per tab. Each tab view's id is a base id plus that index, which is
 * how a click is mapped back to a tab. Fragments are created on first selection and then hidden or
 * shown, never replaced. The activity also runs module data loaders on a worker thread behind a
 * waiting dialog, requests storage permission, and returns to login on certain broadcasts. The
 * back key needs two presses to exit, and the font scale is fixed at 1.0.
 */
package hik.business.bbg.appportal.main;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.event.MessageBadgeListener;
import hik.business.bbg.appportal.home.HomeAssemblyFragment;
import hik.business.bbg.appportal.home.HomeFragment;
import hik.business.bbg.appportal.implentry.home.HomeLoaderManager;
import hik.business.bbg.appportal.implentry.home.ReLoadListener;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.main.tab.TabItem;
import hik.business.bbg.appportal.main.tab.TabItemManager;
import hik.business.bbg.appportal.mine.MineFragment;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.utils.MenuUtilsConfigDecorator;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.business.bbg.appportal.xbj.XbjUtils;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiMenuManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户的界面放在此Activity.
 */
public class MainPortalActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fragment管理器
     */
    FragmentManager fragmentManager;
    /**
     * 当前Fragment
     */
    Fragment currentFragment = null;


    /**
     * Tab容器
     */
    LinearLayout layoutMainTab;

    /**
     * Tab条目列表
     */
    private List<TabItem> tabItemList;

    /**
     * 广播接收
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * 退出间隔时间
     */
    private static final int EXIT_INTERVAL = 2000;
    /**
     * 最后一次按退出按钮的时间
     */
    private long mExitTime = 0;

    /**
     * Fragment类型数据.
     */
    private List<Class<? extends Fragment>> fragmentClassList;
    /**
     * 记录由自己创建的Fragment.
     */
    private List<Fragment> fragmentList;
    /**
     * 各个Fragment的TAG
     */
    private List<String> fragmentTag;
    /**
     * 配置接口
     */
    APPPortalConfig config;
    /**
     * 等待弹出框
     */
    private Dialog mProgressDialog;
    /**
     * 门户Tab消息提醒回调监听
     */
    private MessageBadgeListener mTabMessageBadgeListener;

    private CheckPermission permissionUtil; //权限获取工具类
    private String[] permissions; //权限数组

    /**
     * Tells this activity's storage request apart from requests made by hosted fragments in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setStatusBarDarkIcons(this);
        setContentView(R.layout.bbg_appportal_main_portal_activity);
        LogUtil.d("savedInstanceState " + savedInstanceState);
        // Any saved state makes the activity close before initData runs, so the lists, the
        // receiver and permissionUtil stay null in that case.
        if (savedInstanceState != null) {  //资源被系统回收后，这里一般是用户修改了设置导致，不恢复界面
            finish();
            Toast.makeText(this, "应用权限/状态已修改,请重新启动应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // initData must run first: initView reads the tab and tag lists it fills.
        initData(savedInstanceState);
        initView();

        initBroadCast();

        permissionUtil = new CheckPermission(this);
        // 设置需要申请的权限
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};


        // Granting permission only logs a message; nothing else depends on it.
        permissionUtil.setPermissionGrantListener(() -> {
            Log.e("TAG", "setPermissionGrantListener");
        });
        //申请系统权限
        permissionUtil.shouldShowPermissionRationale(REQUEST_EXTERNAL_STORAGE, permissions);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy so it stops getting broadcasts once
        // the activity is going away.
        onDestroyBroadcastReceiver();
        permissionUtil = null;
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared configuration's fontScale to 1.0, so the system font-size
        // setting never enlarges this screen's text. updateConfiguration is called only when the
        // scale differs.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.d("onSaveInstanceState " + outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Other request codes are passed to every fragment this activity created, as listed in
            // fragmentList. Fragments it did not create are not notified.
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(Bundle savedInstanceState) {
        tabItemList = new ArrayList<>();
        fragmentClassList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        fragmentTag = new ArrayList<>();
        // Badge updates arrive through the application instance and are matched to a module tab by
        // menu key.
        mTabMessageBadgeListener = (menuKey, messageBadge) -> {
            onReceiveMessageBadge(menuKey, messageBadge);
        };
        APPPortalApplication.getInstance().setMessageBadgeListener(mTabMessageBadgeListener);
        config = AssetConfig.getConfig();
        List<String> homePageConfig = new ArrayList<>();
        // Example: config ["appportal-home", "moduleA"] gives home, moduleA (only if it has a name
        // and a fragment), then mine. Empty config gives just home and mine.
        if (AssetConfig.isHomePageContentEmpty()) {
            homePageConfig.add("appportal-home");
        } else {
            homePageConfig = AssetConfig.getConfig().getConfig().getHomePageContent();
        }
        for (int i = 0; i < homePageConfig.size(); i++) {
            LogUtil.d("getHomePageContent:(" + i + ") " + homePageConfig.get(i));
            if (homePageConfig.get(i).equals("appportal-home")) {
                addHomeTabItem();
            } else {
                addModuleTabItem(homePageConfig.get(i));
            }
        }
        addMineTabItem();
        // Loaders run once at startup; setModuleReLoadData lets a loader ask to run again later.
        loadModuleSyncData();
        setModuleReLoadData();
    }

    //重新加载组件数据
    private void setModuleReLoadData() {
        HomeLoaderManager.getInstance().setReloadListener(new ReLoadListener() {
            @Override
            public void reload(HomeLoadListener homeLoadListener) {
                showWaitingDialog("正在加载...");
                new Thread() {
                    @Override
                    public void run() {
                        // The loop body runs exactly once, loading only the listener passed to
                        // reload.
                        for (int i = 0; i < 1; i++) {
                            homeLoadListener.SyncLoadData();
                        }
                        // Dialogs must be dismissed on the UI thread, so hiding is posted back
                        // after the background load.
                        runOnUiThread(() -> hideWaitingDialog());
                    }
                }.start();
            }
        });
    }

    //同步加载组件数据
    private void loadModuleSyncData() {
        LogUtil.d("loadModuleSyncData.........");
        List<HomeLoadListener> homeLoadListener = HomeLoaderManager.getInstance().getHomeLoadListener();
        // With no loaders, no dialog is shown and no thread is started.
        if (homeLoadListener == null || homeLoadListener.isEmpty()) {
            LogUtil.d("getHomeLoadListener is null.");
            return;
        }
        showWaitingDialog("正在加载...");
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < homeLoadListener.size(); i++) {
                    // The bound comes from the list captured above, but each pass fetches the list
                    // from the manager again.
                    HomeLoaderManager.getInstance().getHomeLoadListener().get(i).SyncLoadData();
                }
                runOnUiThread(() -> hideWaitingDialog());
            }
        }.start();
    }

    private void addHomeTabItem() {
        // 1: 门户Tab
        TabItem homeTabItem = new TabItem(1);
        homeTabItem.portalItem.text = "首页";
        homeTabItem.portalItem.iconResId = R.drawable.bbg_appportal_selector_tab_home;
        // Base id plus the current size equals this tab's index. For example, the third tab added
        // gets base + 2, and onTabClick subtracts the base to get 2 back.
        homeTabItem.layoutId = R.id.bbg_appportal_main_tab + tabItemList.size();
        // 添加Item
        tabItemList.add(homeTabItem);
        // 设置Fragment
        if (XbjUtils.isNeed1903Layout()) {
            fragmentClassList.add(HomeFragment.class);
        } else {
            fragmentClassList.add(HomeAssemblyFragment.class);
        }

        // 设置FragmentTag
        fragmentTag.add("appportal-home");
    }

    private void addModuleTabItem(String menuName) {
        String menuTitle = MenuUtils.getModuleName(menuName);
        Fragment menuFragment = HiMenuManager.getInstance().getMenuFragment(menuName);
        // Modules without a name, or without a fragment for this menu, are skipped before anything
        // is added, which keeps the three parallel lists aligned.
        if (menuTitle == null || menuTitle.isEmpty() || menuFragment == null) {
            return;
        }
        // 2: 模块Tab
        TabItem item = new TabItem(2);
        item.moduleItem.menuKey = menuName;
        // The tab image is looked up by menu key, the same key that later matches badge updates.
        item.moduleItem.menuTabImage = MenuUtilsConfigDecorator.getMenuTabImage(menuName);
        item.layoutId = R.id.bbg_appportal_main_tab + tabItemList.size();
        // 添加Item
        tabItemList.add(item);
        // 设置Fragment
        fragmentClassList.add(menuFragment.getClass());
        // 设置FragmentTag
        fragmentTag.add(menuName);
    }

    private void addMineTabItem() {
        // Uses the portal type (1) like home, so it gets a fixed text and icon rather than a
        // module tab view.
        TabItem mineTabItem = new TabItem(1);
        mineTabItem.portalItem.text = "我的";
        mineTabItem.portalItem.iconResId = R.drawable.bbg_appportal_selector_tab_mine;
        mineTabItem.layoutId = R.id.bbg_appportal_main_tab + tabItemList.size();
        // 添加Item
        tabItemList.add(mineTabItem);
        // 设置Fragment
        fragmentClassList.add(MineFragment.class);
        // 设置FragmentTag
        fragmentTag.add("mine");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        layoutMainTab = findViewById(R.id.layout_main_tab);
        // Views are added in list order, so their position in the bar matches the index encoded in
        // their ids.
        for (int i = 0; i < tabItemList.size(); i++) {
            if (tabItemList.get(i).type == 1) {
                View tab = TabItemManager.createPortalTabView(this, layoutMainTab, tabItemList.get(i));
                tab.setOnClickListener(this);
                layoutMainTab.addView(tab);
            } else {
                View tab = TabItemManager.createModuleTabView(this, layoutMainTab, tabItemList.get(i));
                tab.setOnClickListener(this);
                layoutMainTab.addView(tab);
            }
        }
        fragmentManager = getSupportFragmentManager();
        // The list always holds at least the mine tab, so index 0 exists and the first tab starts
        // selected.
        changeFragment(fragmentTag.get(0), 0);
        TabItemManager.setSelected(tabItemList.get(0), true);
    }

    /**
     * 显示等待对话框
     *
     * @param message
     */
    public void showWaitingDialog(String message) {
        // Each call replaces the field, so hideWaitingDialog acts on the dialog from the most
        // recent call.
        mProgressDialog = ProgressDialog.createWhiteDialog(this, message);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏等待对话框
     */
    public void hideWaitingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 接收到消息提醒时的回调
     *
     * @param menuKey
     * @param messageBadge 显示文字
     */
    private void onReceiveMessageBadge(String menuKey, String messageBadge) {
        int index = -1;
        for (int i = 0; i < tabItemList.size(); i++) {
            // Only module tabs (type 2) are matched, and the first match wins. An unknown key
            // changes nothing.
            if (tabItemList.get(i).type == 2) {
                if (menuKey.equals(tabItemList.get(i).moduleItem.menuKey)) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            return;
        }
        TabItemManager.updateModuleTabView(tabItemList.get(index), messageBadge);
    }

    private void onTabClick(View v) {
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItemManager.setSelected(tabItemList.get(i), false);
        }
        // Example: a view with id base + 1 gives pos 1, so it selects fragmentTag.get(1) and
        // tabItemList.get(1).
        int pos = v.getId() - R.id.bbg_appportal_main_tab;
        changeFragment(fragmentTag.get(pos), pos);
        TabItemManager.setSelected(tabItemList.get(pos), true);
    }

    public void changeFragment(String tag, int pos) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag lookup decides whether this tab has been visited: on the first visit nothing is
        // found and the fragment is created.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            try {
                // The fragment is built by reflection from the recorded class, which needs a
                // public no-argument constructor. It is also recorded in fragmentList so
                // permission results can be forwarded to it.
                fragment = fragmentClassList.get(pos).newInstance();
                fragmentList.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            transaction
                    .add(R.id.layout_frame, fragment, tag);
        } else {
            // Selecting the tab that is already showing leaves the transaction empty.
            if (fragment != currentFragment) {
                transaction.hide(currentFragment);
                transaction.show(fragment);
            }
        }
        transaction.commit();
        // Stored so the next switch knows which fragment to hide.
        currentFragment = fragment;
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadCast() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiveMessage(intent);
            }

        };
        IntentFilter filter = new IntentFilter();
        // The filter only limits which broadcasts arrive; receiveMessage then checks the KEY_APP
        // and KEY_ACTION extras.
        filter.addAction("MODIFY_PASSWORD");
        filter.addAction("EXIT_BIC");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver must be registered with an export flag; RECEIVER_NOT_EXPORTED
            // delivers only broadcasts from this app.
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * 广播接收到的消息处理
     *
     * @param intent
     */
    private void receiveMessage(Intent intent) {
        String packageName = intent.getStringExtra("KEY_APP");
        // A missing KEY_APP extra gives null, equals returns false, and the broadcast is ignored.
        if (!(AppUtil.getPackageName(this).equals(packageName))) {
            return;
        }
        String action = intent.getStringExtra("KEY_ACTION");
        if ("MODIFY_PASSWORD".equals(action)
                || "EXIT_BIC".equals(action)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 反注册广播
     */
    private void onDestroyBroadcastReceiver() {
        // The null check covers the early return in onCreate, where the receiver is never
        // registered.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onKeyBackDown();
            // Returning true consumes the back key, so the default finish never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onKeyBackDown() {
        // mExitTime starts at 0, so the first press always shows the toast. A press within 2000 ms
        // after it sends the exit notification and finishes; a press 2500 ms after only toasts
        // again and restarts the timer.
        if ((System.currentTimeMillis() - mExitTime) > EXIT_INTERVAL) {
            // 距上次按返回键超过2秒
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            EventManager.sendPressBackExitNotification("success");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // Every clicked view is treated as a tab, since the tab views are the only ones
                // given this listener.
                onTabClick(v);
                break;
        }
    }
}
