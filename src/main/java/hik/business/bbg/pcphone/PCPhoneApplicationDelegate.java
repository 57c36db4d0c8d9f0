/*
 * Application-level hook for the pcphone module. At startup it registers the module's menu action
 * and, for the property app type, adds a push-setting switch view. Push messages arrive in
 * receive, which reads the app type plus an id and an action from the message map, then opens the
 * owner or property detail screen. Remote notifications from the app portal module clear stored
 * address data. Depending on the type id and result, they then re-register this object as a push
 * receiver and refresh or reset the switch view held in tipItemView.
 */
package hik.business.bbg.pcphone;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;

import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.pcphone.utils.PhoneUtils;
import hik.business.bbg.pcphone.menu.PCMenu;
import hik.business.bbg.pcphone.owner.OwnerDetailActivity;
import hik.business.bbg.pcphone.property.PropertyDetailActivity;
import hik.business.bbg.pcphone.views.TipItemView;
import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.bussiness.bbg.tlnphone.push.entry.PushSettingEntry;
import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

@HiModuleAnnotation(
        moduleName = "b-bbg-pcphone",
        menuKey = {"pcphone_menu_owner", "pcphone_menu_property"},
        menuImage = {"bbg_pcphone_menu_owner", "bbg_pcphone_menu_property"},
        menuTabImage = {"bbg_pcphone_menu_owner", "bbg_pcphone_menu_property"}
)
@HiApplicationDelegateAnnotation
public class PCPhoneApplicationDelegate implements IHiApplicationDelegate, PushReceiver<Object> {
    // Static, so one switch view is shared by all instances; initPushView sets it once and
    // receiveRemoteNotification updates it.
    private static TipItemView tipItemView;

    @Override
    public void onCreate() {
        HiMenuManager.getInstance().addMenuAction(new PCMenu());
        // initPushView throws a RuntimeException when PhoneUtils returns no app type, so that type
        // must be readable by the time onCreate runs.
        initPushView();

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onTerminate() {

    }


    @Override
    public boolean receive(String topic, Object msg) {
        // A null message, or one whose text contains notification_id, is declined. Every path that
        // returns normally returns false.
        if (msg == null) {
            return false;
        }
        Log.e("TAG_message", msg.toString());
        // This test is a substring search on the message's text form.
        if (msg.toString().contains("notification_id")) {// 不处理
            return false;
        }

        // Type 1 for an "owner" app, 2 for any other non-null value; a null app type throws.
        int type;
        String appType = PhoneUtils.getAppType(HiFrameworkApplication.getInstance());
        if (appType != null) {
            type = appType.equals("owner") ? 1 : 2;
        } else {
            throw new RuntimeException();
        }

        String rawMsg = msg.toString();

        // Keys are looked for in the text form, then the message is read as a Gson LinkedTreeMap.
        // For example, eventId "E" with an ext for which parseModuleId returns "handleUnuInfo"
        // opens a detail page for "E".
        if (rawMsg.contains("eventId") && rawMsg.contains("moduleId")) {
            LinkedTreeMap m = (LinkedTreeMap) msg;
            String eventId = (String) m.get("eventId");
            String action = PhoneUtils.parseModuleId((String) m.get("ext"));
            // Both the event id and the action parsed from ext must be present.
            if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(action)) {
                return false;
            }
            navigateToDetail(type, action, eventId);
        } else if (rawMsg.contains("msgId") && rawMsg.contains("moduleId")) {
            // In this shape, msgId is the id and moduleId itself is the action, with no parsing.
            LinkedTreeMap m = (LinkedTreeMap) msg;
            String unuId = (String) m.get("msgId");
            String action = (String) m.get("moduleId");
            if (TextUtils.isEmpty(unuId) || TextUtils.isEmpty(action)) {
                return false;
            }
            navigateToDetail(type, action, unuId);
        }

        return false;
    }

    // Only updateUnuInfo and handleUnuInfo are handled, and other actions are ignored. Type 1
    // opens OwnerDetailActivity and type 2 opens PropertyDetailActivity, each with the id as
    // unusualPersonId.
    private void navigateToDetail(int type, String action, String unusualPersonId) {
        // 跳转到不同的详情页面
        switch (action) {
            case "updateUnuInfo":
            case "handleUnuInfo":
                if (type == 1) {
                    IntentBuilder.of(HiFrameworkApplication.getInstance(), OwnerDetailActivity.class)
                            .put("unusualPersonId", unusualPersonId).start();
                } else if (type == 2) {
                    IntentBuilder.of(HiFrameworkApplication.getInstance(), PropertyDetailActivity.class)
                            .put("unusualPersonId", unusualPersonId).start();
                }
                break;
        }
    }

    @Override
    public void receiveRemoteNotification(boolean isInForeground, Map<String, String> extraMap) {
        String moduleId = extraMap.get("module");
        String typeId = extraMap.get("type_id");
        String result = extraMap.get("result");

        // All three extras must be present, or nothing happens.
        if ((moduleId == null || typeId == null || result == null)) return;
        switch (moduleId) {
            case "b-bbg-appportal":
                switch (typeId) {
                    // For this type id, only a success result re-registers this delegate under
                    // "cpcs" and reloads the switch state.
                    case "1001000":
                        //清空本地address和图片地址
                        PcPhoneSettings.getInstance().clearPcPhoneData();
                        //成功则重新注册推送模块
                        if ("success".equals(result)) {
                            PushModuleRegistry pushEntry = HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
                            if (pushEntry != null) {
                                pushEntry.registerModule("cpcs", this);
                            }
                            if (tipItemView != null) tipItemView.loadSwitchState();

                        }
                        break;
                    // For this type id, the switch is reset whatever the result is.
                    case "1001001":
                        //清空本地address和图片地址
                        PcPhoneSettings.getInstance().clearPcPhoneData();
                        if (tipItemView != null) tipItemView.resetSwitch();
                }
                break;
            default:
                break;
        }
    }

    private void initPushView() {
        // Runs once per process, since tipItemView is static.
        if (tipItemView != null) return;

        int appType;
        String type = PhoneUtils.getAppType(HiFrameworkApplication.getInstance());
        if (type != null) {
            appType = type.equals("owner") ? 1 : 2;
        } else {
            throw new RuntimeException();
        }
        // Only the property app type (2) gets the switch view.
        if (appType == 2) {
            PushSettingEntry mPushSettingEntry = HiModuleManager.getInstance().getNewObjectWithInterface(PushSettingEntry.class);
            try {
                // tipItemView is assigned before it is added, so if adding fails the error is only
                // logged and later calls still return early.
                tipItemView = new TipItemView(HiModuleManager.getInstance().getApplicationContext());
                mPushSettingEntry.addPushSettingView(tipItemView);
            } catch (Exception e) {
                Log.e("pushProvide", e.getMessage());
            }
        }

    }
}
