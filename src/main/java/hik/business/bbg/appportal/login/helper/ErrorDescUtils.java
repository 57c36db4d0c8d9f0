/*
 * Maps numeric error codes from the login, password-change and keep-alive calls to user-facing
 * messages, loaded as string resources through BBGUtils.getString. Each method is a stateless
 * switch, so a code can give different text depending on which call produced it. For example,
 * 112201751 gives the wrong-user-or-password text for login but the password-error text for a
 * password change. Unlisted codes fall back differently in each method: the connect-failed
 * resource, an inline message that includes the code, or the keep-alive failure resource.
 */
package hik.business.bbg.appportal.login.helper;

import android.text.TextUtils;

import com.gxlog.GLog;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.utils.BBGUtils;

/**
 * Has no state besides the log tag; each method is a lookup from a code to a resource string, plus
 * logging in the login and password-change fallbacks.
 */
public class ErrorDescUtils {
    private static final String TAG = "ErrorDescUtils";

    /**
     * 转换登录接口错误信息
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     * @return 错误描述
     */
    public static String getLoginDescWithErrorCode(int errorCode, String errorMsg) {
        String result;
        switch (errorCode) {
            // Code -1 checks errorMsg, but every branch below yields the same connect-failed text,
            // so the message picks a branch and not the result. TextUtils.isEmpty catches null
            // first, so the later contains calls never get null.
            case -1:
                if (TextUtils.isEmpty(errorMsg)) {
                    result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                } else if (TextUtils.equals("connect timed out", errorMsg) || errorMsg.contains("time")) {
                    // 连接超时
                    result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                } else if (errorMsg.contains("Failed to connect to")) {
                    // 无法连接服务器
                    result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                } else if (errorMsg.contains("Unable to resolve host")) {
                    // 无法解析主机
                    result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                } else {
                    result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                }
                break;
            // HTTP 400 and these service codes share the connect-failed text with -1 and with the
            // default.
            case 400:
            case 112201729:
            case 112201732:
            case 112201733:
            case 112201737:
            case 112201738:
            case 112201739:
            case 112201744:
            case 112201745:
            case 112201746:
            case 112201747:
            case 112201748:
            case 112201750:
            case 112201752:
            case 112201753:
                result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                break;
            case 408:
                result = BBGUtils.getString(R.string.isms_portal_request_timeout);
                break;
            case 404:
            case 502:
                // 服务地址或端口错误
                result = BBGUtils.getString(R.string.isms_portal_error_bad_request);
                break;
            case 112201730:
                // IP或MAC地址受限
                result = BBGUtils.getString(R.string.isms_portal_ip_or_mac_limit);
                break;
            case 112201740:
                // 用户禁用
                result = BBGUtils.getString(R.string.isms_portal_error_user_forbidden);
                break;
            case 112201734:
                // 用户不存在
                result = BBGUtils.getString(R.string.isms_portal_error_user_not_exist);
                break;
            case 112197634:
            case 112201760:
                // 自动登录票据失效
                result = BBGUtils.getString(R.string.isms_portal_error_auto_login_ticket_invalid);
                break;
            case 112201755:
                // 用户被冻结
                result = BBGUtils.getString(R.string.isms_portal_error_user_blocked);
                break;
            case 112197635:
                // 未知错误
                result = BBGUtils.getString(R.string.isms_portal_unknown_error);
                break;
            case 112201736:
                // AD验证失败
                result = BBGUtils.getString(R.string.isms_portal_ad_auth_fail);
                break;
            // All four codes give the wrong-user-or-password text;
            // getModifyPasswordDescWithErrorCode maps 112201751 to a different password-error
            // text.
            case 112201731:
            case 112201735:
            case 112201749:
            case 112201751:
                result = BBGUtils.getString(R.string.isms_portal_error_user_or_pwd_wrong);
                break;
            case 112201741:
                // 密码不满足强密码规则
                result = BBGUtils.getString(R.string.isms_portal_error_password_not_strong_msg);
                break;
            case 112201743:
                // 密码过期
                result = BBGUtils.getString(R.string.isms_portal_error_password_expired_msg);
                break;

            case 112201754:
                // 第一次登录修改密码提示
                result = BBGUtils.getString(R.string.isms_portal_error_first_login_tip);
                break;
            case 112201756:
            case 112201757:
                // 需要验证码
                result = BBGUtils.getString(R.string.isms_portal_error_need_verifyCode);
                break;
            case 112201758:
                // 验证码错误
                result = BBGUtils.getString(R.string.isms_portal_error_verify_code_error);
                break;
            case 112201759:
                // 验证码为空
                result = BBGUtils.getString(R.string.isms_portal_error_verify_code_empty);
                break;
            case 112201761:
                // 核心服务不可用
                result = BBGUtils.getString(R.string.isms_portal_core_service_not_config);
                break;
            case 112201762:
                // 登录用户超过核心限制
                result = BBGUtils.getString(R.string.isms_portal_online_user_exceeded_limit);
                break;
            // An unlisted code still returns the connect-failed text, and the code and raw
            // errorMsg are logged at error level. A null errorMsg prints as null through string
            // concatenation.
            default:
                result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                GLog.e(TAG, "[ " + errorCode + " ]login error : " + errorMsg);
                break;
        }
        return result;
    }

