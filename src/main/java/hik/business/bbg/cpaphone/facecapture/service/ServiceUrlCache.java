/*
 * Finds and caches the web base URL of a platform service. fetchServiceUrl first looks in the
 * cache under a key made of the platform address, name and version. On a miss, it queries
 * HiCoreServerClient on the IO scheduler, picks one web-port address, formats protocol, host, port
 * and context path into a URL ending in "/", then caches and emits it. Any failure, whether from
 * the query or from finding no suitable address, reaches the subscriber as an error.
 */
package hik.business.bbg.cpaphone.facecapture.service;

import android.text.TextUtils;

import hik.business.bbg.publicbiz.model.ServiceException;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.ApiException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 说明：服务地址缓存
 */
public class ServiceUrlCache {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ServiceUrlCache instance;
    /**
     * Keys carry the platform address as a prefix, so URLs found for one platform are not reused
     * after the address changes.
     */
    private final Map<String, String> serviceUrls = new ConcurrentHashMap<>();
    private final Map<String, String> componentVersions = new ConcurrentHashMap<>();
    private final Object lock = new Object();

    private ServiceUrlCache() {

    }

    /**
     * ServiceUrlCache的单例模式
     *
     * @return ServiceUrlCache单例对象
     */
    public static ServiceUrlCache getInstance() {
        if (instance == null) {
            synchronized (ServiceUrlCache.class) {
                if (instance == null) {
                    instance = new ServiceUrlCache();
                }
            }
        }
        return instance;
    }

    /**
     * 获取服务地址前缀
     *
     * @return 获取服务地址前缀
     */
    public String getCachePrefix() {
        return AccountUtils.getPlatformAddress();
    }

    /**
     * cacheUrl
     *
     * @param key key
     * @param url url
     * @return String
     */
    public String cacheUrl(String key, String url) {
        // Returns the URL previously stored under the same key, or null if there was none.
        return serviceUrls.put(getCachePrefix() + key, url);
    }

    /**
     * getCachedUrl
     *
     * @param key key
     * @return String
     */
    public String getCachedUrl(String key) {
        return serviceUrls.get(getCachePrefix() + key);
    }

    /**
     * fetchServiceUrl
     *
     * @param name    name
     * @param version version
     * @return Single<String>
     */
    public Single<String> fetchServiceUrl(final String name, final String version) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // A cached non-empty URL is emitted without any network query.
                if (!TextUtils.isEmpty(getCachedUrl(name + version))) {
                    emitter.onSuccess(getCachedUrl(name + version));
                } else {
                    HiService service = queryService(name, version);
                    componentVersions.put(name, service.getComponentVersion());
                    String contextPath = getContextPath(service.getServiceConfigs(), name);
                    String address = null;
                    // Only addresses keyed "webPort" are considered; selectWebAddress decides
                    // among several.
                    HiServiceAddress selectAddress = selectWebAddress(service.getServiceAddresses(), "webPort");
                    if (selectAddress != null) {
                        address = MessageFormat.format(
                                "{0}://{1}:{2}{3}/",
                                selectAddress.getNetProtocol(),
                                selectAddress.getIP(),
                                String.valueOf(selectAddress.getPort()),
                                contextPath);
                    }
                    if (!TextUtils.isEmpty(address)) {
                        // Only a non-empty address is cached, so a failed lookup is tried again on
                        // the next subscription.
                        cacheUrl(name + version, address);
                        emitter.onSuccess(address);
                    } else {
                        // Exceptions thrown by queryService also end up as onError, because
                        // Single.create routes exceptions from subscribe to the emitter.
                        emitter.onError(new ApiException(-1,
                                String.format("未发现符合要求的%s服务地址", name)));
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * queryService
     *
     * @param serviceName serviceName
     * @param version     version
     * @return HiService
     * @throws ServiceException 异常
     */
    protected HiService queryService(String serviceName, String version) throws ServiceException {
        HiService service = requestService(serviceName, version);
        // A null service, or one with no addresses, counts as a failure. The framework's last
        // error is used when present; otherwise the generic 2002 message is thrown.
        if (service == null || service.getServiceAddresses() == null
                || service.getServiceAddresses().isEmpty()) {
            HiError lastError = HiErrorManager.getLastError();
            if (lastError != null) {
                throw new ServiceException(lastError.getErrorCode(), lastError.getErrorMessage());
            }
            throw new ServiceException(2002,
                    "服务不存在或网络连接失败");
        }
        return service;
    }

    /**
     * getContextPath
     *
     * @param configs     configs
     * @param serviceName serviceName
     * @return String
     */
    protected String getContextPath(List<HiServiceConfig> configs, String serviceName) {
        // The default is "/" plus the service name, for example "/isfd". The first config with key
        // "@context" replaces it with that config's value, used as given.
        String contextPath = "/" + serviceName;
        if (configs == null || configs.isEmpty()) {
            return contextPath;
        }
        for (HiServiceConfig config : configs) {
            if (TextUtils.equals("@context", config.getKey())) {
                contextPath = config.getValue();
                break;
            }
        }
        return contextPath;
    }

    /**
     * selectWebAddress
     *
     * @param addresses addresses
     * @param key       Key
     * @return HiServiceAddress
     */
    protected HiServiceAddress selectWebAddress(List<HiServiceAddress> addresses, String key) {
        // A null or empty list, or an empty key, yields null.
        if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(key)) {
            List<HiServiceAddress> httpsAddresses = new ArrayList<>();
            for (HiServiceAddress address : addresses) {
                if (TextUtils.equals(key, address.getKey())) {
                    httpsAddresses.add(address);
                }
            }
            if (httpsAddresses.isEmpty()) {
                return null;
            } else {
                // A single match is returned whatever its protocol. Among several, the first whose
                // protocol contains "https" wins; if none does, the result is null even though
                // matches exist.
                if (httpsAddresses.size() == 1) {
                    return httpsAddresses.get(0);
                } else {
                    for (HiServiceAddress address : httpsAddresses) {
                        if (address.getNetProtocol().contains("https")) {
                            return address;
                        }
                    }
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * requestService
     *
     * @param serviceName serviceName
     * @param version     version
     * @return HiService
     */
    private HiService requestService(String serviceName, String version) {
        return HiCoreServerClient.getInstance().queryServiceV2(serviceName, version);
    }
}
