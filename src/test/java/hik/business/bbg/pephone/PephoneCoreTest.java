package hik.business.bbg.pephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.pephone.commonlib.wheelview.IOSWheelView;
import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.capture.PatrolCaptureActivity;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.image.ImageCenterFragment;
import hik.business.bbg.pephone.task.TaskFragment;
import hik.business.bbg.pephone.video.entityselect.EntitySelectFragment;
import hik.business.bbg.pephone.videotask.tasklist.VideoTaskFragment;
import hik.common.bbg.patrolitems.bean.PatrolItem;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PephoneRoutes;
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
    public void aCaptureIsEvaluatedUploadedAndSubmitted() throws Exception {
        signIn();
        File picture = File.createTempFile("capture", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PatrolCaptureActivity.class)
                .putExtra(PatrolCaptureActivity.KEY_IMAGE_PATH, picture.getPath())
                .putExtra(PatrolCaptureActivity.KEY_CAMERA_UUID, "cam-1")
                .putExtra(PatrolCaptureActivity.KEY_ORG_UUID, "ent-1")
                .putExtra(PatrolCaptureActivity.KEY_CAPTURE_TIME, "2020-06-01 09:00:00")
                .putExtra(PatrolCaptureActivity.KEY_TITLE, "东门岗亭")
                .putExtra(PatrolCaptureActivity.KEY_SUB_TITLE, "东门入口");
        PatrolCaptureActivity activity = Robolectric.buildActivity(PatrolCaptureActivity.class, start).setup().get();
        ImageView image = activity.findViewById(R.id.iv);
        TextView reformer = activity.findViewById(R.id.tvReformer);
        waitFor(() -> image.getDrawable() != null && "张伟".contentEquals(reformer.getText()));  // seed default reformer of ent-1
        // no evaluation item: refused before any upload
        activity.findViewById(R.id.tvPostilApply).performClick();
        assertEquals(0, PephoneRoutes.last.videoSubmits.size());
        // the item picker answers with one seed item
        activity.findViewById(R.id.rlProblems).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PatrolItem item = new PatrolItem();
        item.setUuid("i-3");
        item.setName("岗亭无人值守");
        item.setItemScore(5);
        ArrayList<PatrolItem> chosen = new ArrayList<>();
        chosen.add(item);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("KEY_SELECTED", chosen));
        // the copy-to picker answers with one person
        activity.findViewById(R.id.copyToView).performClick();
        Intent copyTo = shadowOf(activity).getNextStartedActivity();
        People li = new People();
        li.setUserUuid("u-2");
        li.setDisplayName("李娜");
        ArrayList<People> copied = new ArrayList<>();
        copied.add(li);
        shadowOf(activity).receiveResult(copyTo, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_people_selected", copied));
        ((CheckBox) activity.findViewById(R.id.cbReform)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt)).setText("无人值守");
        activity.findViewById(R.id.tvPostilApply).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, PephoneRoutes.last.videoSubmits.size());
        JsonObject sent = PephoneRoutes.last.videoSubmits.get(0);
        assertEquals("cam-1", sent.get("cameraUuid").getAsString());
        assertEquals("i-3", sent.getAsJsonArray("problems").get(0).getAsJsonObject().get("uuid").getAsString());
        assertEquals(-5, sent.getAsJsonArray("problems").get(0).getAsJsonObject().get("score").getAsInt());
        assertEquals("u-1", sent.get("reformUserUuid").getAsString());
        assertEquals("u-2", sent.get("ccUserUuid").getAsString());
        assertEquals("无人值守", sent.get("comment").getAsString());
        assertTrue(sent.get("pictureUrl").getAsString().length() > 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void imageCentreListsTheSeedPicturesOfTheChosenRangeAndScene() {
        signIn();
        ImageCenterFragment fragment = (ImageCenterFragment) HiMenuManager.getInstance().getMenuFragment(MenuConstant.MENU_IMAGE_KEY);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.swipeMenuRecyclerView);
        BaseRecyclerViewAdapter<ImageCenterBean, ?> adapter = (BaseRecyclerViewAdapter<ImageCenterBean, ?>) ((SwipeRecyclerView) list).getOriginAdapter();
        waitFor(() -> !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(0, adapter.getDataList().size());                // today: the seed has no pictures
        // range 2020-06-01 .. 2020-06-02 on the date wheels
        fragment.getView().findViewById(R.id.tvDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.chain_time_year, R.id.chain_time_month, R.id.chain_time_day,
                R.id.chain_time_year2, R.id.chain_time_month2, R.id.chain_time_day2};
        int[] items = {10, 5, 0, 10, 5, 1};
        for (int i = 0; i < wheels.length; i++) {
            ((IOSWheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        dialog.findViewById(R.id.chain_time_ok).performClick();
        waitFor(() -> adapter.getDataList().size() == 3);
        // scene 出入口 only
        fragment.getView().findViewById(R.id.tvScene).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TagFlowLayout tags = popup.findViewById(R.id.tagFlowLayout);
        waitFor(() -> tags.getChildCount() == 3);                     // 全部场景 + the seed's two scenes
        tags.getChildAt(1).performClick();
        popup.findViewById(R.id.tvBottomRight).performClick();
        waitFor(() -> adapter.getDataList().size() == 2);
        assertEquals("p-1", adapter.getDataList().get(0).getUuid());
        assertEquals("p-2", adapter.getDataList().get(1).getUuid());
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
