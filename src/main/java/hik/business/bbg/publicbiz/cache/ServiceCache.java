package hik.business.bbg.publicbiz.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存
 *
 */
public class ServiceCache {

    /**
     * volatile lets the double-checked creation in getInstance hand a fully constructed object to
     * other threads.
     */
    private static volatile ServiceCache instance;
    /**
     * 缓存
     */
    private final Map<String, String> cache;

    /**
     * Component version per service, keyed by platform address plus service name and written
     * during URL resolution.
     */
    private final Map<String, String> versions;

    private final Object lock;


    private ServiceCache() {
        cache = new ConcurrentHashMap<>();
        versions = new ConcurrentHashMap<>();
        lock = new Object();
    }

    /**
     * 实例化入口
     *
     * @return ServiceCache
     */
    public static ServiceCache getInstance() {
        if (null == instance) {
            synchronized (ServiceCache.class) {
                if (null == instance) {
                    instance = new ServiceCache();
                }
            }
        }
        return instance;
    }


    /**
     * 获取clientToken
     *
     * @return clientToken
     */
    public String getClientToken() {
        // The key joins the platform address and the user index code, so each user on each
        // platform has a separate token; a non-empty stored token is returned with no server call.
        String key = getAppId() + getAccountId();
        String clientToken = readPref(key);
        if (TextUtils.isEmpty(clientToken)) {
            // Synchronous request whose result is stored for later calls and for getCachedToken.
            clientToken = HiCoreServerClient.getInstance().requestClientToken(false, false);
            putPref(key, clientToken);
        }
        return clientToken;
    }

    /**
     * 获取缓存的clientToken
     *
     * @return clientToken
     */
    public String getCachedToken() {
        String key = getAppId() + getAccountId();
        return readPref(key);
    }

    /**
     * 生成一个随机Id字符串 去除分隔符'-'
     *
     * @return String
     */
    public String newRandomId() {
        // A UUID string has 36 characters including four dashes, so the result is 32 hex digits.
        return UUID.randomUUID().toString().replaceAll("[-]", "");
    }

    /**
     * 生成Id 去掉通用id前2后14位
     *
     * @return String
     */
    public String newShortId() {
        String uniqueId = newRandomId();
        // Always 16 characters, from index 2 up to 18.
        return uniqueId.substring(2, 18);
    }

    /**
     * 通过Id换取Token
     *
     * @param tempToken Id
     * @return token
     */
    public String requestToken(String tempToken) {
        // Null or empty ids return null without contacting the server.
        if (TextUtils.isEmpty(tempToken)) {
            return null;
        }
        return HiCoreServerClient.getInstance().requestClientToken(false, false, tempToken);
    }

    /**
     * 清除缓存
     */
    public void clearPrefs() {
        // Removes every stored client token in the file; the in-memory service URLs and versions
        // are kept.
        getPrefs().edit().clear().apply();
    }

    /**
     * 获取服务地址
     *
     * @param serviceName 服务名称
     * @param group       分组
     * @return Single
     */
    public Single<String> getServiceUrlAsync(final String serviceName, final String group) {
        return getServiceUrlAsync(serviceName, group, "webPort");
    }

    /**
     * 获取服务地址
     *
     * @param serviceName 服务名称
     * @param group       分组
     * @param servicePort 端口
     * @return Single
     */
    public Single<String> getServiceUrlAsync(final String serviceName, final String group,
                                             final String servicePort) {

        // The lambda runs on each subscription, so nothing is resolved before subscribe;
        // exceptions thrown inside it, such as ApiException from queryService, reach the
        // subscriber through onError.
        return Single.create(e -> resolveServiceUrl(serviceName, group, servicePort, e));
    }

