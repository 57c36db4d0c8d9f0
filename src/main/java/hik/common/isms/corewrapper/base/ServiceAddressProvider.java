/*
 * Resolves base URLs of platform services through HiCoreServerClient and caches them in this
 * instance. Each address getter returns a Single that runs on an io thread when subscribed. It
 * first checks the cache; on a miss it queries the service, picks the address entry whose key
 * names the wanted port, builds the URL and caches it. Errors arrive as ApiException through
 * onError. An entry is chosen when it is the only match, otherwise when its protocol matches the
 * login address. Static helpers read the logged-in account and request tokens.
 */
package hik.common.isms.corewrapper.base;

import android.text.TextUtils;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.ApiException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceAddressProvider {
    /**
     * Keyed by service name followed by type, so "mps" and "mps" give "mpsmps". Values are
     * finished URLs. It is a concurrent map because the Singles fill it from io threads.
     */
    private final Map<String, String> mServiceAddressMap = new ConcurrentHashMap<>();
    /**
     * Holds a component version per service name. Each getter except the log one records it on a
     * cache miss that finds the service.
     */
    private final Map<String, String> mComponentVersionMap = new ConcurrentHashMap<>();


    /**
     * Nothing runs until subscription, and every subscription repeats the cache check. Two
     * subscribers that both miss will both query, and the later put wins.
     */
    public Single<String> getAddressObservable(String serviceName, String serviceType) {
        return Single.create((SingleEmitter<String> emitter)->{
            // An empty cached string counts as a miss.
            if (!TextUtils.isEmpty(getServiceAddress(serviceName + serviceType))) {
                emitter.onSuccess(getServiceAddress(serviceName + serviceType));
            } else {
                // Throws ApiException when the service is missing or has no addresses.
                // Single.create catches the throw and delivers it through onError.
                HiService hiService = checkQueryService(serviceName, serviceType);
                mComponentVersionMap.put(serviceName, hiService.getComponentVersion());
                // Uses the service's "@context" config when present, otherwise "/" plus
                // serviceName.
                String context = getServiceContext(hiService.getServiceConfigs(), serviceName);
                HiServiceAddress serviceAddress = getTargetServiceAddress(
                        hiService.getServiceAddresses(),
                        "webPort");
                String address = null;
                if (serviceAddress != null)  {
                    address = MessageFormat.format("{0}://{1}:{2}{3}/",
                            serviceAddress.getNetProtocol(),
                            serviceAddress.getIP(),
                            String.valueOf(serviceAddress.getPort()),
                            context
                    );
                }

                if (!TextUtils.isEmpty(address)) {
                    putServiceAddress(serviceName + serviceType, address);
                    emitter.onSuccess(address);
                } else {
                    // Reached when no entry carries the wanted key, or several do and none matches
                    // the login protocol.
                    emitter.onError(new ApiException(-1, "address is null "));
                }
            }
        })
                .subscribeOn(Schedulers.io());
    }
    /**
     * Works like getAddressObservable, with three differences. It caches under "logservicelog" and
     * reads the context for "logservice". It falls back from a "webPort" entry to a "port" entry,
     * and it records no component version.
     */
    public Single<String> getLogAddressObservable() {
        return Single.create((SingleEmitter<String> emitter)->{
                if (!TextUtils.isEmpty(getServiceAddress("logservicelog"))) {
                    emitter.onSuccess(getServiceAddress("logservicelog"));
                } else {
                    HiService hiService = checkQueryLogService();
                    String context = getServiceContext(hiService.getServiceConfigs(), "logservice");
                    HiServiceAddress serviceAddress = getTargetServiceAddress(
                            hiService.getServiceAddresses(),
                            "webPort");
                    if (serviceAddress == null) {
                        serviceAddress = getTargetServiceAddress(
                                hiService.getServiceAddresses(),
                                "port");
                    }
                    String address = null;
                    if (serviceAddress != null)  {
                        address = MessageFormat.format("{0}://{1}:{2}{3}/",
                                serviceAddress.getNetProtocol(),
                                serviceAddress.getIP(),
                                String.valueOf(serviceAddress.getPort()),
                                context
                        );
                    }

                    if (!TextUtils.isEmpty(address)) {
                        putServiceAddress("logservicelog", address);
                        emitter.onSuccess(address);
                    } else {
                        emitter.onError(new ApiException(-1, "address is null "));
                    }
                }
        })
                .subscribeOn(Schedulers.io());
    }
    public Single<String> getMpsAddressObservable() {
        return Single.create((SingleEmitter<String> emitter)->{
            if (!TextUtils.isEmpty(getServiceAddress("mpsmps"))) {
                emitter.onSuccess(getServiceAddress("mpsmps"));
            } else {
                HiService hiService = checkQueryService("mps", "mps");
                mComponentVersionMap.put("mps", hiService.getComponentVersion());
                HiServiceAddress serviceAddress = getTargetServiceAddress(
                        hiService.getServiceAddresses(),
                        "websocketPort");
                String address = null;
                if (serviceAddress != null)  {
                    address = MessageFormat.format("{0}://{1}:{2}/mps/websocket",
                            serviceAddress.getNetProtocol(),
                            serviceAddress.getIP(),
                            String.valueOf(serviceAddress.getPort())
                    );
                }

                if (!TextUtils.isEmpty(address)) {
                    putServiceAddress("mpsmps", address);
                    emitter.onSuccess(address);
                } else {
                    emitter.onError(new ApiException(-1, "address is null "));
                }
            }
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Takes the "rtspPort" entry; the URL scheme is whatever protocol that entry reports.
     */
    public Single<String> getMgcAddressObservable() {
        return Single.create((SingleEmitter<String> emitter)->{
            if (!TextUtils.isEmpty(getServiceAddress("mgcmgc"))) {
                emitter.onSuccess(getServiceAddress("mgcmgc"));
            } else {
                HiService hiService =  checkQueryService("mgc", "mgc");
                mComponentVersionMap.put("mgc", hiService.getComponentVersion());
                String context = getServiceContext(hiService.getServiceConfigs(), "mgc");
                HiServiceAddress serviceAddress = getTargetServiceAddress(
                        hiService.getServiceAddresses(),
                        "rtspPort");
                String address = null;
                if (serviceAddress != null)  {
                    address = MessageFormat.format("{0}://{1}:{2}{3}/",
                            serviceAddress.getNetProtocol(),
                            serviceAddress.getIP(),
                            String.valueOf(serviceAddress.getPort()),
                            context
                    );
                }

                if (!TextUtils.isEmpty(address)) {
                    putServiceAddress("mgcmgc", address);
                    emitter.onSuccess(address);
                } else {
                    emitter.onError(new ApiException(-1, "address is null "));
                }
            }
        })
                .subscribeOn(Schedulers.io());
    }


    /**
     * Returns the value the key held before, or null.
     */
    protected String putServiceAddress(String key, String value) {
        return mServiceAddressMap.put(key, value);
    }

    protected String getServiceAddress(String key) {
        return mServiceAddressMap.get(key);
    }

    protected String getComponentVersion(String key) {
        return mComponentVersionMap.get(key);
    }


    /**
     * Returns "" when there is no account info. The account info is fetched once for the check and
     * again for the read.
     */
    public static String userIndexCode() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null){
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode();
    }

    public static String multiRouteId() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null){
            // Defaults to "0" without account info.
            return "0";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getMultiRouteId();
    }

    public static String loginAddress() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null){
            return "";
        }
        return HiCoreServerClient.getInstance().getAccountInfo().getPlatformAddress();
    }

    public static String loginProtocol() {
        if (HiCoreServerClient.getInstance().getAccountInfo() == null){
            return "https";
        }
        return TextUtils.isEmpty(loginAddress()) ? "https"
                : URI.create(loginAddress()).getScheme();
    }

    public static String getToken() {
       return HiCoreServerClient.getInstance().requestClientToken(false, false);
    }

    public static String getEncryptToken(String appKey) {
        return HiCoreServerClient.getInstance().requestClientToken(false, false, appKey);
    }

    /**
     * A service with a null or empty address list is treated like a missing one. The exception
     * takes the code and message of HiErrorManager's last error when there is one, else code 2002.
     */
    public static HiService checkQueryService(String serviceName, String serviceType) throws ApiException {
        HiService hiService = queryService(serviceName, serviceType);
        if (hiService == null
                || hiService.getServiceAddresses() == null
                || hiService.getServiceAddresses().isEmpty()) {
            HiError error = HiErrorManager.getLastError();
            if (error != null) {
                throw new ApiException(error.getErrorCode(), error.getErrorMessage());
            } else {
                throw new ApiException(2002, "current not keepLive");
            }
        }
        return hiService;
    }

    public static String getServiceContext(List<HiServiceConfig> hiServiceConfigs, String service) {
        String contractPath = "/" + service;
        if (hiServiceConfigs == null || hiServiceConfigs.isEmpty()) {
            return contractPath;
        }
        for (HiServiceConfig serviceConfig : hiServiceConfigs) {
            if (TextUtils.equals("@context", serviceConfig.getKey())) {
                contractPath = serviceConfig.getValue();
                break;
            }
        }
        return contractPath;
    }

    /**
     * Filters entries by key. No match gives null. One match is returned whatever its protocol.
     * With several, the first whose protocol equals loginProtocol() wins, else null. For example,
     * http and https webPort entries with an https login return the https one.
     */
    public static HiServiceAddress getTargetServiceAddress(List<HiServiceAddress> serviceAddresses, String matchKey) {
        if (serviceAddresses == null || serviceAddresses.isEmpty() || TextUtils.isEmpty(matchKey)) {
            return null;
        }

        List<HiServiceAddress> targetAddresses = new ArrayList<>();
        for (HiServiceAddress address : serviceAddresses) {
            if (TextUtils.equals(matchKey, address.getKey())) {
                targetAddresses.add(address);
            }
        }

        if (targetAddresses.isEmpty()){
            return null;
        }
        if (targetAddresses.size() == 1){
            return targetAddresses.get(0);
        }

        for (HiServiceAddress address : targetAddresses) {
            // loginProtocol() re-reads the account info on every pass of this loop.
            if (TextUtils.equals(loginProtocol(), address.getNetProtocol())) {
                return address;
            }
        }
        return null;
    }

    /**
     * 查询服务
     *
     * @param serviceName 服务名称
     * @param serviceType 服务类型
     * @return 获取到的服务对象,存在多地址现象，请自行匹配
     */
    public static HiService queryService(String serviceName, String serviceType) {

        return HiCoreServerClient.getInstance().queryServiceV2(serviceName, serviceType);
    }

    /**
     * 先查询logservice的log服务，查不到再查询@bic的log服务
     */
    public static HiService checkQueryLogService() throws ApiException {
        HiService hiService = queryService("logservice", "log");
        if (hiService == null
                || hiService.getServiceAddresses() == null
                || hiService.getServiceAddresses().isEmpty()) {
            hiService = queryService("@bic","log");
            if (hiService == null
                    || hiService.getServiceAddresses() == null
                    || hiService.getServiceAddresses().isEmpty()) {
                // Raised only after both queries fail, using whatever error HiErrorManager
                // recorded last.
                HiError error = HiErrorManager.getLastError();
                if (error != null) {
                    throw new ApiException(error.getErrorCode(), error.getErrorMessage());
                } else {
                    throw new ApiException(2002, "current not keepLive");
                }
            }
            return hiService;
        }
        return hiService;
    }
}
