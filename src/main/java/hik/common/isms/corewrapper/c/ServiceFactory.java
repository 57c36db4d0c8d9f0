/*
 * Singleton that passes service creation and request-body encoding on to RetrofitManager's shared
 * instance and static helper, adding nothing of its own.
 */
package hik.common.isms.corewrapper.c;

import java.util.Map;

import hik.common.isms.corewrapper.net.RetrofitManager;
import okhttp3.RequestBody;

public class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public <T> T createService(Class<T> service, String baseUrl) {
        return RetrofitManager.getInstance().create(service, baseUrl);
    }

    public static RequestBody encodeParams(Map<String, ?> params) {
        return RetrofitManager.createRequestBody(params);
    }
}
