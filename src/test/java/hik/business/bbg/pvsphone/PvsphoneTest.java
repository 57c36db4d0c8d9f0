/*
 * Checks the vehicle-search feature end to end under Robolectric against a local PlatformServer
 * seeded from stubs/seed.json. Before each test, signIn posts the admin credentials to the
 * server's login endpoint. It copies userId, personId and CTGT from the reply's data object into a
 * HiAccount and registers that account with HiCoreServerClient. After each test, stop clears the
 * account and shuts the server down. The tests open screens through the menu id or by building
 * CarInfoActivity directly. They let background work finish through waitFor or Device waits, then
 * check started intents, the server's operation logs, paged query results, the call intent and the
 * scanned plate.
 */
package hik.business.bbg.pvsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.Device;
import device.DeviceCamera;
import hik.business.bbg.pvsphone.activity.CarScanActivity;
import hik.business.bbg.pvsphone.activity.CarDetailActivity;
import hik.business.bbg.pvsphone.activity.CarInfoActivity;
import hik.business.bbg.pvsphone.activity.SearchResultActivity;
import hik.business.bbg.pvsphone.api.PvsQueryService;
import hik.business.bbg.pvsphone.bean.CarListBean;
import hik.business.bbg.pvsphone.bean.ListResponse;
import hik.business.bbg.pvsphone.bean.ParamBean;
import hik.business.bbg.pvsphone.bean.RequestBody1;
import hik.business.bbg.pvsphone.config.PvsAddressStore;
import hik.business.bbg.pvsphone.util.RetrofitClient;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import platform.PlatformServer;

