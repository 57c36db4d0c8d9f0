/*
 * Builds one home menu block when it is created. initData sets the capacity and column count from
 * menuType and collects the configured menus. It drops keys that are shown as tabs or listed as
 * hidden, and narrows the list to the configured home menu keys when any are set. If the list is
 * still longer than the capacity, it shortens it to the account's saved common menus, or to the
 * first capacity minus one entries. It stores that selection and appends a "more" entry. The
 * constructor then attaches a single-column adapter for menuType 3, or an image grid adapter
 * otherwise. The "more" entry opens MoreMenuActivity through the fragment, and
 * onMoreMenuActivityResult rebuilds the list from the stored selection.
 */
package hik.business.bbg.appportal.home.adapter.assembly;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.HomeMenuImageAdapter;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.home.more.MoreMenuActivity;
import hik.business.bbg.appportal.home.proxy.MenuProxy;
import hik.business.bbg.appportal.main.MainFragmentContentActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页动态菜单的 ViewHolder，按 menuType 以宫格或单列样式展示菜单
 */
public class MenuViewHolder extends RecyclerView.ViewHolder {

    private int menuType = 0;//如果menuType=1 表示为九宫格样式=1 ，如果menuType=2 表示为九宫格样式=2
    private HomeMenuImageAdapter mHomeMenuAdapter;
    private HomeSingleMenuAdapter mHomeSingleMenuAdapter;
    private Context context;
    private RecyclerView mRecyclerView;
    private List<HiMenu> hiFrameMenus;
    private List<String> tabMenuKeyList;
    /**
     * The adapter positions index this list directly in onListItemClick, so it must stay in the
     * same order as the list last passed to the adapter.
     */
    private List<MenuItem> nineBlockBoxMenuList = new ArrayList<>();
    private int maxSupportMenus = 0;
    private int spanCount = 1;
    private Fragment fragment;


    private static final int REQ_CODE_EDIT = 10100;


    public MenuViewHolder(View itemView, Context context, Fragment fragment,int menuType) {
        super(itemView);
        this.menuType = menuType;
        this.context = context;
        this.fragment=fragment;

        // Must run before the GridLayoutManager is built, because it sets spanCount. Otherwise the
        // grid would keep one column.
        initData();

        mRecyclerView = itemView.findViewById(R.id.menu_recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // menuType 3 is the single-column style. Every other value, including 1 and 2, uses the
        // image grid with the eight-block item layout.
        if(this.menuType==3){
            mHomeSingleMenuAdapter=new HomeSingleMenuAdapter(context);
            mRecyclerView.setAdapter(mHomeSingleMenuAdapter);
            mRecyclerView.setHasFixedSize(true);

            mHomeSingleMenuAdapter.updateView(nineBlockBoxMenuList);
            mHomeSingleMenuAdapter.setOnItemClickListener((parent, view, position, id) -> {
                onListItemClick(position);
            });
        }else {
            mHomeMenuAdapter = new HomeMenuImageAdapter(context, R.layout.bbg_appportal_item_eight_block_menu);
            mRecyclerView.setAdapter(mHomeMenuAdapter);
            mRecyclerView.setHasFixedSize(true);

            mHomeMenuAdapter.updateView(nineBlockBoxMenuList);
            mHomeMenuAdapter.setOnItemClickListener((parent, view, position, id) -> {
                onListItemClick(position);
            });
        }

    }


    private void initData() {
        // 2 gives 8 cells in 4 columns and 1 gives 9 cells in 3 columns. 3 gives 3 rows in 1
        // column. Any other value leaves a capacity of 0 and 1 column.
        if (menuType == 2) {
            maxSupportMenus = 8;
            spanCount = 4;
        }
        if (menuType == 1) {
            maxSupportMenus = 9;
            spanCount = 3;
        }
        if (menuType == 3) {
            maxSupportMenus = 3;
            spanCount = 1;
        }

        if (!AssetConfig.isHomePageContentEmpty()) {
            // Set only when home page content is configured. Otherwise it stays null, which the
            // check below allows for.
            tabMenuKeyList = AssetConfig.getConfig().getConfig().getHomePageContent();
        }

        //获取所有配置菜单
        hiFrameMenus = MenuProxy.getConfigMenuArray();

        // Sorting by key fixes the default order, so when no saved selection exists, trimming
        // keeps the entries with the smallest keys.
        Collections.sort(hiFrameMenus, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));

        //获取隐藏的菜单集合
        List<String> all = new ArrayList<>();
        if (tabMenuKeyList != null) {
            all.addAll(tabMenuKeyList);
        }
        if (!GuideRes.hide_assembly_menu.list.isEmpty()) {
            all.addAll(GuideRes.hide_assembly_menu.list);
        }

        //先过滤掉底部的menu
        nineBlockBoxMenuList.addAll(MenuItemUtils.filterIgnoreMenuItem(hiFrameMenus, all));

        if (!AssetConfig.isHomeMenuContentEmpty()) {
            final List<String> ignoreList = AssetConfig.getConfig().getConfig().getHomeMenuContent();
            // When home menu keys are configured, this list is replaced by the result of
            // filterAndSortContainsMenuItem for those keys.
            final List<MenuItem> list = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList, ignoreList);
            nineBlockBoxMenuList.clear();
            nineBlockBoxMenuList.addAll(list);
        }

