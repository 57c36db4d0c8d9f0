/*
 * Rewrites requests that target local placeholder prefixes for the els and tlnc services so they
 * go to the addresses stored in UserInfo. For each prefix, a redirect helper first checks the
 * stored address. If that address is empty or still the placeholder, the helper blocks in a fetch
 * helper and may start an address query. intercept then reads the address again and rewrites the
 * URL only when the address is non-empty, so any address stored during the wait is used.
 */
package hik.bussiness.bbg.tlnphone.interceptor;

import android.text.TextUtils;
import android.util.Log;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.task.AddressQueryTask;
import hik.common.bbg.tlnphone_net.utils.CountDownLatchUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Url重定向
 */
public class UrlRedirectInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String originalUrl = originalRequest.url().url().toString();
        Logger.d(getClass().getSimpleName(), "intercept: " + Thread.currentThread() + "\n" + originalUrl);

        redirectElsUrl(originalUrl);
        String baseUrl;
        if (originalUrl.startsWith("http://127.0.0.1/els/")) {
            String elsUrl = UserInfo.getInstance().getElsUrl();
            Logger.e(getClass().getSimpleName(), "elsUrl : " + elsUrl);
            if (!TextUtils.isEmpty(elsUrl)) {
                baseUrl = elsUrl + originalUrl.substring(21);
                Log.e(getClass().getSimpleName(), "intercept: newBuilder " + baseUrl);
                originalRequest = originalRequest.newBuilder().url(baseUrl).build();
            }
        }
        // This check runs against originalUrl, not the rewritten request, so an els rewrite never
        // affects the tlnc check.
        redirectTlncUrl(originalUrl);

        if (originalUrl.startsWith("http://127.0.0.1/tlnc/")) {
            String tlncUrl = UserInfo.getInstance().getTlncUrl();
            Logger.d(getClass().getSimpleName(), "tlncUrl : " + tlncUrl);
            if (!TextUtils.isEmpty(tlncUrl)) {
                // The tlnc prefix is 22 characters long, one more than the els prefix, so the
                // remaining path starts right after it.
                baseUrl = tlncUrl + originalUrl.substring(22);
                Log.e(getClass().getSimpleName(), "intercept: newBuilder " + baseUrl);
                originalRequest = originalRequest.newBuilder().url(baseUrl).build();
            }
        }
        Request request = originalRequest.newBuilder()
                .build();
        return chain.proceed(request);

    }

    /**
     * Returns nothing and leaves the request unchanged, because the URL it builds is only logged.
     * Its effects are the wait in fetchElsUrl and a possible query start when the cached address
     * is empty or still the placeholder.
     */
    public void redirectElsUrl(String originalUrl) {
        String baseUrl;
        if (originalUrl.startsWith("http://127.0.0.1/els/")) {
            String elsUrl = UserInfo.getInstance().getElsUrl();
            Logger.d(getClass().getSimpleName(), "elsUrl : " + elsUrl);
            if (!TextUtils.isEmpty(elsUrl) && !elsUrl.startsWith("http://127.0.0.1/els/")) {
                baseUrl = elsUrl + originalUrl.substring(21);
                Logger.d(getClass().getSimpleName(), "intercept: newBuilder " + baseUrl);
            } else {
                //缓存的地址无效，等待后仍无效则重新查询
                elsUrl = fetchElsUrl();

                // Starts a fresh query when the address read after the wait is null, empty, or
                // still points at the placeholder.
                if (TextUtils.isEmpty(elsUrl) || "".equals(elsUrl) || elsUrl.startsWith("http://127.0.0.1/els/")) {
                    AddressQueryTask.queryElsAddress();
                }
            }

        }
    }

    public void redirectTlncUrl(String originalUrl) {
        String baseUrl;

        if (originalUrl.startsWith("http://127.0.0.1/tlnc/")) {
            String tlncUrl = UserInfo.getInstance().getTlncUrl();
            Logger.d(getClass().getSimpleName(), "tlncUrl : " + tlncUrl);
            if (!TextUtils.isEmpty(tlncUrl) && !tlncUrl.startsWith("http://127.0.0.1/tlnc/")) {
                baseUrl = tlncUrl + originalUrl.substring(22);
                Logger.d(getClass().getSimpleName(), "intercept: newBuilder " + baseUrl);
            } else {
                //缓存的地址无效，等待后仍无效则重新查询
                tlncUrl = fetchTlncUrl();
                if (TextUtils.isEmpty(tlncUrl) || "".equals(tlncUrl) || tlncUrl.startsWith("http://127.0.0.1/tlnc/")) {
                    AddressQueryTask.queryTlncAddress();
                }

            }

        }
    }

    /**
     * Waits through CountDownLatchUtils with a timeout argument of 10 and an empty continue
     * callback. It then returns whatever UserInfo holds afterwards, whether or not the wait ended
     * with an address.
     */
    public String fetchElsUrl() {
        //这里需要注意timeout的值
        CountDownLatchUtils.awiat(10, new CountDownLatchUtils.AwiatCallBack() {
            @Override
            public String getAwiatData(CountDownLatch latch) {
                return UserInfo.getInstance().getElsUrl();
            }

            @Override
            public void doCountinue() {

            }
        });
        return UserInfo.getInstance().getElsUrl();
    }

    /**
     * Performs the same wait as fetchElsUrl but reads the tlnc address.
     */
    public String fetchTlncUrl() {
        //这里需要注意timeout的值
        CountDownLatchUtils.awiat(10, new CountDownLatchUtils.AwiatCallBack() {
            @Override
            public String getAwiatData(CountDownLatch latch) {
                return UserInfo.getInstance().getTlncUrl();

            }

            @Override
            public void doCountinue() {

            }
        });
        return UserInfo.getInstance().getTlncUrl();
    }
}
