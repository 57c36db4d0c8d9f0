/*
 * Serves as this module's application delegate. onCreate publishes the instance and a UPM data
 * source through static fields, initialises the utility library and registers a heartbeat listener
 * that calls autoLogin with credentials from shared preferences. Each push notification goes first
 * to RemoteNotificationManager. Those addressed to this module with a refresh type id are then
 * forwarded to the static view listeners. getInstance and getUPMControl return null until onCreate
 * has run.
 */
package hik.business.bbg.appportal;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import hik.business.bbg.appportal.config.MyConfig;
import hik.business.bbg.appportal.entry.PortalConstant;
import hik.business.bbg.appportal.event.MessageBadgeListener;
import hik.business.bbg.appportal.event.RemoteNotificationManager;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;

import java.util.Map;

/*
* 作为Application代理，负责心跳失败后的自动登录以及推送通知的分发。
* */
@HiModuleAnnotation(moduleName = "b-bbg-appportal")
@HiApplicationDelegateAnnotation
public class APPPortalApplication implements IHiApplicationDelegate {
    /**
     * Created in the constructor, so setMessageBadgeListener and receiveRemoteNotification can use
     * it even before onCreate runs.
     */
    private RemoteNotificationManager remoteNotificationManager;
    public static UPMDataSource mUPMControl;
    /**
     * Assigned in onCreate and returned by getInstance; null before that.
     */
    public static APPPortalApplication THIS ;

    public APPPortalApplication() {
        remoteNotificationManager = new RemoteNotificationManager();
    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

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
    public void onCreate() {
        THIS = this;
        mUPMControl = UPMDataSourceInjection.provideDataSourceFactory();
        Utils.init(HiFrameworkApplication.getInstance());
        // Re-login is attempted only when a non-empty auto-login ticket is stored; a missing key
        // reads as an empty string and skips it.
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(
                new IHiHeartbeatListener() {
                    @Override
                    public void heartbeatFailed() {
                        LogUtil.e("invoke heartbeatFailed....");
                        String ticket = SharedPreferencesUtil.getValue(HiModuleManager.getInstance().getApplicationContext(), MyConfig.SP_KEY.AUTO_LOGIN_TICKET, "");
                        if (!TextUtils.isEmpty(ticket)) {
                            LogUtil.e("keep alive failed....");
                            handleHeartbeatFailed();
                        }
                    }
                }
        );
    }

    @Override
    public void receiveRemoteNotification(boolean isForeground, Map<String, String> map) {
        // map must not be null, since size() is called before any other check.
        LogUtil.d("receiveRemoteNotification "+map.size());
        // Every notification reaches the manager first, whatever its module; the module-specific
        // refreshes below run afterwards.
        remoteNotificationManager.dealRemoteNotification(isForeground, map);

        // Only maps whose module entry equals this module's name can trigger a refresh. The two
        // type checks are independent, but one type_id matches at most one of them because the
        // constants differ.
        if(PortalConstant.PortalEvent.ModuleValue.appportal.equals(map.get(PortalConstant.PortalEvent.MapKey.module))) {
            String type_id = map.get(PortalConstant.PortalEvent.MapKey.type_id);
            if(PortalConstant.PortalEvent.TypeId.update_xbj_view.equals(type_id)){
                LogUtil.d("map.size() "+map.size());
                LogUtil.d("map.size() "+xbjListener);
                LogUtil.d("map.size() this "+this);
                // The listeners are static and may be unset, in which case the refresh is dropped.
                if(xbjListener!=null){
                    xbjListener.update();
                }
            }
            if(PortalConstant.PortalEvent.TypeId.update_mine_view.equals(type_id)){
                LogUtil.d("map.size() "+map.size());
                LogUtil.d("map.size() "+mineListener);
                LogUtil.d("map.size() this "+this);
                if(mineListener!=null){
                    mineListener.update();
                }
            }
        }
    }

    @Override
    public void onTerminate() {

    }

    private void handleHeartbeatFailed() {

        // Each callback method only logs, so the re-login outcome is neither stored nor passed on
        // from here.
        autoLogin(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(String autoLoginTicket, int userType) {
                LogUtil.e("invoke handleHeartbeatFailed....");

            }

            @Override
            public void onError(int errorCode, String errorMsg, boolean needVerifyCode, int retryCount, long lockDuration) {
                LogUtil.e("invoke handleHeartbeatFailed....");

            }

            @Override
            public void onModifyPassword(int errorCode, String errorMsg, String modifyId) {
                LogUtil.e("invoke handleHeartbeatFailed....");

            }
        });

    }

    /**
     * Reads username, ticket, address and port from shared preferences, each defaulting to an
     * empty string, and hands them with the caller's callback to the UPM data source. Needs
     * onCreate to have set mUPMControl first.
     */
    public void autoLogin(UPMDataSource.LoginCallback callback){
        Context context = HiModuleManager.getInstance().getApplicationContext();
        String username = SharedPreferencesUtil.getValue(context, MyConfig.SP_KEY.USER_NAME, "");
        String ticket = SharedPreferencesUtil.getValue(context, MyConfig.SP_KEY.AUTO_LOGIN_TICKET, "");
        String address = SharedPreferencesUtil.getValue(context, MyConfig.SP_KEY.ADDRESS, "");
        String port = SharedPreferencesUtil.getValue(context, MyConfig.SP_KEY.PORT, "");
        getUPMControl().autoLogin(username, ticket, address, port, callback);
    }


    public interface XBJListener{
        void update();
    }

    public interface MineListener{
        void update();
    }

    /**
     * Writes a static field, so every instance shares one listener, each call replaces it, and
     * passing null unregisters it.
     */
    public void setXbjListener(XBJListener xbjListener) {
        APPPortalApplication.xbjListener = xbjListener;
    }

    public void setMineListener(MineListener mineListener) {
        APPPortalApplication.mineListener = mineListener;
    }

    private static XBJListener xbjListener;
    private static MineListener mineListener;

    public void setMessageBadgeListener(MessageBadgeListener messageBadgeListener) {
        remoteNotificationManager.setMessageBadgeListener(messageBadgeListener);
    }

    public static APPPortalApplication getInstance() {
        return THIS;
    }

    public static UPMDataSource getUPMControl() {
        return mUPMControl;
    }
}
