/*
 * Lets the request go through unchanged and, when the reply is a redirect, rewrites its Location
 * header so the client follows it via the proxy's scheme, host and port instead of the original
 * server.
 */
package hik.ebg.property.interceptor;

import java.io.IOException;
import java.net.URL;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将重定向地址的协议、主机和端口替换为代理地址
 */
public class RedirectInterceptor extends BaseProxyInterceptor {

    @Override
    protected Response proxy(Chain chain, Request originRequest, URL newUrl, URL oldUrl) throws IOException {
        // 处理原请求
        Response response = chain.proceed(chain.request());

        // 判断是否为重定向请求
        if (response.isRedirect()) {
            // 获取重定向地址
            String location = response.header("Location");
            if (location != null) {
                URL url = new URL(location);
                // 现在只拼出来了ip和端口，path默认设置为location里面的path
                URL redirectUrl = new URL(newUrl.getProtocol(), newUrl.getHost(), newUrl.getPort(), url.getFile());

                Headers.Builder newHeadersBuilder = response.headers().newBuilder();
                // removeAll before add leaves the response with exactly one Location value.
                Headers newHeaders = newHeadersBuilder.removeAll("Location")
                        .add("Location", redirectUrl.toString())
                        .build();
                response = response.newBuilder()
                        .headers(newHeaders)
                        .build();
            }
        }
        // 返回响应或处理后的重定向请求响应
        return response;
    }
}
