/*
 * Application-level delegate for this module that keeps a process-wide flag telling whether the
 * session is still valid. At startup it registers a heartbeat-lost listener that clears the flag.
 * A remote notification from the portal module with one particular type id sets it again.
 * Activities check the flag before they show video.
 */
package hik.business.ebg.video;

import android.content.res.Configuration;
import android.util.Log;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

@HiModuleAnnotation(moduleName = "c-ebg-video")
@HiApplicationDelegateAnnotation
public class VideoAppDelegate implements IHiApplicationDelegate {

    /**
     * Static and shared by all screens; it starts true and is changed only by the heartbeat
     * callback and by receiveRemoteNotification.
     */
    public static boolean sessionValid = true;

    @Override
    public void onCreate() {
        Log.i("VideoAppDelegate", "onCreate()");
        // 设置心跳丢失回调接口
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(
                (IHiHeartbeatListener) () -> VideoAppDelegate.onHeartbeatLost());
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
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void receiveRemoteNotification(boolean isForeground, Map<String, String> dataMap) {
        Log.i("VideoAppDelegate", "receiveRemoteNotification():" + dataMap.toString());
        String module = dataMap.get("module");
        String typeId = dataMap.get("type_id");
        String result = dataMap.get("result");
        // A notification that lacks module, type_id or result is ignored, and the flag stays as it
        // is.
        if (module != null && typeId != null && result != null) {
            switch (module) {
                case "b-bbg-appportal":
                    switch (typeId) {
                        // Only this type id from the portal module sets the session valid again;
                        // other type ids and other modules do nothing.
                        case "1001000":
                            sessionValid = true;
                            break;
                        case "1001001":
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static void onHeartbeatLost() {
        GLog.i("VideoAppDelegate", "保活已失效");
        VideoAppDelegate.sessionValid = false;
    }
}
