/*
 * Builds the settings screen as a list of SettingItems: first the rows that modules supply through
 * HiItemViewManager (type 3), then portal rows (type 1) for the fingerprint switch (id 1001),
 * password change (1002) and logout (1003). Row clicks are routed by type and itemId. The
 * fingerprint switch changes only after a successful fingerprint check, and the row index is kept
 * in mFingerItemPosition so the asynchronous callback knows which item to update. Password change
 * starts ChangePwdActivity and handles its result in onActivityResult. Logout runs on a background
 * thread, then clears the stored credentials, closes the screen and announces the logout through
 * EventManager and a system broadcast.
 */
package hik.business.bbg.appportal.mine.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.MyConfig;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.login.account.ChangePwdActivity;
import hik.business.bbg.appportal.login.fingerprint.FingerPresent;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.business.bbg.appportal.mine.setting.adapter.SettingItemAdapter;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.business.bbg.appportal.widget.RecycleViewDivider;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiItemViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends Activity {
    /**
     * Used both as the request code for ChangePwdActivity and as the result code that
     * onChangePwdActivityResult waits for.
     */
    public static final int REQ_CODE_MODIFY_PWD = 100;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SettingItemAdapter mSettingItemAdapter;
    private List<SettingItem> list;

    /**
     * Set when the switch is tapped and read later in onAuthenticationSucceeded, which runs after
     * the click handler has returned.
     */
    private int mFingerItemPosition = 0;

    private String loginMode = "";
    /**
     * Refreshed by getFinger on creation and again on each switch tap; it decides whether a tap
     * starts authentication.
     */
    public boolean hasEnrolledFingerprints = false;
    private Dialog mProgressDialog;
    private Dialog mFingerAlertDialog;
    private Dialog mFingerDialog;
    Dialog mLogoutConfirmDialog;
    FingerPresent mFingerPresent;
    FingerSetting mFingerSetting;
    NotifySetting mNotifySetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkIcons(this);
        setContentView(R.layout.bbg_appportal_setting_activity);
        getFinger();
        initData();
        initView();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mFingerPresent = new FingerPresent(this);
        list = new ArrayList<SettingItem>();
        HiItemViewManager mgr = HiItemViewManager.getInstance();
        for (Map.Entry<String, List<String>> entry : MenuUtils.getMenuKeyListOfModule().entrySet()) {
            LogUtil.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            // A null result means the module supplies no setting views and is skipped.
            List<View> itemList = mgr.getSettingItemViewsOfModule(this, entry.getKey(), entry.getValue());
            if (itemList == null) {
                continue;
            }
            for (int i = 0; i < itemList.size(); i++) {
                SettingItem item = new SettingItem(3);
                item.moduleItem.view = itemList.get(i);
                item.moduleItem.moduleName = entry.getKey();
                // View i is paired with the module's i-th menu key by index, so the returned view
                // list must be no longer than the key list. For example, keys ["k1","k2"] with two
                // views produce two type-3 rows tagged "k1" and "k2".
                item.moduleItem.menuKey = entry.getValue().get(i);
                list.add(item);
            }
        }

        // When no mode has been stored the default is "ACCOUNT", so the password-change row
        // appears.
        loginMode = SharedPreferencesUtil.getValue(this, "RECENT_LOGIN_MODE", "ACCOUNT");
        //指纹密码
        mFingerSetting = new FingerSetting(this);
        // The fingerprint row depends on the MyConfig.DEVICE flags, not on the
        // hasEnrolledFingerprints field filled by getFinger.
        if (MyConfig.DEVICE.isSupportFinger && MyConfig.DEVICE.hasEnrolledFingerprints) {
            SettingItem item = new SettingItem(1);
            item.portalItem.itemId = 1001;
            item.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_finger;
            item.portalItem.itemText = "指纹密码";
            mFingerSetting.setSwitchImageRes(item);
            list.add(item);
        }
        //修改密码
        if (loginMode.equals("ACCOUNT")) {
            SettingItem item = new SettingItem(1);
            item.portalItem.itemId = 1002;
            item.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_pwd;
            item.portalItem.itemText = "修改密码";
            list.add(item);
        }
        //退出登录
        SettingItem item = new SettingItem(1);
        item.firstGroupItem = true;
        item.portalItem.itemId = 1003;
        item.portalItem.itemText = "退出登录";
        item.portalItem.itemIconResId = R.mipmap.bbg_appportal_setting_logout;
        list.add(item);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.setting_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSettingItemAdapter = new SettingItemAdapter(this);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mSettingItemAdapter);
        mRecyclerView.setHasFixedSize(true);
        mSettingItemAdapter.updateView(list);
        mSettingItemAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("onItemClick " + position);
                LogUtil.d("list.get(position).type " + list.get(position).type);
                // Only portal rows are handled here; taps on module rows (type 3) are ignored by
                // this listener.
                if (list.get(position).type == 1) {
                    onPortalItemClick(position);
                }
            }
        });
        mSettingItemAdapter.setOnRightClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Enrollment is checked again at each tap, because fingerprints may have been
                // added or removed since the screen opened.
                getFinger();
                LogUtil.d("OnRightClick " + position);
                if (list.get(position).type == 1 && list.get(position).portalItem.itemId == 1001) {
                    if (hasEnrolledFingerprints) {
                        onFingerSwitchClick(position);
                    } else {
                        Toast.makeText(SettingActivity.this, "您的设备尚未录入指纹!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Uses a short-lived FingerPresent, separate from mFingerPresent, and destroys it straight
     * away. Any exception is treated as "no fingerprints enrolled".
     */
    private void getFinger() {
        try {
            FingerPresent fingerPresent = new FingerPresent(this);
            hasEnrolledFingerprints = fingerPresent.hasEnrolledFingerprints();
            fingerPresent.onDestroy();
        } catch (Exception e) {
            hasEnrolledFingerprints = false;
        }
    }

    private void onFingerSwitchClick(int position) {
        // The position is saved before authentication starts, so the success callback can update
        // the right row.
        mFingerItemPosition = position;
        showFingerDialog();
        startAuthenticate();
    }

    public void showFingerAlertDialog(String msg) {
        mFingerAlertDialog = TipDialog.getTipDialog(this, "指纹验证", msg, "确定",
                (view -> mFingerAlertDialog.dismiss()));
    }

    public void showFingerDialog() {
        mFingerDialog = TipDialog.getTipDialog(this, "Touch ID", "请按下指纹校验", "取消",
                (view -> {
                    mFingerDialog.dismiss();
                    mFingerPresent.cancelAuthenticate();
                }));
        // The dialog cannot be cancelled by back or outside touches. Its button is the only way to
        // close it, and that button also cancels the pending authentication on mFingerPresent.
        mFingerDialog.setCancelable(false);
    }

    /**
     * FingerprintManager and its callbacks exist only from API 23 (M).
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startAuthenticate() {
        mFingerPresent.startAuthenticate(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                LogUtil.d("ErrorCode: " + errMsgId);
                mFingerDialog.dismiss();
                // Every error closes the prompt. A cancelled authentication does so silently; all
                // others show their message in an alert.
                if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errMsgId)
                    showFingerAlertDialog("验证失败 " + errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mFingerDialog.dismiss();
                Toast.makeText(SettingActivity.this, "操作成功!", Toast.LENGTH_SHORT).show();
                // Uses the position saved at tap time, then passes the list to the adapter again
                // so the switch image is redrawn.
                mFingerSetting.switchFinger(list.get(mFingerItemPosition));
                mSettingItemAdapter.updateView(list);
                super.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(SettingActivity.this, "指纹认证失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Ids 1002 and 1003 are acted on here; the fingerprint row (1001) responds only through the
     * right-side switch listener.
     */
    private void onPortalItemClick(int position) {
        int itemId = list.get(position).portalItem.itemId;
        LogUtil.d("itemId " + itemId);
        if (itemId == 1002) {
            startChangePwdActivity();
        }
        if (itemId == 1003) {
            onLogoutClick();
        }
    }

    /**
     * The account name is passed to the change screen as "user_name". Without account info the
     * screen is not opened and the user is asked to log in again.
     */
    private void startChangePwdActivity() {
        HiAccount hiAccount = HiCoreServerClient.getInstance().getAccountInfo();
        if (null == hiAccount) {
            Toast.makeText(this, "无法获取登录信息，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent intent = new Intent(this, ChangePwdActivity.class);
            intent.putExtra("user_name", hiAccount.getAccountName());
            startActivityForResult(intent, REQ_CODE_MODIFY_PWD);
        }
    }

    private void onChangePwdActivityResult(int resultCode, Intent data) {
        // Acts only when ChangePwdActivity returns a result code equal to REQ_CODE_MODIFY_PWD. The
        // saved password is cleared, this screen closes, and other parts are told through
        // EventManager and a "MODIFY_PASSWORD" broadcast that carries this package name.
        if (resultCode == REQ_CODE_MODIFY_PWD) {
            SharedPreferencesUtil.putValue(this, "PASSWORD", "");
            finish();
            EventManager.sendModifyPasswordNotification();
            Intent intent = new Intent("MODIFY_PASSWORD");
            intent.putExtra("KEY_ACTION", "MODIFY_PASSWORD");
            intent.putExtra("KEY_APP", AppUtil.getPackageName(this));
            sendBroadcast(intent);
        }
    }

    void onLogoutClick() {
        mLogoutConfirmDialog = OkCancelDialog.createDialog(this, "退出登录", "是否退出当前账号", "确定", "取消", new OkCancelDialog.OkCancelDialogClickListener() {
            @Override
            public void onOkClick() {
                // The progress dialog is shown before the confirm dialog is dismissed, so a dialog
                // stays on screen without a gap.
                showWaitingDialog("正在注销...");
                if (mLogoutConfirmDialog != null) {
                    mLogoutConfirmDialog.dismiss();
                }

                // The logout call runs off the main thread. Its follow-up goes back through
                // runOnUiThread, because dismissing dialogs, finishing the activity and showing UI
                // must happen on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        boolean bRet = HiCoreServerClient.getInstance().logout();
                        LogUtil.d("bRet " + bRet);
                        // The stored password and auto-login ticket are cleared and the logout is
                        // announced whatever logout() returned; bRet is only logged.
                        runOnUiThread(() -> {
                            hideWaitingDialog();
                            // 注销时清除本地保存的密码和自动登录票据
                            SharedPreferencesUtil.putValue(SettingActivity.this, "PASSWORD", "");
                            SharedPreferencesUtil.putValue(SettingActivity.this, "AUTO_LOGIN_TICKET", "");
                            finish();
                            EventManager.sendLogoutNotification("success");

                            // 广播退出登录
                            Intent intent = new Intent("EXIT_BIC");
                            intent.putExtra("KEY_ACTION", "EXIT_BIC");
                            intent.putExtra("KEY_APP", AppUtil.getPackageName(SettingActivity.this));
                            sendBroadcast(intent);
                        });
                    }
                }.start();
            }

            @Override
            public void onCancelClick() {
                mLogoutConfirmDialog.dismiss();
            }
        });
        mLogoutConfirmDialog.show();
    }

    public void showWaitingDialog(String title) {
        // Each call creates a new dialog and overwrites the field, so hideWaitingDialog dismisses
        // only the most recent one.
        mProgressDialog = ProgressDialog.createWhiteDialog(this, title);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password-change request is handled; any other request code is ignored.
        switch (requestCode) {
            case REQ_CODE_MODIFY_PWD:
                onChangePwdActivityResult(resultCode, data);
                break;
        }
    }
}