    /**
     * 转换修改密码接口错误信息
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getModifyPasswordDescWithErrorCode(int errorCode) {
        String result;
        switch (errorCode) {
            case 400:
                result = BBGUtils.getString(R.string.isms_portal_connect_failed_check_ip);
                break;
            case 404:
            case 502:
                result = BBGUtils.getString(R.string.isms_portal_error_bad_request);
                break;
            case 408:
                result = BBGUtils.getString(R.string.isms_portal_request_timeout);
                break;
            case 112201740:
                // 用户禁用
                result = BBGUtils.getString(R.string.isms_portal_error_user_forbidden);
                break;

            case 112201755:
                // 用户被冻结
                result = BBGUtils.getString(R.string.isms_portal_error_user_blocked);
                break;
            case 112201751:
                result = BBGUtils.getString(R.string.isms_portal_error_password_error);
                break;
            case 112201741:
                // 密码不满足强密码规则
                result = BBGUtils.getString(R.string.isms_portal_error_password_not_strong_msg);
                break;
            case 112201743:
                // 密码过期
                result = BBGUtils.getString(R.string.isms_portal_error_password_expired_msg);
                break;

            // The fallback is a fixed Chinese literal with the code embedded, so it is not
            // localized like the resource strings; code 500, for example, yields text ending in [
            // 500 ]. The log line reuses the login prefix with an empty message.
            default:
                result = "未知错误,请联系管理员！错误码[ " + errorCode + " ]";
                GLog.e(TAG, "[ " + errorCode + " ]login error : " + "");
                break;
        }
        return result;
    }


    /**
     * 转换保活接口错误信息
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getKeepAliveDescWithErrorCode(int errorCode) {
        String result;
        switch (errorCode) {

            case 112201740:
                // 用户禁用
                result = BBGUtils.getString(R.string.isms_portal_error_user_forbidden);
                break;
            case 112201734:
                // 用户不存在
                result = BBGUtils.getString(R.string.isms_portal_error_user_not_exist);
                break;
            case 112201760:
                // 自动登录票据失效
                result = BBGUtils.getString(R.string.isms_portal_error_auto_login_ticket_invalid);
                break;
            case 112201755:
                // 用户被冻结
                result = BBGUtils.getString(R.string.isms_portal_error_user_blocked);
                break;
            case 112201736:
                // AD验证失败
                result = BBGUtils.getString(R.string.isms_portal_ad_auth_fail);
                break;
            case 112201762:
                // 登录用户超过核心限制
                result = BBGUtils.getString(R.string.isms_portal_online_user_exceeded_limit);
                break;
            // Unlike the other two mappings, unlisted codes are not logged here.
            default:
                result = BBGUtils.getString(R.string.isms_portal_keep_failed_content);
                break;
        }
        return result;
    }


}
