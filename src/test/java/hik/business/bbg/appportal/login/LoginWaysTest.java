/*
 * Runs the login screen's sign-in ways end to end on Robolectric against a PlatformServer started
 * from stubs/seed.json. Each test launches the app through Device, enters the server's address and
 * port, then drives the screen by view ids and visible texts. Results are checked through the
 * activity on top, toasts captured by ShadowToast, saved preferences and the server's recorded
 * codes and seed data. setUp resets FastClickUtil's last click time, because the JVM keeps the
 * app's static state from one test to the next.
 */
package hik.business.bbg.appportal.login;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import device.Device;
import hik.business.bbg.appportal.login.account.FirstLoginChangePwdActivity;
import hik.business.bbg.appportal.login.cas1907.CasPlatformActivity;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import platform.PlatformServer;

/** The sign-in ways of the login screen, from the app's start, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginWaysTest {
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        SignedIn.freshProcess();
        // Port 0 is passed to start, and later steps read the actual port through server.port().
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls every 100 ms, at most 50 times (about 5 s), until the top activity is an instance of
     * screen; it returns either way, so callers assert afterwards.
     */
    private Device until(Class<?> screen) {
        for (int i = 0; i < 50 && !screen.isInstance(device.top()); i++) device.waitMs(100);
        return device;
    }

    /**
     * A new launch, the splash handled by SignedIn.afterSplash, then the address form pointed at
     * the local server.
     */
    private Device toLogin() {
        device = new Device().launch();
        SignedIn.afterSplash(device).type("#address_et", "127.0.0.1").type("#port_et", String.valueOf(server.port()))
                .tap("#ok_btn");
        return until(LoginActivity.class);
    }

    private Device signIn(String user, String password) {
        device.type("#user_name_et", user).type("#password_et", password).tap("#login_btn");
        // Waits at most 40 × 100 ms and stops early once the app leaves LoginActivity or any toast
        // appears, so callers reset ShadowToast first so that an older toast does not end the
        // wait.
        for (int i = 0; i < 40 && device.top() instanceof LoginActivity && ShadowToast.getLatestToast() == null; i++) {
            device.waitMs(100);
        }
        return device.waitMs(300);
    }

    @Test
    public void casPlatformsAreListedSearchedAndTheChoiceLeadsToLogin() {
        // Nine more platforms are appended to Beijing and Shanghai; each uses its city name as
        // both indexCode and name prefix.
        StringBuilder more = new StringBuilder();   // enough platforms after 上海 for the A-Z index to scroll to S
        for (String n : "成都,天津,太原,武汉,温州,西安,徐州,扬州,郑州".split(",")) {
            more.append(",{indexCode:'").append(n).append("',name:'").append(n).append("分中心',ip:'127.0.0.1',port:80,onlineStatus:1}");
        }
        // Seeding subPlatforms before the address is confirmed makes the app show the platform
        // chooser instead of going straight to login.
        server.seed().add("subPlatforms", JsonParser.parseString("[{indexCode:'bj01',name:'北京分中心',ip:'127.0.0.1',"
                + "port:80,onlineStatus:1},{indexCode:'sh01',name:'上海分中心',ip:'127.0.0.1',port:80,onlineStatus:1}" + more + "]"));
        device = new Device().launch();
        SignedIn.afterSplash(device).type("#address_et", "127.0.0.1").type("#port_et", String.valueOf(server.port()))
                .tap("#ok_btn");
        until(CasPlatformActivity.class).waitMs(500);
        String screen = device.screen();
        assertTrue(screen, screen.contains("北京分中心") && screen.contains("S"));
        RecyclerView index = device.top().findViewById(R.id.list);   // a finger on the index's S scrolls to S
        View s = null;
        for (int i = 0; i < index.getChildCount(); i++) {
            // Finds the index row whose label is "S"; if several matched, the last one would win.
            if ("S".contentEquals(((TextView) index.getChildAt(i).findViewById(R.id.item_text)).getText())) s = index.getChildAt(i);
        }
        // Start and end points are the same spot, so this is a press on the index letter with no
        // drag.
        device.touch(s, s.getWidth() / 2f, s.getHeight() / 2f, s.getWidth() / 2f, s.getHeight() / 2f, 0, 80);
        RecyclerView rows = device.top().findViewById(R.id.recycle_view);
        // After the press the first visible row of the list belongs to group S, which shows that
        // the list scrolled to it.
        assertEquals("S", ((TextView) rows.getChildAt(0).findViewById(R.id.group_text)).getText().toString());
        device.type("#search_text", "上海").waitMs(300);
        assertTrue(device.screen(), !device.screen().contains("北京分中心"));
        device.tap("上海分中心").tap("#ok_btn");
        until(LoginActivity.class);
        assertTrue(device.screen(), device.top() instanceof LoginActivity);
        Context ctx = RuntimeEnvironment.getApplication();
        // The chosen platform's name and indexCode are what the app saves under CAS_NAME and
        // CAS_INDEX_CODE.
        assertEquals("上海分中心", SharedPreferencesUtil.getValue(ctx, "CAS_NAME", ""));
        assertEquals("sh01", SharedPreferencesUtil.getValue(ctx, "CAS_INDEX_CODE", ""));
    }

    @Test
    public void imageCodeIsAskedAfterWrongPasswordsAndCheckedAtThePlatform() {
        toLogin();
        // Three wrong passwords in a row, each after a toast reset so signIn waits for that
        // attempt's own toast.
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            signIn("admin", "wrong" + i);
        }
        // The image-code field shows only after these failures.
        assertEquals(View.VISIBLE, device.top().findViewById(hik.business.bbg.appportal.R.id.verify_et).getVisibility());
        device.waitMs(500);
        // The server records the image code it issued for admin, which lets the test enter the
        // right one later.
        assertNotNull(server.lastVerifyCode("admin"));
        ShadowToast.reset();
        device.type("#verify_et", "0000");
        // The right password with a wrong image code keeps the app on the login screen.
        signIn("admin", "Abc12345");
        assertTrue(device.top() instanceof LoginActivity);
        device.waitMs(500);
        device.type("#verify_et", server.lastVerifyCode("admin"));
        signIn("admin", "Abc12345");
        assertTrue(device.screen(), until(MainPortalActivity.class).top() instanceof MainPortalActivity);
    }

    @Test
    public void smsCodeSignsInAndAWrongCodeIsRefused() {
        toLogin().tap("#change_login_btn").type("#phone_no_et", "13800000001").tap("#get_sms_verify_btn").waitMs(500);
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);
        ShadowToast.reset();
        // Picks a code that is sure to differ from the real one: "111111" if the issued code is
        // "000000", otherwise "000000".
        device.type("#sms_verify_et", code.equals("000000") ? "111111" : "000000").tap("#login_btn").waitMs(800);
        assertTrue(device.top() instanceof LoginActivity);
        // The exact toast text the app shows for a wrong or expired SMS code.
        assertEquals("验证码错误或过期", ShadowToast.getTextOfLatestToast());
        device.type("#sms_verify_et", code).tap("#login_btn");
        assertTrue(device.screen(), until(MainPortalActivity.class).top() instanceof MainPortalActivity);
    }

    @Test
    public void nextStartSignsInWithTheSavedTicket() {
        toLogin();
        signIn("admin", "Abc12345");
        assertTrue(until(MainPortalActivity.class).top() instanceof MainPortalActivity);
        // A second launch without entering an address or credentials still reaches the portal,
        // using what the first sign-in saved.
        device = new Device().launch();
        device.waitMs(1500);
        assertTrue(device.screen(), until(MainPortalActivity.class).top() instanceof MainPortalActivity);
    }

    /**
     * The shadow of the application's FingerprintManager, so the test can set up the sensor and
     * report a match.
     */
    private static ShadowFingerprintManager finger() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
    }

    @Test
    public void fingerprintSignsInWhenTheSensorMatches() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The hardware and one enrolled fingerprint are set before the first launch.
        finger().setIsHardwareDetected(true);
        finger().setDefaultFingerprints(1);
        toLogin();
        signIn("admin", "Abc12345");
        assertTrue(until(MainPortalActivity.class).top() instanceof MainPortalActivity);
        // Turns on fingerprint login for admin under the preference key the app reads at start.
        SharedPreferencesUtil.putValue(ctx, "adminFINGER_LOGIN", true);
        device = new Device().launch();
        device.waitMs(2500);
        // The relaunch shows the fingerprint prompt instead of the password form.
        assertTrue(device.screen(), device.screen().contains("Touch ID"));
        // Reports a matching finger to the app's pending authentication.
        finger().authenticationSucceeds();
        assertTrue(device.screen(), until(MainPortalActivity.class).top() instanceof MainPortalActivity);
    }

    @Test
    public void firstSignInAsksForANewPasswordAndSavesIt() {
        toLogin();
        signIn("wuye01", "Abc12345");
        until(FirstLoginChangePwdActivity.class);
        assertTrue(device.screen(), device.top() instanceof FirstLoginChangePwdActivity);
        ShadowToast.reset();
        device.type("#account_new_pwd_view", "abcdefgh").type("#account_confirm_pwd_view", "abcdefgh")
                .tap("#pwd_submit_btn");
        // An all-lowercase eight-letter password is refused with this toast.
        assertEquals("您的密码太过于简单", ShadowToast.getTextOfLatestToast());
        device.type("#account_new_pwd_view", "Xyz98765").type("#account_confirm_pwd_view", "Xyz98765")
                .tap("#pwd_submit_btn").waitMs(1500);
        // The change reaches the platform: the second seed user, wuye01, now has the new password
        // in the server's seed.
        assertEquals("Xyz98765", server.seed().getAsJsonArray("users").get(1).getAsJsonObject()
                .get("password").getAsString());
        // After the change the app goes back to login, where the new password has to work.
        until(LoginActivity.class);
        signIn("wuye01", "Xyz98765");
        assertTrue(device.screen(), until(MainPortalActivity.class).top() instanceof MainPortalActivity);
    }
}
