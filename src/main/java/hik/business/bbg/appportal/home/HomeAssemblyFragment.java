/*
 * Builds the home screen: a vertical list of items, one per authorized menu key, under either the
 * standard action bar (title, organization view, optional QR scan button) or a custom action bar.
 * initData fills the shared assemblyList before initView hands it to the adapter. Later, both the
 * pull-to-refresh completion callback and the application-wide update listener clear and refill
 * that same list and push it to the adapter again. Camera permission requests go through
 * CheckPermission, whose grant and deny listeners open the QR screen or a settings dialog.
 * onDestroyView clears the listeners that this fragment registered on application-wide singletons.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.assembly.AssemblyItemAdapter;
import hik.business.bbg.appportal.home.adapter.assembly.HomeAssemblyItem;
import hik.business.bbg.appportal.implentry.assembly.IRefreshEntryImpl;
import hik.business.bbg.appportal.implentry.organization.OrganizationManager;
import hik.business.bbg.appportal.qrcode.view.QRActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.CheckPermission;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PermissionUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.appportal.xbj.XbjUtils;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

public class HomeAssemblyFragment extends Fragment {

    /**
     * Request code passed to CheckPermission when the scan button is tapped; the answer comes back
     * through onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 10086;

    private RecyclerView mRecyclerView;

    /**
     * The one list instance the adapter and the scroll listener read; rebuilds clear it and refill
     * it rather than replacing it.
     */
    private List<HomeAssemblyItem> assemblyList;

    private APPPortalConfig appJsonConfig;

    private AssemblyItemAdapter mAssemblyItemAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private IRefreshEntryImpl iRefreshEntry;

    private CheckPermission permissionUtil;

    private String[] permissions;

    private ImageView scanQRCodeBtn;

    private TextView titleView;

    private RelativeLayout organizationView;

    private RelativeLayout custom_action_bar;

    private RelativeLayout action_bar;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Starts at -1, so the first scroll-state change with a visible item always counts as a
     * change.
     */
    int lastEndVisibleItem = -1;

    private OnUpdateListener mOnUpdateListener;

    public interface OnUpdateListener {
        void update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bbg_appportal_home_assembly_fragment, container, false);
        // Must run before initView, which passes assemblyList to the adapter and reads
        // appJsonConfig when building the title and organization view.
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        appJsonConfig = AssetConfig.getConfig();
        assemblyList = new ArrayList<>();

        // Adds one item per authorized key, in the order the list returns them; an empty key list
        // leaves the screen with no items.
        List<String> xbjMenuKeyList = XbjUtils.getAuthorizedMenuKeyList();
        LogUtil.d("xbjMenuKeyList " + xbjMenuKeyList);
        for (int i = 0; i < xbjMenuKeyList.size(); i++) {
            assemblyList.add(XbjUtils.getHomeAssemblyItem(getActivity(), xbjMenuKeyList.get(i)));
        }

        // The cast assumes the module manager returns an IRefreshEntryImpl; any other
        // implementation throws ClassCastException here.
        iRefreshEntry = (IRefreshEntryImpl) HiModuleManager.getInstance().getNewObjectWithInterface(IRefreshEntry.class);
        iRefreshEntry.setCompleteListener(new IRefreshEntryImpl.CompleteListener() {
            @Override
            public void complete() {
                LogUtil.d("getActivity(): " + getActivity());
                // The callback can arrive after the fragment is detached; returning here skips
                // both the rebuild and finishRefresh.
                if (getActivity() == null) {
                    return;
                }
                // The rebuild runs on the UI thread because it changes the adapter's data and the
                // refresh layout.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        assemblyList.clear();
                        List<String> xbjMenuKeyList = XbjUtils.getAuthorizedMenuKeyList();
                        LogUtil.d("xbjMenuKeyList " + xbjMenuKeyList);
                        for (int i = 0; i < xbjMenuKeyList.size(); i++) {
                            assemblyList.add(XbjUtils.getHomeAssemblyItem(getActivity(), xbjMenuKeyList.get(i)));
                        }
                        mAssemblyItemAdapter.updateView(assemblyList);
                        // Ends the pull-to-refresh animation started by the listener set in
                        // initView.
                        mSwipeRefreshLayout.finishRefresh(true);
                    }
                });
            }
        });

        // The application keeps a single listener, so this replaces any earlier one. Unlike the
        // refresh callback, it runs on the caller's thread and does not stop the refresh
        // animation.
        APPPortalApplication.getInstance().setXbjListener(new APPPortalApplication.XBJListener() {
            @Override
            public void update() {
                assemblyList.clear();
                List<String> xbjMenuKeyList = XbjUtils.getAuthorizedMenuKeyList();
                LogUtil.d("xbjMenuKeyList " + xbjMenuKeyList);
                for (int i = 0; i < xbjMenuKeyList.size(); i++) {
                    assemblyList.add(XbjUtils.getHomeAssemblyItem(getActivity(), xbjMenuKeyList.get(i)));
                }
                mAssemblyItemAdapter.updateView(assemblyList);
            }
        });

    }

    private void initView(View view) {
        permissionUtil = new CheckPermission(getActivity());
        View actionBarView = view.findViewById(R.id.action_bar);
        actionBarView.setVisibility(View.VISIBLE);
        // initActionBar must come first: initCustomActionBar hides action_bar and replaces the
        // organization listener that initActionBar registers.
        initActionBar(view);
        initCustomActionBar(view);
        mRecyclerView = view.findViewById(R.id.mine_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemViewCacheSize(30);
        mAssemblyItemAdapter = new AssemblyItemAdapter(getActivity(), HomeAssemblyFragment.this);
        mRecyclerView.setAdapter(mAssemblyItemAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 5 items, if the last visible position becomes 2, the menu key of
                // item 3 is sent. At position 4, the last index, nothing is sent because 4 < 4
                // fails.
                int end = linearLayoutManager.findLastVisibleItemPosition();
                if (lastEndVisibleItem != end) {
                    lastEndVisibleItem = end;
                    // Keeps lastEndVisibleItem + 1 within the list bounds.
                    if (lastEndVisibleItem < assemblyList.size() - 1) {
                        EventManager.sendScrollXBJNotification(assemblyList.get(lastEndVisibleItem + 1).moduleItem.menuKey);
                    }
                }
            }
        });
        mAssemblyItemAdapter.updateView(assemblyList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A pull starts the refresh entry; the completion listener set in initData rebuilds the
        // list and finishes the refresh.
        mSwipeRefreshLayout.setRefreshListener(layout -> {
            LogUtil.d("onRefresh .....");
            iRefreshEntry.startRefresh();
        });
    }

    private void initActionBar(View view) {

        action_bar = view.findViewById(R.id.action_bar);

        titleView = view.findViewById(R.id.title);
        String title;
        // With no configured title the user name is shown instead, and getUserName can send the
        // user to login when no account exists.
        if (AssetConfig.isTitleEmpty()) {
            title = getUserName();
        } else {
            title = appJsonConfig.getConfig().getTitle();
        }
        titleView.setText(title);

        initOrganization(view);

        scanQRCodeBtn = view.findViewById(R.id.scan_qr_code);
        if (AssetConfig.isScanQRCodeVisible()) {//首页定制化配置中扫码按钮是否可见
            scanQRCodeBtn.setVisibility(View.VISIBLE);
            // The permissions array is set here, before the click listener can read it; the
            // listener is attached only when the button is visible.
            initCameraPermission();
            // CheckPermission decides the outcome: a grant opens a QR screen, a denial shows the
            // settings dialog.
            scanQRCodeBtn.setOnClickListener(v -> permissionUtil.shouldShowPermissionRationale(REQUEST_CAMERA_PERMISSION, permissions));
        }

    }

    private void initOrganization(View view) {

        organizationView = view.findViewById(R.id.organization_contain);
        showOrganization();
        // OrganizationManager holds one listener; when the custom bar is enabled,
        // initCustomActionBar later replaces this one.
        OrganizationManager.getInstance().setOrgUpdateListener(() -> {
            showOrganization();
        });
    }

    private void initCustomActionBar(View view) {

        //自定义标题栏
        custom_action_bar = view.findViewById(R.id.custom_action_bar);

        //首页标题栏启用自定义UI
        if (GuideRes.home_action_bar.customer_action_bar) {
            custom_action_bar.setVisibility(View.VISIBLE);
            // Only one of the two bars is ever visible.
            action_bar.setVisibility(View.GONE);
            showCustomerActionBar();
            // Replaces the listener from initOrganization, so organization updates then refresh
            // only the custom bar.
            OrganizationManager.getInstance().setOrgUpdateListener(() -> {
                showCustomerActionBar();
            });
        } else {
            custom_action_bar.setVisibility(View.GONE);
            action_bar.setVisibility(View.VISIBLE);
        }
    }

    private void showOrganization() {
        // When the organization view is hidden, nothing is changed and the container keeps its
        // layout visibility.
        if (appJsonConfig.getConfig().getOrganization().isVisible()) {
            String menuKey = appJsonConfig.getConfig().getOrganization().getMenuKey();
            organizationView.setVisibility(View.VISIBLE);
            View organisationMenuView = HiMenuManager.getInstance().getMenuExtraView(getActivity(), menuKey);
            // A null menu view leaves the container's current children in place.
            if (organisationMenuView != null) {
                organizationView.removeAllViews();
                organizationView.addView(organisationMenuView);
            }
        }
    }

    private void showCustomerActionBar() {
        //首页标题栏启用自定义UI
        if (GuideRes.home_action_bar.customer_action_bar) {
            String menu_key = GuideRes.home_action_bar.menu_key;
            View organisationMenuView = HiMenuManager.getInstance().getMenuExtraView(getActivity(), menu_key);
            LogUtil.d("启用自定义标题栏的View = " + organisationMenuView);
            if (organisationMenuView != null) {
                // Android throws IllegalStateException when a view that already has a parent is
                // added. Clearing the old parent detaches the view, and it also removes any
                // sibling views in that parent.
                if (organisationMenuView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) organisationMenuView.getParent();
                    if (null != parent) {
                        parent.removeAllViews();
                    }
                }
                custom_action_bar.addView(organisationMenuView);
            } else {
                LogUtil.w("自定义标题栏的View为空，确认返回的View是否被销毁");
            }
        }
    }


    /**
     * Prefers the person name and falls back to the account name when the person name is null or
     * empty. With no account at all, it closes every activity, goes to login and returns an empty
     * string.
     */
    private String getUserName() {
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        if (hiAccount == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(getActivity());
            return "";
        }
        String userName;
        if (hiAccount.getPersonName() != null && !hiAccount.getPersonName().isEmpty()) {
            userName = hiAccount.getPersonName();
        } else {
            userName = hiAccount.getAccountName();
        }
        return userName;
    }

    private void initCameraPermission() {
        permissions = new String[]{Manifest.permission.CAMERA};

        permissionUtil.setPermissionGrantListener(() -> {
            LogUtil.d("setPermissionGrantListener ...");
            //首页扫码页面定制化UI
            if (GuideRes.qr_code.custom_action && GuideRes.qr_code.clazz != null) {
                startActivity(new Intent(getActivity(), GuideRes.qr_code.clazz));
            } else {
                startActivity(new Intent(getActivity(), QRActivity.class));
            }
        });

        // A denial leads to a dialog offering to open the app settings.
        permissionUtil.setPermissionDentedListener(() -> {
            LogUtil.d("setPermissionDentedListener ...");
            showNoPermissionsDialog();
        });
    }

    //相机权限接口回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("onRequestPermissionsResult......" + requestCode);
        // Forwarding is what lets CheckPermission fire the grant or deny listener set in
        // initCameraPermission.
        permissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Dialog mNoPermissionsDialog;

    void showNoPermissionsDialog() {
        // Each call creates a new dialog and overwrites the field, so both buttons dismiss the
        // most recently created one.
        mNoPermissionsDialog = OkCancelDialog.createDialog(getActivity(), "提示", "权限未开启，前往开启权限", "确定", "取消", new OkCancelDialog.OkCancelDialogClickListener() {
            @Override
            public void onOkClick() {
                if (mNoPermissionsDialog != null) {
                    mNoPermissionsDialog.dismiss();
                }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the adapter whatever the request code; the adapter was
        // given this fragment when it was created.
        mAssemblyItemAdapter.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("requestCode = " + requestCode);
        LogUtil.d("resultCode = " + resultCode);
    }

    @Override
    public void onDestroyView() {
        // Clears the single listeners held by the application and OrganizationManager, so later
        // updates no longer touch this fragment's destroyed views.
        APPPortalApplication.getInstance().setXbjListener(null);
        OrganizationManager.getInstance().setOrgUpdateListener(null);
        super.onDestroyView();
    }
}
