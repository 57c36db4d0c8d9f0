/*
 * Builds the home screen as a three-column grid of menu cells, with a title, an organization area
 * and an optional QR scan button. initData runs before initView. It takes the framework menus,
 * sorted by key, narrows them by the asset config, and then, when more than nine remain, applies
 * the per-account list stored through CommonlyDBDecorator and appends a "more" cell. The field
 * nineBlockBoxMenuList is the shared state that the adapter renders and that click positions index
 * into. Returning from MoreMenuActivity rebuilds that list from the database and pushes it to the
 * adapter again.
 */
package hik.business.bbg.appportal.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.HomeMenuImageAdapter;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.home.more.MoreMenuActivity;
import hik.business.bbg.appportal.home.proxy.MenuProxy;
import hik.business.bbg.appportal.implentry.organization.OrganizationManager;
import hik.business.bbg.appportal.main.MainFragmentContentActivity;
import hik.business.bbg.appportal.qrcode.view.QRActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PermissionUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述： 首页ui
 */
public class HomeFragment extends Fragment {
    /**
     * Number of grid columns, so nine cells fill three rows.
     */
    private final static int MENU_SPAN_COUNT = 3;

    /**
     * Request code for MoreMenuActivity; onActivityResult only rebuilds the grid for this code.
     */
    private static final int REQ_CODE_EDIT = 10100;

    private RelativeLayout organizationView;
    private TextView titleView;

    private RecyclerView mRecyclerView;
    private HomeMenuImageAdapter mNineBlockMenuAdapter;

    /**
     * The cells in display order; a click position from the adapter is looked up in this list.
     */
    private java.util.List<MenuItem> nineBlockBoxMenuList;//九宫格菜单
    /**
     * Keys from the home page content config, handed with the sorted menus to
     * filterIgnoreMenuItem; left empty when that config is empty.
     */
    private java.util.List<String> tabMenuKeyList;

    private APPPortalConfig appJsonConfig;

