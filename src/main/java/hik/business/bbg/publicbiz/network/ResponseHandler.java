/*
 * Turns Retrofit results into data or an ApiException, and turns exceptions into user-facing
 * messages. checkResponse guards the HTTP layer. getOrThrow then checks the business envelope,
 * whose data ApiClient's interceptor has already cleared on failure. getErrorMessage maps any
 * resulting Throwable to a localized string. The code an ApiException carries comes from the HTTP
 * status, the error body's JSON code, or the envelope's decimal or hexadecimal code string.
 */
package hik.business.bbg.publicbiz.network;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.hipublic.utils.RegexUtils;
import hik.business.bbg.publicbiz.R;
import hik.business.bbg.publicbiz.account.AppUtils;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.ApiResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 响应处理器，统一处理HTTP响应和业务响应。
 */
public class ResponseHandler {

    /**
     * 检查HTTP响应，提取响应体。
     *
     * @param response Retrofit响应
     * @param <T> 响应数据类型
     * @return 响应体
     * @throws ApiException 当HTTP响应异常时抛出
     */
    public static <T> T checkResponse(Response<T> response) throws ApiException {
        // code starts as the HTTP status but may be replaced by the error body's own code, and
        // that value is what the exception carries.
        int code = response.code();
        // 检查HTTP状态码
        T data = response.body();
        // Any status other than 200, including 201 or 204, is a failure. Example: 404 picks the
        // not-found message, 503 the server-error message and 302 the generic request-failed one.
        if(code != 200) {
            String msg;
            if(code >= 400 && code < 500) {
                msg = AppUtils.getString(R.string.bbg_publicbiz_service_not_found);
            } else if(code >= 500 && code < 600) {
                msg = AppUtils.getString(R.string.bbg_publicbiz_server_error);
            } else {
                msg = AppUtils.getString(R.string.bbg_publicbiz_request_failed);
            }
            ResponseBody errorBody = response.errorBody();
            if(null != errorBody) {
                String realMsg = null;
                try {
                    // The server's msg or message is only logged, and the exception keeps the
                    // generic message chosen above. A body that is not a JSON object, or a code
                    // that is not an integer, lands in the catch.
                    JSONObject json = new JSONObject(errorBody.string());
                    if(json.has("msg")) {
                        realMsg = json.getString("msg");
                    } else if(json.has("message")) {
                        realMsg = json.getString("message");
                    }
                    if(json.has("code")) {
                        code = json.getInt("code");
                    }
                }catch (Exception ex) {
                    realMsg = AppUtils.getString(R.string.bbg_publicbiz_request_failed);
                }
                Logger2.error("NetDataHandler", "handleResponse: realError = " + realMsg);
            }
            throw new ApiException(code, msg);
        }
        // A 200 whose body is null still fails, with the HTTP status as the code.
        if(null == data) {
            throw new ApiException(code, AppUtils.getString(R.string.bbg_publicbiz_server_error));
        }
        return data; // 返回响应体
    }

    /**
     * 解析API响应对象，提取数据。
     * <p>
     * 用于Service方法返回ApiResponse<T>的场景。
     *
     * @param response API响应对象
     * @param <T> 数据类型
     * @return 解析后的数据，成功时返回数据，失败时抛出异常
     * @throws ApiException 当业务失败时抛出
     *
     * @see #checkResponse(Response)
     */
    public static <T> T getOrThrow(ApiResponse<T> response) throws ApiException {
        // Delegates with required=false, so a successful envelope with null data returns null.
        return getOrThrow(response, false);
    }

    /**
     * 解析API响应对象，提取数据。
     *
     * @param response API响应对象
     * @param required 是否要求data不能为null
     * @param <T> 数据类型
     * @return 解析后的数据，成功时返回数据，失败时抛出异常
     * @throws ApiException 当业务失败或（required=true且data为null）时抛出
     *
     * @see #checkResponse(Response)
     */
    public static <T> T getOrThrow(ApiResponse<T> response, boolean required) throws ApiException {
        String code = response.getCode();
        T data = response.getData();
        // Success is judged by ApiResponse.isSuccess; the string code is parsed only for failures.
        // Example: "0x1A" becomes 26 and "401" becomes 401. "abc", or a hex value above
        // Integer.MAX_VALUE such as "0xFFFFFFFF", fails to parse and leaves -1.
        if(!response.isSuccess()) {
            int codeInt = -1;
            if(code != null) {
                if (code.contains("0x")) {
                    // replace removes every occurrence of "0x" before the rest is parsed in base
                    // 16.
                    String codeHex = code.replace("0x", "");
                    try {
                        codeInt = Integer.parseInt(codeHex, 16);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        codeInt = Integer.parseInt(code);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null code skips parsing and throws -1 with the envelope's message.
                throw new ApiException(codeInt, response.getMsg());
            }
            throw new ApiException(codeInt, response.getMsg());
        } else if (required && data == null) {
            throw new ApiException(-1, AppUtils.getString(R.string.bbg_publicbiz_server_error));
        }
        return data;
    }

    /**
     * 获取错误提示消息，适用于API异常。
     *
     * @param error 异常对象
     * @return 错误提示消息，如果是ApiException则返回其message
     */
    public static String getErrorMessage(Throwable error) {
        return getErrorMessage(error, AppUtils.getString(R.string.bbg_publicbiz_request_failed));
    }

    /**
     * 获取错误提示消息，支持自定义默认消息。
     *
     * @param error 异常对象
     * @param defaultMessage 默认错误消息
     * @return 错误提示消息，无法识别的异常返回默认消息
     */
    public static String getErrorMessage(Throwable error, String defaultMessage) {
        if (error instanceof ApiException) {
            String message = error.getMessage();
            int code = ((ApiException) error).getCode();
            // For 400, the server message is kept only if RegexUtils.isChinese accepts it;
            // otherwise the generic text is returned. The three listed codes map to the
            // token-invalid message, and every other code returns the exception's message as is.
            switch (code) {
                case 400:
                    if(!RegexUtils.isChinese(message)) {
                        return AppUtils.getString(R.string.bbg_publicbiz_request_failed);
                    }
                    break;
                case 2301972:
                case 288621058:
                case 616628230:
                    return AppUtils.getString(R.string.bbg_publicbiz_token_invalid);
            }
            return message;
        } else if (error instanceof SocketTimeoutException) {
            return AppUtils.getString(R.string.bbg_publicbiz_connect_timeout);
        } else if (error instanceof HttpException) {
            return AppUtils.getString(R.string.bbg_publicbiz_connect_fail);
        } else if (error instanceof ConnectException) {
            return AppUtils.getString(R.string.bbg_publicbiz_network_not_available);
        } else if (error instanceof JsonSyntaxException) {
            return AppUtils.getString(R.string.bbg_publicbiz_data_parse_exception);
        } else if (error instanceof MalformedJsonException) {
            return AppUtils.getString(R.string.bbg_publicbiz_data_parse_exception);
        }
        return defaultMessage;
    }
}
