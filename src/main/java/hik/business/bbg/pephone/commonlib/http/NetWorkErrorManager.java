/*
 * Maps a throwable to a user-facing message by testing its type in a fixed order, and returns a
 * default for anything it does not recognise or for null.
 */
package hik.business.bbg.pephone.commonlib.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 异常信息管理类
 */
public class NetWorkErrorManager {

    public static String getError(Throwable t) {
        return getError(t, "服务器连接失败，请检查网络");
    }


    public static String getError(Throwable t, String defaultMsg) {
        if(t == null) return defaultMsg;
        // ApiException messages pass through as they are, so the text set in the callbacks reaches
        // onError unchanged.
        if(t instanceof ApiException) {
            return t.getMessage();
        }else if(t instanceof SocketTimeoutException) {
            return "网络连接超时";
        }else if(t instanceof HttpException) {
            return "服务器连接失败";
        }else if(t instanceof ConnectException) {
            return "网络连接失败";
        }else if(t instanceof JsonSyntaxException) {
            return "数据解析错误";
        }else if(t instanceof MalformedJsonException) {
            return "数据解析错误";
        }else {
            // Other I/O errors, such as an unknown host, also end up here.
            return defaultMsg;
        }
    }

}
