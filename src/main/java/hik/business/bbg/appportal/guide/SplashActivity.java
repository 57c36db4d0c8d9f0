/*
 * Runs the startup screen. It shows the app's version name and a loading image, then records
 * fingerprint support in MyConfig.DEVICE. After one second it looks up the latest published
 * version on a worker thread and handles the result back on the UI thread. The result leads to one
 * of three things: a non-cancelable forced-upgrade dialog, an update dialog that can store a
 * version to ignore, or a move straight on to checkVersionFinished. Except for the upgrade
 * choices, every path then may ask a first-time user to enable push and ends in checkAllFinish.
 * That step opens the guide or login screen and finishes this activity.
 */
package hik.business.bbg.appportal.guide;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.MyConfig;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.login.fingerprint.FingerPresent;
import hik.business.bbg.appportal.test.DebugMode;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.AssetUtils;
import hik.business.bbg.appportal.utils.HttpUtils;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.OkCancelDialog;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.bussiness.bbg.tlnphone.push.entry.PushSettingEntry;
import hik.common.hi.core.function.utils.NetStatusUtil;
import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;
import hik.common.hi.framework.manager.HiModuleManager;

public class SplashActivity extends BaseActivity {

    ImageView imageView;

    private TextView splash_version;

    // 软件版本号信息
    private String build_txt;
    /**
     * The dialogs are kept in fields so that their own click listeners can dismiss them.
     */
    private Dialog mCompulsoryUploadDialog;
    private Dialog mCanIgnoreUploadDialog;
    private Dialog mMsgNotifyDialog;
    /**
     * Created in onCreate and kept so that onDestroy can drop the delayed version check.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTranslucent(this);

        setContentView(R.layout.bbg_appportal_splash_activity);

        LogUtil.d("app portal version is 0.0.20");
        // Resets the stored recover time to 0 on every launch. It runs before the early finish
        // below, so it happens even when this instance closes at once.
        SharedPreferencesUtil.putValue(this, "VERIFY_RECOVER_TIME", 0l);

        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, the activity closes immediately. It does not
        // repeat the version check or open another screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }


        LogUtil.d("checkSelfPermission " + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // 处理页面逻辑
        initView();

        // Runs synchronously before the delayed check, so MyConfig.DEVICE is filled before any
        // next screen is started.
        initFinger();


        // onCreate runs on the UI thread, so this handler posts to the main looper. The 1000 ms
        // delay keeps the splash visible before checking starts.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        }, 1000);
    }




    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, which cancels a
            // checkVersion that has not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initView() {
        initVersion();
        imageView = findViewById(R.id.loading_img);
        // 设置欢迎界面背景图片
        imageView.setImageResource(GuideRes.splash_loading_img_res);
    }

    /**
     * 版本检查
     */
    private void checkVersion() {
        LogUtil.d("当前版本号: " + AppUtil.getAppVersion(this));

        LogUtil.d("调试参数: " + DebugMode.debug + " " + DebugMode.jumpCheckVersion);

        // Both debug flags must be true to skip the remote check and continue as if it had
        // finished.
        if (DebugMode.debug && DebugMode.jumpCheckVersion) {
            LogUtil.w("DebugMode 跳过版本检测");
            checkVersionFinished();
            return;
        }

        // 判断网络是否可用
        if (-1 == NetStatusUtil.getConnectionType()) {
            Toast.makeText(SplashActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
            checkVersionFinished();
            LogUtil.d("检查版本信息(1/3) info: " + "网络不可用");
            return;
        }

        // The delegate and check flag are set on the shared HiVersion instance before the worker
        // thread reads the latest version from it.
        HiVersion.getInstance().setVersionDelegate(new HiMobileDistributionPlatformDelegate());
        HiVersion.getInstance().setIsCheck(true);

        // The two HiVersion lookups run on the worker thread. Only the decision and any dialog are
        // moved back to the UI thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String latestVersion = HiVersion.getInstance().getLatestVersion();
                final DistributionXmlAppInfo info = HiVersion.getInstance().getLatestVersionInfo();
                LogUtil.d("检查版本信息(2/3) info: " + info);
                LogUtil.d("检查版本信息(3/3) getLatestVersion: " + latestVersion);
                // 版本检查的操作
                runOnUiThread(() -> {
                    // The lookup can finish after the activity is gone. Returning here stops any
                    // dialog or navigation from running on a destroyed activity.
                    if (isDestroyed()) {
                        return;
                    }
                    if (info != null) {
                        // 最小版本要求, 低于这个版本, 强制升级
                        int minVersion = HttpUtils.getIntegerValue(info.minVersionCode);
                        int storeVersion = info.versionCode;
                        // Defaults to 0 when no version has been ignored yet.
                        int ignoreVersion = SharedPreferencesUtil.getValue(SplashActivity.this, "IGNORE_VERSION", 0);

                        LogUtil.d("minVersion=" + minVersion + ", storeVersion=" + storeVersion + ", ignoreVersion=" + ignoreVersion);

                        // 保存minVersion到全局
                        Context context = HiModuleManager.getInstance().getApplicationContext();
                        SharedPreferencesUtil.putValue(context, "MIN_VERSION", minVersion);
                        // 保存storeVersion到全局
                        SharedPreferencesUtil.putValue(context, "STORE_VERSION", storeVersion);

                        // 需要升级
                        if (AppUtil.isNeedUpdate(SplashActivity.this, storeVersion)) {
                            if (AppUtil.isNeedCompulsoryUpdate(SplashActivity.this, minVersion)) {
                                // 强制更新
                                showCompulsoryUploadDialog("发现新版本V" + info.versionName, info.updateInfo);
                            } else {
                                // 忽略版本
                                if (AppUtil.isIgnoreUpdate(storeVersion, ignoreVersion)) {
                                    LogUtil.d("忽略版本：" + ignoreVersion);
                                    checkVersionFinished();
                                } else {
                                    // 可更新, 可忽略
                                    showCanIgnoreUploadDialog("发现新版本V" + info.versionName, info.updateInfo, storeVersion);
                                }
                            }
                        } else {
                            // 跳转主页面
                            checkVersionFinished();
                            LogUtil.d("已是最新版本");
                        }
                    } else {
                        LogUtil.d("无法获取版本信息");
                        checkVersionFinished();
                    }
                });
            }
        };
        // The thread is started without keeping a reference, so it cannot be cancelled. The
        // isDestroyed check above is what guards results that arrive late.
        Thread thread = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        thread.start();

    }

    /**
     * 版本处理结束的回调
     */
    final void checkVersionFinished() {
        // 检查推送开关
        checkNotifySwitch();
    }

    /**
     * 检查推送开关
     */
    private void checkNotifySwitch() {
        // The push prompt is shown only on first start. A missing push module (null) or any
        // exception goes straight to checkAllFinish, so startup does not stall here.
        GuidePresenter presenter = new GuidePresenter(this);
        if (presenter.isFirstStart()) {
            try {
                PushSettingEntry pushSettingEntry =
                        HiModuleManager.getInstance().getNewObjectWithInterface(PushSettingEntry.class);
                if (pushSettingEntry == null) {
                    checkAllFinish();
                    return;
                }
                // The dialog appears only when the push module reports push as off. Otherwise
                // startup continues at once.
                if (!pushSettingEntry.getPushStatus()) {
                    showMsgNotifyDialog(pushSettingEntry);
                } else {
                    checkAllFinish();
                }
            } catch (Exception e) {
                checkAllFinish();
            }
        } else {
            checkAllFinish();
        }
    }

    void showMsgNotifyDialog(final PushSettingEntry pushSettingEntry) {
        // Both buttons dismiss the dialog and call openPush, with opposite flags, then continue to
        // checkAllFinish. Each listener acts only while mMsgNotifyDialog is set.
        mMsgNotifyDialog = OkCancelDialog.createDialog(this,
                "您还没有打开推送", "您无法及时获取消息和通知",
                "暂不打开", "立即开启",
                new OkCancelDialog.OkCancelDialogClickListener() {
                    @Override
                    public void onOkClick() {
                        if (mMsgNotifyDialog != null) {
                            mMsgNotifyDialog.dismiss();
                            pushSettingEntry.openPush(false);
                            checkAllFinish();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (mMsgNotifyDialog != null) {
                            mMsgNotifyDialog.dismiss();
                            pushSettingEntry.openPush(true);
                            checkAllFinish();
                        }
                    }
                });

        mMsgNotifyDialog.show();
    }

    /**
     * 最终结束, UI线程
     */
    private void checkAllFinish() {
        // 都处理完, 才能跳转主页面
        runOnUiThread(()-> {
            // 跳转主页面
            skipToView();
        });
    }

    private void initFinger() {
        try {
            // The presenter is created only to read two fingerprint facts and is released with
            // onDestroy right after.
            FingerPresent fingerPresenter = new FingerPresent(this);
            MyConfig.DEVICE.isSupportFinger = fingerPresenter.isSupportFingerprint();
            MyConfig.DEVICE.hasEnrolledFingerprints = fingerPresenter.hasEnrolledFingerprints();
            LogUtil.d("MyConfig.DEVICE.isSupportFinger " + MyConfig.DEVICE.isSupportFinger);
            LogUtil.d("MyConfig.DEVICE.hasEnrolledFingerprints " + MyConfig.DEVICE.hasEnrolledFingerprints);
            fingerPresenter.onDestroy();
        } catch (Exception e) {
            // Any exception marks the device as unsupported. This can override values already
            // assigned above if the failure came later.
            MyConfig.DEVICE.setNotSupport();
        }
    }

    /**
     * 强制版本升级对话框
     *
     * @param title  对话框标题
     * @param content 更新内容列表
     */
    public void showCompulsoryUploadDialog(String title, String content) {
        // The only button dismisses the dialog and starts the upgrade. Nothing here continues to
        // checkVersionFinished, so a forced upgrade never reaches the next screen.
        mCompulsoryUploadDialog = TipDialog.getTipDialog(this, title, content,
                "立即更新",
                view -> {
                    mCompulsoryUploadDialog.dismiss();
                    HiVersion.getInstance().upgrade(this);
                }
        );
        // Not cancelable, so the back key cannot dismiss the dialog and skip the forced upgrade.
        mCompulsoryUploadDialog.setCancelable(false);
    }

    /**
     * 可忽略更新版本对话框
     *
     * @param title    对话框标题
     * @param content   更新内容列表
     * @param versionCode 版本号
     */
    public void showCanIgnoreUploadDialog(String title, String content, final int versionCode) {
        // tip_btn1 starts the upgrade and finishes without navigating. tip_btn2 continues startup.
        // tip_ok continues and also saves versionCode as IGNORE_VERSION, which the next launch
        // reads when deciding whether to show this dialog.
        mCanIgnoreUploadDialog = TipDialog.getTipDialog(this, title, content,
                "立即更新",
                "以后通知我",
                "忽略此版本",
                view -> {
                    mCanIgnoreUploadDialog.dismiss();
                    if (view.getId() == R.id.tip_btn1) {
                        // 立即更新
                        HiVersion.getInstance().upgrade(this);
                        finish();
                    }
                    if (view.getId() == R.id.tip_btn2) {
                        // 以后通知我
                        checkVersionFinished();
                    }
                    if (view.getId() == R.id.tip_ok) {
                        // 忽略此版本
                        checkVersionFinished();
                        // This write still runs after checkVersionFinished, even if that call
                        // already finished the activity, because finish() does not end the current
                        // method.
                        SharedPreferencesUtil.putValue(this, "IGNORE_VERSION", versionCode);
                    }
                }
        );
        mCanIgnoreUploadDialog.setCancelable(false);
    }

    // 跳转到下一个页面
    private void skipToView() {
        // 0、判断是否第一次启动      1、跳转到引导   2、跳转到登录
        GuidePresenter presenter = new GuidePresenter(this);
        // A first start opens the guide, and any other start opens login.
        if (presenter.getIsFirstStart()) {
            goToGuideView();
        } else {
            goToLoginView();
        }
        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }

    /**
     * 设置沉浸式
     */
    void setWindow() {
        Window window = getWindow();
        // 透明状态栏 使内容扩展到StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 清除透明状态栏和透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 内容延伸到整个屏幕
            // View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 显示状态栏时保持布局稳定
            // View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 布局位于状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 内容延伸到整个屏幕，StatusBar 设为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置 StatusBar背景
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 初始化版本信息
     */
    private void initVersion() {
        // Prefixes the version name read by AssetUtils with "V", e.g. a version name of 1.2.0 is
        // shown as V1.2.0.
        build_txt = "V" + AssetUtils.getAppVersionName(this);
        splash_version = findViewById(R.id.splash_version);

        splash_version.setText(build_txt);
    }

    /**
     * 跳转到登录页面
     */
    public void goToLoginView() {
        Intent loginIntent = new Intent(this, LoginSettingActivity.class);

        // Tells the login screen that it was opened from this startup flow.
        loginIntent.putExtra(LoginSettingActivity.KEY_FROM, LoginSettingActivity.FROM_GUIDE);
        // If a LoginSettingActivity is already in the task, the activities above it are cleared
        // instead of stacking a second copy.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(loginIntent);
    }

    /**
     * 跳转到引导页面
     */
    public void goToGuideView() {
        // Started with no extras or flags, unlike the login path.
        startActivity(new Intent(this, GuideActivity.class));
    }
}
