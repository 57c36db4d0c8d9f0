/*
 * Tests of start-up as a user goes through it, each on a newly launched Device with a local
 * platform server. SignedIn.freshProcess runs before the server starts and the app launches. The
 * toLogin helper gets from the splash through the server address screen to login, and login builds
 * on it by typing credentials. The tests check the splash, address checking, login results, what
 * is stored in preferences, and a second launch over a signed-in app.
 */
package hik.ebg.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.main.MainPortalActivity;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import platform.PlatformServer;

/** The start chain as a user goes through it: splash, server address, login, portal. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private PlatformServer server;
    /**
     * Launched in start, so each test begins at the splash.
     */
    private Device device;

    @Before
    public void start() throws Exception {
        SignedIn.freshProcess();
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = new Device().launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Device toLogin() {
        SignedIn.afterSplash(device).type("#address_et", "127.0.0.1").type("#port_et", String.valueOf(server.port()))
                .tap("#ok_btn");
        for (int i = 0; i < 40 && !(device.top() instanceof LoginActivity); i++) device.waitMs(100);
        return device;
    }

    /**
     * Stops waiting once the top is no longer the login screen or any toast has appeared, with a
     * limit of 40 × 100 ms. It then adds 500 ms more for the next screen to settle.
     */
    private Device login(String user, String password) {
        toLogin().type("#user_name_et", user).type("#password_et", password).tap("#login_btn");
        for (int i = 0; i < 40 && device.top() instanceof LoginActivity && ShadowToast.getLatestToast() == null; i++) {
            device.waitMs(100);
        }
        return device.waitMs(500);
    }

    @Test
    public void splashShowsVersionThenAsksForServer() {
        // The splash's version label must read V1.0.0.
        assertEquals("V1.0.0", ((TextView) device.top().findViewById(
                hik.business.bbg.appportal.R.id.splash_version)).getText().toString());
        assertTrue(SignedIn.afterSplash(device).screen(), device.top() instanceof LoginSettingActivity);
    }

    @Test
    public void splashLeftWithinTheFirstSecondShowsNothingLater() {
        // Backing out of the splash and waiting 2 s must leave no activity and no dialog, so
        // nothing the splash had scheduled shows up later.
        device.back().waitMs(2000);
        assertTrue(device.screen(), device.top() == null && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void serverAddressIsCheckedThenLeadsToLogin() {
        // Confirming with both fields empty is refused with a toast. The same screen then still
        // leads on to login once the fields are filled.
        SignedIn.afterSplash(device).tap("#ok_btn");
        assertEquals("地址和端口不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(toLogin().screen(), device.top() instanceof LoginActivity);
    }

    @Test
    public void loginWithSeedUserReachesPortal() {
        assertTrue(login("admin", "Abc12345").screen(), device.top() instanceof MainPortalActivity);
    }

    @Test
    public void loginKeepsNoPasswordInThePreferences() {
        login("admin", "Abc12345");
        // The value stored under PASSWORD must be the empty string. The default "" is also what an
        // absent key returns.
        assertEquals("", hik.business.bbg.appportal.utils.SharedPreferencesUtil.getValue(
                org.robolectric.RuntimeEnvironment.getApplication(), "PASSWORD", ""));
    }

    @Test
    public void launcherStartedAgainOverTheSignedInAppClosesAndLeavesThePortalShown() {
        android.app.Activity portal = login("admin", "Abc12345").top();
        assertTrue(device.screen(), portal instanceof MainPortalActivity);
        org.robolectric.android.controller.ActivityController<MainActivity> again =
                org.robolectric.Robolectric.buildActivity(MainActivity.class);
        // Marks the activity as not the task root, as happens when the app's task is already
        // running.
        org.robolectric.Shadows.shadowOf(again.get()).setIsTaskRoot(false);   // the app's task already runs
        again.create();
        assertTrue("the base onCreate ran, as the framework checks after onCreate",
                org.robolectric.util.ReflectionHelpers.<Boolean>getField(again.get(), "mCalled"));
        assertTrue(again.get().isFinishing());
        // Waits 2 s so that any delayed start-up work would have run, then checks that the same
        // portal instance is still on top.
        device.waitMs(2000);
        assertTrue("no second start-up over it: " + device.screen(), portal == device.top());
    }

    @Test
    public void wrongPasswordStaysWithServerError() {
        // A wrong password keeps the login screen and shows a non-empty toast. The assertion's
        // message is that toast's text.
        login("admin", "wrong1");
        assertTrue(device.top() instanceof LoginActivity);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void emptyUserIsRefusedByTheApp() {
        // Only the password is typed, so the user name is empty and the app shows its own
        // empty-name toast.
        toLogin().type("#password_et", "Abc12345").tap("#login_btn");
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
