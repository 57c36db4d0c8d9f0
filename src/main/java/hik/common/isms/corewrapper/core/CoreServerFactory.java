/*
 * Lazily created RetrofitManager subclass whose constructor passes an interceptor lambda that adds
 * a client token header to outgoing requests. Double-checked locking on the volatile instance
 * builds it only once.
 */
package hik.common.isms.corewrapper.core;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.net.RetrofitManager;
import okhttp3.Request;

public class CoreServerFactory extends RetrofitManager {
    private static volatile CoreServerFactory instance;

    private CoreServerFactory() {
        super(chain -> {
            Request request = chain.request();
            String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
            // The header is added only when a token is available and the request has no Token
            // header yet, so a header the caller set explicitly is kept.
            if (token != null && request.header("Token") == null) {
                request = request.newBuilder().header("Token", token).build();
            }
            return chain.proceed(request);
        });
    }

    public static CoreServerFactory getInstance() {
        if (instance == null) {
            synchronized (CoreServerFactory.class) {
                if (instance == null) {
                    instance = new CoreServerFactory();
                }
            }
        }
        return instance;
    }

    public <T> T obtainAuthService(Class<T> service, String baseUrl) {
        return create(service, baseUrl);
    }
}
