/*
 * Application delegate for the fcphone module. It starts the face SDK when created and reacts to
 * remote notifications, while its other lifecycle hooks do nothing. Notifications are matched by
 * their module, type_id and result entries.
 */
package hik.business.ebg.fcphone;

import android.content.res.Configuration;

import hik.business.ebg.fcphone.util.FaceDetector2;
import hik.business.ebg.fcphone.util.ServiceManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

@HiModuleAnnotation(moduleName = "fcphone")
@HiApplicationDelegateAnnotation
public class FCPhoneDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
      FaceDetector2.initFaceSdk();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void receiveRemoteNotification(boolean isOfflineMessage, Map<String, String> extInfo) {
        String module = extInfo.get("module");
        String typeId = extInfo.get("type_id");
        String result = extInfo.get("result");
        // All three keys must be present; otherwise the notification is ignored.
        if (module == null || typeId == null || result == null) {
            return;
        }

        switch (module) {
            case "b-bbg-appportal":

                switch (typeId) {
                    // Type 1001000 always refreshes the service manager, and only when the result
                    // is "success" does it also start the core server keep-alive. Type 1001001
                    // only refreshes, and other types and modules are left alone.
                    case "1001000":
                        ServiceManager.getInstance().refresh();
                        if ("success".equals(result)) {
                            //启动保活
                            HiCoreServerClient.getInstance().startKeepAlive();
                            ServiceManager.getInstance();
                        }
                        break;

                    case "1001001":
                        ServiceManager.getInstance().refresh();
                        break;
                }
                break;
        }
    }

}
