package hik.business.bbg.pephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.pephone.image.ImageCenterFragment;
import hik.business.bbg.pephone.task.TaskFragment;
import hik.business.bbg.pephone.video.entityselect.EntitySelectFragment;
import hik.business.bbg.pephone.videotask.tasklist.VideoTaskFragment;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;

/** Pephone core jobs against the platform stand-in: module start, video patrol, image centre, tasks. */
@RunWith(RobolectricTestRunner.class)
public class PephoneCoreTest {
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
    }

    @After
    public void stop() {
        HiServiceManager.getInstance().clear();
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
    }

    private void signIn() {
        HiAccount account = new HiAccount();
        account.setAccountName("admin");
        account.setUserIndexCode("pe-user-3");
        account.setPlatformAddress("http://127.0.0.1:" + server.port());
        account.setCTGT("test-token");
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @Test
    public void signInLoadsTheConfigAndTheMenusOpenInTheContainer() throws Exception {
        PephoneGlobalConfig.MAX_IMG_COUNT = 9;
        SignedIn.portal(server);
        waitFor(() -> PephoneGlobalConfig.MAX_IMG_COUNT == 3);   // pictureMaxNum of seed-pephone.json
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(app, MenuConstant.MENU_VIDEO_KEY));
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !MenuContainerActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(started != null);
    }

    @Test
    public void videoPatrolListsTheEntities() {
        assertEquals(3, listed(MenuConstant.MENU_VIDEO_KEY, EntitySelectFragment.class, R.id.swipeMenuRecyclerView, 3));
    }

    @Test
    public void imageCentreListsThePictures() {
        assertTrue(listed(MenuConstant.MENU_IMAGE_KEY, ImageCenterFragment.class, R.id.swipeMenuRecyclerView, 1) >= 1);
    }

    @Test
    public void pictureTasksAreListed() {
        assertEquals(1, listed(MenuConstant.MENU_TASK_KEY, TaskFragment.class, R.id.swipeMenuRecyclerView, 1));
    }

    @Test
    public void videoTasksAreListed() {
        assertEquals(1, listed(MenuConstant.MENU_TASK_VIDEO_KEY, VideoTaskFragment.class, R.id.recyclerView, 1));
    }

    /** Opens the menu's fragment signed in, waits for at least min rows in the list, returns its row count. */
    private int listed(String menuKey, Class<?> type, int listId, int min) {
        signIn();
        Fragment fragment = HiMenuManager.getInstance().getMenuFragment(menuKey);
        assertTrue(String.valueOf(fragment), type.isInstance(fragment));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min);
        return list.getAdapter().getItemCount();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
