/*
 * Requests SMS verification codes and performs SMS login against a service at address:port under
 * /isupm/. Each call first probes the stored protocol (http or https, kept in shared preferences)
 * with a synchronous checkPhoneNo request. If that probe fails, it saves and uses the other
 * protocol. It then sends the DXService request and reports the outcome to the caller's
 * UPMDataSource.RequestCallback, parsing the server's code string (decimal or 0x hex) through
 * errorCode. A successful SMS login also fills a HiAccount and hands it to HiCoreServerClient. The
 * work runs inside Maybe.create on the io scheduler, but the emitter is never signalled, so
 * results reach the caller only through the callback.
 */
package hik.business.bbg.appportal.login.sms;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.gxlog.GLog;

import hik.business.bbg.appportal.test.RxSchedulers;
import hik.business.bbg.appportal.test.bean.ResponseSMSCode;
import hik.business.bbg.appportal.test.net.DXService;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.corewrapper.net.RetrofitManager;
import hik.common.isms.upmservice.UPMApiService;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Keeps no instance state; the chosen protocol lives in shared preferences, so a flip made during
 * one request carries over to later requests.
 */
public class SendSMSControl {
    private static final String NET_PROTOCOL_HTTP = "http";
    private static final String NET_PROTOCOL_HTTPS = "https";
    private static final String TAG = "RemoteUPMDataSource";
    private static final String PREFERENCE_PROTOCOL_KEY = "UPM_NET_PROTOCOL";
    private static final String PREFERENCE_FILE_NAME = "ISUPM_SERVICE_SP_DATA";

    /**
     * Builds a Retrofit service bound to the given base address; it is used only for the
     * checkPhoneNo probe.
     */
    private UPMApiService getApiService(String fullAddress) {
        return RetrofitManager.getInstance().create(UPMApiService.class, fullAddress);
    }

    private String getFullAddress(String protocol, String serviceAddress, String servicePort) {
        return MessageFormat.format("{0}://{1}:{2}/isupm/", protocol, serviceAddress, servicePort);
    }


