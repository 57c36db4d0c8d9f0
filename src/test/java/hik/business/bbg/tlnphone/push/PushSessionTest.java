/*
 * Drives the app end to end under Robolectric against a local PlatformServer. Each test starts
 * from a fresh process, points the app at the server's port, answers the first-start prompt and
 * signs in as admin. It then waits until the server's push service lists admin as connected. The
 * tests push JSON events through server.mps().send and check four things: what reaches the shadow
 * NotificationManager, which screen a tapped notification opens, and whether the push link closes
 * and reopens on sign-out, on the settings switch, and after the server drops it. stop sends the
 * logout notification before stopping the server, so each test leaves the process-wide session
 * closed.
 */
package hik.business.bbg.tlnphone.push;

import hik.business.bbg.appportal.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import device.Device;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.appportal.mine.setting.SettingActivity;
import hik.business.bbg.pcphone.property.PropertyDetailActivity;
import hik.business.bbg.tlnphone.push.pushset.PushSetActivity;
import hik.bussiness.bbg.tlnphone.eventcenter.AlarmMessageDetailsActivity;
import hik.bussiness.bbg.tlnphone.eventcenter.DefaultMessageDetailsActivity;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;
import platform.PlatformServer;

/** The push session: with push turned on at the first start, sign-in connects to the platform's push websocket. */
@RunWith(RobolectricTestRunner.class)
public class PushSessionTest {
    /**
     * Created in start from the seed file with port 0 and stopped in stop; the app is given
     * server.port() as the port to use.
     */
    private PlatformServer server;
    /**
     * Taps, types and waits on the running app; top() is the activity in front, and waitMs lets
     * Robolectric's time pass while a loop polls.
     */
    private Device device;

    @Before
    public void start() throws Exception {
        // Puts the sign-in state back to that of a newly started process, so the first-start
        // prompt shows again in every test.
        SignedIn.freshProcess();
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        // The first-start prompt is answered with the button that turns push on, which is what
        // makes the later sign-in open the push link.
        device = new Device().launch().waitMs(1500).tap("立即开启").waitMs(500);
        device.type("#address_et", "127.0.0.1").type("#port_et", String.valueOf(server.port())).tap("#ok_btn");
        // Polls up to 40 rounds of 100 ms, about 4 s, for the login screen; a timeout is not
        // itself an error, and the next steps or the asserts fail instead.
        for (int i = 0; i < 40 && !(device.top() instanceof LoginActivity); i++) device.waitMs(100);
        device.type("#user_name_et", "admin").type("#password_et", "Abc12345").tap("#login_btn");
        // The same bounded poll, this time until the portal's main screen is in front after
        // sign-in.
        for (int i = 0; i < 40 && !(device.top() instanceof MainPortalActivity); i++) device.waitMs(100);
        // Waits up to 10 s for the push service to report admin connected; every test starts from
        // this point, and the first test asserts it explicitly.
        for (int i = 0; i < 100 && !server.mps().connectedUsers().contains("admin"); i++) device.waitMs(100);
    }

    /** Signs out, so that the session's process-long singletons end as a closed session would. */
    @After
    public void stop() {
        // Signs out through the event bus rather than the UI, so it works on whatever screen a
        // test ended; the short wait lets the link close before the server goes away.
        hik.business.bbg.appportal.event.EventManager.sendLogoutNotification("success");
        device.waitMs(300);
        server.stop();
    }

