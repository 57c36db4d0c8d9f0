/*
 * Drives the message centre, to-dos and alarm details through the portal's more page. The
 * PlatformServer runs from seed copies in a per-test temporary folder. start copies every
 * stubs/seed*.json and the stubs/pic pictures, adds 22 copies of the second message to the
 * tlnphone seed, and only then starts the server and signs in. Tests work the UI through Device
 * and check server-side state with direct OkHttp GETs (get, unread). list and find locate the
 * visible message list, and rows waits for its item count.
 */
package hik.bussiness.bbg.tlnphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.bussiness.bbg.tlnphone.eventcenter.AlarmMessageDetailsActivity;
import hik.bussiness.bbg.tlnphone.eventcenter.DefaultMessageDetailsActivity;
import hik.bussiness.bbg.tlnphone.eventcenter.TlnPlayActivity;
import hik.bussiness.bbg.tlnphone.widget.PhotoViewDialog;
import platform.PlatformServer;

/**
 * Message centre, to-dos and alarms opened from the signed-in portal's menus against the platform stand-in.
 * The seed is the project's (its pictures too), with 22 more unread messages so that the message list has a second page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TlnphoneJobsTest {
    /**
     * JUnit deletes the folder after each test, so edits to the seed never reach stubs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        File dir = folder.getRoot();
        // Copies only files whose names start with "seed" and end in ".json". REPLACE_EXISTING
        // allows overwriting.
        for (File f : new File("stubs").listFiles((d, n) -> n.startsWith("seed") && n.endsWith(".json"))) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The pictures keep the stubs/pic layout under pic.
        new File(dir, "pic").mkdir();
        for (File f : new File("stubs/pic").listFiles()) {
            Files.copy(f.toPath(), new File(dir, "pic/" + f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File tln = new File(dir, "seed-tlnphone.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(tln.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray messages = data.getAsJsonArray("messages");
        for (int i = 0; i < 22; i++) {
            // Deep copies keep each added message a separate object. The messages need at least
            // two entries, and ids x0–x21 with titles 提醒0–提醒21 keep the copies distinct.
            JsonObject m = messages.get(1).getAsJsonObject().deepCopy();
            m.addProperty("msgId", "x" + i);
            m.addProperty("msgTitle", "提醒" + i);
            messages.add(m);
        }
        // Written back before the server starts, so the server reads the 22 extra messages.
        Files.write(tln.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Starts from the copied seed.json in the folder, not the one in stubs.
        server = PlatformServer.start(new File(dir, "seed.json"), 0);
        device = SignedIn.portal(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject get(String path) throws Exception {
        // Goes to the server directly, bypassing the app. Only the "data" object of the JSON reply
        // is returned, and try-with-resources closes the response.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private int unread() throws Exception {
        // The unread message count for user admin, as the server holds it.
        return get("/tlnc/api/v1/message/getMessageNotReadAndTodoListCount?userId=admin").get("messageNotReadCount").getAsInt();
    }

    /** Opens a module menu from the portal's "more" page, as the portal lists it. */
    private void openMenu(String name) {
        // The 300 ms lets the more page appear before the menu entry is tapped.
        device.tap("更多").waitMs(300).tap(name);
    }

    /** The list of the shown page (the message centre's pager holds two lists). */
    private RecyclerView list() {
        View root = device.top().findViewById(android.R.id.content);
        return find(root);
    }

    private static RecyclerView find(View v) {
        // Hidden subtrees are skipped, so the pager's off-screen list is never returned.
        if (!v.isShown()) return null;
        // Matched by the resource entry name of the view's id, not by the id itself.
        if (v instanceof RecyclerView && "bbg_tlnphone_event_center_messagelist_recyclerview".equals(v.getResources().getResourceEntryName(v.getId()))) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private int rows(int atLeast) {
        // Checks up to 50 times, 100 ms apart, until a list is shown with at least atLeast items.
        // The count returned may be lower or higher, and callers compare it exactly.
        for (int i = 0; i < 50 && (list() == null || list().getAdapter().getItemCount() < atLeast); i++) device.waitMs(100);
        return list().getAdapter().getItemCount();
    }

    @Test
    public void messagesPageOpeningOneMarksItReadAndAllRead() throws Exception {
        openMenu("消息中心");
        assertEquals(device.screen(), 20, rows(20));
        // Scrolling to index 19, the last of the first 20 rows, loads the next page.
        list().scrollToPosition(19);
        assertEquals("the second page is added at the end", 25, rows(25));
        list().scrollToPosition(0);
        device.waitMs(200);
        // Checked after paging, before any message is opened.
        assertEquals(24, unread());

        // Opening one message takes the count from 24 to 23.
        device.tap("巡查任务已下发").waitMs(500);
        assertTrue(device.screen(), device.top() instanceof DefaultMessageDetailsActivity);
        assertTrue(device.screen(), device.screen().contains("今日巡查任务已下发，请按时完成。"));
        assertEquals("opening a message marks it read", 23, unread());

        // back returns to the list, where 全部已读 clears the count to 0.
        device.back().tap("全部已读").waitMs(500);
        assertEquals(0, unread());
    }

    @Test
    public void todosFilterByModuleAndOneOpensItsModule() throws Exception {
        openMenu("待办事项");
        assertEquals(device.screen(), 2, rows(2));
        // The toast count taken before the tap is compared afterwards, to show that no toast
        // appeared.
        int toasts = ShadowToast.shownToastCount();
        device.tap("待整改问题").waitMs(1000);
        // Accepts any activity whose class lies in the pephone package.
        assertTrue(device.screen(), device.top().getClass().getName().startsWith("hik.business.bbg.pephone."));
        assertEquals("the module opened it: nothing to say", toasts, ShadowToast.shownToastCount());
        device.back().waitMs(300);
        device.tap("筛选").tap("异常人员");
        // The chips live in the app's latest PopupWindow. Each chip is the first child of a flow
        // layout child.
        ViewGroup tags = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.bbg_tlnphone_event_center_todo_filterview_flowlayout);
        StringBuilder shown = new StringBuilder();   // the chips drawn as chosen (their selected background)
        for (int i = 0; i < tags.getChildCount(); i++) {
            android.widget.TextView chip = (android.widget.TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0);
            if (chip.isSelected()) shown.append(chip.getText()).append(' ');
        }
        // Every selected chip adds its text and a space, so exactly one selection gives "异常人员 ".
        assertEquals("one filter chosen at a time", "异常人员 ", shown.toString());
        device.tap("#bbg_tlnphone_event_center_todo_extview_flowlayout").waitMs(500);
        // Waits up to 3 s for the filtered list to settle at one row.
        for (int i = 0; i < 30 && list().getAdapter().getItemCount() != 1; i++) device.waitMs(100);
        assertEquals(device.screen(), 1, list().getAdapter().getItemCount());
        assertTrue(device.screen(), device.screen().contains("待处理异常人员"));

        device.tap("待处理异常人员").waitMs(1000);
        // This to-do opens an activity in the pcphone package, not pephone like the first.
        assertTrue(device.screen(), device.top().getClass().getName().startsWith("hik.business.bbg.pcphone."));
    }

    /** Opens the first alarm's detail from the message centre's alarm tab. */
    private void openAlarm() {
        openMenu("消息中心");
        ((ViewPager) device.top().findViewById(R.id.bbg_tlnphone_event_center_messagecenter_viewpager)).setCurrentItem(1);
        device.waitMs(300);
        // the alarms since the list's start (2018-01-10), the latest first: not the seed's order, not a4 of 2017
        String list = device.screen();
        int a1 = list.indexOf("一号楼越界侦测"), a3 = list.indexOf("二号楼烟雾报警"), a2 = list.indexOf("车库区域入侵");
        // indexOf gives -1 for a missing title, so a1 >= 0 together with the two strict
        // comparisons requires all three titles, in this order.
        assertTrue(list, a1 >= 0 && a1 < a3 && a3 < a2 && !list.contains("旧楼越界侦测"));
        device.tap("一号楼越界侦测").waitMs(1000);
        assertTrue(device.screen(), device.top() instanceof AlarmMessageDetailsActivity);
    }

    @Test
    public void alarmDetailShowsItsCapturesAndPlaysItsLinkedVideo() throws Exception {
        openAlarm();
        // Waits up to 3 s for the capture count to appear.
        for (int i = 0; i < 30 && !device.screen().contains("共1张"); i++) device.waitMs(100);
        assertTrue(device.screen(), device.screen().contains("共1张") && device.screen().contains("共1段"));
        RecyclerView captures = device.top().findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_recyclerview);
        // the capture's address answers the seed's picture of a1 (stubs/pic/a1-1.jpg)
        String url = (String) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) captures.getAdapter()).getItem(0);
        try (okhttp3.Response picture = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // Fetching that address must return exactly the bytes of the seed's file.
            assertTrue(url, java.util.Arrays.equals(Files.readAllBytes(new File("stubs/pic/a1-1.jpg").toPath()), picture.body().bytes()));
        }
        captures.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the capture opens a PhotoViewDialog. It is dismissed so that later taps reach
        // the activity.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof PhotoViewDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        device.tap("东门").waitMs(500);
        assertTrue(device.screen(), device.top() instanceof TlnPlayActivity);

        device.back().tap("大门球机").waitMs(500);                      // 联动预览: the live view, its 云台 pad's four arrows drawn in the pad
        assertTrue(device.screen(), device.top() instanceof TlnPlayActivity && device.screen().contains("#btn_quality"));
        device.tap("云台");
        View pad = device.top().findViewById(R.id.ptz_controller);
        for (int id : new int[] {R.id.iv_arrow_left, R.id.iv_arrow_right, R.id.iv_arrow_up, R.id.iv_arrow_down}) {
            android.widget.ImageView a = pad.findViewById(id);
            // getRight and getBottom are relative to the arrow's parent. Each arrow must have a
            // drawable and fit inside the pad's width and height.
            assertTrue(device.screen(), a.getDrawable() != null && a.getRight() <= pad.getWidth() && a.getBottom() <= pad.getHeight());
        }
    }

    @Test
    public void alarmDetailRefusesAnEmptyRemarkAndSavesTheHandling() throws Exception {
        openAlarm();
        // The seeded alarm starts unhandled.
        assertTrue(device.screen(), device.screen().contains("未处理"));

        device.tap("#bbg_tlnphone_event_center_alarmmessage_details_annotation")
                .tap("#bbg_tlnphone_event_center_annotation_commit_tv");
        // An empty remark gives only a toast, and the server still has handleStatus 0.
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, get("/els/api/v3/eventLogs/a1?userIndexCode=admin").get("handleStatus").getAsInt());

        device.type("#bbg_tlnphone_event_center_annotation_content_et", "已派保安到场")
                .tap("#bbg_tlnphone_event_center_annotation_commit_tv").waitMs(1000);
        // Read back from the server after a 1 s wait: status 1 with the typed remark.
        JsonObject saved = get("/els/api/v3/eventLogs/a1?userIndexCode=admin");
        assertEquals(1, saved.get("handleStatus").getAsInt());
        assertEquals("已派保安到场", saved.get("remark").getAsString());
        assertTrue(device.screen(), device.screen().contains("已处理"));
    }

    @Test
    public void aMessageWithFourExtraFieldsShowsTheFirstThreeInItsRowAndDetail() throws Exception {
        File tln = new File(folder.getRoot(), "seed-tlnphone.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(tln.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The first message gets four extendJson keys. The test then looks for two of the first
        // three values.
        data.getAsJsonArray("messages").get(0).getAsJsonObject()
                .addProperty("extendJson", "{\"任务\":\"一号楼巡查\",\"区域\":\"东区\",\"巡查人\":\"张三\",\"时限\":\"下午五点\"}");
        Files.write(tln.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The seed is edited after the server has started, so the routes are installed again.
        platform.TlnphoneRoutes.install(server);      // the stand-in reads the edited seed

        openMenu("消息中心");
        // The count is not used; the call only waits for the rows.
        rows(20);
        assertTrue(device.screen(), device.screen().contains("一号楼巡查") && device.screen().contains("张三"));
        device.tap("巡查任务已下发").waitMs(500);
        assertTrue(device.screen(), device.top() instanceof DefaultMessageDetailsActivity);
        assertTrue(device.screen(), device.screen().contains("一号楼巡查") && device.screen().contains("张三"));
    }

    @Test
    public void alarmDetailListsNoCaptureWhoseAddressLookupFails() throws Exception {
        // Every picture address lookup throws, so no capture address can be obtained.
        server.route("GET */api/v2/resource/imageUrl", r -> {
            throw new java.io.IOException("图片服务不可用");
        });
        openAlarm();
        for (int i = 0; i < 30 && !device.screen().contains("共1段"); i++) device.waitMs(100);
        // The video count "共1段" shows the detail has loaded. The extra second gives a late capture
        // time to arrive.
        device.waitMs(1000);
        RecyclerView captures = device.top().findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_recyclerview);
        assertEquals(device.screen(), 0, captures.getAdapter().getItemCount());
        assertTrue(device.screen(), !device.screen().contains("共1张"));
    }
}
