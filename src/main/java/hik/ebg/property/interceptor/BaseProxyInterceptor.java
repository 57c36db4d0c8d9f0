/*
 * OkHttp interceptor base that, in cascade mode, reroutes eligible requests to one fixed
 * transparent-forwarding path on the configured proxy. intercept lets untouched requests through,
 * builds the proxy URL from GuideRes.HEApp, then hands both the original and proxy URLs to the
 * subclass's proxy method, which decides how the request is rewritten and sent.
 */
package hik.ebg.property.interceptor;

import android.text.TextUtils;

import com.gxlog.GLog;

import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.hipublic.utils.RegexUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 级联时将请求交给代理地址处理的拦截器基类
 */
public abstract class BaseProxyInterceptor implements Interceptor {

    private final List<String> ignoredHosts = Arrays.asList("www.me-app.net", "open.ys7.com", "push.umeng.com");
    private final List<String> ignoredPaths = Arrays.asList("/cnas/api/v1/subPlatforms");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        if (!GuideRes.HEApp.is_cascade) {
            return chain.proceed(originRequest);
        }

        URL oldUrl = originRequest.url().url();
        String oldUrlHost = oldUrl.getHost();
        // Hosts that RegexUtils.isDomain accepts go out unchanged; only the rest reach the proxy.
        if (RegexUtils.isDomain(oldUrlHost)) {
            return chain.proceed(originRequest);
        }

        String oldUrlPath = oldUrl.getPath();
        // Exact path match only, so /cnas/api/v1/subPlatforms/x is still proxied.
        for (String ignoredPath : ignoredPaths) {
            if (TextUtils.equals(oldUrlPath, ignoredPath)) {
                return chain.proceed(originRequest);
            }
        }

        Logger2.warning(getClass().getSimpleName()
                , "[oldUrlHost] = " + oldUrlHost
                        + "\n[oldUrlPath] = " + oldUrlPath
        );
        // Falls back to 80 when proxy_port does not parse, e.g. "8443" gives 8443 but an empty or
        // non-numeric value gives 80.
        int proxyPort = 80;
        try {
            proxyPort = Integer.parseInt(GuideRes.HEApp.proxy_port);
        } catch (Exception e) {
            GLog.e(getClass().getSimpleName(),
                    "代理端口获取失败，实际端口：" + GuideRes.HEApp.proxy_port);
        }
        URL newUrl = new URL(GuideRes.HEApp.proxy_scheme,
                GuideRes.HEApp.proxy_addr,
                proxyPort,
                "/cnas/api/v1/transparent");

        return proxy(chain, originRequest, newUrl, oldUrl);
    }

    protected abstract Response proxy(Chain chain, Request originRequest, URL newUrl, URL oldUrl) throws IOException ;
}
