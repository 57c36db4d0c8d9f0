/*
 * Builds an OkHttp interceptor that, when logging is on, writes one Android debug line per request
 * (method and URL) and one per response (status code and URL), each under its own tag. The setters
 * return the builder for chaining. build copies the current settings into locals, so later setter
 * calls leave interceptors already built unchanged.
 */
package hik.common.isms.corewrapper.http.logging;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptorBuilder {
    private boolean loggable;
    private String requestTag = "HttpRequest";
    private String responseTag = "HttpResponse";

    public LoggingInterceptorBuilder loggable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public LoggingInterceptorBuilder requestTag(String tag) {
        this.requestTag = tag;
        return this;
    }

    public LoggingInterceptorBuilder responseTag(String tag) {
        this.responseTag = tag;
        return this;
    }

    public Interceptor build() {
        final boolean log = loggable;
        final String reqTag = requestTag;
        final String resTag = responseTag;
        return chain -> {
            Request request = chain.request();
            if (log) {
                Log.d(reqTag, request.method() + " " + request.url());
            }
            Response response = chain.proceed(request);
            if (log) {
                Log.d(resTag, response.code() + " " + request.url());
            }
            return response;
        };
    }
}