    /**
     * Counts the notifications posted so far, read from Robolectric's shadow of the system
     * NotificationManager.
     */
    private int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = Shadows.shadowOf(manager);
        return shadow.size();
    }

    @Test
    public void aPushFromThePlatformShowsAsANotificationOnceAndSignOutClosesTheSession() {
        // The assert's message is the set of connected users, so a failed setup shows who was
        // connected instead.
        assertTrue(String.valueOf(server.mps().connectedUsers()), server.mps().connectedUsers().contains("admin"));
        JsonObject todo = JsonParser.parseString("{\"clients\":\"[tlnphone]\",\"eventId\":\"e1\",\"eventName\":\"新待办\","
                + "\"status\":\"0\",\"ext\":{\"comId\":\"pes\",\"moduleId\":\"m1\",\"msgStatus\":\"0\",\"msgTitle\":\"巡查任务\","
                + "\"msgDetail\":\"请处理\",\"msgCreateTime\":\"2020-01-01 10:00:00\",\"type\":\"todo\"}}").getAsJsonObject();
        // send is expected to report one delivery, so a push that never left the server fails here
        // rather than later as a missing notification.
        assertEquals(1, server.mps().send("admin", todo));
        // Polls up to 3 s for the first notification to be posted.
        for (int i = 0; i < 30 && notifications() == 0; i++) device.waitMs(100);
        assertEquals(1, notifications());
        android.app.Notification shown = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("新待办", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        server.mps().send("admin", todo);   // the same eventId again: dropped
        // A fixed wait, because a dropped duplicate produces nothing that could be polled for.
        device.waitMs(800);
        assertEquals(1, notifications());

        // Opens the settings screen straight from the front activity instead of through the menu
        // taps.
        device.top().startActivity(new android.content.Intent(device.top(), SettingActivity.class));
        // The sign-out entry asks for confirmation, so both taps are needed before the session
        // ends.
        device.waitMs(500).tap("退出登录").tap("确定");
        // Waits up to 10 s for the server to see admin's link go away.
        for (int i = 0; i < 100 && server.mps().connectedUsers().contains("admin"); i++) device.waitMs(100);
        assertFalse(server.mps().connectedUsers().contains("admin"));
    }

    /** Taps the shown notification whose text is this, as the user would in the shade. */
    private void tapNotification(String text) throws Exception {
        // Up to 30 rounds 100 ms apart, about 3 s, because pushes reach the notification shade
        // asynchronously.
        for (int i = 0; i < 30; i++) {
            for (android.app.Notification n : Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                    // Fires the notification's PendingIntent as a tap in the shade would, then
                    // gives the target screen 1 s to open.
                    n.contentIntent.send();
                    device.waitMs(1000);
                    return;
                }
            }
            device.waitMs(100);
        }
        // Reached only when no posted notification's text matched in any round.
        throw new AssertionError("no notification " + text);
    }

    @Test
    public void tappingANotificationOpensItsDetailAndAnOpenListShowsANewMessagesTip() throws Exception {
        // A message from module pes_task; the details text checked below does not appear in the
        // pushed JSON, so the screen must fetch it from the server's records.
        server.mps().send("admin", JsonParser.parseString("{\"clients\":\"[tlnphone]\",\"eventId\":\"m1\",\"eventName\":\"巡查任务已下发\","
                + "\"status\":\"0\",\"ext\":{\"comId\":\"pes\",\"moduleId\":\"pes_task\",\"msgStatus\":\"0\",\"msgTitle\":\"巡查任务已下发\","
                + "\"msgDetail\":\"请处理\",\"msgCreateTime\":\"2020-05-06 09:00:00\",\"type\":\"message\"}}").getAsJsonObject());
        tapNotification("巡查任务已下发");
        assertTrue(device.screen(), device.top() instanceof DefaultMessageDetailsActivity);
        assertTrue(device.screen(), device.screen().contains("今日巡查任务已下发，请按时完成。"));

        // An event for the elsphone client with happenTime and eventLvl but an empty ext; its tap
        // is expected to open the alarm details rather than the default message screen.
        server.mps().send("admin", JsonParser.parseString("{\"clients\":\"[elsphone]\",\"eventId\":\"a1\",\"eventName\":\"越界侦测\","
                + "\"happenTime\":\"2020-05-06T09:10:00.000+08:00\",\"eventLvl\":\"1\",\"ext\":{}}").getAsJsonObject());
        tapNotification("越界侦测");
        assertTrue(device.screen(), device.top() instanceof AlarmMessageDetailsActivity);
        assertTrue(device.screen(), device.screen().contains("一号楼越界侦测"));

        // Backs out of both detail screens to the portal, then opens the message center list
        // before the next push arrives.
        device.back().back().tap("更多").waitMs(300).tap("消息中心").waitMs(1000);
        // A third message is pushed while the message list is in front; it is expected to show on
        // the list as a tip with the count of new messages.
        server.mps().send("admin", JsonParser.parseString("{\"clients\":\"[tlnphone]\",\"eventId\":\"m9\",\"eventName\":\"新消息\","
                + "\"status\":\"0\",\"ext\":{\"comId\":\"pes\",\"moduleId\":\"pes_task\",\"type\":\"message\"}}").getAsJsonObject());
        for (int i = 0; i < 30 && !device.screen().contains("您有1条新消息"); i++) device.waitMs(100);
        assertTrue(device.screen(), device.screen().contains("您有1条新消息，点击查看↑"));
    }

    @Test
    public void aPushedCareToDoTappedOpensItsDetailWithNoPlainMessageUnderIt() throws Exception {
        server.mps().send("admin", JsonParser.parseString("{\"clients\":\"[tlnphone]\",\"eventId\":\"U001\",\"eventName\":\"待处理异常人员\","
                + "\"status\":\"0\",\"ext\":{\"comId\":\"cpcs\",\"moduleId\":\"handleUnuInfo\",\"type\":\"todo\"}}").getAsJsonObject());
        tapNotification("待处理异常人员");
        assertTrue(device.screen(), device.top() instanceof PropertyDetailActivity);
        device.back().waitMs(500);
        assertTrue(device.screen(), device.top() instanceof MainPortalActivity);
    }

    @Test
    public void thePushSwitchInTheSettingsTurnsTheSessionOffAndOn() {
        // Reaches settings through the portal's tab and menu labels rather than starting the
        // activity directly.
        device.tap("我的").waitMs(300).tap("设置").waitMs(300);
        // The push row is taken as the parent of its title view, which is found through this
        // module's own R id.
        android.view.View pushRow = (android.view.View) device.top().findViewById(R.id.bbg_tlnphone_event_center_push_menu_title).getParent();
        // The row must be as wide as the settings RecyclerView, so that it fills the list across.
        assertEquals("通知与提醒 is a row across the list", device.top().findViewById(
                hik.business.bbg.appportal.R.id.setting_recycler_view).getWidth(), pushRow.getWidth());
        device.tap("通知与提醒").waitMs(300);
        assertTrue(device.screen(), device.top() instanceof PushSetActivity);
        // The first tap turns push off, and the link must close within 10 s; the second tap turns
        // push on again, and the link must reopen.
        device.tap("#bbg_tlnphone_event_center_push_selector");
        for (int i = 0; i < 100 && server.mps().connectedUsers().contains("admin"); i++) device.waitMs(100);
        assertFalse(server.mps().connectedUsers().contains("admin"));
        device.tap("#bbg_tlnphone_event_center_push_selector");
        for (int i = 0; i < 100 && !server.mps().connectedUsers().contains("admin"); i++) device.waitMs(100);
        assertTrue(server.mps().connectedUsers().contains("admin"));
        device.tap("异常提醒推送").tap("#bbg_pcphone_push_selector").waitMs(500);   // care's switch, in the row under it
        assertEquals("已关闭消息推送", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushLinkThePlatformDroppedIsFoundDeadByTheConnectionCheckAndOpensAgain() {
        // Closes every server-side websocket, which drops the app's link without the app signing
        // out.
        for (org.java_websocket.WebSocket link : server.mps().getConnections()) link.close();
        for (int i = 0; i < 50 && server.mps().connectedUsers().contains("admin"); i++) device.waitMs(100);
        assertFalse(server.mps().connectedUsers().contains("admin"));
        new hik.business.bbg.tlnphone.push.guard.ConnectGuard().checkConnection();   // the module's own check of the link
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(4));   // its reconnect delay
        // After the looper jump, the reconnect still takes real time, so it is polled for up to 10
        // s more.
        for (int i = 0; i < 100 && !server.mps().connectedUsers().contains("admin"); i++) device.waitMs(100);
        assertTrue(server.mps().connectedUsers().contains("admin"));
    }

    @Test
    public void thePushSettingsOpenedAgainLeaveTheEarlierScreenItsOwnSwitch() {
        // Opens the push settings the way a user would, then keeps a reference to that first
        // instance.
        device.tap("我的").waitMs(300).tap("设置").waitMs(300).tap("通知与提醒").waitMs(300);
        android.app.Activity first = device.top();
        assertTrue(device.screen(), first instanceof PushSetActivity);
        // Starts a second instance of the same screen on top; the assert after the wait checks
        // that it is a distinct activity.
        device.top().startActivity(new android.content.Intent(device.top(), PushSetActivity.class));
        device.waitMs(300);
        assertTrue(device.screen(), device.top() instanceof PushSetActivity && device.top() != first);
        // Backing out of the second instance must return to the first one, and the switch is
        // looked up on that instance, not through device.top().
        device.back().waitMs(300);
        assertTrue(device.screen(), device.top() == first);
        assertTrue(device.screen(), first.findViewById(R.id.bbg_tlnphone_event_center_push_selector) != null);
    }
}
