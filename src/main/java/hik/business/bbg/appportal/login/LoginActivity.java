/*
 * Runs the login screen. It restores saved proxy and login settings into shared static config,
 * builds the view and presenter, then starts in the mode the presenter reads from preferences:
 * account, account with verify code, SMS, fingerprint, or automatic relogin. When the community
 * flag is set and no CAS name is saved, each login path first asks the server for sub-platforms. A
 * non-empty list shows a dialog that leads to the platform picker instead of logging in. After a
 * successful login, menus may be reloaded and filtered before the main portal opens and this
 * activity finishes. loginChangeMode and loginMode are shared across all of these steps.
 */
package hik.business.bbg.appportal.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.implentry.MenuFilterPointcut;
import hik.business.bbg.appportal.implentry.host.TheHostSetting;
import hik.business.bbg.appportal.login.account.FirstLoginChangePwdActivity;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.login.cas1907.CnasApi;
import hik.business.bbg.appportal.login.cas1907.ResponseSubPlatform;
import hik.business.bbg.appportal.login.fingerprint.FingerPresent;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.appportal.test.DebugMode;
import hik.business.bbg.appportal.test.RxSchedulers;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.BottomConfirmDialog;
import hik.business.bbg.appportal.widget.PHuiToast;
import hik.business.bbg.appportal.widget.TipDialog;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.net.RetrofitManager;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Activity that holds the login state and forwards network and validation work to LoginPresenter.
 * Results come back through UPMDataSource.LoginCallback instances created in each login method.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code for FirstLoginChangePwdActivity. onChangePwdActivityResult also compares the
     * returned result code against this same value, 100.
     */
    public static final int REQ_CODE_MODIFY_PWD = 100;
    private LoginView mLoginView;
    private LoginPresenter mLoginPresenter;
    /**
     * Left null when the FingerPresent constructor throws in initData. onDestroy checks for that
     * case before releasing it.
     */
    private FingerPresent mFingerPresent;
    /**
     * Also reassigned by showCasPlatformDialog, so dismiss() reaches whichever of the fingerprint
     * or CAS dialogs was created last.
     */
    private Dialog mFingerDialog;
    private Dialog mCasPlatformDialog;
    private Dialog mFingerAlertDialog;
    /**
     * Collects the subscriptions of the sub-platform request so onDestroy can dispose all of them
     * at once.
     */
    private final CompositeDisposable mCasDisposables = new CompositeDisposable();
    /**
     * Numeric mode using LoginPresenter constants. onChangeLoginBtnClick switches on it, and
     * auto-login failures reset it to MODE_ACCOUNT.
     */
    private int loginChangeMode = LoginPresenter.MODE_ACCOUNT;
    /**
     * Either "ACCOUNT" or "SMS". onLoginBtnClick uses it to choose account or SMS login, and
     * showMultipleDialogFromBottom uses it to choose which option labels to pass.
     */
    private String loginMode = "";
    private TextView brand;
    private TextView product_line1;
    private TextView product_line2;
    private TextView about_copyright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons are set before the layout is inflated, so they apply to the light
        // login background.
        StatusBarUtils.setStatusBarDarkIcons(this);
        setContentView(R.layout.bbg_appportal_login_activity);
        // Setup needs the content view in place first, because initView and initBrand look up
        // widgets from this layout.
        init();
    }

    /**
     * The order of steps matters. The presenter is built with mLoginView, so initView must come
     * before initPresenter. initLogin calls mLoginPresenter, so it must come after.
     */
    private void init() {
        initData();
        initView();
        initPresenter();
        initLogin();
        initBrand();
    }

    @Override
    protected void onDestroy() {
        // FingerPresent construction can fail in initData. In that case there is nothing to
        // release here.
        if (mFingerPresent != null) {
            mFingerPresent.onDestroy();
        }
        // Disposing stops pending sub-platform responses from reaching this activity's dialogs and
        // callbacks after it is destroyed.
        mCasDisposables.dispose();
        super.onDestroy();
    }

    private void initData() {
        // Copies the saved proxy settings into static GuideRes.HEApp fields that other code reads.
        // The defaults are "IndexCodeIsNull", not cascaded, empty address and port, and scheme
        // "http".
        GuideRes.HEApp.index_code = SharedPreferencesUtil.getValue(this, "CAS_INDEX_CODE", "IndexCodeIsNull");
        GuideRes.HEApp.is_cascade = SharedPreferencesUtil.getValue(this, "IS_CASCADE", false);
        GuideRes.HEApp.proxy_addr = SharedPreferencesUtil.getValue(this, "ADDRESS", "");
        GuideRes.HEApp.proxy_port = SharedPreferencesUtil.getValue(this, "PORT", "");
        GuideRes.HEApp.proxy_scheme = SharedPreferencesUtil.getValue(this, "PROXY_SCHEME", "http");
        // Mirrors the proxy address and port into PortalConstant's login-mode values, so both
        // holders carry the same pair.
        PortalConstant.PortalEvent.LoginModeValue.address = GuideRes.HEApp.proxy_addr;
        PortalConstant.PortalEvent.LoginModeValue.port = GuideRes.HEApp.proxy_port;
        // initPresenter reads this key again after initConfigLoginMode runs, so the value read
        // there is the one that stays in effect.
        loginMode = SharedPreferencesUtil.getValue(this, "RECENT_LOGIN_MODE", "ACCOUNT");

        // Any exception from the fingerprint helper is swallowed and leaves the field null, so the
        // login screen still loads without fingerprint support.
        try {
            mFingerPresent = new FingerPresent(this);
        } catch (Exception e) {
            e.printStackTrace();
            mFingerPresent = null;
        }
    }

    private void initView() {
        mLoginView = new LoginView(this);
        // findViewById binds the widget fields used throughout this class. setSPDataToView then
        // fills them from saved preferences.
        mLoginView.findViewById(this);
        mLoginView.setSPDataToView(this);
        mLoginView.login_btn.setOnClickListener((view) -> {
            onLoginBtnClick();
        });
        mLoginView.verify_view.setOnClickListener((view) -> {
            // Tapping the verify image asks the presenter for a new image verification code.
            mLoginPresenter.getImageVerifyCode();
        });

        mLoginView.change_login_btn.setOnClickListener((view) -> {
            onChangeLoginBtnClick();
        });

        mLoginView.get_sms_verify_btn.setOnClickListener((view) -> {
            onGetSMSVerifyBtnClick();
        });
        mLoginView.finger_login_btn.setOnClickListener(view -> {
            onFingerLoginBtnClick();
        });
        mLoginView.setting_btn.setOnClickListener(view -> {
            onSettingBtnClick();
        });
        // Debug builds with auto-fill enabled prefill the user name and password, and relabel the
        // login button to show debug mode.
        if (DebugMode.debug && DebugMode.auto_fill_form.auto) {
            mLoginView.user_name_et.setText(DebugMode.auto_fill_form.login_user_name);
            mLoginView.password_et.setText(DebugMode.auto_fill_form.login_pwd);
            mLoginView.login_btn.setText("登录(调试模式)");
        }
    }

    private void initBrand() {
        brand = findViewById(R.id.brand);
        product_line1 = findViewById(R.id.product_line1);
        product_line2 = findViewById(R.id.product_line2);
        brand.setText(GuideRes.Brand.brand_text);
        product_line1.setText(GuideRes.Brand.product_line1);
        product_line2.setText(GuideRes.Brand.product_line2);
        if (TheHostSetting.getInstance().getCopyright() != null) {
            about_copyright = findViewById(R.id.about_copyright);
            about_copyright.setVisibility(View.VISIBLE);
            about_copyright.setText(TheHostSetting.getInstance().getCopyright());
            about_copyright.setOnClickListener(view -> {
                if (TheHostSetting.getInstance().getTheHostListener() != null) {
                    TheHostSetting.getInstance().getTheHostListener().onCopyrightClick();
                }
            });
        }
    }

    private void initLogin() {
        // The presenter decides the start mode from preferences. The checks below are separate
        // ifs, not else-ifs, so a mode changed inside one block could match a later block.
        loginChangeMode = mLoginPresenter.getLoginWayBySP();
        LogUtil.d("换个登录的方式: " + loginChangeMode);
        if (loginChangeMode == LoginPresenter.MODE_ACCOUNT) {
            mLoginView.showAccountLogin();
        }
        if (loginChangeMode == LoginPresenter.MODE_VERIFY_ACCOUNT) {
            mLoginPresenter.initAccountVerifyLogin();
        }
        if (loginChangeMode == LoginPresenter.MODE_SMS) {
            mLoginPresenter.initPhoneNoLogin();
        }

        // The fingerprint dialog appears right away. Authentication starts 800 ms later on the
        // current looper, after the screen has settled.
        if (loginChangeMode == LoginPresenter.MODE_FINGER) {
            mLoginView.showRecentLogin(LoginActivity.this);
            mLoginView.showFingerLogin();
            showFingerDialog("请验证已有的手机指纹");
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAuthenticate();
                }
            }, 800);
        }
        // No fingerprint is enrolled on the device. The per-user flag is cleared and the saved
        // password and auto-login ticket are wiped, forcing a manual login. For user name "admin"
        // the flag key is "adminFINGER_LOGIN".
        if (loginChangeMode == LoginPresenter.MODE_FINGER_NEED_NOTIFY) {
            mLoginView.showRecentLogin(LoginActivity.this);
            PHuiToast.showStaticToast(LoginActivity.this, "您的设备尚未录入指纹!", Toast.LENGTH_SHORT);
            SharedPreferencesUtil.putValue(LoginActivity.this, SharedPreferencesUtil.getValue(LoginActivity.this, "USER_NAME", "") + "FINGER_LOGIN", false);
            SharedPreferencesUtil.putValue(LoginActivity.this, "PASSWORD", "");
            SharedPreferencesUtil.putValue(LoginActivity.this, "AUTO_LOGIN_TICKET", "");
            mLoginView.showLoginDone();
            // Switching to MODE_ACCOUNT here also means the later MODE_AUTO_LOGIN check cannot
            // match in this same call.
            loginChangeMode = LoginPresenter.MODE_ACCOUNT;
        }

        // Automatic relogin. The recent login type chooses between doAutoLogin (account) and
        // doSMSAutoLogin (SMS).
        if (loginChangeMode == LoginPresenter.MODE_AUTO_LOGIN) {
            mLoginView.showRecentLogin(LoginActivity.this);

            if (mLoginPresenter.isRecentLoginByAccount()) {
                String value = SharedPreferencesUtil.getValue(this, "CAS_NAME", "");
                // The sub-platform check runs only in community mode with no saved CAS name. If
                // sub-platforms exist and the user taps the dialog button, the platform picker
                // opens. An empty list or a failed request falls through to the normal automatic
                // login.
                if (GuideRes.HEApp.community && value.isEmpty()) {
                    mLoginView.showLoginProcess();
                    checkCasData(new CheckCallBack() {
                        @Override
                        public void onSuccess() {
                            mLoginView.showLoginDone();
                            Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                            startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);
                        }

                        @Override
                        public void onError(int code, String rawMsg) {
                            doAutoLogin();
                        }
                    });

                } else {
                    doAutoLogin();
                }
            } else {
                String value = SharedPreferencesUtil.getValue(this, "CAS_NAME", "");
                if (GuideRes.HEApp.community && value.isEmpty()) {
                    mLoginView.showLoginProcess();
                    checkCasData(new CheckCallBack() {
                        @Override
                        public void onSuccess() {
                            mLoginView.showLoginDone();
                            Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                            startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);

                        }

                        @Override
                        public void onError(int code, String rawMsg) {
                            doSMSAutoLogin();
                        }
                    });

                } else {
                    doSMSAutoLogin();
                }
            }
        }
    }

    /**
     * Reads loginMode again after initConfigLoginMode, so any value the presenter stored during
     * configuration is the one used.
     */
    private void initPresenter() {
        mLoginPresenter = new LoginPresenter(this, mLoginView);
        mLoginPresenter.initConfigLoginMode();
        loginMode = SharedPreferencesUtil.getValue(this, "RECENT_LOGIN_MODE", "ACCOUNT");
    }

    /**
     * Account and verify-account modes both switch to SMS. SMS mode asks the presenter which
     * account mode to return to. Fingerprint mode keeps its mode and opens the bottom chooser
     * instead.
     */
    private void onChangeLoginBtnClick() {
        LogUtil.d("loginMode" + loginChangeMode);
        switch (loginChangeMode) {
            case LoginPresenter.MODE_ACCOUNT:
                mLoginPresenter.initPhoneNoLogin();
                loginChangeMode = LoginPresenter.MODE_SMS;
                loginMode = "SMS";
                break;
            case LoginPresenter.MODE_VERIFY_ACCOUNT:
                mLoginPresenter.initPhoneNoLogin();
                loginChangeMode = LoginPresenter.MODE_SMS;
                loginMode = "SMS";
                break;
            case LoginPresenter.MODE_SMS:
                // changeToAccount returns the account mode to use, either plain or with verify
                // code. Storing the result keeps the next switch in sync.
                loginChangeMode = mLoginPresenter.changeToAccount();
                loginMode = "ACCOUNT";
                break;
            case LoginPresenter.MODE_FINGER:
                loginChangeMode = LoginPresenter.MODE_FINGER;
                showMultipleDialogFromBottom();
                break;
            default:
                break;
        }
    }

    private void onFingerLoginBtnClick() {
        showFingerDialog("请验证已有的手机指纹");
        startAuthenticate();
    }

    /**
     * CLEAR_TOP brings back an existing settings screen and closes anything above it, rather than
     * stacking a second copy. FROM_LOGIN tells the settings screen where it was opened from.
     */
    private void onSettingBtnClick() {
        Intent intent = new Intent(this, LoginSettingActivity.class);
        intent.putExtra(LoginSettingActivity.KEY_FROM, LoginSettingActivity.FROM_LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled by Back or an outside tap. Only its Cancel button closes it,
     * and that button also cancels the running fingerprint authentication.
     */
    public void showFingerDialog(String msg) {
        mFingerDialog = TipDialog.getTipDialogWithIcon(LoginActivity.this, "Touch ID", msg, "取消", (view) -> {
            mFingerDialog.dismiss();
            loginChangeMode = LoginPresenter.MODE_FINGER;
            mFingerPresent.cancelAuthenticate();
        });
        mFingerDialog.setCancelable(false);
    }

    /**
     * Shown after a fingerprint error. Its button only dismisses the dialog, leaving the user on
     * the login form to type the password.
     */
    public void showFingerAlertDialog(String msg) {
        mFingerAlertDialog = TipDialog.getTipDialog(LoginActivity.this, "指纹验证", msg, "验证登录密码", (view) -> {
            mFingerAlertDialog.dismiss();
        });
    }

    /**
     * FingerprintManager exists only from API 23, which is why this method is marked for
     * Marshmallow.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startAuthenticate() {

        mFingerPresent.startAuthenticate(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mFingerDialog.dismiss();
                Toast.makeText(LoginActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                // After a fingerprint match, the same choice is made as in initLogin's automatic
                // relogin: account or SMS auto-login, each preceded by the community sub-platform
                // check when no CAS name is saved.
                if (mLoginPresenter.isRecentLoginByAccount()) {
                    String value = SharedPreferencesUtil.getValue(LoginActivity.this, "CAS_NAME", "");
                    if (GuideRes.HEApp.community && value.isEmpty()) {
                        mLoginView.showLoginProcess();
                        checkCasData(new CheckCallBack() {
                            @Override
                            public void onSuccess() {
                                mLoginView.showLoginDone();
                                Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                                startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);
                            }

                            @Override
                            public void onError(int code, String rawMsg) {
                                doAutoLogin();
                            }
                        });

                    } else {
                        doAutoLogin();
                    }


                } else {
                    String value = SharedPreferencesUtil.getValue(LoginActivity.this, "CAS_NAME", "");
                    if (GuideRes.HEApp.community && value.isEmpty()) {
                        mLoginView.showLoginProcess();
                        checkCasData(new CheckCallBack() {
                            @Override
                            public void onSuccess() {
                                mLoginView.showLoginDone();
                                Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                                startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);

                            }

                            @Override
                            public void onError(int code, String rawMsg) {
                                doSMSAutoLogin();
                            }
                        });

                    } else {
                        doSMSAutoLogin();
                    }
                }
                super.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                mFingerDialog.dismiss();
                if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errMsgId) {
                    showFingerAlertDialog("验证失败 " + errString);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(LoginActivity.this, "请再试一次", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }
        });
    }

    /**
     * Holds the bottom chooser so changeModeChose can dismiss it before acting on the user's
     * choice.
     */
    Dialog mLoginModeDialog = null;

    /**
     * Passes a null label for the current mode ("ACCOUNT" in the first branch, the SMS slot is
     * filled instead), so the labeled choices differ by mode. Fingerprint is always offered.
     */
    public void showMultipleDialogFromBottom() {
        if (loginMode.equals("ACCOUNT")) {
            mLoginModeDialog = BottomConfirmDialog.showMultipleDialogFromBottom(this, null,
                    "短信登录", "指纹登录", null, view -> changeModeChose(view));
        } else {
            mLoginModeDialog = BottomConfirmDialog.showMultipleDialogFromBottom(this, "账号登录",
                    null, "指纹登录", null, view -> changeModeChose(view));
        }
    }

    /**
     * loginChangeMode is set to MODE_FINGER for every choice, so the change button keeps opening
     * this chooser. The three message ids select account, SMS, and fingerprint login respectively.
     */
    private void changeModeChose(View view) {
        mLoginModeDialog.dismiss();
        loginChangeMode = LoginPresenter.MODE_FINGER;
        if (view.getId() == R.id.bottom_dialog_message) {
            mLoginPresenter.changeToAccount();
            mLoginView.setChangeLoginBtnByFinger();
            // Updates loginMode so the login button runs the account path. The fingerprint branch
            // leaves loginMode unchanged.
            loginMode = "ACCOUNT";
            LogUtil.d("账号登录 " + view.getId());
        } else if (view.getId() == R.id.bottom_dialog_message2) {

            mLoginView.showPhoneNoLogin();
            mLoginView.setChangeLoginBtnByFinger();
            LogUtil.d("短信登录 " + view.getId());
            loginMode = "SMS";
        } else if (view.getId() == R.id.bottom_dialog_message3) {
            showFingerDialog("请验证已有的手机指纹");
            mLoginView.setChangeLoginBtnByFinger();
            startAuthenticate();
            LogUtil.d("指纹登录 " + view.getId());

        }
    }

    /**
     * The network check comes first, so nothing is requested offline. loginMode then selects the
     * account or SMS path.
     */
    private void onLoginBtnClick() {
        if (AppUtil.getNetWorkType(this) == AppUtil.NONE_NET) {
            PHuiToast.showStaticToast(this, "网络不可用!", Toast.LENGTH_SHORT);
            return;
        }
        if (loginMode.equals("ACCOUNT")) {
            String value = SharedPreferencesUtil.getValue(this, "CAS_NAME", "");
            // In community mode with no CAS name, the progress indicator covers the sub-platform
            // request. Both outcomes hide it again before moving on.
            if (GuideRes.HEApp.community && value.isEmpty()) {
                mLoginView.showLoginProcess();
                checkCasData(new CheckCallBack() {
                    @Override
                    public void onSuccess() {
                        mLoginView.showLoginDone();
                        Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                        startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);

                    }

                    @Override
                    public void onError(int code, String rawMsg) {
                        mLoginView.showLoginDone();
                        onAccountLogin();
                    }
                });

            } else {
                onAccountLogin();
            }
        } else {
            String value = SharedPreferencesUtil.getValue(this, "CAS_NAME", "");
            if (GuideRes.HEApp.community && value.isEmpty()) {
                mLoginView.showLoginProcess();

                checkCasData(new CheckCallBack() {
                    @Override
                    public void onSuccess() {
                        mLoginView.showLoginDone();
                        Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                        startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);

                    }

                    @Override
                    public void onError(int code, String rawMsg) {
                        mLoginView.showLoginDone();
                        onSMSLogin();
                    }
                });

            } else {
                onSMSLogin();
            }
        }
    }


    /**
     * Account login through the presenter. On success the menus are prepared before the success is
     * recorded and the portal is opened.
     */
    private void onAccountLogin() {
        mLoginPresenter.loginByAccount(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String currentAutoLoginTicket, int userType) {
                if (DebugMode.log) {
                    LogUtil.d("autoTicket " + currentAutoLoginTicket + " userType = " + userType);
                }
                // With need_all_menus set, the full menu set is loaded before any filtering.
                if (GuideRes.need_all_menus) {
                    HiMenuManager.getInstance().loadMenus();
                }
                // Keeps the current menus and appends the always-on keys, then reloads and filters
                // to that ordered list. For current keys [a, b] and always [c], the result is [a,
                // b, c].
                if (!GuideRes.always_menu.list.isEmpty()) {
                    List<String> menuKeys = MenuUtils.getMenuKey(HiMenuManager.getInstance().getMenuArray());
                    menuKeys.addAll(GuideRes.always_menu.list);
                    HiMenuManager.getInstance().loadMenus();
                    HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeys);
                }
                // An optional module may supply a MenuFilterPointcut. When one is present, its key
                // list decides the final menus and must succeed before the login is recorded.
                MenuFilterPointcut pointcut = HiModuleManager.getInstance().getNewObjectWithInterface(MenuFilterPointcut.class);
                LogUtil.d("pointcut: " + pointcut);
                if (pointcut != null) {
                    LogUtil.d("pointcut: " + pointcut);
                    pointcut.getMenuList(LoginActivity.this, new MenuFilterPointcut.CallBack() {
                        @Override
                        public void onSuccess(int code, List<String> menuKeyList) {
                            LogUtil.d("menuKeyList: " + menuKeyList.size());
                            HiMenuManager.getInstance().loadMenus();
                            HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeyList);
                            mLoginPresenter.onAccountLoginSuccess(currentAutoLoginTicket, userType);
                            startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(int code, String rawMsg) {
                            LogUtil.d("code: " + code + ", rawMsg: " + rawMsg);
                            PHuiToast.showStaticToast(LoginActivity.this, rawMsg, Toast.LENGTH_SHORT);

                            mLoginView.showLoginDone();
                        }
                    });
                } else {
                    mLoginPresenter.onAccountLoginSuccess(currentAutoLoginTicket, userType);
                    startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String rawMsg, boolean needVerifyCode, int retryCount, long lockDuration) {
                if (DebugMode.log) {
                    LogUtil.d("errorCode " + errorCode + " rawMsg = " + rawMsg);
                }
                // The presenter receives the error and whether a verification code is now
                // required, so it can show the verify-code form.
                mLoginPresenter.onAccountLoginFailed(errorCode, rawMsg, needVerifyCode);
            }

            @Override
            public void onModifyPassword(int errorCode, String rawMsg, String modifyId) {
                if (DebugMode.log) {
                    LogUtil.d("errorCode " + errorCode + " rawMsg = " + rawMsg + "modifyId = " + modifyId);
                }
                // The server demands a new password. The presenter is told first, then the
                // change-password screen opens with modifyId.
                mLoginPresenter.onAccountLoginModifyPassword(rawMsg);
                startChangePwdActivity(modifyId);
            }
        });
    }

    /**
     * Relogin with saved account credentials. Callers may have shown the progress indicator
     * already, so the offline branch hides it before returning.
     */
    private void doAutoLogin() {
        if (AppUtil.getNetWorkType(this) == AppUtil.NONE_NET) {
            PHuiToast.showStaticToast(this, "网络不可用!", Toast.LENGTH_SHORT);
            mLoginView.showLoginDone();
            return;
        }
        // Progress is shown here because the initLogin caller reaches this method without having
        // shown it.
        mLoginView.showLoginProcess();
        mLoginPresenter.autoLogin(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String currentAutoLoginTicket, int userType) {
                if (GuideRes.need_all_menus) {
                    HiMenuManager.getInstance().loadMenus();
                }
                if (!GuideRes.always_menu.list.isEmpty()) {
                    List<String> menuKeys = MenuUtils.getMenuKey(HiMenuManager.getInstance().getMenuArray());
                    menuKeys.addAll(GuideRes.always_menu.list);
                    HiMenuManager.getInstance().loadMenus();
                    HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeys);
                }
                MenuFilterPointcut pointcut = HiModuleManager.getInstance().getNewObjectWithInterface(MenuFilterPointcut.class);
                LogUtil.d("pointcut: " + pointcut);
                if (pointcut != null) {
                    LogUtil.d("pointcut: " + pointcut);
                    pointcut.getMenuList(LoginActivity.this, new MenuFilterPointcut.CallBack() {
                        @Override
                        public void onSuccess(int code, List<String> menuKeyList) {
                            LogUtil.d("menuKeyList: " + menuKeyList.size());
                            HiMenuManager.getInstance().loadMenus();
                            HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeyList);
                            mLoginPresenter.onAutoLoginSuccess();
                            startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(int code, String rawMsg) {
                            LogUtil.d("code: " + code + ", rawMsg: " + rawMsg);
                            PHuiToast.showStaticToast(LoginActivity.this, rawMsg, Toast.LENGTH_SHORT);
                            mLoginView.showLoginDone();
                        }
                    });
                } else {
                    mLoginPresenter.onAutoLoginSuccess();
                    startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String rawMsg, boolean needVerifyCode, int retryCount, long lockDuration) {
                // On failure the mode falls back to MODE_ACCOUNT, so the change button acts as it
                // does in account mode.
                loginChangeMode = LoginPresenter.MODE_ACCOUNT;
                mLoginPresenter.onAutoLoginFailed(errorCode, rawMsg, needVerifyCode);
            }

            @Override
            public void onModifyPassword(int errorCode, String rawMsg, String modifyId) {
                mLoginPresenter.onAccountLoginModifyPassword(rawMsg);
                startChangePwdActivity(modifyId);
            }
        });
    }

    /**
     * During the sub-platform check the SMS button is disabled, so repeated taps cannot start
     * parallel checks. It is re-enabled on both outcomes.
     */
    private void onGetSMSVerifyBtnClick() {
        if (AppUtil.getNetWorkType(this) == AppUtil.NONE_NET) {
            PHuiToast.showStaticToast(this, "网络不可用!", Toast.LENGTH_SHORT);
            return;
        }
        String value = SharedPreferencesUtil.getValue(this, "CAS_NAME", "");
        if (GuideRes.HEApp.community && value.isEmpty()) {
            mLoginView.setGetSmsBtnEnable(false);
            checkCasData(new CheckCallBack() {
                @Override
                public void onSuccess() {
                    mLoginView.setGetSmsBtnEnable(true);
                    Intent intent = new Intent(LoginActivity.this, CasPlatformActivity.class);
                    startActivityForResult(intent, LoginSettingActivity.RQ_CAS_PLATFORM);

                }

                @Override
                public void onError(int code, String rawMsg) {
                    mLoginView.setGetSmsBtnEnable(true);
                    // An empty list or a failed check still lets the SMS code request go ahead.
                    mLoginPresenter.getSMSCode();
                }
            });

        } else {
            mLoginPresenter.getSMSCode();
        }
    }

    /**
     * SMS login. On success it records the login and opens the portal directly, with none of the
     * menu loading or pointcut filtering used by the account paths.
     */
    private void onSMSLogin() {
        mLoginPresenter.loginBySMS(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String currentAutoLoginTicket, int userType) {
                LogUtil.d("autoTicket received");
                mLoginPresenter.onSMSLoginSuccess(currentAutoLoginTicket);
                startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                finish();
            }

            @Override
            public void onError(int errorCode, String rawMsg, boolean needVerifyCode, int retryCount, long lockDuration) {
                // Only the code and message are forwarded. The SMS failure handling does not take
                // the verify-code flag that account failures use.
                mLoginPresenter.onSMSLoginFailed(errorCode, rawMsg);
            }

            @Override
            public void onModifyPassword(int errorCode, String rawMsg, String modifyId) {

            }
        });
    }

    /**
     * Same flow as doAutoLogin, but uses the saved SMS login through autoSMSLogin. The menu
     * handling and failure reset are identical.
     */
    private void doSMSAutoLogin() {
        if (AppUtil.getNetWorkType(this) == AppUtil.NONE_NET) {
            PHuiToast.showStaticToast(this, "网络不可用!", Toast.LENGTH_SHORT);
            mLoginView.showLoginDone();
            return;
        }
        mLoginView.showLoginProcess();
        mLoginPresenter.autoSMSLogin(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String currentAutoLoginTicket, int userType) {
                if (GuideRes.need_all_menus) {
                    HiMenuManager.getInstance().loadMenus();
                }
                if (!GuideRes.always_menu.list.isEmpty()) {
                    List<String> menuKeys = MenuUtils.getMenuKey(HiMenuManager.getInstance().getMenuArray());
                    menuKeys.addAll(GuideRes.always_menu.list);
                    HiMenuManager.getInstance().loadMenus();
                    HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeys);
                }
                MenuFilterPointcut pointcut = HiModuleManager.getInstance().getNewObjectWithInterface(MenuFilterPointcut.class);
                LogUtil.d("pointcut: " + pointcut);
                if (pointcut != null) {
                    LogUtil.d("pointcut: " + pointcut);
                    pointcut.getMenuList(LoginActivity.this, new MenuFilterPointcut.CallBack() {
                        @Override
                        public void onSuccess(int code, List<String> menuKeyList) {
                            LogUtil.d("menuKeyList: " + menuKeyList.size());
                            HiMenuManager.getInstance().loadMenus();
                            HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeyList);
                            mLoginPresenter.onAutoLoginSuccess();
                            startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(int code, String rawMsg) {
                            LogUtil.d("code: " + code + ", rawMsg: " + rawMsg);
                            PHuiToast.showStaticToast(LoginActivity.this, rawMsg, Toast.LENGTH_SHORT);
                            mLoginView.showLoginDone();
                        }
                    });
                } else {
                    mLoginPresenter.onAutoLoginSuccess();
                    startActivity(new Intent(LoginActivity.this, MainPortalActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String rawMsg, boolean needVerifyCode, int retryCount, long lockDuration) {
                loginChangeMode = LoginPresenter.MODE_ACCOUNT;
                mLoginPresenter.onAutoLoginFailed(errorCode, rawMsg, needVerifyCode);
            }

            @Override
            public void onModifyPassword(int errorCode, String rawMsg, String modifyId) {
                mLoginPresenter.onAccountLoginModifyPassword(rawMsg);
                startChangePwdActivity(modifyId);
            }
        });
    }

    /**
     * Sends the user name and password currently in the fields. For automatic relogin, those are
     * whatever setSPDataToView filled in from preferences.
     */
    private void startChangePwdActivity(String modifyId) {
        String userName = mLoginView.user_name_et.getText().toString();
        String oldPwd = mLoginView.password_et.getText().toString();
        Intent intent = new Intent(this, FirstLoginChangePwdActivity.class);
        intent.putExtra("modify_id", modifyId);
        intent.putExtra("old_password", oldPwd);
        intent.putExtra("user_name", userName);
        startActivityForResult(intent, REQ_CODE_MODIFY_PWD);
    }

    /**
     * When the returned result code equals 100, the saved and typed passwords are cleared, so the
     * user must enter the new password.
     */
    private void onChangePwdActivityResult(int resultCode, Intent data) {
        if (resultCode == REQ_CODE_MODIFY_PWD) {
            SharedPreferencesUtil.putValue(this, "PASSWORD", "");
            mLoginView.password_et.setText("");
        }
    }

    /**
     * Outcomes reach checkCallBack as follows. onSuccess fires only when the user taps the dialog
     * button. An empty or null list gives onError(0). A request failure gives onError(-1).
     */
    private void checkCasData(CheckCallBack checkCallBack) {
        // Queries the sub-platforms; a non-empty result asks the user to reconfigure the platform
        Maybe observable = Maybe.create(new MaybeOnSubscribe() {
            @Override
            public void subscribe(MaybeEmitter maybeEmitter) throws Exception {
                // The base URL comes from the login settings, so the check goes to the server
                // configured there.
                String url = LoginSettingActivity.getURL(LoginActivity.this);
                RetrofitManager.getInstance().create(CnasApi.class, url)
                        .subPlatforms()
                        .compose(RxSchedulers.compose())
                        .subscribe(new Observer<ResponseSubPlatform>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                LogUtil.d(" onSubscribe..." + Thread.currentThread());
                                // Registered so onDestroy can stop a response that arrives after
                                // the activity is gone.
                                mCasDisposables.add(disposable);
                            }

                            @Override
                            public void onNext(ResponseSubPlatform subPlatform) {
                                LogUtil.d("subPlatform " + subPlatform);
                                // A null data list is treated the same as an empty one: no
                                // cascade, so no prompt.
                                if (subPlatform.getData() != null && subPlatform.getData().size() > 0) {
                                    showCasPlatformDialog("登录IP/平台需重新验证。", checkCallBack);
                                } else {
                                    checkCallBack.onError(0, "未增加级联情况，无需提醒");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                LogUtil.d(" onError..." + throwable.toString());
                                checkCallBack.onError(-1, "获取数据失败");
                            }

                            @Override
                            public void onComplete() {
                                LogUtil.d(" onComplete..." + Thread.currentThread());
                            }
                        });
            }
        });

        // subscribeOn(Schedulers.io()) runs the subscribe block above, which starts the request,
        // on an IO thread. The request's own scheduling comes from RxSchedulers.compose().
        observable
                .subscribeOn(Schedulers.io())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object request) throws Exception {

                    }
                })
                .isDisposed();
    }

    /**
     * The dialog is not cancelable, so tapping its button is the only way forward. That button
     * calls onSuccess before dismissing, which opens the platform picker.
     */
    public void showCasPlatformDialog(String msg, CheckCallBack checkCallBack) {
        mFingerDialog = TipDialog.getTipDialog(LoginActivity.this, "登录失败", msg, "去设置", (view) -> {
            checkCallBack.onSuccess();
            mFingerDialog.dismiss();
        });
        mFingerDialog.setCancelable(false);
    }

    /**
     * Only the change-password result is handled here. Other request codes, including
     * RQ_CAS_PLATFORM, reach only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_MODIFY_PWD:
                onChangePwdActivityResult(resultCode, data);
                break;
        }
    }

    /**
     * Result of the sub-platform check. onSuccess means the user chose to set the platform.
     * onError means login may continue, with code 0 for no sub-platforms and -1 for a failed
     * request.
     */
    public interface CheckCallBack {
        void onSuccess();

        void onError(int errorCode, String rawMsg);
    }

}