    /**
     * 获取网络协议http或者https
     */
    private String getProtocol() {
        // Falls back to https when nothing has been saved, so the first probe on a fresh install
        // tries https.
        return HiModuleManager.getInstance().getApplicationContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE).getString(PREFERENCE_PROTOCOL_KEY, NET_PROTOCOL_HTTPS);
    }

    /**
     * 保存网络协议http或者https
     */
    private void saveProtocol(String protocol) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so a
        // getProtocol call right after sees the new protocol.
        HiModuleManager.getInstance().getApplicationContext().getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE).edit().putString(PREFERENCE_PROTOCOL_KEY, protocol).apply();
    }

    /**
     * 探测可用的网络协议(http或者https)并请求短信验证码
     */
    private Maybe<String> checkProtocol(String serviceAddress, String servicePort, String phoneNo, UPMDataSource
            .RequestCallback callback) {
        // The probe and the SMS request both run inside this subscribe body. The emitter is never
        // called, so the returned Maybe neither succeeds nor completes.
        return Maybe.create(new MaybeOnSubscribe<String>() {
            @Override
            public void subscribe(MaybeEmitter<String> emitter) throws Exception {
                String protocol = getProtocol();
                String fullAddress = getFullAddress(protocol, serviceAddress, servicePort);
                // 探测当前协议是否可用，不可用则切换协议
                ApiResponse response;
                try {
                    // execute() runs the probe synchronously on the io scheduler thread; only an
                    // IOException is turned into a failed probe.
                    response = ApiResponse.create(getApiService(fullAddress).checkPhoneNo(phoneNo).execute());
                } catch (IOException e) {
                    GLog.e(TAG, e.getMessage());
                    response = null;
                }
                // A missing or failed probe flips the protocol: https becomes http, and any other
                // stored value becomes https. The choice is saved and the address rebuilt without
                // probing again, so this request and later ones use it.
                if (response == null || response.isFailed()) {
                    String newProtocol;
                    if (TextUtils.equals(protocol, NET_PROTOCOL_HTTPS)) {
                        newProtocol = NET_PROTOCOL_HTTP;
                    } else {
                        newProtocol = NET_PROTOCOL_HTTPS;
                    }
                    saveProtocol(newProtocol);

                    protocol = newProtocol;
                    fullAddress = getFullAddress(protocol, serviceAddress, servicePort);
                }
                DXService dxService = RetrofitManager.getInstance().create(DXService.class,
                        fullAddress);
                // The asynchronous SMS request goes to the address left by the probe step;
                // RxSchedulers.compose() supplies its scheduling.
                dxService.getSMSCode(phoneNo).compose(RxSchedulers.compose())
                        .subscribe(new Observer<ResponseSMSCode>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                LogUtil.d(" checkProtocol onSubscribe..." + Thread.currentThread());
                            }

                            @Override
                            public void onNext(ResponseSMSCode responseSMSCode) {
                                // Only success and the two phone-number codes get specific
                                // messages; any other parsed code is reported as UN_KNOW_ERROR.
                                int errorCode = errorCode(responseSMSCode.getCode());
                                LogUtil.d("responseSMSCode " + errorCode);
                                switch (errorCode) {
                                    case ErrorCode.SUCCESS:
                                        callback.onSuccess("", 0);
                                        break;
                                    case ErrorCode.PHONE_NO_ERROR:
                                        callback.onError(ErrorCode.PHONE_NO_ERROR, "手机号未在人员基本信息中登记", false, 0, 0L);
                                        break;
                                    case ErrorCode.PHONE_NUM_REPEAT:
                                        callback.onError(ErrorCode.PHONE_NUM_REPEAT, "手机号对应了多个人员，重复登记", false, 0, 0L);
                                        break;
                                    default:
                                        callback.onError(ErrorCode.UN_KNOW_ERROR, "发送验证码失败,请检查短信代理服务是否正常", false, 0, 0L);
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.d("checkProtocol onError..." + e.getMessage());
                                callback.onError(ErrorCode.UN_KNOW_ERROR, "连接服务器失败", false, 0, 0L);
                            }

                            @Override
                            public void onComplete() {
                                LogUtil.d("checkProtocol onComplete...");
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取短信验证码
     */
    public void getSmsCode(final String serviceAddress, final String servicePort, String phoneNo, UPMDataSource
            .RequestCallback
            callback) {
        // checkProtocol never emits, so this flatMap function and the Consumer below are not
        // reached, and the outcome arrives only through the callback. The isDisposed() result is
        // not used, and the Disposable is not kept.
        checkProtocol(serviceAddress, servicePort, phoneNo, callback).flatMap(new Function<String,
                MaybeSource<String>>() {
            @Override
            public MaybeSource<String> apply(String s) throws Exception {
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {
                //do nothings
            }
        }).isDisposed();
    }

    /**
     * 短信登录
     */
    public void loginBySMS(final String serviceAddress, final String servicePort, final String phoneNo,
                           final String smsVerifyCode, UPMDataSource
                                   .RequestCallback callback) {
        // Repeats the protocol probe from checkProtocol, then posts the login form; the outcome
        // again reaches the caller only through the callback.
        Maybe.create(new MaybeOnSubscribe<String>() {
            @Override
            public void subscribe(MaybeEmitter<String> emitter) throws Exception {
                String protocol = getProtocol();
                String fullAddress = getFullAddress(protocol, serviceAddress, servicePort);
                // 探测当前协议是否可用，不可用则切换协议
                ApiResponse response;
                try {
                    response = ApiResponse.create(getApiService(fullAddress).checkPhoneNo(phoneNo).execute());
                } catch (IOException e) {
                    GLog.e(TAG, e.getMessage());
                    response = null;
                }
                if (response == null || response.isFailed()) {
                    String newProtocol;
                    if (TextUtils.equals(protocol, NET_PROTOCOL_HTTPS)) {
                        newProtocol = NET_PROTOCOL_HTTP;
                    } else {
                        newProtocol = NET_PROTOCOL_HTTPS;
                    }
                    saveProtocol(newProtocol);

                    getFullAddress(newProtocol, serviceAddress, serviceAddress);
                }
                Map<String, String> params = new HashMap<>();
                // The form carries a fixed zh_CN language, the target address and port, the
                // device's IPv4 address (true selects IPv4) and MAC, and the phone number with the
                // code the user entered.
                params.put("multiLanguage", "zh_CN");
                params.put("serviceAddress", serviceAddress);
                params.put("servicePort", servicePort);
                String clientIP = NetworkUtils.getIPAddress(true);
                params.put("clientIP", clientIP);
                params.put("clientMAC", DeviceUtils.getMacAddress());
                params.put("phoneNo", phoneNo);
                params.put("smsVerifyCode", smsVerifyCode);

                // The base URL is rebuilt from the stored protocol. After a failed probe this is
                // the value just saved, so the login goes to the switched protocol.
                String baseUrl = getFullAddress(getProtocol(), serviceAddress, servicePort);
                RequestBody requestBody = RetrofitManager.createRequestBody(params);
                DXService dxService = RetrofitManager.getInstance().create(DXService.class, baseUrl);
                dxService.loginBySMS(requestBody).compose(RxSchedulers.compose())
                        .subscribe(new Observer<ResponseLogin>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                LogUtil.d("onSubscribe...");
                            }

                            @Override
                            public void onNext(ResponseLogin responseLogin) {
                                int errorCode = errorCode(responseLogin.getCode());
                                switch (errorCode) {
                                    case ErrorCode.SUCCESS:
                                        // The account is handed to HiCoreServerClient before
                                        // onSuccess runs, so the caller's success handling sees it
                                        // set; the auto-login ticket is passed as the success
                                        // value.
                                        setHiAccount(baseUrl, responseLogin.getData());
                                        callback.onSuccess(responseLogin.getData().getAutoLoginTicket(), 0);
                                        break;
                                    case ErrorCode.VERIFY_ERROR:
                                        callback.onError(ErrorCode.VERIFY_ERROR, "验证码错误或过期", false, 0, 0L);
                                        break;
                                    case ErrorCode.PHONE_NO_ERROR:
                                        callback.onError(ErrorCode.PHONE_NO_ERROR, "手机号未在人员基本信息中登记", false, 0,
                                                0L);
                                        break;
                                    case ErrorCode.PHONE_FORMAT_ERROR:
                                        callback.onError(ErrorCode.PHONE_FORMAT_ERROR, "手机号格式不正确", false, 0, 0L);
                                        break;
                                    case ErrorCode.PHONE_NUM_REPEAT:
                                        callback.onError(ErrorCode.PHONE_NUM_REPEAT, "手机号对应了多个人员，重复登记",
                                                false, 0, 0L);
                                        break;
                                    // Any code not listed above is reported as UN_KNOW_ERROR with
                                    // a generic login-failed text.
                                    default:
                                        callback.onError(ErrorCode.UN_KNOW_ERROR, "登录失败", false, 0, 0L);
                                        break;
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.d("onError..." + e.getMessage());
                                callback.onError(ErrorCode.UN_KNOW_ERROR, "连接服务器失败", false, 0, 0L);
                            }

                            @Override
                            public void onComplete() {
                                LogUtil.d("onComplete...");
                            }
                        });

            }
        }).subscribeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return null;
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {

            }
        });
    }

    /**
     * A code containing 0x is read as hex after the 0x is removed, so "0x1A" gives 26; any other
     * code is read as decimal, so "0" gives SUCCESS. A null code throws NullPointerException.
     * Uppercase 0X, non-numeric text, or a value outside int range throws NumberFormatException.
     */
    public int errorCode(String code) {
        if (code.contains("0x")) {
            return Integer.parseInt(to16(code), 16);
        }
        return Integer.parseInt(code);
    }

    /**
     * Removes every occurrence of 0x, not only a leading one.
     */
    public String to16(String code) {
        return code.replace("0x", "");
    }

    /**
     * The platform address is the full base URL, including the /isupm/ path. The user id fills
     * both the account name and the user index code, and multiRouteId becomes text through string
     * concatenation.
     */
    private void setHiAccount(String baseUrl, ResponseLogin.DataBean data) {
        HiAccount hiAccount = new HiAccount();
        hiAccount.setPlatformAddress(baseUrl);

        //登录之后把cas，core等相关数据赋值到账号信息
        hiAccount.setAccountName(data.getUserId());
        hiAccount.setUserIndexCode(data.getUserId());

        hiAccount.setCTGT(data.getCTGT());
        hiAccount.setCasAddress(data.getCasAddr());
        hiAccount.setCoreAddress(data.getCoreAddr());
        hiAccount.setMultiRouteId(data.getMultiRouteId() + "");
        hiAccount.setPersonId(data.getPersonId());
        hiAccount.setPersonName(data.getPersonName());
        HiCoreServerClient.getInstance().setAccountInfo(hiAccount);
    }

    /**
     * Constants compared with the codes returned by errorCode. UN_KNOW_ERROR is also what the
     * callbacks report for unmatched codes and transport failures.
     */
    public static final class ErrorCode {
        /**
         * 成功
         */
        public static final int SUCCESS = 0;
        /**
         * 未知错误
         */
        public static final int UN_KNOW_ERROR = -1;
        /**
         * 验证码错误或过期
         */
        public static final int VERIFY_ERROR = 112201764;
        /**
         * 手机号未在人员基本信息中登记
         */
        public static final int PHONE_NO_ERROR = 112201763;
        /**
         * 手机号格式不正确
         */
        public static final int PHONE_FORMAT_ERROR = 112197633;
        /**
         * 手机号对应了多个人员
         */
        public static final int PHONE_NUM_REPEAT = 112201765;
    }
}
