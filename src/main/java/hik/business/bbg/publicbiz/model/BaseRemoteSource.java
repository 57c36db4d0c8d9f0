/*
 * Base for remote data sources. A subclass names its service module and path through
 * @SourceConfig, and its API interface as the first type argument; the constructor reads and
 * checks both once. queryCore and queryBbg each first resolve the base URL asynchronously through
 * ServiceCache. They then build an API instance for that URL, through CoreServerFactory or
 * ApiClient respectively. The other helpers pass token and account values straight through.
 */
package hik.business.bbg.publicbiz.model;

import hik.business.bbg.hipublic.utils.GenericUtils;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.network.ApiClient;
import hik.common.isms.corewrapper.core.CoreServerFactory;

import io.reactivex.Single;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 基础网络请求的基类
 * @param <API> 接口类型
 */
public abstract class BaseRemoteSource<API> {

    protected SourceConfig config;
    private Class<API> apiClass;

    public BaseRemoteSource() {
        // Both checks run in the base constructor, so a misconfigured subclass fails at
        // construction with IllegalStateException rather than at its first request.
        checkConfig();
        checkApiClass();
    }

    private Object createCoreApi(String baseUrl) throws Exception {
        return CoreServerFactory.getInstance().obtainAuthService(apiClass, baseUrl);
    }

    protected Single<API> queryCore() {
        // Nothing is built until the returned Single is subscribed; an exception from
        // createCoreApi surfaces as that Single's error instead of being thrown here.
        return requestBaseUrl().map(baseUrl -> (API) createCoreApi(baseUrl));
    }

    private Object createBbgApi(String baseUrl) throws Exception {
        return ApiClient.getInstance().createService(baseUrl, apiClass);
    }

    protected Single<API> queryBbg() {
        return requestBaseUrl().map(baseUrl -> (API) createBbgApi(baseUrl));
    }

    protected Single<String> requestBaseUrl() {
        // Every query call asks ServiceCache again with the annotation's module and path.
        return ServiceCache.getInstance().getServiceUrlAsync(config.module(), config.path());
    }

    protected String getToken() {
        return ServiceCache.getInstance().getClientToken();
    }

    protected String getPersonId() {
        return AccountUtils.getPersonId();
    }

    protected String getUserIndexCode() {
        return AccountUtils.getUserIndexCode();
    }

    protected String getMultiRouteId() {
        return AccountUtils.getMultiRouteId();
    }

    private void checkConfig() {
        if (config != null) return;
        // Reads the annotation from the runtime class, and SourceConfig is not @Inherited. It must
        // therefore sit on the concrete class being instantiated, not only on one of its
        // superclasses.
        config = getClass().getAnnotation(SourceConfig.class);

        if (config == null) {
            throw new IllegalStateException("must annotate your own source with @Config, please check your code");
        }
    }

    private void checkApiClass() {
        if (apiClass != null) return;

        // GenericUtils resolves type argument 0 from the runtime class; a null result stops
        // construction.
        apiClass = GenericUtils.getTypeArgument(getClass(), 0);
        if (apiClass == null) {
            throw new IllegalStateException("must specify your API class in your own api source implementation class");
        }
    }

    /**
     * RUNTIME retention is required for getAnnotation in checkConfig to find it on the class.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface SourceConfig {

        String module();

        String path();
    }
}
