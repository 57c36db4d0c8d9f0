/*
 * Application-level hooks for the visitor module. On create, it turns off framework console
 * logging and Logger2 output. It also reacts to remote notifications from the b-bbg-appportal
 * module. Login and logout notifications clear the shared ServiceCache preferences, and a
 * successful login also registers VisitorHomeLoader so visitor data is prefetched when the portal
 * home loads. A QR-scan notification opens the record detail screen with the scanned result. The
 * other lifecycle callbacks do nothing.
 */
package hik.business.bbg.vmphone;

import android.content.res.Configuration;

import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.vmphone.recorddetail.RecordDetailActivity;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

@HiModuleAnnotation(moduleName = "b-bbg-vmphone",
        menuKey = {"vmphone_menu_key", "vmphone_menu_key_register"},
        menuImage = {"bbg_vmphone_ic_menu_image", "bbg_vmphone_ic_menu_image"},
        menuTabImage = {"bbg_vmphone_ic_menu_image", "bbg_vmphone_ic_menu_image"})
@HiApplicationDelegateAnnotation
public class VMPhoneDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        HiFrameworkLog.enableLog2Console(false);
        Logger2.enabled = false;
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
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void receiveRemoteNotification(boolean pushLinkFlag, Map<String, String> map) {
        // All three keys must be present. If one is missing, handling ends silently, which also
        // keeps the string switches below from being given null.
        String module = map.get("module");
        String typeId = map.get("type_id");
        String result = map.get("result");
        if (module == null || typeId == null || result == null) {
            return;
        }

        switch (module) {
            case "b-bbg-appportal":
                switch (typeId) {
                    case "1001000":
                        // 登录成功后刷新缓存
                        if ("success".equals(result)) {
                            refreshPublicData();
                            VisitorHomeLoader.getInstance().registerHomeListener();
                        }
                        break;
                    // Logout clears the cache whatever the result value is, unlike login, which
                    // requires "success".
                    case "1001001":
                        // 注销后清空缓存
                        refreshPublicData();
                        break;
                    // For this type, result carries the scanned QR content itself and is passed
                    // unchanged as the extra_visit_qrcode extra. The screen is started from the
                    // application instance, not from an activity.
                    case "1001002":
                        // 扫描二维码结果推送
                        IntentBuilder.of(HiFrameworkApplication.getInstance(), RecordDetailActivity.class)
                                .put("extra_visit_qrcode", result)
                                .start();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    // Used for both login and logout, so preference values cached before the login state changed
    // are dropped.
    private void refreshPublicData() {
        ServiceCache.getInstance().clearPrefs();
    }
}
