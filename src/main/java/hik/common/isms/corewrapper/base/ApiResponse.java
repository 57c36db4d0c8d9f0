/*
 * Models a server reply shaped as data/code/msg, filled by Gson through the SerializedName fields,
 * and turns Retrofit responses into it in from(). A reply succeeds only when code is "0" and
 * fromCache is false. Inside from(), fromCache is set only when the HTTP call itself failed, with
 * the HTTP status stored as the code. Codes are strings and may be hexadecimal, which getCodeValue
 * converts to ints. Several public methods are plain aliases that delegate to one implementation.
 */
package hik.common.isms.corewrapper.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Headers;

import retrofit2.Response;

/**
 * 统一的API响应封装对象（接口返回的数据结构）
 * @param <T>数据体类型
 */
public class ApiResponse<T> {

    @SerializedName("data")
    private T data;
    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    /**
     * Not read from JSON. It is set only by the of(data, headers) factory, which from() uses on a
     * fully successful reply.
     */
    private Headers headers;
    /**
     * from() sets this to true when the HTTP call failed, so isSuccess returns false whatever the
     * code holds.
     */
    private boolean fromCache = false;

    /**
     * Gson can use this no-argument constructor when it builds instances from JSON.
     */
    private ApiResponse() {
    }

    public ApiResponse(T data, String code, String msg, Headers headers, boolean fromCache) {
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.headers = headers;
        this.fromCache = fromCache;
    }

    public static <T> ApiResponse<T> of(T data, Headers headers) {
        return new ApiResponse<>(data, "0", "", headers, false);
    }

    public static <T> ApiResponse<T> of(T data) {
        return new ApiResponse<>(data, "0", "", null, false);
    }

    public static <T> ApiResponse<T> of(T data, String code, String msg, boolean fromCache) {
        return new ApiResponse<>(data, code, msg, null, fromCache);
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /** 获取错误码数字值 */
    public int getCodeValue() {
        // A string containing "0x" is read as hex after every "0x" is removed, so "0x1F" gives 31.
        // Other strings go through parseInt. A null code throws NullPointerException at the
        // contains check, and non-numeric text throws NumberFormatException.
        if (code.contains("0x")) {
            return Integer.parseInt(removeHexPrefix(code),16);
        }
        return Integer.parseInt(code);
    }

    public boolean isSuccess() {
        return !this.isFromCache() && TextUtils.equals(code, "0");
    }

    /** Same as isSuccess(). */
    public boolean isSuccessful() {
        return isSuccess();
    }

    /** The raw code and message, for an ApiException. */
    public java.util.Map<String, Object> getExtras() {
        // Builds a fresh HashMap holding the raw string code and msg. Its "msg" key is the one
        // ApiException's map-only constructor reads for its message.
        java.util.Map<String, Object> extras = new java.util.HashMap<>();
        extras.put("code", code);
        extras.put("msg", msg);
        return extras;
    }

    /** Same as isFailed(). */
    public boolean isError() {
        return !isSuccess();
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    /** Same as getCodeValue(). */
    public int getCode() {
        return getCodeValue();
    }

    public String getMessage() {
        return msg;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public static <T> ApiResponse<T> from(Response<ApiResponse<T>> response) {
        //网络请求成功
        if (response.isSuccessful()) {
            ApiResponse<T> apiResponse = response.body();

            //response body为null
            if (null == apiResponse || response.code() == 204) {//204请求成功，但无内容
                Log.e("HikApiResponse", "Response.success, body == null || response.code() == 204");
                return ApiResponse.of(null);
            }

            // A business error keeps the server's data, code and msg with fromCache false, so
            // isSuccess fails only on the code. The headers are dropped.
            if (!TextUtils.equals(apiResponse.code, "0")) {
                Log.e("HikApiResponse",
                        "Response.success, code is " + apiResponse.code + " , " + apiResponse.msg);
                return ApiResponse.of(apiResponse.data, apiResponse.code, apiResponse.msg, false);
            }

            // Only this path keeps the response headers.
            return ApiResponse.of(apiResponse.data, response.headers());
        }

        //网络请求失败
        try {
            // errorBody() may be null. The resulting NullPointerException, like an IOException
            // from reading the body, falls through to the fallback below.
            String errorBody = response.errorBody().string();
            String msg = TextUtils.isEmpty(errorBody)? response.message(): errorBody;
            Log.e("HikApiResponse",
                    "Response.failed, code is " + response.code() + " , " + msg);
            // The HTTP status becomes the string code, so 500 gives "500". The error body text is
            // used as msg when it is non-empty.
            return ApiResponse.of(null, response.code() + "", msg, true);

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        Log.e("HikApiResponse",
                "Response.failed, code is " + response.code() + " , " + response.message());
        return ApiResponse.of(null, response.code() + "", response.message(), true);
    }

    /** Same as from(response). */
    public static <T> ApiResponse<T> parse(Response<ApiResponse<T>> response) {
        return from(response);
    }

    /** Same as from(response). */
    public static <T> ApiResponse<T> create(Response<ApiResponse<T>> response) {
        return from(response);
    }

    /** Same as from(response). */
    public static <T> ApiResponse<T> fromResponse(Response<ApiResponse<T>> response) {
        return from(response);
    }

    /** 去除16进制前缀0x */
    public String removeHexPrefix(String value) {
        // Removes every "0x", not only a leading one. An uppercase "0X" is left in place.
        return value.replace("0x", "");
    }

    @Override
    public String toString() {
        return "HikApiResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

}
