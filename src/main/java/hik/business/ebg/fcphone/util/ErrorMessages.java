/*
 * Converts dp values to pixels, and maps network and parsing exceptions to short Chinese user
 * messages.
 */
package hik.business.ebg.fcphone.util;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class ErrorMessages {

    public static int dpToPx(Context context, float dp) {
        // Truncates rather than rounds: 1.5 dp at density 3.0 gives 4.5, which becomes 4 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Only the thrown type itself is checked, not its cause, so a wrapped exception falls through
     * to defaultMessage, as does null. Retrofit's HttpException signals a non-2xx response.
     */
    public static String getErrorMessage(Throwable errorThrowable, String defaultMessage) {

        if (errorThrowable == null) {
            return defaultMessage;
        }

        if (errorThrowable instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (errorThrowable instanceof HttpException) {
            return "服务器连接失败";
        } else if (errorThrowable instanceof ConnectException) {
            return "网络连接失败";
        } else if (errorThrowable instanceof JsonSyntaxException) {
            return "数据解析错误";
        } else if (errorThrowable instanceof MalformedJsonException) {
            return "数据解析错误";
        }
        return defaultMessage;

    }

}
