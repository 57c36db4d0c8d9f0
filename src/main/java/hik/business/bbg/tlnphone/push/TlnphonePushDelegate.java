/*
 * Receives remote push payloads for the module and, on startup, prepares the push machinery. A
 * portal login event with a success result clears the message store and starts PushManager. A
 * logout event with a success result shuts PushManager down, and every other payload is handed to
 * DistributeUtils. onCreate initializes UmengManager, turns on logging when permitted and
 * registers the "push" asset list with HiCoreServerClient under two set names; the remaining
 * lifecycle callbacks do nothing.
 */
package hik.business.bbg.tlnphone.push;

import android.content.res.Configuration;

import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.business.bbg.tlnphone.push.session.UmengManager;
import hik.business.bbg.tlnphone.push.uitls.DistributeUtils;
import hik.business.bbg.tlnphone.push.uitls.LogInitUtils;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static hik.business.bbg.tlnphone.push.constant.TlnphonePushConstant.TLPHONE_PUSH_PORTAL_RESULT;
import static hik.business.bbg.tlnphone.push.constant.TlnphonePushConstant.TNLPHONE_PUSH_PORTAL_LOGIN_ID;
import static hik.business.bbg.tlnphone.push.constant.TlnphonePushConstant.TNLPHONE_PUSH_PORTAL_LOGOUT_ID;
import static hik.business.bbg.tlnphone.push.constant.TlnphonePushConstant.TNLPHONE_PUSH_PORTAL_TYPE;
import static hik.business.bbg.tlnphone.push.constant.TlnphonePushConstant.TNLPHONE_PUSH_PORTAL_TYPE_RESULT;

/**
 * The module name given here is the same string as TNLPHONE_PUSH_MENU_MODULE_NAME.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "b-bbg-tlnphone-push")
public class TlnphonePushDelegate implements IHiApplicationDelegate {

    @Override
    public void receiveRemoteNotification(boolean isPushChannelMessage, Map<String, String> map) {

        // A missing key gives null, which the constant-first equals checks below treat as no
        // match.
        String typeId = map.get(TNLPHONE_PUSH_PORTAL_TYPE);
        String typeIdResult = map.get(TLPHONE_PUSH_PORTAL_RESULT);

        // Both keys must match: type_id "1001000" with result "success" is a login, while the same
        // type_id with any other result falls through to the else branch.
        if (TNLPHONE_PUSH_PORTAL_LOGIN_ID.equals(typeId) && TNLPHONE_PUSH_PORTAL_TYPE_RESULT.equals(typeIdResult)) {
            //用户登录成功
            PushManager.getInstance().resetMessageStore();
            PushManager.getInstance().start();
            Logger.i("TlnphonePushDelegate", "用户登录成功");
        } else if (TNLPHONE_PUSH_PORTAL_LOGOUT_ID.equals(typeId) && TNLPHONE_PUSH_PORTAL_TYPE_RESULT.equals(typeIdResult)) {
            //用户注销成功
            PushManager.getInstance().shutdown();
            Logger.i("TlnphonePushDelegate", "用户注销成功");
        } else {
            DistributeUtils.handleMessage(map);
        }
    }

    @Override
    public void onCreate() {
        // UmengManager is initialized here so that UmengConnection.fetchToken normally finds it
        // ready; that method still calls init() itself when the manager is not initialized.
        UmengManager.getInstance().init();
        LogInitUtils.initLogIfPermitted(HiModuleManager.getInstance().getApplicationContext());
        List<String> list = AssetUtils.getList(HiModuleManager.getInstance().getApplicationContext(), "push");
        // The same list goes into both sets, so they hold identical component names.
        HiCoreServerClient.getInstance().registerComponentSets("tlnphone_todo_list", list);
        HiCoreServerClient.getInstance().registerComponentSets("tlnphone_message_center", list);
        Logger.d("TlnphonePushDelegate", "注册组件 : " + Arrays.toString(HiCoreServerClient.getInstance().getComponentSets()));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void enterForeground() {

    }
}
