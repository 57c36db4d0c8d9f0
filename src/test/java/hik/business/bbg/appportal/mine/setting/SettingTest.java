/*
 * Covers password change, logout, loss of the session through the heartbeat, push registration and
 * the operation log. Each test starts with SignedIn.freshProcess and a new PlatformServer, then
 * signs in through the real splash and login screens instead of a ready-made portal. signIn enters
 * the server address only when the screen after the splash is not the login screen, then waits for
 * MainPortalActivity. openSettings starts SettingActivity by an explicit Intent rather than
 * through the tabs. Results are checked on screen and also in the server's own state: its seed,
 * its token map, its push clients and its operation log.
 */
package hik.business.bbg.appportal.mine.setting;

import hik.business.bbg.appportal.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import device.Device;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.account.ChangePwdActivity;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import platform.PlatformServer;

/** Settings, session and push, and the operation log, from a signed-in portal against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class SettingTest {
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        SignedIn.freshProcess();
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
    }

    @After
    public void stop() {
        // The heartbeat test sets this property; clearing it keeps the short interval from
        // carrying over to later tests in the same JVM.
        System.clearProperty("hi.core.keepAliveMs");
        server.stop();
    }

    private Device until(Class<?> screen) {
        // Polls at most 50 times 100 ms, about 5 s, and returns the device either way, so the
        // caller's next step or assertion is what fails when the screen never shows.
        for (int i = 0; i < 50 && !screen.isInstance(device.top()); i++) device.waitMs(100);
        return device;
    }

    private Device signIn(String user, String password) {
        device = SignedIn.afterSplash(new Device().launch());
        if (!(device.top() instanceof LoginActivity)) {
            // The address form appears when no server is known yet; loopback and the server's port
            // are filled in and confirmed before the login form.
            device.type("#address_et", "127.0.0.1").type("#port_et", String.valueOf(server.port())).tap("#ok_btn");
        }
        until(LoginActivity.class).type("#user_name_et", user).type("#password_et", password).tap("#login_btn");
        return until(MainPortalActivity.class).waitMs(300);
    }

    private Device openSettings() {
        device.top().startActivity(new Intent(device.top(), SettingActivity.class));
        return until(SettingActivity.class).waitMs(300);
    }

    @Test
    public void changePasswordChecksOldAndNewSavesItThenAsksToSignInAgain() {
        signIn("admin", "Abc12345");
        openSettings().tap("修改密码");
        until(ChangePwdActivity.class);
        // Clearing earlier toasts means the check below can only see a toast from the attempt with
        // the wrong old password.
        ShadowToast.reset();
        device.type("#account_old_pwd_view", "Wrong1234").type("#account_new_pwd_view", "Xyz98765")
                .type("#account_confirm_pwd_view", "Xyz98765").tap("#pwd_submit_btn").waitMs(800);
        // A wrong old password keeps the user on the change screen.
        assertTrue(device.top() instanceof ChangePwdActivity);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        device.type("#account_old_pwd_view", "Abc12345").type("#account_new_pwd_view", "Xyz98765")
                .type("#account_confirm_pwd_view", "Xyz98765").tap("#pwd_submit_btn").waitMs(1500);
        // The new password must reach the first entry of the server's users array, read straight
        // from the server's seed JSON.
        assertEquals("Xyz98765", server.seed().getAsJsonArray("users").get(0).getAsJsonObject()
                .get("password").getAsString());
        // A successful change ends on the login screen, so the user has to sign in again.
        assertTrue(device.screen(), until(LoginActivity.class).top() instanceof LoginActivity);
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        signIn("admin", "Abc12345");
        // The token is taken before logout so the server can be asked afterwards whether it still
        // maps to a user.
        String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
        assertEquals("admin", server.userOfToken(token));
        openSettings().tap("退出登录").tap("确定");
        assertTrue(device.screen(), until(LoginActivity.class).top() instanceof LoginActivity);
        assertNull(server.userOfToken(token));
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
        Context ctx = RuntimeEnvironment.getApplication();
        // With "x" as the default, the check passes only when logout stored an empty ticket, not
        // when the key is absent.
        assertEquals("", SharedPreferencesUtil.getValue(ctx, "AUTO_LOGIN_TICKET", "x"));
    }

    @Test
    public void heartbeatFailureClearsTheCacheAndAsksForSignIn() {
        // The short interval is set before sign-in, so the 1000 ms wait below covers several
        // heartbeats after the server ends the session.
        System.setProperty("hi.core.keepAliveMs", "300");
        signIn("admin", "Abc12345");
        assertNotNull(ServiceCache.getInstance().getClientToken());
        // Ends admin's sessions on the server only; the app learns of it only through its
        // heartbeat.
        server.endSessions("admin");
        device.waitMs(1000);
        assertNull(HiCoreServerClient.getInstance().getAccountInfo());
        assertTrue(android.text.TextUtils.isEmpty(ServiceCache.getInstance().getCachedToken()));
        // With the cache cleared, the next tap on a tab has to lead back to login.
        device.tap("我的");
        assertTrue(device.screen(), until(LoginActivity.class).top() instanceof LoginActivity);
    }

    /** The device token comes from the push module's Umeng registration: runs once that module is in the build. */
    @Test
    public void signInRegistersPushAndLogoutUnregistersIt() {
        // A missing class turns the test into an assumption failure, reported as skipped instead
        // of failed.
        try {
            Class.forName("hik.business.bbg.tlnphone.HiApplicationDelegate$$HiProxy");
        } catch (ClassNotFoundException e) {
            org.junit.Assume.assumeNoException("the push module is not in the build", e);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        // Preferences are written before sign-in so the app starts with the server address and the
        // cascade site sh01 already chosen.
        SharedPreferencesUtil.putValue(ctx, "ADDRESS", "127.0.0.1");
        SharedPreferencesUtil.putValue(ctx, "PORT", String.valueOf(server.port()));
        SharedPreferencesUtil.putValue(ctx, "IS_CASCADE", true);
        SharedPreferencesUtil.putValue(ctx, "CAS_INDEX_CODE", "sh01");
        SharedPreferencesUtil.putValue(ctx, "CAS_NAME", "上海分中心");
        signIn("admin", "Abc12345").waitMs(1500);
        // The server keeps push clients keyed by user name, and sign-in must have registered one
        // for admin.
        JsonObject client = server.pushClients().get("admin");
        assertNotNull(String.valueOf(server.pushClients()), client);
        openSettings().tap("退出登录").tap("确定");
        until(LoginActivity.class).waitMs(800);
        // Logout must remove admin's push client from the server.
        assertFalse(server.pushClients().containsKey("admin"));
    }

    @Test
    public void signInIsPostedToTheOperationLog() {
        signIn("admin", "Abc12345").waitMs(1000);
        // Log entries are matched on their string form; one must contain the mobile sign-in label.
        assertTrue(String.valueOf(server.operationLogs()), server.operationLogs().stream()
                .anyMatch(e -> e.toString().contains("移动端登录")));
    }
}
