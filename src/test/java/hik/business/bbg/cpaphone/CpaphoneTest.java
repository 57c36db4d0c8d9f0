/*
 * Runs the cpaphone module under Robolectric against a PlatformServer that is started from
 * stubs/seed.json before each test and stopped after it. The tests cover menu routing, discovery
 * of four vmphone interfaces, the room and audit services, an owner's sign-in that sets and
 * switches the current room, and PhoneFormatter's masking. The owner test puts the process-wide
 * room preferences and the portal organisation flag back before it ends.
 */
package hik.business.bbg.cpaphone;

import hik.business.bbg.appportal.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.bean.AuditRelation;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.entry.PermissionChecker;
import hik.business.bbg.cpaphone.household.AuditFeedbackService;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.roommanage.RoomManageActivity;
import hik.business.bbg.cpaphone.utils.PhoneFormatter;
import hik.business.bbg.vmphone.entry.EnumRecordSource;
import hik.business.bbg.vmphone.entry.ListenableViewFactory;
import hik.business.bbg.vmphone.entry.RegionViewFactory;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import platform.PlatformServer;

/** The cpaphone module as the framework loads it, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CpaphoneTest {

    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
    }

    @After
    public void stop() {
        server.stop();
    }


    @Test
    public void menuKeysOpenTheModuleScreens() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(app, "cpaphone_menu_room_manage"));
        // Robolectric records the intent instead of launching the activity, so the started screen
        // is checked through the recorded intent's component class.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RoomManageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void protocolsForVmphoneAreFoundByClassDiscovery() {
        // Each lookup must return an instance of some class implementing the interface, so a null
        // for any one of the four fails the test.
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(PermissionChecker.class));
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(EnumRecordSource.class));
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(ListenableViewFactory.class));
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(RegionViewFactory.class));
    }

    @Test
    public void ownerRoomsAndAuditsComeFromTheStandIn() throws Exception {
        SignedIn.portal(server);
        // blockingGet waits for the single result, so the assertions read the server's answer on
        // the test thread. The seed gives person P0001 three rooms, and the first room's path name
        // joins community, building, unit and room with colons.
        List<RoomItem> rooms = new PropertyService().getPersonRooms("P0001").blockingGet().getData().getList();
        assertEquals(3, rooms.size());
        assertEquals("阳光花园:1幢:1单元:101", rooms.get(0).getRoomPathName());

        AuditFeedbackService audits = new AuditFeedbackService();
        List<AuditItem> pending = audits.getFeedbackRecords().blockingGet().getData().getList();
        assertEquals(2, pending.size());

        // One AuditRelation is reused for both submissions, check status 2 each time, so only the
        // empty or filled check result differs between the refused call and the accepted one.
        AuditRelation refuse = new AuditRelation();
        refuse.setPersonId("P0003");
        refuse.setRoomCode("C001-B1-U1-101");
        refuse.setCheckStatus(2);
        refuse.setCheckResult("");
        assertFalse("an empty reason is refused", audits.submitFeedback(refuse).blockingGet().isSuccess());
        refuse.setCheckResult("资料不全");
        assertTrue(audits.submitFeedback(refuse).blockingGet().isSuccess());
    }

    /**
     * For an owner (app_type as the delegate reads it from the manifest's meta-data): the sign-in
     * loads the rooms and sets the current room, which the home's organisation view shows and switches, or,
     * with no room, links to adding one; the sign-out clears the cache.
     */
    @Test
    public void ownerSignInSetsTheCurrentRoomThatTheHomeShowsAndSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is written into Robolectric's package info before onCreate, because the
        // application delegate reads app_type while it is created.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("app_type", "owner");
        new CPAPhoneApplication().onCreate();
        // an owner host's portal config shows cpaphone's room view under the home title (the property host's does not)
        java.lang.reflect.Field visible = hik.business.bbg.appportal.config.APPPortalConfig.ConfigBean.Organization.class.getDeclaredField("visible");
        // The flag is a declared field set through reflection, so it must be made accessible
        // first; it is set back to false at the end of the test.
        visible.setAccessible(true);
        visible.setBoolean(hik.business.bbg.appportal.config.AssetConfig.getConfig().getConfig().getOrganization(), true);
        // The wait gives the sign-in time to load the rooms, after which the first seed room,
        // C001-B1-U1-101, is the current one.
        device.Device device = SignedIn.portal(server).waitMs(1000);
        assertEquals("C001-B1-U1-101", CpaPreferences.getInstance().getRoomCode());
        assertEquals(3, CpaPreferences.getInstance().getRooms().size());
        // The first tap hits the current room's label and the second picks the other community's
        // room from the list. Labels put two spaces between the community and the building, unit
        // and room.
        device.tap("阳光花园  1幢1单元101").tap("重庆小区  2幢1单元201").waitMs(500);
        assertEquals("C002-B1-U1-201", CpaPreferences.getInstance().getRoomCode());
        assertTrue(device.screen(), device.screen().contains("\"重庆小区  2幢1单元201\""));
        // with no room left, the reloaded home links to adding one
        hik.business.bbg.cpaphone.bean.DeleteRoomRequest all = new hik.business.bbg.cpaphone.bean.DeleteRoomRequest();
        all.setPersonId("P0001");
        // All three of the owner's room codes are listed, joined by commas with a trailing one, so
        // no room is left for the home to show.
        all.setRegionCodes("C001-B1-U1-101,C002-B1-U1-201,C001-B1-U1-102,");
        assertTrue(new PropertyService().deleteRelation(all).blockingGet().isSuccess());
        CpaPhoneManager.getInstance().reloadHomeData();
        // The link text appears only once the reloaded home has found no room, and tapping it must
        // bring RoomAddActivity to the top.
        device.waitMs(1000).tap("暂无房屋信息，请先点击此处添加房屋");
        assertTrue(device.screen(), device.top() instanceof hik.business.bbg.cpaphone.roommanage.addhouse.RoomAddActivity);
        hik.business.bbg.appportal.event.EventManager.sendLogoutNotification("success");
        assertEquals(null, CpaPreferences.getInstance().getRooms());
        CpaPreferences.getInstance().saveRoom(null); // the next test's process starts without a current room
        visible.setBoolean(hik.business.bbg.appportal.config.AssetConfig.getConfig().getConfig().getOrganization(), false);
    }

    @Test
    public void phoneAndIdCardAreMasked() {
        // An 11-digit phone keeps its first 3 and last 4 digits, so 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", PhoneFormatter.formatPhone("13812345678"));
        // An 18-character ID keeps its first 4 and last 4 characters, with 10 stars between them.
        assertEquals("3301**********0011", PhoneFormatter.formatIdCard("330106198001010011"));
        // The literal text "null" formats to an empty string rather than to the word itself.
        assertEquals("", PhoneFormatter.format("null"));
    }
}