    private ImageView scanQRCodeBtn;
    /**
     * Filled by initCameraPermission, so it stays null unless the scan button is enabled.
     */
    private String[] permissions;
    private CheckPermission permissionUtil;
    private Dialog mNoPermissionsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bbg_appportal_home_fragment, container, false);

        //处理数据
        initData();
        //初始化视图
        initView(v);

        return v;
    }

    /**
     * 创建菜单数据
     */
    private void initData() {
        //配置文件优先
        appJsonConfig = AssetConfig.getConfig();

        nineBlockBoxMenuList = new ArrayList<>();
        tabMenuKeyList = new ArrayList<>();
        if(!AssetConfig.isHomePageContentEmpty())
        {
            // This replaces the empty list created just above with the configured list.
            tabMenuKeyList = appJsonConfig.getConfig().getHomePageContent();
        }

        //获取菜单数据
        java.util.List<HiMenu> menuArray = MenuProxy.getConfigMenuArray();

        //菜单排序
        Collections.sort(menuArray,(menu,other)-> menu.getKey().compareTo(other.getKey()));

        //将菜单转换成MenuItem
        nineBlockBoxMenuList.addAll(MenuItemUtils.filterIgnoreMenuItem(menuArray,tabMenuKeyList));

        //menu_content
        if(!AssetConfig.isHomeMenuContentEmpty())
        {
            // When menu content is configured, the grid holds only the items that
            // filterAndSortContainsMenuItem keeps for these keys, in the order it returns.
            List<String> menuKeyList = appJsonConfig.getConfig().getHomeMenuContent();
            List<MenuItem> menuItemList = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList,menuKeyList);
            nineBlockBoxMenuList.clear();
            nineBlockBoxMenuList.addAll(menuItemList);
        }

        // Nine or fewer items are shown as they are, with no "more" cell and no database access.
        if (nineBlockBoxMenuList.size() > 9) {//九宫格之外更多菜单

            //数据库菜单
            CommonlyDBDecorator commonlyDBDecorator = new CommonlyDBDecorator(getActivity());
            HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
            // With no logged-in account, every activity is closed and the user is sent to login;
            // the database is closed before leaving, and the grid stays as built so far.
            if(account==null){
                HiFrameworkApplication.getInstance().killAllActivity();
                AppUtil.clearTickAndGotoLoginActivity(getActivity());
                commonlyDBDecorator.close();
                return;
            }
            String accountName=account.getAccountName();
            java.util.List<String> dbMenuKeyList = commonlyDBDecorator.getDbMenus(accountName);

            // A saved per-account list decides which items stay on the home grid; the result is
            // written back so the stored list matches what is shown.
            if (!dbMenuKeyList.isEmpty()) {

                java.util.List<MenuItem> dbMenuItemList = MenuItemUtils.filterAndSortContainsMenuItem(nineBlockBoxMenuList,dbMenuKeyList);
                nineBlockBoxMenuList.clear();
                nineBlockBoxMenuList.addAll(dbMenuItemList);

                commonlyDBDecorator.insertOrUpdateMenus(accountName,nineBlockBoxMenuList);

                //添加"更多"菜单项
                MenuItem moreMenuItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
                nineBlockBoxMenuList.add(moreMenuItem);
            } else {
                //截取视图界面显示菜单
                java.util.List<MenuItem> tempNineBlockBoxMenuList = new ArrayList<>(nineBlockBoxMenuList);
                nineBlockBoxMenuList.clear();
                // Keeps the first eight, so the "more" cell appended below makes nine. Example: 12
                // menus with nothing saved show items 0 to 7 plus "more", and those eight keys are
                // saved for the account.
                nineBlockBoxMenuList.addAll(tempNineBlockBoxMenuList.subList(0, 8));

                commonlyDBDecorator.insertOrUpdateMenus(accountName,nineBlockBoxMenuList);

                //添加"更多"菜单项
                MenuItem moreMenuItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
                nineBlockBoxMenuList.add(moreMenuItem);
            }
            commonlyDBDecorator.close();
        }
    }

    /**
     * 创建视图
     */
    private void initView(View view) {
        // Created before initActionBar because the scan button's click handler uses it.
        permissionUtil = new CheckPermission(getActivity());
        //初始化ActionBar
        initActionBar(view);

        //recycleView
        mRecyclerView = view.findViewById(R.id.menu_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), MENU_SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //bbg_appportal_item_default_menu.xml
        mNineBlockMenuAdapter = new HomeMenuImageAdapter(getActivity(), R.layout.bbg_appportal_item_default_menu);

        mRecyclerView.setAdapter(mNineBlockMenuAdapter);
        // A fixed size lets RecyclerView skip re-measuring itself when updateView reports a data
        // change.
        mRecyclerView.setHasFixedSize(true);//设置固定大小
        mNineBlockMenuAdapter.updateView(nineBlockBoxMenuList);
        // The position passed on is an index into nineBlockBoxMenuList, which must still match the
        // adapter's copy.
        mNineBlockMenuAdapter.setOnItemClickListener((parent, itemView, position, id) -> onListItemClick(position));
    }

    private void initActionBar(View view) {
        //首页标题
        titleView = view.findViewById(R.id.title);
        String title = "";
        // When no title is configured, the person name is shown, or the account name when the
        // person name is empty.
        if (AssetConfig.isTitleEmpty()) {
            // 获取用户名称
            title = getUserName();
        } else {
            title = appJsonConfig.getConfig().getTitle();
        }
        titleView.setText(title);

        //组织
        initOrganization(view);

        //扫一扫二维码
        scanQRCodeBtn = view.findViewById(R.id.scan_qr_code);
        if (AssetConfig.isScanQRCodeVisible()) {
            scanQRCodeBtn.setVisibility(View.VISIBLE);
            //请求权限结果回调接口
            initCameraPermission();
            // Request code 10086 is only passed to CheckPermission; the grant or deny listener set
            // in initCameraPermission decides what happens next.
            scanQRCodeBtn.setOnClickListener(v ->
                    permissionUtil.shouldShowPermissionRationale(10086, permissions));
        }
    }

    /**
     * 初始化组织
     */
    private void initOrganization(View view) {

        organizationView = view.findViewById(R.id.organization);
        showOrganization();

        //组织变更监听
        OrganizationManager.getInstance().setOrgUpdateListener(this::showOrganization);
    }

    private void showOrganization() {
        if (appJsonConfig.getConfig().getOrganization().isVisible()) {
            String orgMenuKey = appJsonConfig.getConfig().getOrganization().getMenuKey();
            organizationView.setVisibility(View.VISIBLE);
            // The organization area shows the extra view that the framework provides for the
            // configured menu key; when that is null, the area keeps whatever it already holds.
            View extraView = HiMenuManager.getInstance().getMenuExtraView(getActivity(), orgMenuKey);
            if (extraView != null) {
                organizationView.removeAllViews();
                organizationView.addView(extraView);
            }
        }
    }

    /**
     * 获取用户名称
     */
    private String getUserName() {
        String userName = "";
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        // On a missing account, login is started and an empty title is returned.
        if (account == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            return userName;
        }

        if (account.getPersonName() != null && !account.getPersonName().isEmpty()) {
            userName = account.getPersonName();
        } else {
            userName = account.getAccountName();
        }
        return userName;
    }

    /**
     * 请求权限结果回调
     */
    private void initCameraPermission() {
        //相机
        permissions = new String[]{
                Manifest.permission.CAMERA
        };

        //权限已请求:
        permissionUtil.setPermissionGrantListener(() -> {
            LogUtil.d("setPermissionGrantListener ...");
            if (GuideRes.qr_code.custom_action && GuideRes.qr_code.clazz != null) {
                Intent intent=new Intent(getActivity(), GuideRes.qr_code.clazz);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), QRActivity.class);
                startActivity(intent);
            }
        });

        //权限已拒绝
        permissionUtil.setPermissionDentedListener(() -> {
            LogUtil.d("setPermissionDentedListener ...");
            showNoPermissionsDialog();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("onRequestPermissionsResult......" + requestCode);
        // Forwarding the result is what makes CheckPermission call the grant or deny listener.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);//must
    }

    void showNoPermissionsDialog() {
        mNoPermissionsDialog = OkCancelDialog.createDialog(getActivity(), "提示", "权限未开启，前往开启权限",
                "确定", "取消", new OkCancelDialog.OkCancelDialogClickListener() {
                    @Override
                    public void onOkClick() {
                        // The field is read when a button is tapped, by which time createDialog
                        // has already assigned it.
                        if (mNoPermissionsDialog != null)
                            mNoPermissionsDialog.dismiss();

                        // Sends the user to system settings to turn on the permission by hand.
                        PermissionUtil.gotoSettings(getActivity());
                    }

                    @Override
                    public void onCancelClick() {
                        if (mNoPermissionsDialog != null)
                            mNoPermissionsDialog.dismiss();
                    }
                });
        mNoPermissionsDialog.show();
    }

    /**
     * 创建item监听事件
     */
    private void onListItemClick(int position) {
        // A "more" cell opens the full menu list. A module cell starts its menu through the
        // framework. Any other type does nothing.
        if (nineBlockBoxMenuList.get(position).type == MenuItem.TYPE_MORE_ITEM) {//九宫格之外更多菜单
            LogUtil.d("position " + position + ", 更多。。。。");
            startMoreMenuActivity();
        } else if (nineBlockBoxMenuList.get(position).type == MenuItem.TYPE_MODULE_ITEM) {

            String key = nineBlockBoxMenuList.get(position).hiMenu.getKey();
            LogUtil.d("position " + position + ",key " + key);

            boolean isStartActivity = HiMenuManager.getInstance().startMenuActivity(getActivity(), key);
            // If the framework cannot start an activity for this key, MainFragmentContentActivity
            // hosts it, receiving the key in the "menuKey" extra.
            if (!isStartActivity) {
                Intent intent = new Intent(getActivity(), MainFragmentContentActivity.class);
                intent.putExtra("menuKey", key);
                startActivity(intent);
            }
        }
    }

    private void startMoreMenuActivity() {
        Intent i = new Intent(getActivity(), MoreMenuActivity.class);
        // Started for a result, so closing MoreMenuActivity triggers onMoreMenuActivityResult.
        startActivityForResult(i, REQ_CODE_EDIT);
    }

    /**
     * Rebuilds the grid whatever the result code: the saved keys are matched against a fresh menu
     * set from MenuProxy, not against the previous grid, and a "more" cell is appended.
     */
    private void onMoreMenuActivityResult(int resultCode) {
        CommonlyDBDecorator commonlyDBDecorator = new CommonlyDBDecorator(getActivity());
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if(account==null){
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            commonlyDBDecorator.close();
            return;
        }

        String accountName=account.getAccountName();
        java.util.List<String> dbMenuKeyList = commonlyDBDecorator.getDbMenus(accountName);

        // The list is cleared before the rebuild, and the adapter is only refreshed at the end,
        // after the database is closed.
        nineBlockBoxMenuList.clear();
        //获取菜单数据
        java.util.List<HiMenu> menuCollection=MenuProxy.getConfigMenuArray();

        java.util.List<MenuItem> dbMenuItemList = MenuItemUtils.filterAndSortContainsMenuItem(menuCollection,dbMenuKeyList);

        nineBlockBoxMenuList.addAll(dbMenuItemList);

        //添加"更多"菜单项
        MenuItem moreMenuItem = new MenuItem(MenuItem.TYPE_MORE_ITEM);
        nineBlockBoxMenuList.add(moreMenuItem);
        commonlyDBDecorator.close();
        mNineBlockMenuAdapter.updateView(nineBlockBoxMenuList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode " + requestCode + ",resultCode " + resultCode);
        if (requestCode == REQ_CODE_EDIT) {
            onMoreMenuActivityResult(resultCode);
        }
    }
}
