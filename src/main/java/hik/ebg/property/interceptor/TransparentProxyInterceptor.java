/*
 * Rewrites each eligible request to target the proxy's transparent-forwarding URL, carrying the
 * original path and query in a url header and the local platform code in a targetPlatformCode
 * header. Requests for the exact path /pic are handled by rebuilding the header set, other
 * requests by appending headers; both are then sent on through the chain.
 */
package hik.ebg.property.interceptor;

import hik.business.bbg.appportal.guide.GuideRes;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 转发信息
 */
public class TransparentProxyInterceptor extends BaseProxyInterceptor {

    @Override
    protected Response proxy(Chain chain, Request originRequest, URL newUrl, URL oldUrl) throws IOException {

        Response response;
        if ("/pic".equals(oldUrl.getPath())) {
            Headers.Builder newHeadersBuilder = originRequest.headers().newBuilder();
            // Any url header already on a /pic request is dropped first, so the proxy sees only
            // the original file, e.g. /pic?id=7.
            Headers newHeaders = newHeadersBuilder.removeAll("url")
                    .add("targetPlatformCode", GuideRes.HEApp.index_code)
                    .add("url", oldUrl.getFile())
                    .build();
            Request newRequest = originRequest.newBuilder()
                    .headers(newHeaders)
                    .url(newUrl)
                    .build();
            response = chain.proceed(newRequest);
        } else {
            RetrofitUtils.getRetrofit(String.format(Locale.getDefault(),
                    "%s://%s:%s",
                    newUrl.getProtocol(),
                    newUrl.getHost(),
                    newUrl.getPort()
            ));
            Request newRequest = originRequest.newBuilder()
                    .addHeader("targetPlatformCode", GuideRes.HEApp.index_code)
                    .addHeader("url", oldUrl.getFile())
                    .url(newUrl)
                    .build();

            response = chain.proceed(newRequest);
        }
        return response;
    }
}
