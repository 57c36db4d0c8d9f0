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
import hik.business.bbg.pcphone.property.PropertyRemindActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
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
        HiCoreServerClient.getInstance().setAccountInfo(null);
    }

    /** Signs in on the stand-in's login service and keeps the account as the portal's login does. */
    private void signIn(String user) throws Exception {
        String body = "{\"userName\":\"" + user + "\",\"password\":\"Abc12345\"}";
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/isupm/api/v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            HiAccount account = new HiAccount();
            account.setAccountName(user);
            account.setUserIndexCode(data.get("userId").getAsString());
            account.setPersonId(data.get("personId").getAsString());
            account.setPersonName(data.get("personName").getAsString());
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

        ActivityController<PropertyRemindActivity> screen = Robolectric.buildActivity(PropertyRemindActivity.class, started).setup();
        Device device = new Device();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 10); i++) device.waitMs(100);
        assertTrue("first page of ten (plus footer)", list.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void abnormalPersonsPageAndFeedbackIsSaved() throws Exception {
        signIn("admin");
        PropertyService property = new PropertyService();
        PageBean<PropertyRemindListBean> first = property.getUnuPersons(0, 10).blockingGet().getData();
        assertEquals(14, first.totalSize);
        assertEquals(10, first.appUnuPersonVOs.size());
        assertEquals(4, property.getUnuPersons(10, 10).blockingGet().getData().appUnuPersonVOs.size());

        CheckParam feedback = new CheckParam();
        feedback.unusualPersonId = "U002";
        feedback.handlePersonId = "P0002";
        feedback.handleNameValue = "张物业";
        feedback.checkFeedBack = " ";
        assertFalse("an empty feedback is refused", property.handleUnuPersonInfo(feedback).blockingGet().isSuccess());
        feedback.checkFeedBack = "已电话联系家属";
        assertTrue(property.handleUnuPersonInfo(feedback).blockingGet().isSuccess());
        assertEquals(1, property.decodeCore("U002").blockingGet().getData().handleType);
        assertEquals("已电话联系家属", property.decodeCore("U002").blockingGet().getData().checkFeedBack);
    }

    @Test
    public void ownerFamilyCareSwitchIsSaved() throws Exception {
        signIn("admin");
        CareService care = new CareService();
        assertEquals(3, care.getPersonRelations("P0001", 0, 10).blockingGet().getData().totalSize);
        // the owner's reminders follow only members with care on (C003 is off)
        assertEquals(4, care.getUnuPersonList("P0001", 0, 10).blockingGet().getData().totalSize);
        assertTrue(care.onCare(2, "R003", "P0001").blockingGet().isSuccess());
        assertEquals(1, care.getPersonRelations("P0001", 0, 10).blockingGet().getData().appUnuPersonVOs.get(2).careType);
        assertEquals(5, care.getUnuPersonList("P0001", 0, 10).blockingGet().getData().totalSize);
    }

    @Test
    public void pushSwitchIsSavedOnTheStandIn() throws Exception {
        signIn("admin");
        PropertyService property = new PropertyService();
        assertEquals("1", property.checkConfig().blockingGet().getData());
        assertTrue(property.onOrOffUnuInfoSend(2).blockingGet().isSuccess());
        assertEquals("0", property.checkConfig().blockingGet().getData());
    }
}
