/*
 * Drives a login screen through account, account with image captcha, SMS, auto and fingerprint
 * login, keeping the login state in shared preferences between launches. getLoginWayBySP reads the
 * stored ticket, last mode and flags to pick the screen to show. The login calls send the request
 * and hand the result to a caller-supplied callback, and the onXxxSuccess/onXxxFailed methods then
 * update the stored keys (AUTO_LOGIN_TICKET, IS_NEED_VERIFY, RECENT_LOGIN_MODE) that the next
 * getLoginWayBySP call reads. The SMS path also runs a one-second Timer countdown on a background
 * thread and posts each update to the UI thread.
 */
package hik.business.bbg.appportal.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.config.MyConfig;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.login.helper.ErrorDescUtils;
import hik.business.bbg.appportal.login.sms.SendSMSControl;
import hik.business.bbg.appportal.test.DebugMode;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.BBGUtils;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.PHuiToast;
import hik.business.bbg.publicbiz.analytics.OperationLogReporter;
import hik.common.isms.upmservice.UPMDataSource;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginPresenter {
    /**
     * Mode codes returned by getLoginWayBySP and changeToAccount so the caller knows which login
     * screen is showing.
     */
    public static final int MODE_ACCOUNT = 0;
    public static final int MODE_VERIFY_ACCOUNT = 1;
    public static final int MODE_SMS = 2;
    public static final int MODE_FINGER = 3;
    public static final int MODE_AUTO_LOGIN = 4;
    //开启了指纹登录，但设备不支持指纹或没有录入指纹
    public static final int MODE_FINGER_NEED_NOTIFY = 5;


    /**
     * Countdown timer for the get-SMS button; at most one is live, because startSMSBtnCountdown
     * cancels the previous one first.
     */
    private Timer stopTimer;

    private LoginView mLoginView;

    private Activity mActivity;

    /**
     * Cached copies of preference values, refreshed by getLoginWayBySP; changeToAccount and
     * checkAccountEditText re-read isNeedVerify rather than trusting the cache.
     */
    private String autoTicket = "";
    private String recentLoginMode = "";
    private boolean openFingerLoginInSetting = false;
    private boolean isNeedVerify = false;


    public LoginPresenter(Activity activity, LoginView view) {
        this.mLoginView = view;
        this.mActivity = activity;
    }

    //获取用户登录方式
    public int getLoginWayBySP() {
        // The fingerprint flag is stored per user under the user name plus "FINGER_LOGIN", so it
        // depends on who logged in last.
        String user = SharedPreferencesUtil.getValue(mActivity, "USER_NAME", "");
        if (user == null) {
            openFingerLoginInSetting = false;
        } else {
            openFingerLoginInSetting = SharedPreferencesUtil.getValue(mActivity
                    , user + "FINGER_LOGIN"
                    , false);
        }
        isNeedVerify = SharedPreferencesUtil.getValue(mActivity, "IS_NEED_VERIFY", false);
        autoTicket = SharedPreferencesUtil.getValue(mActivity, "AUTO_LOGIN_TICKET", "");
        recentLoginMode = SharedPreferencesUtil.getValue(mActivity, "RECENT_LOGIN_MODE", "ACCOUNT");
        LogUtil.d("user " + user);
        LogUtil.d("openFingerLoginInSetting " + openFingerLoginInSetting);
        LogUtil.d("isNeedVerify " + isNeedVerify);
        LogUtil.d("hasAutoTicket " + !autoTicket.isEmpty());
        LogUtil.d("recentLoginMode " + recentLoginMode);

        // An empty ticket means no earlier login succeeded, or the last one failed and cleared it.
        // Example: ticket "", mode "ACCOUNT", IS_NEED_VERIFY true gives MODE_VERIFY_ACCOUNT; any
        // stored ticket with the finger flag off gives MODE_AUTO_LOGIN.
        if (autoTicket.isEmpty()) { // 没有自动登录
            if (recentLoginMode.equals("ACCOUNT")) { // 上次是账号密码登录
                if (isNeedVerify) { // 需要展示验证码
                    // 展示账号密码 + 图形验证码
                    return MODE_VERIFY_ACCOUNT;
                } else {
                    // 展示账号密码登录
                    return MODE_ACCOUNT;
                }
            } else { // 上次是短信登录
                // 展示短信登录
                mLoginView.showPhoneNoLogin();
                return MODE_SMS;
            }
        } else { //自动登录或者指纹登录
            if (openFingerLoginInSetting) {//打开了指纹登录
                // Fingerprint login is offered only when the device has the hardware and at least
                // one enrolled print; otherwise the caller is told to notify the user instead.
                if (MyConfig.DEVICE.isSupportFinger && MyConfig.DEVICE.hasEnrolledFingerprints) {
                    //有指纹登录设备并且录入了指纹
                    return MODE_FINGER; //指纹登录
                } else { //打开了指纹登录但是设备不支持或没有录入指纹
                    return MODE_FINGER_NEED_NOTIFY;
                }
            } else {//没有打开指纹登录，就是自动登录
                return MODE_AUTO_LOGIN; //自动登录
            }
        }
    }


    /**
     * Narrows the screens to the login modes listed in the asset config. When both "account" and
     * "sms" are listed, or neither, nothing changes, and the switch button stays as it was.
     */
    public void initConfigLoginMode() {
        APPPortalConfig config = AssetConfig.getConfig();
        //根据配置的登录方式决定展示哪种登录界面
        if (!AssetConfig.isLoginModeEmpty()) {
            List<String> configLoginMode = config.getConfig().getLoginMode();
            boolean containAccount = false;
            boolean containSMS = false;
            // Any other entries in the list are ignored, and duplicates simply set the same flag
            // again.
            for (int i = 0; i < configLoginMode.size(); i++) {
                if (configLoginMode.get(i).equals("account")) {
                    containAccount = true;
                }

                if (configLoginMode.get(i).equals("sms")) {
                    containSMS = true;
                }
            }
            LogUtil.d("containAccount " + containAccount);
            LogUtil.d("containSMS " + containSMS);

            //只配置了账号密码登录
            if (containAccount && !containSMS) {
                mLoginView.showAccountLogin();
                // Recording the forced mode makes the next getLoginWayBySP call land on the same
                // screen.
                SharedPreferencesUtil.putValue(mActivity, "RECENT_LOGIN_MODE", "ACCOUNT");
                mLoginView.change_login_btn.setVisibility(View.GONE);
                // The fingerprint button appears only when a ticket, device support, an enrolled
                // print and the user's flag are all present; see isNeedFinger.
                if (isNeedFinger()) {
                    mLoginView.finger_login_btn.setVisibility(View.VISIBLE);
                }

            }
            //只配置了短信登录
            if (!containAccount && containSMS) {
                mLoginView.showPhoneNoLogin();
                SharedPreferencesUtil.putValue(mActivity, "RECENT_LOGIN_MODE", "SMS");
                mLoginView.change_login_btn.setVisibility(View.GONE);

            }
        }
    }


    public int changeToAccount() {
        // Reads the flag from preferences again because onAccountLoginFailed may have set it after
        // getLoginWayBySP ran.
        isNeedVerify = SharedPreferencesUtil.getValue(mActivity, "IS_NEED_VERIFY", false);
        if (isNeedVerify) {
            mLoginView.showAccountVerifyLogin();
            return LoginPresenter.MODE_VERIFY_ACCOUNT;
        } else {
            mLoginView.showAccountLogin();
            return LoginPresenter.MODE_ACCOUNT;
        }
    }

    /**
     * 账号登陆和账号+验证码都使用这个接口进行登录
     */
    public void loginByAccount(final UPMDataSource.LoginCallback lisListener) {
        // Validation shows its own tip, so a failed check returns without sending anything.
        if (!checkAccountEditText()) {
            return;
        }

        // User name and password are trimmed, but the captcha text is sent exactly as typed.
        String user = mLoginView.user_name_et.getText().toString().trim();
        String pwd = mLoginView.password_et.getText().toString().trim();
        String verify = mLoginView.verify_et.getText().toString();

        String address = SharedPreferencesUtil.getValue(mActivity, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(mActivity, "PORT", "");

        if (!BBGUtils.isServerIP(address)) {
            PHuiToast.showStaticToast(mActivity, "平台地址填写有误", Toast.LENGTH_LONG);
            return;
        }

        // The user name is saved before the request, so a later auto login or fingerprint key uses
        // it even if this login fails; the stored password is always blanked.
        SharedPreferencesUtil.putValue(mActivity, "USER_NAME", user);
        SharedPreferencesUtil.putValue(mActivity, "PASSWORD", "");
        mLoginView.showLoginProcess();
        if (DebugMode.log) {
            LogUtil.d("发送登录请求： user " + user + "verify" + verify);
        }
        // The outcome reaches lisListener; this method does not call the onAccountLogin* handlers
        // itself.
        APPPortalApplication.getUPMControl().login(user, pwd, verify, true, address, port, lisListener);
    }

    /**
     * 账号密码或者账号验证码登录成功后更新本地存储
     *
     * @param ticket
     * @param userId
     */
    public void onAccountLoginSuccess(String ticket, int userId) {
        // Saving the ticket is what makes the next launch choose auto or fingerprint login, and
        // clearing IS_NEED_VERIFY drops the captcha from the next account screen.
        SharedPreferencesUtil.putValue(mActivity, "AUTO_LOGIN_TICKET", ticket);
        SharedPreferencesUtil.putValue(mActivity, "IS_NEED_VERIFY", false);
        SharedPreferencesUtil.putValue(mActivity, "RECENT_LOGIN_MODE", "ACCOUNT");
        OperationLogReporter.getInstance().logOperation("isecure", "portalphone",
                "log.moduleId.logMenu_portal.displayName", "log.action.login.displayName", "移动端登录", "1");

        EventManager.sendLoginRemoteNotification("success", "account");
        mLoginView.showLoginDone();

    }

    /**
     * 账号密码或者账号验证码登录失败UI更新
     *
     * @param errorCode
     * @param errorMsg
     * @param isNeedVerify 是否需要展示图形验证码
     */
    public void onAccountLoginFailed(int errorCode, String errorMsg, boolean isNeedVerify) {
        LogUtil.d(" errorCode" + errorCode);
        LogUtil.d(" rawMsg" + errorMsg);
        // Clearing the ticket sends the next getLoginWayBySP call down the account or SMS branch
        // instead of retrying the auto login.
        SharedPreferencesUtil.putValue(mActivity, "AUTO_LOGIN_TICKET", "");
        EventManager.sendLoginRemoteNotification("failed", "account");
        PHuiToast.showStaticToast(mActivity, "" + ErrorDescUtils.getLoginDescWithErrorCode(errorCode, errorMsg), Toast.LENGTH_SHORT);
        mLoginView.showLoginDone();
        // The error code picks which input to reset or mark: some codes clear the password, some
        // mark the user name field, one marks the captcha field; any other code only gets the
        // toast.
        switch (errorCode) {
            case 112201731:
            case 112201735:
            case 112201749:
            case 112201751:
                mLoginView.clearPassword();
                break;
            case 112201734:
            case 112201740:
                mLoginView.setEditError(mLoginView.user_name_et);
                break;
            case 112201758:
                mLoginView.setEditError(mLoginView.verify_et);
                break;
            default:
                break;
        }
        // This parameter hides the field of the same name. When set, the captcha requirement is
        // persisted so it survives restarts, and a new image is loaded because the old one can no
        // longer be used.
        if (isNeedVerify) {
            SharedPreferencesUtil.putValue(mActivity, "IS_NEED_VERIFY", true);
            mLoginView.showAccountVerifyLogin();
            mLoginView.clearVerifyEt();
            getImageVerifyCode();
        }
    }

    /**
     * 账号密码或者账号验证码登录成功后需要修改密码时的UI更新
     *
     * @param ticket
     */
    public void onAccountLoginModifyPassword(String ticket) {
        EventManager.sendLoginRemoteNotification("modifypwd", "account");
        mLoginView.showLoginDone();
    }


    /*-----------获取图片验证码------------*/

    public void initAccountVerifyLogin() {
        mLoginView.showAccountVerifyLogin();
        getImageVerifyCode();
    }

    /**
     * 获取图片验证码
     */
    public void getImageVerifyCode() {
        // With no network the request is skipped and the old image stays on screen.
        if (AppUtil.getNetWorkType(mActivity) == AppUtil.NONE_NET) {
            PHuiToast.showStaticToast(mActivity, "网络不可用!", Toast.LENGTH_SHORT);
            return;
        }
        // The captcha is requested for the user name currently typed, not the stored one.
        String userName = mLoginView.user_name_et.getText().toString();
        String address = SharedPreferencesUtil.getValue(mActivity, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(mActivity, "PORT", "");
        APPPortalApplication.getUPMControl().getVerifyCode(userName, 250, 50, address, port, new UPMDataSource.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {
                // Set straight from the callback, which assumes the callback is delivered on the
                // UI thread.
                mLoginView.verify_view.setImageBitmap(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                PHuiToast.showStaticToast(mActivity, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }


    public boolean checkAccountEditText() {
        isNeedVerify = SharedPreferencesUtil.getValue(mActivity, "IS_NEED_VERIFY", false);
        LogUtil.d("isNeedVerify: " + isNeedVerify);
        // The view's validators return 0 when the input is valid, or otherwise a code that getDesc
        // turns into the tip text.
        int desRes;
        if (isNeedVerify) {
            desRes = mLoginView.isAccountVerifyEditValid();
        } else {
            desRes = mLoginView.isAccountEditValid();
        }

        if (desRes != 0) {
            mLoginView.showTip(mActivity, mLoginView.getDesc(desRes));
            return false;
        }
        return true;
    }


    /*----------------- 自动登录------------------*/
    public void autoLogin(UPMDataSource.LoginCallback loginListener) {
        // Uses only stored values: the user name saved at the last account login and its ticket.
        String user = SharedPreferencesUtil.getValue(mActivity, "USER_NAME", "");
        String ticket = SharedPreferencesUtil.getValue(mActivity, "AUTO_LOGIN_TICKET", "");
        String address = SharedPreferencesUtil.getValue(mActivity, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(mActivity, "PORT", "");
        APPPortalApplication.getUPMControl().autoLogin(user, ticket, address, port, loginListener);
    }

    public void onAutoLoginSuccess() {
        OperationLogReporter.getInstance().logOperation("isecure", "portalphone",
                "log.moduleId.logMenu_portal.displayName", "log.action.login.displayName", "移动端登录", "1");
        EventManager.sendLoginRemoteNotification("success", "auto_login");
        mLoginView.showLoginDone();
    }

    public void onAutoLoginFailed(int errorCode, String errorMsg, boolean isNeedVerify) {
        // Auto-login failures are handled exactly like account failures, including clearing the
        // ticket and possibly switching to the captcha screen.
        onAccountLoginFailed(errorCode, errorMsg, isNeedVerify);
    }


    /**-----------短信登录----------------- */
    public void getSMSCode() {
        if (!checkGetSmsEditText()) {
            return;
        }
        String phoneNo = mLoginView.phone_no_et.getText().toString();
        SharedPreferencesUtil.putValue(mActivity, "PHONE_NO", phoneNo);
        String address = SharedPreferencesUtil.getValue(mActivity, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(mActivity, "PORT", "");
        SendSMSControl smsControl = new SendSMSControl();

        // The button is disabled before the request to block repeat taps; only onError turns it
        // back on, and on success the countdown drives it.
        mLoginView.setGetSmsBtnEnable(false);

        smsControl.getSmsCode(address, port, phoneNo, new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String autoLoginTicket, int userType) {
                // The stored recovery time and the countdown length both use 60 seconds, so
                // reopening the screen resumes the same countdown.
                saveNowTimeToCache();
                startSMSBtnCountdown(60);
            }

            @Override
            public void onModifyPassword(int errorCode, String errorMsg, String modifyUrl) {

            }

            @Override
            public void onError(int errorCode, String errorMsg, boolean needVerifyCode, int retryCount, long lockDuration) {
                mLoginView.setGetSmsBtnEnable(true);
                PHuiToast.showStaticToast(mActivity, errorMsg, Toast.LENGTH_SHORT);
                if (errorCode == SendSMSControl.ErrorCode.PHONE_FORMAT_ERROR
                        || errorCode == SendSMSControl.ErrorCode.PHONE_NO_ERROR
                        || errorCode == SendSMSControl.ErrorCode.PHONE_NUM_REPEAT) {
                    mLoginView.setEditError(mLoginView.phone_no_et);
                }
            }
        });
    }

    /**
     * 短信登录界面初始化显示
     */
    public void initPhoneNoLogin() {
        mLoginView.showPhoneNoLogin();
        long now = System.currentTimeMillis();
        // Defaulting to now makes leftMs 0 when no send was recorded, so no countdown starts.
        // Example: a recovery time 42,500 ms ahead gives 42 seconds, since the division truncates.
        // The 0 written after an SMS login success makes leftMs negative.
        long lastTime = SharedPreferencesUtil.getValue(mActivity, "VERIFY_RECOVER_TIME", now);
        long leftMs = lastTime - now;
        if (leftMs > 0) {
            startSMSBtnCountdown((int) (leftMs / 1000));
        }
    }

    //短信倒计时
    private void startSMSBtnCountdown(int second) {
        // nTick is written here on the UI thread and then decremented on the timer thread.
        nTick = second;
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
        stopTimer = new Timer();
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // If the activity is going away, the timer is cancelled on the UI thread instead
                // of touching a dead view.
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    mActivity.runOnUiThread(() -> onStopTick());
                    return;
                }
                // Trace for second = 3: the first run fires at once and shows 2, then 1, then 0;
                // the fourth run sees 0 and stops the timer, showing 0 again.
                if (nTick <= 0) {
                    nTick = 0;
                    onTickTimeUp();
                } else {
                    updateTick();
                }
            }
        }, 0, 1000);
    }

    /**
     * Its start value is always replaced by startSMSBtnCountdown before any tick reads it.
     */
    private long nTick = 60;

    private void saveNowTimeToCache() {
        long now = System.currentTimeMillis();
        // Stores the moment, 60 seconds from now, when the get-SMS button may be used again;
        // initPhoneNoLogin reads it back.
        now += 60 * 1000;
        SharedPreferencesUtil.putValue(mActivity, "VERIFY_RECOVER_TIME", now);

    }

    private void onStopTick() {
        // The null check makes repeated calls harmless, because both the finishing check and
        // onTickTimeUp can reach here.
        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
    }


    private void updateTick() {
        // Decremented on the timer thread and read later by the posted lambda, which therefore
        // shows the value current when it runs.
        nTick--;

        //update view
        mActivity.runOnUiThread(() -> {
            mLoginView.updateGetSmsBtnTick(nTick);
        });

    }

    private void onTickTimeUp() {
        // Cancelling from the UI thread keeps the timer cancel and the final button update in one
        // ordered step.
        mActivity.runOnUiThread(() -> {
            nTick = 0;
            onStopTick();
            mLoginView.updateGetSmsBtnTick(nTick);
        });
    }


    public void loginBySMS(final UPMDataSource.LoginCallback lisListener) {
        if (!checkSmsLoginEditText()) {
            return;
        }
        // Unlike the account path, the phone number and code are not trimmed.
        String phoneNo = mLoginView.phone_no_et.getText().toString();
        String authCode = mLoginView.sms_verify_et.getText().toString();

        // The phone number is saved before the request so autoSMSLogin and getPhoneNo can use it
        // even if this login fails.
        SharedPreferencesUtil.putValue(mActivity, "PHONE_NO", phoneNo);

        String address = SharedPreferencesUtil.getValue(mActivity, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(mActivity, "PORT", "");
        mLoginView.showLoginProcess();
        SendSMSControl smsControl = new SendSMSControl();
        smsControl.loginBySMS(address, port, phoneNo, authCode, lisListener);
    }

    public boolean isRecentLoginByAccount() {
        // A missing key counts as account login because the default is "ACCOUNT".
        String recent = SharedPreferencesUtil.getValue(mActivity, "RECENT_LOGIN_MODE", "ACCOUNT");
        return "ACCOUNT".equals(recent);
    }


    public void autoSMSLogin(UPMDataSource.LoginCallback loginListener) {
        String phoneNo = SharedPreferencesUtil.getValue(mActivity, "PHONE_NO", "");
        String ticket = SharedPreferencesUtil.getValue(mActivity, "AUTO_LOGIN_TICKET", "");
        String address = SharedPreferencesUtil.getValue(mActivity, "ADDRESS", "");
        String port = SharedPreferencesUtil.getValue(mActivity, "PORT", "");
        // The phone-based auto login uses the stored phone number and the same ticket key as
        // account login.
        APPPortalApplication.getUPMControl().autoLoginByPhone(phoneNo, 2,
                ticket, address, port, loginListener);
    }


    public void onSMSLoginSuccess(String ticket) {
        SharedPreferencesUtil.putValue(mActivity, "RECENT_LOGIN_MODE", "SMS"); //记录上次登录方式
        SharedPreferencesUtil.putValue(mActivity, "AUTO_LOGIN_TICKET", "");
        // Zeroing the recovery time means the next SMS screen starts without a countdown.
        SharedPreferencesUtil.putValue(mActivity, "VERIFY_RECOVER_TIME", 0L);

        // AUTO_LOGIN_TICKET ends up holding this ticket, so the next launch goes to auto or
        // fingerprint login.
        SharedPreferencesUtil.putValue(mActivity, "AUTO_LOGIN_TICKET", ticket); //保存本次登录的ticket


        OperationLogReporter.getInstance().logOperation("isecure", "portalphone",
                "log.moduleId.logMenu_portal.displayName", "log.action.login.displayName", "移动端短信登录", "1");

        EventManager.sendLoginRemoteNotification("success", "sms");
        mLoginView.showLoginDone();
    }


    public void onSMSLoginFailed(int errorCode, String errorMsg) {
        PHuiToast.showStaticToast(mActivity, errorMsg, Toast.LENGTH_SHORT);
        // Clearing the ticket means the next launch shows a manual login screen again.
        SharedPreferencesUtil.putValue(mActivity, "AUTO_LOGIN_TICKET", "");
        EventManager.sendLoginRemoteNotification("failed", "sms");
        mLoginView.showLoginDone();

        // A wrong phone number marks the phone field and clears the code; a format or code error
        // clears only the code.
        switch (errorCode) {
            case SendSMSControl.ErrorCode.PHONE_NO_ERROR:
                mLoginView.setEditError(mLoginView.phone_no_et);
                mLoginView.clearSmsVerify();
                break;
            case SendSMSControl.ErrorCode.PHONE_FORMAT_ERROR:
            case SendSMSControl.ErrorCode.VERIFY_ERROR:
                mLoginView.clearSmsVerify();
                break;
            default:
                break;
        }
    }

    public boolean checkGetSmsEditText() {
        // Checks only the fields needed to request a code; a nonzero result is shown as a tip and
        // stops the request.
        int desRes = mLoginView.isGetSMSEditValid();

        if (desRes != 0) {
            mLoginView.showTip(mActivity, mLoginView.getDesc(desRes));
            return false;
        }
        return true;
    }

    public boolean checkSmsLoginEditText() {
        // Same 0-means-valid rule as the other checks, applied to the phone number and SMS code
        // before login.
        int desRes = mLoginView.isSmsLoginEditValid();

        if (desRes != 0) {
            mLoginView.showTip(mActivity, mLoginView.getDesc(desRes));
            return false;
        }
        return true;
    }

    /**
     * Returns the last saved user name, or the empty default, for filling in the account field.
     */
    public String getUserName() {
        return SharedPreferencesUtil.getValue(mActivity, "USER_NAME", "");
    }

    /**
     * Returns the phone number saved by the last SMS request or login.
     */
    public String getPhoneNo() {
        return SharedPreferencesUtil.getValue(mActivity, "PHONE_NO", "");
    }

    /**
     * Fingerprint login needs a stored ticket to log in with, so an empty ticket rules it out
     * before any device check.
     */
    private boolean isNeedFinger() {
        String ticket = SharedPreferencesUtil.getValue(mActivity, "AUTO_LOGIN_TICKET", "");
        if (ticket.isEmpty()) return false;
        if (MyConfig.DEVICE.isSupportFinger && MyConfig.DEVICE.hasEnrolledFingerprints) {
            String userName = SharedPreferencesUtil.getValue(mActivity, "USER_NAME", "");
            // An empty user name would build the flag key "FINGER_LOGIN" with no user, so it is
            // treated as fingerprint login being off.
            if (userName == null || userName.equals("")) {
                return false;
            }
            return SharedPreferencesUtil.getValue(mActivity, userName + "FINGER_LOGIN", false);
        } else {
            return false;
        }
    }

}
