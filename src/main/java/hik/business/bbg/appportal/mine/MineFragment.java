/*
 * Builds the rows of a "mine" screen and shows them in a vertical RecyclerView through
 * MineItemAdapter. Rows come in three types: a user header (1), built-in portal entries for scan,
 * About and Settings (2), and views supplied by other modules through HiItemViewManager (3).
 * onCreateView fills the shared list with initData1907, which follows the ordered keys in
 * GuideRes.mine.menuKeyList and falls back to the older initData when that list is null or empty.
 * initView then binds the adapter and registers an application-wide MineListener, which lets other
 * code call updateMineList to rebuild the rows; onDestroyView clears that listener. Only portal
 * rows react to clicks here, and the scan row first goes through a camera permission check.
 */
package hik.business.bbg.appportal.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.mine.about.AboutActivity;
import hik.business.bbg.appportal.mine.adapter.MineItem;
import hik.business.bbg.appportal.mine.adapter.MineItemAdapter;
import hik.business.bbg.appportal.mine.setting.SettingActivity;
import hik.business.bbg.appportal.qrcode.view.QRActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.utils.PermissionUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : 我的页面
 */
public class MineFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row source shared by the builders and the click handler. onListItemClick indexes it by
     * adapter position, so it must be the list most recently passed to updateView.
     */
    private List<MineItem> list;
    private MineItemAdapter mMineItemAdapter;
    private APPPortalConfig config;
    /**
     * Only created while portal rows are built, so it is set up whenever the scan row can exist
     * and be clicked.
     */
    private CheckPermission permissionUtil;
    private Dialog mNoPermissionsDialog;
    /**
     * Set by initCameraPermission to a one-element array holding CAMERA.
     */
    private String[] permissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bbg_appportal_mine_fragment, container, false);
        // Must run before initView, because initView hands list to the adapter and would otherwise
        // pass null.
        initData1907();
        initView(v);
        return v;
    }

    /**
     * Older builder, used when no ordered key list is configured. It adds the user row, then
     * module rows grouped by module, then the portal rows, always in that order.
     */
    @Deprecated
    private void initData() {
        config = AssetConfig.getConfig();
        list = new ArrayList<>();
        // 1: user item, 2: portal item, 3: module item
        MineItem mineItem = new MineItem(1);
        mineItem.userItem.userName = getUserName();
        mineItem.userItem.address = getAddress();
        list.add(mineItem);

        HiItemViewManager manager = HiItemViewManager.getInstance();

        //从配置文件获取模块列表，遍历获取模块视图控件，增加item
        Map<String, List<String>> moduleMap = MenuUtils.getMenuKeyListOfModule();
        // Merges the config's extra items into the module map. For example, an item with
        // moduleName "m" and menuKey "k" appends "k" to m's list when "m" is already a key;
        // otherwise it adds "m" mapped to ["k"].
        if (!AssetConfig.isAddMineItemEmpty()) {
            List<APPPortalConfig.ConfigBean.AddMineItem> addMineItems = config.getConfig().getAddMineItem();
            for (int i = 0; i < addMineItems.size(); i++) {
                LogUtil.d("Key = " + addMineItems.get(i).menuKey + ", Value = " + addMineItems.get(i).moduleName);
                if (moduleMap.containsKey(addMineItems.get(i).moduleName)) {
                    moduleMap.get(addMineItems.get(i).moduleName).add(addMineItems.get(i).menuKey);
                } else {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(addMineItems.get(i).menuKey);
                    moduleMap.put(addMineItems.get(i).moduleName, stringList);
                }
            }
        }
        // Module rows appear in the map's iteration order. A module whose view list comes back
        // null adds no rows.
        for (Map.Entry<String, List<String>> entry : moduleMap.entrySet()) {
            LogUtil.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            List<View> moduleView = null;
            List<String> menuKeyList = entry.getValue();
            moduleView = manager.getMeItemViewsOfModule(getContext(), entry.getKey(), menuKeyList);
            if (moduleView == null) {
                continue;
            }
            for (int i = 0; i < moduleView.size(); i++) {
                MineItem item = new MineItem(3);
                item.moduleItem.view = moduleView.get(i);
                item.moduleItem.moduleName = entry.getKey();
                list.add(item);
            }
        }

        // Created here so the scan row's click has listeners in place before any row can be
        // clicked.
        permissionUtil = new CheckPermission(getActivity());
        initCameraPermission();

        //扫一扫添加配置
        if (AssetConfig.isScanQRCodeVisible()) {
            // The Settings row is flagged firstGroupItem true and the scan row false; the About
            // row keeps MineItem's default.
            MineItem portalItem_1 = new MineItem(2);
            portalItem_1.firstGroupItem = false;
            portalItem_1.portalItem.iconResId = R.mipmap.bbg_appportal_qrcode_mine_item;
            portalItem_1.portalItem.item_text = "扫一扫";
            list.add(portalItem_1);
        }
        MineItem portalItem_2 = new MineItem(2);
        portalItem_2.portalItem.iconResId = R.mipmap.bbg_appportal_mine_about;
        portalItem_2.portalItem.item_text = "关于";
        list.add(portalItem_2);
        MineItem portalItem_3 = new MineItem(2);
        portalItem_3.firstGroupItem = true;
        portalItem_3.portalItem.iconResId = R.mipmap.bbg_appportal_mine_setting;
        portalItem_3.portalItem.item_text = "设置";
        list.add(portalItem_3);
    }

    /**
     * Builds rows in the order of GuideRes.mine.menuKeyList. Two reserved keys expand into the
     * user row and the portal rows. Every other key is resolved to a module and asked for views on
     * its own, so each key's rows land exactly where the key sits. For example, keys
     * [appportal_user_info, X, appportal_portal_item] give the user row, X's views, then scan (if
     * visible), About and Settings.
     */
    private void initData1907() {
        config = AssetConfig.getConfig();
        list = new ArrayList<>();

        // initData sets up config and list itself, so the early return loses nothing.
        if (GuideRes.mine.menuKeyList == null || GuideRes.mine.menuKeyList.isEmpty()) {
            initData();
            return;
        }
        HiItemViewManager manager = HiItemViewManager.getInstance();

        for (int i = 0; i < GuideRes.mine.menuKeyList.size(); i++) {
            if ("appportal_user_info".equals(GuideRes.mine.menuKeyList.get(i).key)) {
                MineItem mineItem = new MineItem(1);
                mineItem.userItem.userName = getUserName();
                mineItem.userItem.address = getAddress();
                list.add(mineItem);
            } else if ("appportal_portal_item".equals(GuideRes.mine.menuKeyList.get(i).key)) {
                // Permission handling is only prepared when this key is present, because only then
                // can the scan row exist.
                permissionUtil = new CheckPermission(getActivity());
                initCameraPermission();
                //扫一扫添加配置
                if (AssetConfig.isScanQRCodeVisible()) {
                    MineItem portalItem_1 = new MineItem(2);
                    portalItem_1.firstGroupItem = false;
                    portalItem_1.portalItem.iconResId = R.mipmap.bbg_appportal_qrcode_mine_item;
                    portalItem_1.portalItem.item_text = "扫一扫";
                    list.add(portalItem_1);
                }
                MineItem portalItem_2 = new MineItem(2);
                portalItem_2.portalItem.iconResId = R.mipmap.bbg_appportal_mine_about;
                portalItem_2.portalItem.item_text = "关于";
                list.add(portalItem_2);
                MineItem portalItem_3 = new MineItem(2);
                portalItem_3.firstGroupItem = true;
                portalItem_3.portalItem.iconResId = R.mipmap.bbg_appportal_mine_setting;
                portalItem_3.portalItem.item_text = "设置";
                list.add(portalItem_3);
            } else {
                String menuKey = GuideRes.mine.menuKeyList.get(i).key;
                // The key entry's firstGroup flag is copied onto every row that the key produces.
                boolean isFirstGroupItem = GuideRes.mine.menuKeyList.get(i).firstGroup;
                String moduleName = getModuleName(menuKey);
                List<String> menuKeyList = new ArrayList<>();
                menuKeyList.add(menuKey);
                // Only this one key is requested, so a module asked about several keys returns
                // rows for one key at a time. moduleName is null when getModuleName cannot resolve
                // the key, and it is passed on unchanged.
                List<View> moduleView = manager.getMeItemViewsOfModule(getContext(), moduleName, menuKeyList);
                LogUtil.d("moduleName " + moduleName + " moduleView " + moduleView + "isFirstGroup " + isFirstGroupItem);
                // The null check in the loop condition turns a missing view list into zero rows
                // instead of a crash.
                for (int j = 0; moduleView != null && j < moduleView.size(); j++) {
                    MineItem item = new MineItem(3);
                    item.moduleItem.view = moduleView.get(j);
                    item.firstGroupItem = isFirstGroupItem;
                    item.moduleItem.moduleName = moduleName;
                    item.moduleItem.menuKey = menuKey;
                    list.add(item);
                }

            }
        }
    }

    /**
     * Looks up menuKey in MenuUtils first. On a null result it returns the moduleName of the first
     * config AddMineItem whose menuKey matches, otherwise null. It needs config, so it must run
     * after a builder has assigned it.
     */
    private String getModuleName(String menuKey) {
        String moduleName = MenuUtils.getModuleName(menuKey);
        if (moduleName == null) { //动态添加的menuKey
            List<APPPortalConfig.ConfigBean.AddMineItem> addMineItems = config.getConfig().getAddMineItem();
            for (int i = 0; i < addMineItems.size(); i++) {
                if (menuKey.equals(addMineItems.get(i).menuKey)) {
                    moduleName = addMineItems.get(i).moduleName;
                    return moduleName;
                }
            }
        }
        return moduleName;
    }

    /**
     * Wires the RecyclerView, adapter, click routing and update listener. It runs after list has
     * been built.
     */
    private void initView(View v) {
        mRecyclerView = v.findViewById(R.id.mine_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mMineItemAdapter = new MineItemAdapter(getActivity());
        mRecyclerView.setAdapter(mMineItemAdapter);
        mRecyclerView.setHasFixedSize(true);
        mMineItemAdapter.updateView(list);
        mMineItemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
        // The application holds this callback, which captures the fragment. onDestroyView clears
        // it so updateMineList is not called once the view is gone.
        APPPortalApplication.getInstance().setMineListener(new APPPortalApplication.MineListener() {
            @Override
            public void update() {
                updateMineList();
            }
        });
    }

    @Override
    public void onDestroyView() {
        APPPortalApplication.getInstance().setMineListener(null);
        super.onDestroyView();
    }

    /**
     * Dispatches on the row type. Clicks on user rows (1) and module rows (3) do nothing here.
     */
    private void onListItemClick(int position) {
        switch (list.get(position).type) {
            case 3:
                break;
            case 2:
                onMinePortalItemClick(position);
                break;
            case 1:
                break;
        }
    }

    /**
     * Picks the action by the row's icon resource id rather than its text. The file manager icon
     * returns at once, and none of the builders here assign that icon.
     */
    private void onMinePortalItemClick(int position) {
        int resId = list.get(position).portalItem.iconResId;
        if (resId == R.mipmap.bbg_appportal_mine_file_manager) {
            return;
        } else if (resId == R.mipmap.bbg_appportal_qrcode_mine_item) {
            // Request code 10086. What happens next is decided by the grant and denied listeners
            // set in initCameraPermission, once CheckPermission is told the outcome through
            // onRequestPermissionsResult.
            permissionUtil.shouldShowPermissionRationale(10086, permissions);
        } else if (resId == R.mipmap.bbg_appportal_mine_about) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (resId == R.mipmap.bbg_appportal_mine_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    /**
     * On grant, opens GuideRes.qr_code.clazz when custom_action is true and clazz is non-null, and
     * QRActivity otherwise. On denial, shows the dialog that leads to system settings.
     */
    private void initCameraPermission() {
        permissions = new String[]{
                Manifest.permission.CAMERA
        };
        permissionUtil.setPermissionGrantListener(() -> {
            LogUtil.d("setPermissionGrantListener ...");
            if (GuideRes.qr_code.custom_action && GuideRes.qr_code.clazz != null) {
                startActivity(new Intent(getActivity(),GuideRes.qr_code.clazz));
            } else {
                startActivity(new Intent(getActivity(), QRActivity.class));
            }
        });
        permissionUtil.setPermissionDentedListener(() -> {
            LogUtil.d("setPermissionDentedListener ...");
            showNoPermissionsDialog();
        });
    }

    /**
     * Forwards the result so that CheckPermission can fire the grant or denied listener registered
     * in initCameraPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("onRequestPermissionsResult......" + requestCode);
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 权限禁止提示
     */
    void showNoPermissionsDialog() {
        // Kept in a field so both button callbacks can dismiss the same dialog. OK also opens the
        // system settings screen through PermissionUtil.gotoSettings.
        mNoPermissionsDialog = OkCancelDialog.createDialog(getActivity(),
                "提示",
                "权限未开启，前往开启权限",
                "确定",
                "取消",
                new OkCancelDialog.OkCancelDialogClickListener() {
                    @Override
                    public void onOkClick() {
                        if (mNoPermissionsDialog != null) {
                            mNoPermissionsDialog.dismiss();
                        }
                        // 转到手机设置界面
                        PermissionUtil.gotoSettings(getActivity());
                    }

                    @Override
                    public void onCancelClick() {
                        if (mNoPermissionsDialog != null) {
                            mNoPermissionsDialog.dismiss();
                        }
                    }
                });
        mNoPermissionsDialog.show();
    }

    /**
     * Joins the stored ADDRESS and PORT preference values with a colon, defaulting each to an
     * empty string. For example, "server" and "443" give "server:443", and nothing stored gives
     * ":".
     */
    private String getAddress() {
        Object sipServerAddress = SharedPreferencesUtil.getValue(getActivity(), "ADDRESS", "");
        Object sipServerPort = SharedPreferencesUtil.getValue(getActivity(), "PORT", "");
        return sipServerAddress + ":" + sipServerPort;
    }

    /**
     * With no account, closes every activity, clears the ticket, opens login, and returns an empty
     * string. Otherwise it prefers a non-empty person name and falls back to the account name.
     */
    private String getUserName() {
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (null == account) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            return "";
        }
        String accountName = account.getAccountName();
        if (account.getPersonName() != null && !account.getPersonName().isEmpty()) {
            accountName = account.getPersonName();
        }
        return accountName;
    }

    /**
     * Rebuilds rows with the same rules as initData1907 and pushes them to the adapter. The
     * ordered path reuses list after clearing it, while the fallback initData replaces list with a
     * new instance before pushing it.
     */
    private void updateMineList() {
        if (GuideRes.mine.menuKeyList == null || GuideRes.mine.menuKeyList.isEmpty()) {
            initData();
            mMineItemAdapter.updateView(list);
            return;
        }
        list.clear();
        HiItemViewManager manager = HiItemViewManager.getInstance();
        for (int i = 0; i < GuideRes.mine.menuKeyList.size(); i++) {
            if ("appportal_user_info".equals(GuideRes.mine.menuKeyList.get(i).key)) {
                MineItem mineItem = new MineItem(1);
                mineItem.userItem.userName = getUserName();
                mineItem.userItem.address = getAddress();
                list.add(mineItem);
            } else if ("appportal_portal_item".equals(GuideRes.mine.menuKeyList.get(i).key)) {
                // Each rebuild creates a new CheckPermission and registers its listeners again.
                permissionUtil = new CheckPermission(getActivity());
                initCameraPermission();
                //扫一扫添加配置
                if (AssetConfig.isScanQRCodeVisible()) {
                    MineItem portalItem_1 = new MineItem(2);
                    portalItem_1.firstGroupItem = false;
                    portalItem_1.portalItem.iconResId = R.mipmap.bbg_appportal_qrcode_mine_item;
                    portalItem_1.portalItem.item_text = "扫一扫";
                    list.add(portalItem_1);
                }
                MineItem portalItem_2 = new MineItem(2);
                portalItem_2.portalItem.iconResId = R.mipmap.bbg_appportal_mine_about;
                portalItem_2.portalItem.item_text = "关于";
                list.add(portalItem_2);
                MineItem portalItem_3 = new MineItem(2);
                portalItem_3.firstGroupItem = true;
                portalItem_3.portalItem.iconResId = R.mipmap.bbg_appportal_mine_setting;
                portalItem_3.portalItem.item_text = "设置";
                list.add(portalItem_3);
            } else {
                String menuKey = GuideRes.mine.menuKeyList.get(i).key;
                boolean isFirstGroupItem = GuideRes.mine.menuKeyList.get(i).firstGroup;
                String moduleName = getModuleName(menuKey);
                List<String> menuKeyList = new ArrayList<>();
                menuKeyList.add(menuKey);
                List<View> moduleView = manager.getMeItemViewsOfModule(getContext(), moduleName, menuKeyList);
                LogUtil.d("moduleName " + moduleName + " moduleView " + moduleView + "isFirstGroup " + isFirstGroupItem);
                for (int j = 0; moduleView != null && j < moduleView.size(); j++) {
                    MineItem item = new MineItem(3);
                    item.moduleItem.view = moduleView.get(j);
                    item.firstGroupItem = isFirstGroupItem;
                    item.moduleItem.moduleName = moduleName;
                    item.moduleItem.menuKey = menuKey;
                    list.add(item);
                }

            }
        }
        // The click handler reads the same list, so it stays consistent with what the adapter now
        // shows.
        mMineItemAdapter.updateView(list);
    }
}