/** Vehicle search against the platform stand-in (pdms), signed in as admin. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class PvsphoneTest {

    /**
     * Replaced for every test in signIn and stopped in stop, so every URL is built from
     * server.port() and not from a fixed number.
     */
    private PlatformServer server;

    @Before
    public void signIn() throws Exception {
        // Each test gets a fresh server from the same seed file, so totals and records found by
        // searches come from that file.
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        String body = "{\"userName\":\"admin\",\"password\":\"Abc12345\"}";
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/isupm/api/v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // The response is closed by try-with-resources. The data object must hold userId, personId
        // and CTGT; if one is missing, get returns null, the getAsString call throws, and setup
        // fails.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            HiAccount account = new HiAccount();
            account.setAccountName("admin");
            account.setUserIndexCode(data.get("userId").getAsString());
            account.setPersonId(data.get("personId").getAsString());
            account.setPlatformAddress("http://127.0.0.1:" + server.port());
            account.setCTGT(data.get("CTGT").getAsString());
            // The account is registered before any test body runs, so every test starts signed in
            // as admin against this server's address.
            HiCoreServerClient.getInstance().setAccountInfo(account);
        }
    }

    @After
    public void stop() {
        // HiCoreServerClient is reached through getInstance, so the account is cleared here to
        // keep one test's sign-in from leaking into the next.
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
    }

    /** Lets the main looper run while background work finishes, without following started screens. */
    private static void waitFor(Device device, java.util.function.BooleanSupplier done) {
        // The deadline is 20 seconds of wall time. The loop ends when done reports true or the
        // time runs out, and it never fails by itself; a timeout shows up only in the caller's
        // later assertions.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 50 ms so that posted and delayed
            // main-thread callbacks run. The 20 ms real sleep then gives background threads time
            // to deliver their results.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the caller's assertions decide the
                // outcome.
                return;
            }
        }
    }

    @Test
    public void menuOpensTheEntryAndAPlateSearchOpensTheResults() {
        Application app = RuntimeEnvironment.getApplication();
        // The menu id must resolve, and the first activity it starts must be CarInfoActivity.
        assertTrue(HiMenuManager.getInstance().startMenuActivity(app, "pvsphone_vehicle_search"));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CarInfoActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the recorded intent, so any extras the menu added reach the
        // screen.
        CarInfoActivity entry = Robolectric.buildActivity(CarInfoActivity.class, started).setup().get();
        Device device = new Device();
        // The test waits until PvsAddressStore holds an address, so the refusals below are not
        // caused by address lookup still running.
        waitFor(device, () -> PvsAddressStore.getInstance().getAddress() != null);
        entry.findViewById(R.id.btn_search).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // With the plate field empty, no activity may start within 300 ms of looper time.
        assertEquals("an empty plate is refused", null, Shadows.shadowOf(entry).getNextStartedActivity());
        ((EditText) entry.findViewById(R.id.et_car_number)).setText("A1");
        entry.findViewById(R.id.btn_search).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Two characters count as malformed, so this search is refused as well.
        assertEquals("a malformed plate is refused", null, Shadows.shadowOf(entry).getNextStartedActivity());

        entry.findViewById(R.id.tv_province).performClick();
        GridView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.gv_city_list);
        // Picks grid position 2 in the province dialog; the assertion below pins which province
        // text that position puts on the entry screen.
        provinces.performItemClick(provinces, 2, 2);
        assertEquals("浙", ((TextView) entry.findViewById(R.id.tv_province)).getText().toString());
        ((EditText) entry.findViewById(R.id.et_car_number)).setText("a12345");
        entry.findViewById(R.id.btn_search).performClick();
        Intent[] started2 = new Intent[1];
        // The one-slot array lets the lambda store the intent it polled. getNextStartedActivity
        // consumes the intent it returns, so calling it again after the wait would yield null.
        waitFor(device, () -> (started2[0] = Shadows.shadowOf(entry).getNextStartedActivity()) != null);
        Intent result = started2[0];
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        // The lower-case "a12345" typed into the field comes back upper-cased and prefixed with
        // the chosen province.
        assertEquals("浙A12345", result.getStringExtra("CAR_NUMBER"));
        // The cast is unchecked; the extra carries the first results page that the entry screen
        // fetched before starting the result screen.
        ListResponse<CarListBean> first = (ListResponse<CarListBean>) result.getSerializableExtra("LISTS");
        assertEquals(1, first.total);
        assertEquals("杨帆", first.list.get(0).ownername);
    }

    @Test
    public void aSearchReachesTheLogService() {
        CarInfoActivity entry = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
        Device device = new Device();
        waitFor(device, () -> PvsAddressStore.getInstance().getAddress() != null);
        ((EditText) entry.findViewById(R.id.et_car_number)).setText("A12345");
        entry.findViewById(R.id.btn_search).performClick();
        // The search must make the app post an operation log. The test waits until one with
        // moduleId pvsphone appears, then requires its result to be "1".
        waitFor(device, () -> server.operationLogs().toString().contains("\"moduleId\":\"pvsphone\""));
        String logs = server.operationLogs().toString();
        assertTrue(logs, logs.contains("\"moduleId\":\"pvsphone\"") && logs.contains("\"result\":\"1\""));
    }

    @Test
    public void resultsArePagedByTheQueryService() throws Exception {
        // Calls the query service directly through Retrofit, with no screen involved.
        String address = "http://127.0.0.1:" + server.port() + "/pdms/";
        PvsQueryService service = RetrofitClient.getInstance().createService(PvsQueryService.class, address);
        // The token is requested from the account that signIn registered.
        String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
        List<Integer> sizes = new ArrayList<>();
        // Fetches two pages of size 10 for the plate prefix. With 12 matches, page 1 holds 10 and
        // page 2 holds 12 - 10 = 2, which gives "[10, 2]".
        for (int page = 1; page <= 2; page++) {
            ParamBean param = new ParamBean();
            param.plateNo = "浙A";
            param.pageSize = 10;
            param.pageNo = page;
            RequestBody1 request = new RequestBody1();
            request.indexCode = "queryCarAndPerson";
            request.params = param;
            ListResponse<CarListBean> data = service.queryCars(request, token).execute().body().getData();
            assertEquals(12, data.total);
            sizes.add(data.list.size());
        }
        assertEquals("[10, 2]", sizes.toString());
        // An empty request sent with the token "bad" must come back with a code other than "0".
        assertTrue("a foreign token is refused", !"0".equals(service.queryCars(new RequestBody1(), "bad").execute().body().getCode()));
    }

    @Test
    public void aFoundCarsDetailDialsItsOwner() {
        // The call permission is granted before the flow starts, so tapping the number below can
        // start the dial intent.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Device device = new Device();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "pvsphone_vehicle_search"));
        device.waitMs(300).tap("#tv_province").tap("浙").type("#et_car_number", "A12345").tap("#btn_search");
        // Polls up to 50 times, 100 ms apart, for the result screen, because the search finishes
        // in the background.
        for (int i = 0; i < 50 && !(device.top() instanceof SearchResultActivity); i++) device.waitMs(100);
        device.tap("杨帆");
        assertTrue(device.top() instanceof CarDetailActivity);
        String detail = device.screen();
        // split with limit -1 keeps trailing empty strings, so one occurrence of the address
        // yields 2 parts and a duplicated address yields 3.
        assertEquals("the address shows once: " + detail, 2, detail.split("阳光花园3幢2单元106室", -1).length);
        device.tap("#iv_phone_call");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_number).performClick();
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call targets the owner's number as stored in the seed data.
        assertEquals("tel:13700000006", call.getDataString());
    }

    @Test
    public void aScannedPlateComesBackToTheEntry() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Device device = new Device();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(RuntimeEnvironment.getApplication(), "pvsphone_vehicle_search"));
        device.waitMs(300).tap("#iv_scan");
        assertTrue(device.top() instanceof CarScanActivity);
        // Writes a blank 64×20 RGB PNG to a temp file, which is deleted when the JVM exits, to
        // feed to the camera.
        File picture = File.createTempFile("plate", ".png");
        picture.deleteOnExit();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        // Offers the picture to the scan screen up to 30 times, 250 ms apart, and stops as soon as
        // another activity is on top.
        for (int i = 0; i < 30 && device.top() instanceof CarScanActivity; i++) {
            DeviceCamera.show(device.top(), picture);
            device.waitMs(250);
        }
        assertTrue(device.top() instanceof CarInfoActivity);
        // The scan must close back to the entry screen with the plate it delivered written into
        // the plate field.
        assertEquals("A12345", ((EditText) device.top().findViewById(R.id.et_car_number)).getText().toString());
    }
}