    /**
     * 解析服务的url地址
     *
     * @param serviceName 服务名
     * @param group       服务分组
     * @param servicePort 服务端口
     * @param e           emitter
     * @throws Exception
     */
    private void resolveServiceUrl(String serviceName, String group, String servicePort,
                                   SingleEmitter<String> e) throws Exception {
        // Example: service "svc" and group "grp" give key "svcgrp" for webPort and "svcgrpp2" for
        // port key "p2"; getCache and putCache then add the platform address in front.
        String prefix = TextUtils.equals("webPort", servicePort) ? serviceName + group
                : serviceName + group + servicePort;
        // The key adds the port unless it is the default webPort, whose key getCachedServiceUrl
        // reads.
        String url = getCache(prefix);
        if (!TextUtils.isEmpty(url)) {
            e.onSuccess(url);
            return;
        }
        url = null;
        // Throws ApiException when the service is missing or has no addresses; the version is
        // stored before the port lookup, so it is kept even when no address matches.
        HiService hiService = queryService(serviceName, group);
        //获取服务版本
        putServiceVersion(serviceName, hiService.getComponentVersion());

        String context = getContextPath(hiService.getServiceConfigs(), serviceName);
        HiServiceAddress serviceAddress = findAddress(hiService.getServiceAddresses(), servicePort);
        if (null != serviceAddress) {
            url = MessageFormat.format("{0}://{1}:{2}{3}/", serviceAddress.getNetProtocol(),
                    serviceAddress.getIP(),
                    String.valueOf(serviceAddress.getPort()), context);
        }
        // url是否合法？
        if (!TextUtils.isEmpty(url)) {
            // Only successful URLs are cached, so a failed lookup is tried again on the next
            // subscription.
            putCache(prefix, url);
            e.onSuccess(url);
        } else {
            e.onError(new ApiException(-1,
                    String.format("未发现符合要求的%s服务地址", serviceName)));
        }
    }

    /**
     * 从缓存中获取服务URL
     *
     * @param serviceName 服务名
     * @param group       服务组
     * @return 服务URL
     */
    public String getCachedServiceUrl(String serviceName, String group) {
        // Finds only entries stored under the default webPort key.
        String prefix = serviceName + group;
        return getCache(prefix);
    }

    /**
     * 获取日志服务地址
     *
     * @return Single
     */
    public Single<String> getLogServiceUrlAsync() {
        return Single.create(this::resolveLogServiceUrl);
    }

    /**
     * 获取日志服务地址
     *
     * @param e emitter
     * @throws Exception
     */
    private void resolveLogServiceUrl(final SingleEmitter<String> e) throws Exception {
        String logservicelog = "logservicelog";
        // One fixed key, so a single log service URL is kept per platform address.
        if (!TextUtils.isEmpty(getCache(logservicelog))) {
            e.onSuccess(getCache(logservicelog));
            return;
        }
        HiService hiService = resolveLogService();
        String context = getContextPath(hiService.getServiceConfigs(), "logservice");
        // Prefers the webPort address and falls back to the address keyed "port".
        HiServiceAddress serviceAddress = findAddress(hiService.getServiceAddresses(), "webPort");
        if (null == serviceAddress){
            serviceAddress = findAddress(hiService.getServiceAddresses(), "port");
        }
        String url = null;
        if (null != serviceAddress) {
            url = MessageFormat.format("{0}://{1}:{2}{3}/", serviceAddress.getNetProtocol(),
                    serviceAddress.getIP(),
                    String.valueOf(serviceAddress.getPort()), context);
        }
        // url是否合法？
        if (!TextUtils.isEmpty(url)) {
            putCache(logservicelog, url);
            e.onSuccess(url);
        } else {
            e.onError(new ApiException(-1, "获取操作日志服务失败"));
        }
    }

    /**
     * 获取AccountId
     *
     * @return accountId
     */
    public String getAccountId() {
        return AccountUtils.getUserIndexCode();
    }

    /**
     * 获取AppId
     *
     * @return appId
     */
    public String getAppId() {
        return AccountUtils.getPlatformAddress();
    }

    /**
     * 获取协议
     *
     * @return String
     */
    public String getProtocol() {
        String result = "https";
        if (AccountUtils.getAccount() == null) {
            return result;
        }
        if (TextUtils.isEmpty(getAppId())) {
            return result;
        }
        return URI.create(getAppId()).getScheme();
    }

    /**
     * 缓存服务地址
     *
     * @param key   地址
     * @param value 地址
     * @return String
     */
    public String putCache(String key, String value) {
        // The platform-address prefix keeps platforms apart; returns the previous value, and a
        // null value makes the ConcurrentHashMap throw NullPointerException.
        String prefix = getAppId() + key;
        return cache.put(prefix, value);
    }

    /**
     * 获取缓存的服务地址
     *
     * @param key 地址
     * @return String
     */
    public String getCache(String key) {
        String prefix = getAppId() + key;
        return cache.get(prefix);
    }

    /**
     * 缓存服务版本
     *
     * @param serviceName 服务名称
     * @param version     版本号
     * @return String
     */
    private String putServiceVersion(String serviceName, String version) {
        // A null version makes the map throw NullPointerException, which in resolveServiceUrl ends
        // the Single with onError.
        String prefix = getAppId() + serviceName;
        return versions.put(prefix, version);
    }


