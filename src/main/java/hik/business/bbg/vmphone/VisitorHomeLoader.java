/*
 * Lazily created singleton. Once registered with the app portal entry, it is called back when the
 * portal home loads, and then warms the visitor service URL and the client token in ServiceCache.
 * VisitorHomeLoader is registered from VMPhoneDelegate when a login notification reports success.
 */
package hik.business.bbg.vmphone;

import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.common.hi.framework.manager.HiModuleManager;

public class VisitorHomeLoader implements HomeLoadListener {
    private static volatile VisitorHomeLoader instance;

    private VisitorHomeLoader() {
    }

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static VisitorHomeLoader getInstance() {
        if (instance == null) {
            synchronized (VisitorHomeLoader.class) {
                if (instance == null) {
                    instance = new VisitorHomeLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void SyncLoadData() {
        prefetchVisitorData();
        ServiceCache.getInstance().getClientToken();
    }

    /**
     * 预取访客模块数据
     */
    private void prefetchVisitorData() {
        ServiceCache serviceCache = ServiceCache.getInstance();
        // Fire-and-forget: errors are turned into an empty string so the subscription never
        // delivers an error, and the returned value is discarded.
        serviceCache.getServiceUrlAsync("visitor", "visitor")
                .onErrorReturnItem("")
                .subscribe();
    }

    public void registerHomeListener() {
        IAppportalEntry entry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        // If no module provides IAppportalEntry, registration is skipped silently.
        if (entry != null) {
            entry.addHomeLoaderListener(this);
        }
    }
}
