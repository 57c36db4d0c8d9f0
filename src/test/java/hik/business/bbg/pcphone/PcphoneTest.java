/*
 * Exercises the pcphone module under Robolectric against a PlatformServer started from
 * stubs/seed.json for each test. signIn posts a login to that server, builds a HiAccount from the
 * reply and stores it as HiCoreServerClient's current account. One @After stops the server and
 * another clears the account. Service tests block on Rx results. Screen tests drive the module
 * through Device taps, typing and back presses, and poll for asynchronous results in loops of at
 * most 50 waits of 100 ms, about five seconds.
 */
package hik.business.bbg.pcphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import device.Device;
import hik.business.bbg.pcphone.api.CareService;
import hik.business.bbg.pcphone.api.PropertyService;
import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;
import hik.business.bbg.pcphone.owner.OwnerDetailActivity;
import hik.business.bbg.pcphone.owner.OwnerRemindActivity;
import hik.business.bbg.pcphone.property.CareSearchActivity;
import hik.business.bbg.pcphone.property.PropertyRemindActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.business.bbg.pcphone.property.PropertyDetailActivity;
import hik.business.bbg.pcphone.views.PcHistoryTabLayoutView;
import hik.business.bbg.pcphone.views.PersonInfoView;
import hik.business.bbg.pcphone.views.SearchHistoryLayout;
import hik.bussiness.bbg.tlnphone.utils.ModuleCommunicateUtils;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.data.FaceDetectDataSourceFactory;
import hik.common.isms.facedetect.data.InfoCallback;
import platform.PlatformServer;

/** The pcphone module against the platform stand-in (cpcs), signed in as property staff or owner. */
@RunWith(RobolectricTestRunner.class)
public class PcphoneTest {

    private PlatformServer server;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @After
    public void signOut() {
        // Setting a null account leaves the next test signed out, whatever the screens did.
        HiCoreServerClient.getInstance().setAccountInfo(null);
    }

