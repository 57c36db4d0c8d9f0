/*
 * Tests for face capture and upload against a local platform server. Before each test the server
 * is started, and an HTTP login with OkHttp gets a CTGT token, which is put into the account held
 * by HiCoreServerClient; afterwards the account is cleared and the server stopped. One test drives
 * the app from the portal through the camera screen to the person's screen. The others call
 * FaceDetectDataSource directly, collecting the callback's result in an AtomicReference that await
 * polls. face() builds a picture with one oval face for the upload and for the camera screen.
 */
package hik.common.isms.facedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.data.FaceDetectDataSource;
import hik.common.isms.facedetect.data.FaceDetectDataSourceFactory;
import hik.common.isms.facedetect.data.InfoCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import android.widget.TextView;
import device.Device;
import device.DeviceCamera;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.cpaphone.facecapture.property.PeopleInfoActivity;
import hik.business.ebg.fcphone.face.CameraActivity;
import platform.FaceRoutes;
import platform.PlatformServer;

/** Face capture: a face taken from the portal ends on the person's screen, a picture without one is refused; the upload to the isfd stand-in (RSA, version >= 1.3.0). */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectTest {
    /**
     * Started anew for each test in signIn and stopped in stop.
     */
    private PlatformServer server;
    /**
     * The CTGT from the login answer. Tests pass it to the data source and send it as the Token
     * header.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        // Logs in with the seed's admin account by posting JSON, and reads the whole body
        // synchronously on the test thread.
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/isupm/api/v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userName\":\"admin\",\"password\":\"Abc12345\"}"))
                .build()).execute().body().string();
        // Takes data.CTGT from the answer. If it is missing, a JSON call throws and setup fails
        // before any test runs.
        token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("CTGT").getAsString();
        HiAccount account = new HiAccount();
        account.setAccountName("admin");
        account.setPlatformAddress("http://127.0.0.1:" + server.port());
        account.setCTGT(token);
        // The client is a shared instance, so this account stays in place for the whole test, and
        // stop has to clear it.
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @After
    public void stop() {
        // The account is cleared before the server stops, so the next test does not start with a
        // session for a server that is gone.
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
    }

    /**
     * A skin-coloured oval on blue, as a face fills a photo 720 wide (the screen's width); drawn pixel by pixel,
     * as Robolectric's default graphics keep set pixels but draw nothing on a Canvas.
     */
    public static Bitmap face() {
        // Each index i maps to column i % w and row i / w. dx and dy are that pixel's offsets from
        // the centre, scaled by radii of 200 and 260, and the pixel is skin-coloured inside the
        // ellipse dx² + dy² ≤ 1. For example, the centre (360, 450) gives 0, which is skin, and
        // (0, 450) gives dx = −1.8 and 3.24, which is blue. The oval spans columns 160 to 560 and
        // rows 190 to 710.
        int w = 720, h = 900;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            float dx = (i % w - w / 2f) / 200f, dy = (i / w - h / 2f) / 260f;
            pixels[i] = dx * dx + dy * dy <= 1 ? Color.rgb(224, 172, 140) : Color.rgb(40, 60, 120);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * From the portal: property staff open a person, take a picture with the camera, confirm; a picture
     * without a face is refused and taken again; a face is detected, uploaded for the person and shows on the
     * person's screen.
     */
    @Test
    public void aTakenFaceIsDetectedUploadedAndShownForThePerson() throws Exception {
        Device device = SignedIn.portal(server);
        // Grants camera and storage permissions before the camera screen opens, so its permission
        // checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens face capture from the portal, searches a seeded person by name, and opens the
        // matching row.
        device.tap("人脸采集").waitMs(500).type("#et_name", "王亲").tap("#tv_search").waitMs(1000).tap("#rl_item").waitMs(1500);
        device.tap("#tv_take_photo").tap("#tv_take_photo").waitMs(500);
        assertTrue(device.screen(), device.top() instanceof CameraActivity);

        // First the lens is shown a plain white JPEG of the same size as the face picture.
        File wall = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall.jpg");
        Bitmap blank = Bitmap.createBitmap(720, 900, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(wall)) {
            blank.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        assertTrue(DeviceCamera.show(device.top(), wall));      // no face in front of the lens
        // Taking and confirming a picture with no face must bring up the refusal toast and leave
        // the camera screen open.
        device.tap("拍照").tap("采集入库").waitMs(1000);
        assertEquals("未检测到合格的人脸，请正对镜头重新采集", ShadowToast.getTextOfLatestToast());
        assertTrue(device.screen(), device.top() instanceof CameraActivity);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lens.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // After a retake, the face picture is put in front of the lens.
        device.tap("重拍");
        assertTrue(DeviceCamera.show(device.top(), picture));   // the face in front of the lens
        device.tap("拍照").tap("采集入库");
        // Polls up to 50 × 100 ms for detection and upload to finish and the person's screen to
        // come back.
        for (int i = 0; i < 50 && !(device.top() instanceof PeopleInfoActivity); i++) device.waitMs(100);
        assertTrue(device.screen(), device.top() instanceof PeopleInfoActivity);
        // The take-photo button's label changes once the person has a face stored.
        assertEquals("重新采集人脸", ((TextView) device.top().findViewById(hik.business.bbg.cpaphone.R.id.tv_take_photo)).getText().toString());
        // Asks the server directly, with the token, for P0004's face. The answer must name a path
        // under /face/P0004/, which shows the upload reached the server for that person.
        String face = new OkHttpClient().newCall(new Request.Builder().header("Token", token)
                .url("http://127.0.0.1:" + server.port() + "/isfd/api/personService/v1/getPersonFacePicById?personId=P0004")
                .build()).execute().body().string();
        assertTrue(face, face.contains("/face/P0004/"));
    }

    /**
     * Gives each round 50 ms of main-looper time and 20 ms of real sleep, so both callbacks posted
     * to the main thread and work on other threads can finish. It stops early once the reference
     * is set. After 200 rounds, about 4 s of real time, it returns whatever is there, possibly
     * null.
     */
    private static <T> T await(AtomicReference<T> ref) {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        return ref.get();
    }

    /** An upload with the caller's token asks the key with that token, whatever the session's token is. */
    @Test
    public void anUploadWithTheCallersTokenUsesItForTheKey() {
        HiAccount other = new HiAccount();
        other.setAccountName("admin");
        other.setPlatformAddress("http://127.0.0.1:" + server.port());
        other.setCTGT("not-a-token");
        // The session now holds a token the server will not accept, so only the token passed to
        // the upload can work.
        HiCoreServerClient.getInstance().setAccountInfo(other);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores either the path or the exception in the same reference, so await
        // ends on either outcome.
        FaceDetectDataSourceFactory.create().upLoadPersonFacePicWithPersonId("P0002", "13800000002", token, jpeg.toByteArray(), new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result.set(data);
            }

            @Override
            public void onError(ApiException e) {
                result.set(e);
            }
        });
        Object uploaded = await(result);
        // String.valueOf gives the assertion message, which shows the exception when the upload
        // fails.
        assertTrue(String.valueOf(uploaded), uploaded instanceof String && ((String) uploaded).startsWith("/face/P0002/"));
    }

    @Test
    public void uploadedFaceIsEncryptedStoredAndLookedUp() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FaceDetectDataSource source = FaceDetectDataSourceFactory.create();
        AtomicReference<Object> result = new AtomicReference<>();
        InfoCallback<String> callback = new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result.set(data);
            }

            @Override
            public void onError(ApiException e) {
                result.set(e);
            }
        };
        source.upLoadPersonFacePicWithPersonId("P0002", "13800000002", token, jpeg.toByteArray(), callback);
        Object uploaded = await(result);
        assertTrue(String.valueOf(uploaded), uploaded instanceof String && ((String) uploaded).startsWith("/face/P0002/"));

        // Reset before each new call, because await stops as soon as the reference is not null.
        result.set(null);
        // Looking the face up gives a URL to showPersonFacePicture, whose picUrl is the path the
        // upload returned.
        source.getPersonFacePicWithPersonId("P0002", "13800000002", token, callback);
        String url = (String) await(result);
        assertNotNull(url);
        assertTrue(url, url.contains("/isfd/api/personService/v1/showPersonFacePicture?picUrl=" + uploaded));

        result.set(null);
        // An unknown person id must fail with an ApiException carrying FaceRoutes.PERSON_NOT_FOUND
        // as its code.
        source.upLoadPersonFacePicWithPersonId("nobody", "13800000009", token, jpeg.toByteArray(), callback);
        Object error = await(result);
        assertTrue(error instanceof ApiException);
        assertEquals(FaceRoutes.PERSON_NOT_FOUND, ((ApiException) error).getCode());
    }
}
