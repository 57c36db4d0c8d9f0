package hik.business.bbg.pcphone.utils;

import android.text.TextUtils;

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.model.ServiceException;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：服务地址管理
 */

public class ServiceAddressManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ServiceAddressManager instance;
    /**
     * The key is platform address + serviceName + componentName. The map is concurrent because
     * subscriptions run on io threads.
     */
    private final Map<String, String> urlCache = new ConcurrentHashMap();
    /**
     * Component version per service name, written on each cache miss.
     */
    private final Map<String, String> componentVersions = new ConcurrentHashMap();
    private final Object lock = new Object();


    private ServiceAddressManager() {
    }

    public static ServiceAddressManager getInstance() {

        if (instance == null) {
            synchronized (ServiceAddressManager.class) {
                if (instance == null) {
                    instance = new ServiceAddressManager();
                }
            }
        }

        return instance;
    }

    /**
     * Nothing runs until subscription. A ServiceException thrown by requireService inside
     * subscribe reaches subscribers as onError.
     */
    public Single<String> getServiceUrl(final String serviceName, final String componentName) {
        return Single.create(new SingleOnSubscribe<String>() {
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String url = null;
                // A cached non-empty URL skips the service query.
                if (!TextUtils.isEmpty(getUrl(serviceName + componentName))) {
                    emitter.onSuccess(getUrl(serviceName + componentName));
                } else {
                    HiService service = requireService(serviceName, componentName);
                    componentVersions.put(serviceName, service.getComponentVersion());
                    String contextPath = getContextPath(service.getServiceConfigs(), serviceName);
                    HiServiceAddress serviceAddress = findAddress(service.getServiceAddresses(), "webPort");
                    if (serviceAddress != null) {
                        url = MessageFormat.format("{0}://{1}:{2}{3}/", serviceAddress.getNetProtocol(), serviceAddress.getIP(), String.valueOf(serviceAddress.getPort()), contextPath);
                    }
                    // url is still null when no "webPort" address was found, which leads to
                    // ApiException -1.
                    if (!TextUtils.isEmpty(url)) {
                        putUrl(serviceName + componentName, url);
                        emitter.onSuccess(url);
                    } else {
                        emitter.onError(new ApiException(-1, String.format("未发现符合要求的%s服务地址", serviceName)));
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Read on every put and get, so cached URLs from one platform are not served after the account
     * moves to another.
     */
    public String getKeyPrefix() {
        return AccountUtils.getPlatformAddress();
    }

    public String putUrl(String key, String value) {
        return urlCache.put(getKeyPrefix() + key, value);
    }

    public String getUrl(String key) {
        return urlCache.get(getKeyPrefix() + key);
    }

    /**
     * Needs a non-empty address list. Otherwise it throws a ServiceException with the framework's
     * last error, or code 2002 when none is recorded.
     */
    protected HiService requireService(String serviceName, String componentName) throws ServiceException {
        HiService service = this.fetchService(serviceName, componentName);
        if (service != null && service.getServiceAddresses() != null && !service.getServiceAddresses().isEmpty()) {
            return service;
        } else {
            HiError error = HiErrorManager.getLastError();
            if (error != null) {
                throw new ServiceException(error.getErrorCode(), error.getErrorMessage());
            } else {
                throw new ServiceException(2002, "服务不存在或网络连接失败");
            }
        }
    }

    protected String getContextPath(List<HiServiceConfig> serviceConfigs, String serviceName) {
        String contextPath = "/" + serviceName;
        if (serviceConfigs != null && !serviceConfigs.isEmpty()) {
            Iterator iterator = serviceConfigs.iterator();

            while (iterator.hasNext()) {
                HiServiceConfig config = (HiServiceConfig) iterator.next();
                if (TextUtils.equals("@context", config.getKey())) {
                    contextPath = config.getValue();
                    break;
                }
            }
        }
        return contextPath;
    }

    /**
     * A null or empty list, or an empty key, gives null. No match gives null, and exactly one
     * match is returned whatever its protocol. With several matches, the first whose protocol
     * contains "https" is returned, or null if none does.
     */
    protected HiServiceAddress findAddress(List<HiServiceAddress> addresses, String key) {
        if (addresses != null && !addresses.isEmpty() && !TextUtils.isEmpty(key)) {
            List<HiServiceAddress> fitAddresses = new ArrayList();
            Iterator iterator = addresses.iterator();

            while (iterator.hasNext()) {
                HiServiceAddress address = (HiServiceAddress) iterator.next();
                if (TextUtils.equals(key, address.getKey())) {
                    fitAddresses.add(address);
                }
            }

            if (fitAddresses.isEmpty()) {
                return null;
            } else if (fitAddresses.size() == 1) {
                return fitAddresses.get(0);
            } else {
                iterator = fitAddresses.iterator();

                HiServiceAddress address;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    address = (HiServiceAddress) iterator.next();
                } while (!address.getNetProtocol().contains("https"));

                return address;
            }
        } else {
            return null;
        }
    }

    private HiService fetchService(String serviceName, String componentName) {
        return HiCoreServerClient.getInstance().queryServiceV2(serviceName, componentName);
    }
}
