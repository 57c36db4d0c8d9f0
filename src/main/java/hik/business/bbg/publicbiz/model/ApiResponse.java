/*
 * Holds the code, msg and data fields that Gson reads from a response body. parse turns a Retrofit
 * response into one of these without throwing, so failures arrive as data rather than as
 * exceptions.
 */
package hik.business.bbg.publicbiz.model;

import com.google.gson.annotations.SerializedName;

import hik.business.bbg.publicbiz.network.ResponseHandler;

import retrofit2.Response;

/**
 * 封装了msg、code和data(结果集)
 */

public class ApiResponse<T> {

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public ApiResponse() {

    }

    public ApiResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Success means the code string is exactly "0"; a null code, "00" or any other value
        // counts as failure.
        return "0".equals(code);
    }

    public static <T> ApiResponse<T> parse(Response<ApiResponse<T>> response) {
        try {
            return ResponseHandler.checkResponse(response);
        } catch (ApiException e) {
            // A failed check becomes a response with no data whose code is the exception's number
            // as text. For example, code -1 gives "-1", so isSuccess returns false.
            return new ApiResponse<>(String.valueOf(e.getCode()), e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "BBGResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

}