    /**
     * 查询服务
     *
     * @param serviceName 服务名
     * @param group       服务组
     * @return HiService
     * @throws ApiException
     */
    protected HiService queryService(String serviceName, String group) throws ApiException {
        // Fails on a null service or a null or empty address list, using the framework's last
        // error for code and message when present, and 2002 otherwise.
        HiService hiService = fetchService(serviceName, group);
        if (null == hiService || null == hiService.getServiceAddresses() ||
                hiService.getServiceAddresses().isEmpty()) {
            HiError hiError = HiErrorManager.getLastError();
            if (null != hiError) {
                throw new ApiException(hiError.getErrorCode(), hiError.getErrorMessage());
            } else {
                throw new ApiException(2002, "服务不存在或网络连接失败");
            }
        }
        return hiService;
    }

    /**
     * 获取服务上下文根路径
     *
     * @param configs     的配置项
     * @param serviceName 兜底的服务名赋值上下文根
     * @return 上下文根
     */
    protected String getContextPath(List<HiServiceConfig> configs, String serviceName) {
        // Defaults to "/" plus the service name; the first config keyed "@context" replaces it
        // as-is, and its value is placed right after the port in the URL.
        String context = "/" + serviceName;
        if (null != configs && !configs.isEmpty()) {
            for (HiServiceConfig config : configs) {
                if (TextUtils.equals("@context", config.getKey())) {
                    context = config.getValue();
                    break;
                }
            }
        }
        return context;
    }


    /**
     * Returns null if the list or the key is empty; returns the only address matching the key;
     * if several addresses match, returns the one whose protocol is equal to getProtocol()
     *
     * @param serviceAddresses HiServiceAddress List
     * @param serviceAddress   String Service key
     * @return HiServiceAddress
     */
    protected HiServiceAddress findAddress(List<HiServiceAddress> serviceAddresses,
                                           String serviceAddress) {
        if (null == serviceAddresses || serviceAddresses.isEmpty() || TextUtils
                .isEmpty(serviceAddress)) {
            return null;
        }
        // Collects every address whose key equals the requested port key before choosing one.
        List<HiServiceAddress> serviceAddressList = new ArrayList<>();
        for (HiServiceAddress hiServiceAddress : serviceAddresses) {
            if (TextUtils.equals(serviceAddress, hiServiceAddress.getKey())) {
                serviceAddressList.add(hiServiceAddress);
            }
        }
        if (serviceAddressList.isEmpty()) {
            return null;
        }
        if (serviceAddressList.size() == 1) {
            return serviceAddressList.get(0);
        }
        // Among several matches the first whose protocol equals getProtocol() wins; if none does,
        // null is returned even though matches exist.
        for (HiServiceAddress hiServiceAddress : serviceAddressList) {
            if (TextUtils.equals(getProtocol(), hiServiceAddress.getNetProtocol())) {
                return hiServiceAddress;
            }
        }
        return null;
    }


    private HiService fetchService(String serviceName, String group) {
        return HiCoreServerClient.getInstance().queryServiceV2(serviceName, group);
    }

    private HiService resolveLogService() throws ApiException {
        // Tries logservice in group log, then @bic in group log; the error is raised only when
        // both lack addresses.
        HiService hiService = fetchService("logservice", "log");
        if (null == hiService || null == hiService.getServiceAddresses() ||
                hiService.getServiceAddresses().isEmpty()) {
            hiService = fetchService("@bic", "log");
            if (null == hiService || null == hiService.getServiceAddresses() ||
                    hiService.getServiceAddresses().isEmpty()) {
                HiError hiError = HiErrorManager.getLastError();
                if (null != hiError) {
                    throw new ApiException(hiError.getErrorCode(), hiError.getErrorMessage());
                } else {
                    throw new ApiException(2002,
                            "日志服务不存在或网络连接失败");
                }
            }
        }
        return hiService;
    }

    private SharedPreferences getPrefs() {
        return HiFrameworkApplication.getInstance()
                .getSharedPreferences("public_cache", Context.MODE_PRIVATE);
    }

    private void putPref(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so readPref sees the
        // value immediately.
        getPrefs().edit().putString(key, value).apply();
    }

    private String readPref(String key) {
        // Returns null when the key has never been stored or has been cleared.
        return getPrefs().getString(key, null);
    }
}
