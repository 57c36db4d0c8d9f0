/*
 * Application delegate that reacts to remote notifications and to session events. A notification
 * with module, type_id and result all present is routed by module and then by type. One success
 * case triggers registration through MpsRegistrationHelper, which beforeLogout undoes. onCreate
 * registers a heartbeat listener and a logout listener with HiCoreServerClient. The other
 * lifecycle callbacks are empty.
 */
package hik.ebg.property;

import android.content.res.Configuration;

import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.ebg.property.push.MpsRegistrationHelper;

import java.util.Map;

/**
 * isp App 生命周期，这里进行组件自身扩展
 */
@HiApplicationDelegateAnnotation
public class PropertyPhoneDelegate implements IHiApplicationDelegate {

    static {
        // This runs once when the class loads, so Logger2 is switched off before any callback here
        // runs.
        Logger2.enabled = false;
    }

    @Override
    public void receiveRemoteNotification(boolean isClick, Map<String, String> map) {
        String moduleName = map.get("module");
        String typeId = map.get("type_id");
        String result = map.get("result");
        // If any of the three keys is missing or maps to null, handling stops here. A switch on a
        // null String would otherwise throw NullPointerException.
        if (moduleName == null || typeId == null || result == null) {
            return;
        }
        switch (moduleName) {
            case "b-bbg-appportal":
                switch (typeId) {
                    case "1001000":
                        // The comparison is case-sensitive, so a result of "SUCCESS" does not
                        // register.
                        if ("success".equals(result)) {
                            MpsRegistrationHelper.getInstance().register();
                        }
                        break;
                    // Type 1001001 and any other type under this module are accepted and ignored,
                    // and so are all other modules.
                    case "1001001":
                        break;
                    default:
                }
                break;
            default:
        }
    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void onCreate() {
        //注册心跳监听
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener((IHiHeartbeatListener) () -> {
            // This forwards to the static onHeartbeatFailed, which works only through singletons.
            onHeartbeatFailed();
        });
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
                Logger2.debug("PropertyPhoneDelegate", "beforeLogout: ");
                // This undoes the register() done in receiveRemoteNotification for a successful
                // 1001000 notification.
                MpsRegistrationHelper.getInstance().unregister();
            }

            @Override
            public void logoutFinished() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }


    private static void onHeartbeatFailed() {
        Logger2.warning("PropertyPhoneDelegate", "heartbeatFailed: 心跳保活失败，需要重新登录");
        // The method only logs and clears ServiceCache preferences. It does not log out by itself.
        ServiceCache.getInstance().clearPrefs();
    }
}
