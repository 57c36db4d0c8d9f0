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
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RoomManageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void protocolsForVmphoneAreFoundByClassDiscovery() {
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(PermissionChecker.class));
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(EnumRecordSource.class));
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(ListenableViewFactory.class));
        assertNotNull(HiModuleManager.getInstance().getNewObjectWithInterface(RegionViewFactory.class));
    }

    @Test
    public void ownerRoomsAndAuditsComeFromTheStandIn() throws Exception {
        SignedIn.portal(server);
        List<RoomItem> rooms = new PropertyService().getPersonRooms("P0001").blockingGet().getData().getList();
        assertEquals(2, rooms.size());
        assertEquals("阳光花园:1幢:1单元:101", rooms.get(0).getRoomPathName());

        AuditFeedbackService audits = new AuditFeedbackService();
        List<AuditItem> pending = audits.getFeedbackRecords().blockingGet().getData().getList();
        assertEquals(2, pending.size());

        AuditRelation refuse = new AuditRelation();
        refuse.setPersonId("P0003");
        refuse.setRoomCode("C001-B1-U1-101");
        refuse.setCheckStatus(2);
        refuse.setCheckResult("");
        assertFalse("an empty reason is refused", audits.submitFeedback(refuse).blockingGet().isSuccess());
        refuse.setCheckResult("资料不全");
        assertTrue(audits.submitFeedback(refuse).blockingGet().isSuccess());
    }

    @Test
    public void phoneAndIdCardAreMasked() {
        assertEquals("138****5678", PhoneFormatter.formatPhone("13812345678"));
        assertEquals("3301**********0011", PhoneFormatter.formatIdCard("330106198001010011"));
        assertEquals("", PhoneFormatter.format("null"));
    }
}
