/*
 * Acts as this module's application delegate: its annotation declares the module name and six menu
 * entries, onCreate sets up menus, the pinyin city dictionary and the user type, and
 * receiveRemoteNotification reacts to portal notifications by clearing cached data and reloading
 * it. onCreate must run before any notification is handled, because the notification path reads
 * the userType and menuView that onCreate sets. Before onCreate runs, userType is 0 and is treated
 * like a property user.
 */
package hik.business.bbg.cpaphone;

import android.content.res.Configuration;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import hik.business.bbg.cpaphone.common.ManifestUtils;
import hik.business.bbg.cpaphone.menu.CpaMenu;
import hik.business.bbg.cpaphone.menu.CpaMenuView;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

/**
 * The three arrays are matched by index, so menuKey[i] uses menuImage[i] and menuTabImage[i];
 * adding or removing a menu means editing all three arrays at the same position.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
        moduleName = "b-bbg-cpaphone",
        menuKey = {
                "cpaphone_menu_qrcode_passage",
                "cpaphone_menu_room_manage",
                "cpaphone_menu_roommate_audit",
                "cpaphone_menu_one_key_call",
                "cpaphone_menu_roommate_add",
                "cpaphone_face_property"
        },
        menuImage = {
                "bbg_cpaphone_menu_qrcode_passage",
                "bbg_cpaphone_menu_room_manage",
                "bbg_cpaphone_menu_roommate_audit",
                "bbg_cpaphone_menu_one_key_call",
                "bbg_cpaphone_menu_roommate_add",
                "bbg_cpaphone_menu_face_capture"
        },
        menuTabImage = {
                "bbg_cpaphone_menu_qrcode_passage",
                "bbg_cpaphone_menu_room_manage",
                "bbg_cpaphone_menu_roommate_audit",
                "bbg_cpaphone_menu_one_key_call",
                "bbg_cpaphone_menu_roommate_add",
                "bbg_cpaphone_menu_face_capture"
        }
)
public class CPAPhoneApplication implements IHiApplicationDelegate {

    //1: 业主(owner)  2: 物业(property)
    private static int userType;
    // Created only for owner apps, so it stays null for property apps and every use has to check
    // for null.
    private CpaMenuView menuView;

    @Override
    public void onCreate() {
        HiMenuManager.getInstance().addMenuAction(new CpaMenu());
        HiFrameworkApplication context = HiFrameworkApplication.getInstance();
        //配置拼音库的城市词典
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(context)));
        String appType = ManifestUtils.getAppType(context);
        // A host without the app_type meta-data fails at startup rather than running with an
        // unknown role.
        if (appType == null) {
            throw new RuntimeException("请在宿主app的manifest文件中配置物业或者住户app相关信息，示例如下：\n" +
                    "<meta-data android:name=\"app_type\" android:value=\"owner\" />\n"
                    + "其中：owner 业主 property 物业");
        }
        // Any value other than exactly owner, including property or a misspelling, gives 2.
        userType = appType.equals("owner") ? 1 : 2;
        if (userType == 1) {
            menuView = new CpaMenuView();
            HiItemViewManager.getInstance().addItemViewAction(menuView);
        }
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
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }

    @Override
    public void receiveRemoteNotification(boolean registerId, Map<String, String> tags) {
        String module = tags.get("module");
        String type_id = tags.get("type_id");
        String result = tags.get("result");
        // A notification lacking any of the three tags is ignored.
        if (module == null || type_id == null || result == null)
            return;

        // Only module b-bbg-appportal is handled; notifications from other modules have no effect.
        switch (module) {
            case "b-bbg-appportal":
                switch (type_id) {
                    case "1001000":
                        if ("success".equals(result)) {
                            // The cache is cleared before the reload so that rooms and identity
                            // from the previous state are not reused.
                            CpaPreferences.getInstance().clear();
                            if (menuView != null){
                                menuView.changeInfo();
                            }
                            if (userType != 1) {
                                // Subscribed without handlers; fetchRoomStatus turns errors into a
                                // Single that never emits, so failures only show in the log.
                                CpaPhoneManager.getInstance().fetchRoomStatus().subscribe();
                            } else {
                                // Registers the manager with the portal so that its SyncLoadData
                                // later reloads the owner's rooms.
                                CpaPhoneManager.getInstance().addHomeLoaderListener();
                            }
                        }
                        break;
                    case "1001001":
                        // Clears cached data whatever the result tag holds.
                        CpaPreferences.getInstance().clear();
                        break;
                }
        }
    }
}