    /** Signs in on the stand-in's login service and keeps the account as the portal's login does. */
    private void signIn(String user) throws Exception {
        // Every user signs in with the same password, and the name is placed into the JSON body as
        // given.
        String body = "{\"userName\":\"" + user + "\",\"password\":\"Abc12345\"}";
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/isupm/api/v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply's data object supplies the user id, person id, person name and CTGT token
            // that are copied into the account.
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            HiAccount account = new HiAccount();
            account.setAccountName(user);
            account.setUserIndexCode(data.get("userId").getAsString());
            account.setPersonId(data.get("personId").getAsString());
            account.setPersonName(data.get("personName").getAsString());
            // The platform address is the local server's URL with the port it actually listens on.
            account.setPlatformAddress("http://127.0.0.1:" + server.port());
            account.setCTGT(data.get("CTGT").getAsString());
            HiCoreServerClient.getInstance().setAccountInfo(account);
        }
    }

    @Test
    public void propertyMenuOpensTheAbnormalPersonList() throws Exception {
        signIn("admin");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(app, "pcphone_menu_property"));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PropertyRemindActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is then used to build and resume the activity for real, since the
        // menu call only recorded it.
        ActivityController<PropertyRemindActivity> screen = Robolectric.buildActivity(PropertyRemindActivity.class, started).setup();
        Device device = new Device();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        // Waits up to 50 × 100 ms for the list to hold ten rows. The seed has 14 abnormal persons,
        // so a first page of ten plus a footer passes the check.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 10); i++) device.waitMs(100);
        assertTrue("first page of ten (plus footer)", list.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void anOwnerHandlesAReminderAndTheListShowsItHandled() throws Exception {
        signIn("admin");
        Device device = new Device();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "pcphone_menu_owner"));
        device.waitMs(1000).tap("李奶奶").waitMs(1000);
        assertTrue(device.screen(), device.top() instanceof OwnerDetailActivity);
        // her face from the seed (stubs/face/C002.jpg, orange), shown large on a tap
        android.widget.ImageView photo = device.top().findViewById(R.id.photo_view);
        // The avatar is tapped again on each round until the large image view has a drawable, for
        // at most five seconds.
        for (int i = 0; i < 50 && photo.getDrawable() == null; i++) device.tap("#iv_avatar").waitMs(100);
        android.graphics.Bitmap face = ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap();
        // A corner pixel is tested for orange: red above 200, green within 30 of 0x7E, blue below
        // 80. For example, 0xFF7E00 gives 255, 126 and 0 and passes.
        int corner = face.getPixel(2, 2);
        assertTrue(Integer.toHexString(corner), android.graphics.Color.red(corner) > 200
                && Math.abs(android.graphics.Color.green(corner) - 0x7E) < 30 && android.graphics.Color.blue(corner) < 80);
        // Closes the large picture, opens handling, types the reason and commits, all as one chain
        // of taps.
        device.tap("#iv_pic_close").tap("#tv_handle").type("#et_reason", "已上门看望").tap("#tv_commit").waitMs(1000);
        assertTrue("reloaded from the stand-in: handled, with its feedback", device.screen().contains("已上门看望"));
        device.back();
        assertTrue(device.top() instanceof OwnerRemindActivity);
        android.widget.TextView name = (android.widget.TextView) ((RecyclerView) device.top().findViewById(R.id.rv_list))
                .getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("李奶奶", name.getText().toString());
        assertEquals("shown handled", 0.3f, name.getAlpha(), 0.01f);
    }

    @Test
    public void careSearchByNameKeepsTheLatestFiveAndRefusesEmoji() throws Exception {
        signIn("admin");
        Device device = new Device();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "pcphone_menu_property"));
        // The first right button opens a screen whose own right button opens the care search.
        device.waitMs(500).tap("#iv_right_btn").waitMs(500).tap("#iv_right_btn");
        assertTrue(device.top() instanceof CareSearchActivity);
        // Six searches go in order. The last term ends with a surrogate pair, which the field
        // refuses, leaving 王. Only five terms are kept, so the oldest, 李, drops out.
        for (String name : new String[]{"李", "赵", "孙", "周", "吴", "王\uD83D\uDE00"}) {
            device.type("#et_send_message", name);
            ((android.widget.EditText) device.top().findViewById(R.id.et_send_message))
                    .onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            device.waitMs(300);
        }
        String screen = device.waitMs(300).screen();
        assertTrue(screen, screen.contains("#et_send_message \"王\"") && screen.contains("王大爷") && !screen.contains("李奶奶"));
        // A tap on the room text opens that person's detail, which offers no 处理 button.
        device.tap("1幢1单元101室");   // 王大爷's detail has nothing to handle
        assertTrue(device.screen(), device.top() instanceof hik.business.bbg.pcphone.property.CareDetailActivity);
        assertFalse(device.screen(), device.screen().contains("\"处理\""));
        device.back().back().tap("#iv_right_btn");
        // History lists the newest term first: 王, 吴, 周, 孙, 赵.
        assertEquals("[王, 吴, 周, 孙, 赵]", labels(device.top().findViewById(R.id.search_history_layout)));
    }

    private static String labels(android.view.ViewGroup history) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        // Every child is cast to TextView and read in child order.
        for (int i = 0; i < history.getChildCount(); i++) labels.add(((android.widget.TextView) history.getChildAt(i)).getText().toString());
        return labels.toString();
    }

    @Test
    public void searchHistoryLoadedAgainShowsEachStoredLabelOnce() {
        PcHistoryTabLayoutView panel = new PcHistoryTabLayoutView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        panel.setType("pc_care_list");
        panel.setSearchHistory("李");
        // Loading twice, with one new label in between, must not show 李 twice, and the newer 赵
        // comes first.
        panel.loadHistory();
        panel.setSearchHistory("赵");
        panel.loadHistory();
        assertEquals("[赵, 李]", labels(panel.findViewById(R.id.search_history_layout)));
    }

    @Test
    public void searchHistoryLabelsThatJustFillARowStayInTheMeasuredRow() {
        SearchHistoryLayout labels = new SearchHistoryLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        labels.setLabels(new java.util.ArrayList<>(java.util.Arrays.asList("李", "赵", "孙")), false);
        int any = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        labels.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), any);
        labels.layout(0, 0, 1000, labels.getMeasuredHeight());
        // Laid out at 1000 px first, the third label's right edge is the width that the three
        // labels and their two gaps need.
        int width = labels.getChildAt(2).getRight();   // three labels and the two gaps between them
        // Remeasuring at exactly that width is the edge case. The third label must still fit on
        // the first row, at top 0, and inside the measured height.
        labels.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY), any);
        labels.layout(0, 0, width, labels.getMeasuredHeight());
        assertEquals("one row, as measured", 0, labels.getChildAt(2).getTop());
        assertTrue(labels.getChildAt(2).getBottom() <= labels.getHeight());
    }

    @Test
    public void switchingCareOffIsSavedAndReachesTheLogService() throws Exception {
        signIn("admin");
        Device device = new Device();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "pcphone_menu_owner"));
        device.waitMs(500).tap("#iv_right_btn").waitMs(500).tap("#rl_switch").waitMs(500);
        // After the switch, the first relation of P0001 has careType 0, meaning care is off.
        assertEquals("王大爷's care is off", 0, new CareService().getPersonRelations("P0001", 0, 10).blockingGet().getData().appUnuPersonVOs.get(0).careType);
        // The log arrives asynchronously, so the server's operation logs are polled for up to five
        // seconds before its fields are checked.
        for (int i = 0; i < 50 && !server.operationLogs().toString().contains("关闭关怀服务"); i++) device.waitMs(100);
        String logs = server.operationLogs().toString();
        assertTrue(logs, logs.contains("\"actionDetail\":\"关闭关怀服务\"") && logs.contains("\"componentId\":\"cpcs\""));
    }

    @Test
    public void abnormalPersonsPageAndFeedbackIsSaved() throws Exception {
        signIn("admin");
        PropertyService property = new PropertyService();
        PageBean<PropertyRemindListBean> first = property.getUnuPersons(0, 10).blockingGet().getData();
        // With 14 records and a page size of 10, the call starting at 10 returns the remaining 14
        // − 10 = 4.
        assertEquals(14, first.totalSize);
        assertEquals(10, first.appUnuPersonVOs.size());
        assertEquals(4, property.getUnuPersons(10, 10).blockingGet().getData().appUnuPersonVOs.size());

        CheckParam feedback = new CheckParam();
        feedback.unusualPersonId = "U002";
        feedback.handlePersonId = "P0002";
        feedback.handleNameValue = "张物业";
        // A feedback of a single space counts as empty and is refused.
        feedback.checkFeedBack = " ";
        assertFalse("an empty feedback is refused", property.handleUnuPersonInfo(feedback).blockingGet().isSuccess());
        feedback.checkFeedBack = "已电话联系家属";
        assertTrue(property.handleUnuPersonInfo(feedback).blockingGet().isSuccess());
        // Once handled, the detail reports handleType 2 and keeps the feedback text.
        assertEquals(2, property.getUnuPersonDetail("U002").blockingGet().getData().handleType);
        assertEquals("已电话联系家属", property.getUnuPersonDetail("U002").blockingGet().getData().checkFeedBack);
    }

    @Test
    public void ownerFamilyCareSwitchIsSaved() throws Exception {
        signIn("admin");
        CareService care = new CareService();
        assertEquals(3, care.getPersonRelations("P0001", 0, 10).blockingGet().getData().totalSize);
        // the owner's reminders follow only members with care on (C003 is off)
        assertEquals(4, care.getUnuPersonList("P0001", 0, 10).blockingGet().getData().totalSize);
        // Turning care on for relation R003 makes the third relation's careType 1, and the owner's
        // reminder count rises from 4 to 5.
        assertTrue(care.onCare(1, "R003", "P0001").blockingGet().isSuccess());
        assertEquals(1, care.getPersonRelations("P0001", 0, 10).blockingGet().getData().appUnuPersonVOs.get(2).careType);
        assertEquals(5, care.getUnuPersonList("P0001", 0, 10).blockingGet().getData().totalSize);
    }

    @Test
    public void pushSwitchIsSavedOnTheStandIn() throws Exception {
        signIn("admin");
        PropertyService property = new PropertyService();
        assertEquals("1", property.getUnuWarnStatus().blockingGet().getData());
        // Sending 2 switches pushes off, so the status read back changes from "1" to "0".
        assertTrue(property.onOrOffUnuInfoSend(2).blockingGet().isSuccess());
        assertEquals("0", property.getUnuWarnStatus().blockingGet().getData());
    }

    @Test
    public void aToDoRecordOpensTheDetailAndCountsAsHandled() throws Exception {
        signIn("admin");
        java.util.Map<String, String> login = new java.util.HashMap<>();
        login.put("module", "b-bbg-appportal");
        login.put("type_id", "1001000");
        login.put("result", "success");
        // The portal's login notification, with its module, type_id and result, is delivered to
        // the delegate as a remote notification before the to-do record is sent.
        new PCPhoneApplicationDelegate().receiveRemoteNotification(true, login);
        // the record as the to-do list holds it, sent the way TodoFragment sends it
        TodoListResponse.ListBean item = new com.google.gson.Gson().fromJson(
                "{\"msgId\":\"U001\",\"comId\":\"cpcs\",\"moduleId\":\"handleUnuInfo\"}", TodoListResponse.ListBean.class);
        assertFalse("false: the module opened it, so no plain message is shown", ModuleCommunicateUtils.sendModuleMessage("tlnphone", item.getComId(), item));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PropertyDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the record's msgId, U001, under the unusualPersonId key.
        assertEquals("U001", started.getStringExtra("unusualPersonId"));
    }

    @Test
    public void aPersonsFacePictureIsLookedUpAndServed() throws Exception {
        signIn("admin");
        // A blank 40 by 50 bitmap, compressed to JPEG at quality 90, serves as the uploaded face.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 50, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The callback may run on another thread, so its result goes into an AtomicReference: the
        // picture URL on success, the ApiException on error.
        java.util.concurrent.atomic.AtomicReference<Object> uploaded = new java.util.concurrent.atomic.AtomicReference<>();
        FaceDetectDataSourceFactory.create().upLoadPersonFacePicWithPersonId("P0001", "13800000001",
                HiCoreServerClient.getInstance().requestClientToken(false, false), jpeg.toByteArray(), new InfoCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        uploaded.set(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        uploaded.set(e);
                    }
                });
        Device device = new Device();
        for (int i = 0; i < 50 && uploaded.get() == null; i++) device.waitMs(100);
        // Only a String result counts as success, and an exception fails the test with its text.
        assertTrue(String.valueOf(uploaded.get()), uploaded.get() instanceof String);

        PersonInfoView view = new PersonInfoView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        String[] shown = new String[1];
        view.setPicClickListener(url -> shown[0] = url);
        view.setInfo("王大爷", "", "13900000001", "1", (String) uploaded.get());
        // The click is repeated each round until the listener has received a URL, for at most five
        // seconds.
        for (int i = 0; i < 50 && shown[0] == null; i++) {
            device.waitMs(100);
            view.findViewById(R.id.iv_avatar).performClick();
        }
        // The shown URL must carry the uploaded picture URL as the picUrl of the
        // showPersonFacePicture route.
        assertTrue(shown[0], shown[0].contains("api/personService/v1/showPersonFacePicture?picUrl=" + uploaded.get()));
        // Fetching that URL must return a JPEG of exactly the uploaded byte count.
        try (Response picture = new OkHttpClient().newCall(new Request.Builder().url(shown[0]).build()).execute()) {
            assertEquals("image/jpeg", picture.header("Content-Type"));
            assertEquals(jpeg.size(), picture.body().bytes().length);
        }
    }
}