        LogUtil.d("initData::menuType = "+menuType+" "+maxSupportMenus+" "+nineBlockBoxMenuList.size());
        //比较配置的menu与当前显示这跟菜单大小
        if (nineBlockBoxMenuList.size() > maxSupportMenus) {
            CommonlyDBDecorator db = new CommonlyDBDecorator(context);
            final HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
            if (accountInfo != null) {
                final String accountName = accountInfo.getAccountName();
                final List<String> commonlyMenus = db.getDbMenus(accountName);
                //如果更多里面有记录
                if (!commonlyMenus.isEmpty()) {
                    // The saved common menus choose and order the entries. The result is written
                    // back before the more entry is appended, so the more entry is never stored.
                    final List<MenuItem> list = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList, commonlyMenus);
                    nineBlockBoxMenuList.clear();
                    nineBlockBoxMenuList.addAll(list);
                    db.insertOrUpdateMenus(accountName, nineBlockBoxMenuList);
                    MenuItem menuItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
                    nineBlockBoxMenuList.add(menuItem);
                } else {
                    final List<MenuItem> list = new ArrayList<>(nineBlockBoxMenuList);
                    nineBlockBoxMenuList.clear();
                    // Keeps capacity minus one entries so the more cell fills the last slot.
                    // Example: menuType 2 with 12 menus keeps the first 7 by key, plus more,
                    // giving 8 cells in a 4 × 2 grid.
                    nineBlockBoxMenuList.addAll(list.subList(0, maxSupportMenus - 1));
                    db.insertOrUpdateMenus(accountName, nineBlockBoxMenuList);
                    MenuItem menuItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
                    nineBlockBoxMenuList.add(menuItem);
                }
            } else {
                //跳转登陆
                HiFrameworkApplication.getInstance().killAllActivity();
                AppUtil.clearTickAndGotoLoginActivity(context);
                db.close();
                return;
            }
            db.close();
        }

    }


    private void onListItemClick(final int position) {
        // The more entry opens the editor. Module items open their menu, and entries of any other
        // type do nothing on click.
        if (nineBlockBoxMenuList.get(position).type == MenuItem.TYPE_MORE_ITEM) {
            LogUtil.d("position " + position + ", 更多。。。。");
            startMoreMenuActivity();
        } else if (nineBlockBoxMenuList.get(position).type == MenuItem.TYPE_MODULE_ITEM) {
            final String key = nineBlockBoxMenuList.get(position).hiMenu.getKey();
            LogUtil.d("position " + position + ",key " + key);
            // If HiMenuManager cannot start an activity for the key, the menu is shown inside
            // MainFragmentContentActivity, with the key passed as the "menuKey" extra.
            if (!HiMenuManager.getInstance().startMenuActivity(context, key)) {
                final Intent intent = new Intent(context, MainFragmentContentActivity.class);
                intent.putExtra("menuKey", key);
                context.startActivity(intent);

            }
        }
    }

    private void startMoreMenuActivity() {
        Intent intent = new Intent(context, MoreMenuActivity.class);
        // The editor may choose capacity minus one menus, which leaves room for the more cell that
        // is appended again afterwards.
        intent.putExtra("KEY_MAX_SUPPORT_MENU", maxSupportMenus - 1);
        // Started from the fragment, so the result reaches the fragment's onActivityResult. It
        // comes back here only through AssemblyItemAdapter.onActivityResult.
        fragment.startActivityForResult(intent, REQ_CODE_EDIT);
    }

    /**
     * resultCode is not examined, so the list is rebuilt from the stored selection every time this
     * is called.
     */
    public void onMoreMenuActivityResult(int resultCode) {
        //处理更多界面传递回来的结果
        CommonlyDBDecorator db = new CommonlyDBDecorator(context);
        final HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        if (accountInfo != null) {
            final List<String> commonlyMenus = db.getDbMenus(accountInfo.getAccountName());
            nineBlockBoxMenuList.clear();
            // Built from a fresh configuration menu array, keeping only the stored keys and
            // putting them in order.
            nineBlockBoxMenuList.addAll(MenuItemUtils.filterAndSortContainsMenuItem(MenuProxy.getConfigMenuArray(), commonlyMenus));
            MenuItem menuItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
            nineBlockBoxMenuList.add(menuItem);
            db.close();
            // The constructor creates only one of the two adapters, so whichever is not null is
            // the one shown.
            if (mHomeMenuAdapter != null) {
                mHomeMenuAdapter.updateView(nineBlockBoxMenuList);
            } else {
                mHomeSingleMenuAdapter.updateView(nineBlockBoxMenuList);
            }
        } else {
            //跳转登陆
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(context);
            db.close();
            return;
        }
    }

}
