// Stand-in for the closed hi-core SDK's core server client. State lives in memory: the signed-in account
// (set by the UPM login client), the component sets, the listeners. The service look-up answers the address
// and port the user entered at login (the account's platform address), so every service points at the
// platform stand-in server; the client token is the session token that server issued at login.
package hik.common.hi.core.server.client.main.business;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;

public class HiCoreServerClient {
    private static final String TAG = "HiCoreServerClient";
    private static final HiCoreServerClient INSTANCE = new HiCoreServerClient();

    private volatile HiAccount account;
    private final List<IHiHeartbeatListener> heartbeatListeners = new CopyOnWriteArrayList<>();
    private final List<IHiLogoutListener> logoutListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> componentSets = new LinkedHashMap<>();
    private ScheduledExecutorService keepAlive;

    public static HiCoreServerClient getInstance() {
        return INSTANCE;
    }

    public HiAccount getAccountInfo() {
        return account;
    }

    /** Stores the signed-in account; from then on its session is kept alive (startKeepAlive anew). */
    public void setAccountInfo(HiAccount account) {
        this.account = account;
        stopKeepAlive();
        if (account != null) {
            startKeepAlive();
        }
    }

    /** The session token of the signed-in account, or null when nobody is signed in. */
    public String requestClientToken(boolean refresh, boolean sync) {
        HiAccount current = account;
        return current == null ? null : current.getCTGT();
    }

    /** Same token; the platform stand-in does not encrypt it per application key. */
    public String requestClientToken(boolean refresh, boolean sync, String appKey) {
        return requestClientToken(refresh, sync);
    }

    public HiService queryServiceV2(String serviceName, String serviceType) {
        return queryService(serviceName, serviceType);
    }

    /**
     * Answers every service with the platform address of the signed-in account: one address for each port
     * key the callers look for, all on the same host and port, and "@context" = "/" + the service name
     * (without a leading "@"). Null while nobody is signed in.
     */
    public HiService queryService(String serviceName, String serviceType) {
        URI platform = platformUri();
        if (platform == null || TextUtils.isEmpty(serviceName)) {
            return null;
        }
        String scheme = platform.getScheme() == null ? "http" : platform.getScheme();
        String host = platform.getHost();
        int port = platform.getPort() > 0 ? platform.getPort() : ("https".equals(scheme) ? 443 : 80);
        HiService service = new HiService();
        service.setServiceName(serviceName);
        service.setComponentVersion("1.9.0");
        List<HiServiceAddress> addresses = new ArrayList<>();
        for (String key : new String[]{"webPort", "port", "httpPort"}) {
            addresses.add(new HiServiceAddress(key, scheme, host, port));
        }
        addresses.add(new HiServiceAddress("websocketPort", "https".equals(scheme) ? "wss" : "ws", host, port));
        addresses.add(new HiServiceAddress("rtspPort", "rtsp", host, port));
        service.setServiceAddresses(addresses);
        List<HiServiceConfig> configs = new ArrayList<>();
        configs.add(new HiServiceConfig("@context", "/" + serviceName.replace("@", "")));
        service.setServiceConfigs(configs);
        return service;
    }

    /** The proxied addresses of a service by its index code: the platform itself here. */
    public List<HiService> queryProxyedAddresses(String serviceName, String serviceType, String serviceIndexCode) {
        HiService service = queryService(TextUtils.isEmpty(serviceName) ? "proxy" : serviceName, serviceType);
        return service == null ? new ArrayList<HiService>() : Collections.singletonList(service);
    }

    /**
     * Tells the logout listeners, ends the session on the platform, forgets the account and tells the
     * listeners again. Blocks on the network: call it off the main thread. True when the platform agreed.
     */
    public boolean logout() {
        for (IHiLogoutListener listener : logoutListeners) {
            listener.beforeLogout();
        }
        stopKeepAlive();
        boolean ok = request("POST", "/isupm/api/v1/logout");
        account = null;
        for (IHiLogoutListener listener : logoutListeners) {
            listener.logoutFinished();
        }
        return ok;
    }

    public void registerCoreServerClientEventListener(IHiHeartbeatListener listener) {
        if (listener != null) {
            heartbeatListeners.add(listener);
        }
    }

    public void registerCoreServerClientEventListener(IHiLogoutListener listener) {
        if (listener != null) {
            logoutListeners.add(listener);
        }
    }

    public synchronized void registerComponentSets(String componentKey, List<String> components) {
        componentSets.put(componentKey, components == null ? new ArrayList<String>() : new ArrayList<>(components));
    }

    /** All registered component names, each once. */
    public synchronized String[] getComponentSets() {
        Set<String> all = new LinkedHashSet<>();
        for (List<String> list : componentSets.values()) {
            all.addAll(list);
        }
        return all.toArray(new String[0]);
    }

    /**
     * Checks the session every minute (system property hi.core.keepAliveMs: another period); when the
     * platform no longer knows it, the account is forgotten (the user must sign in again) and the
     * heartbeat listeners are told.
     */
    public synchronized void startKeepAlive() {
        if (keepAlive != null) {
            return;
        }
        keepAlive = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "hi-core-keepalive");
            t.setDaemon(true);
            return t;
        });
        long period = Long.getLong("hi.core.keepAliveMs", 60000L);
        keepAlive.scheduleWithFixedDelay(() -> {
            if (account != null && !request("GET", "/isupm/api/v1/keepAlive")) {
                account = null;
                for (IHiHeartbeatListener listener : heartbeatListeners) {
                    listener.heartbeatFailed();
                }
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopKeepAlive() {
        if (keepAlive != null) {
            keepAlive.shutdownNow();
            keepAlive = null;
        }
    }

    private URI platformUri() {
        HiAccount current = account;
        if (current == null || TextUtils.isEmpty(current.getPlatformAddress())) {
            return null;
        }
        String address = current.getPlatformAddress();
        try {
            URI uri = URI.create(address.contains("://") ? address : "http://" + address);
            return uri.getHost() == null ? null : uri;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad platform address " + address);
            return null;
        }
    }

    /** A request with the session token to the platform; true when it answers code "0". */
    private boolean request(String method, String path) {
        URI platform = platformUri();
        String token = requestClientToken(false, false);
        if (platform == null || token == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            String base = platform.getScheme() + "://" + platform.getHost()
                    + (platform.getPort() > 0 ? ":" + platform.getPort() : "");
            connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Token", token);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            if (connection.getResponseCode() != 200) {
                return false;
            }
            StringBuilder body = new StringBuilder();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.append(new String(buffer, 0, n, "UTF-8"));
                }
            }
            return body.toString().replace(" ", "").contains("\"code\":\"0\"");
        } catch (Exception e) {
            Log.e(TAG, method + " " + path + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
