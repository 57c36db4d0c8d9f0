/*
 * Adds a token header to each request that passes through this interceptor, then sends the request
 * on down the OkHttp chain.
 */
package hik.bussiness.bbg.tlnphone.interceptor;

import android.text.TextUtils;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置Token
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Logger.d(getClass().getSimpleName(), "intercept: " + Thread.currentThread() + "\n" + originalRequest.url().url());

        // The header value comes from UserInfo.getToken(). A client token is requested from
        // HiCoreServerClient only when that is null or empty.
        String token = UserInfo.getInstance().getToken();
        // Logs only whether a token exists and masks its value.
        Logger.d(getClass().getSimpleName(), "token : " + (TextUtils.isEmpty(token) ? "empty" : "***"));

        String tokenValue;

        if (TextUtils.isEmpty(token)) {
            // This call returns a value directly, so the OkHttp thread running this interceptor
            // waits until it completes.
            tokenValue = HiCoreServerClient.getInstance().requestClientToken(false, false);
        } else {
            tokenValue = token;
        }
        // addHeader appends and does not replace, so a request that already carries a token header
        // ends up with two.
        Request request = originalRequest.newBuilder()
                .addHeader("token", tokenValue)
                .build();
        return chain.proceed(request);
    }
}
