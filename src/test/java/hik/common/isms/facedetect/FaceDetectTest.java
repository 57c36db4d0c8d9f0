package hik.common.isms.facedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.data.FaceDetectDataSource;
import hik.common.isms.facedetect.data.FaceDetectDataSourceFactory;
import hik.common.isms.facedetect.data.InfoCallback;
import hik.common.isms.facedetect.data.bean.FaceInformation;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import platform.FaceRoutes;
import platform.PlatformServer;

/** Face detection before capture, and the face photo upload to the isfd stand-in (RSA, version >= 1.3.0). */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectTest {
    private PlatformServer server;
    private String token;

    @Before
    public void signIn() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/isupm/api/v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"userName\":\"admin\",\"password\":\"Abc12345\"}"))
                .build()).execute().body().string();
        token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("CTGT").getAsString();
        HiAccount account = new HiAccount();
        account.setAccountName("admin");
        account.setPlatformAddress("http://127.0.0.1:" + server.port());
        account.setCTGT(token);
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @After
    public void stop() {
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
    }

    /** A skin-coloured oval on grey, about as a face photo fills the frame. */
    private static Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 90, 100));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(50, 60, 350, 460, paint);
        return bitmap;
    }

    @Test
    public void pictureWithoutAFaceIsRefusedAndAFaceIsMeasured() {
        DetectionFaceSDK sdk = DetectionFaceSDK.getInstance();
        sdk.initLib(RuntimeEnvironment.getApplication());
        sdk.initFaceHandler();
        Bitmap blank = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertTrue(sdk.detectFaceByHikLib(blank, new FaceInformation()) != 1);

        FaceInformation info = new FaceInformation();
        Bitmap face = face();
        if (face.getPixel(200, 250) == Color.rgb(224, 172, 140)) { // drawn where native graphics exist
            assertEquals(1, sdk.detectFaceByHikLib(face, info));
            assertTrue(info.getEyeDistance() >= 120);
        }
        sdk.destroyFaceHandler();
    }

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
        source.upLoadPersonFacePicWithPersonId("person-001", "13800000001", token, jpeg.toByteArray(), callback);
        Object uploaded = await(result);
        assertTrue(String.valueOf(uploaded), uploaded instanceof String && ((String) uploaded).startsWith("/face/person-001/"));

        result.set(null);
        source.getPersonFacePicWithPersonId("person-001", "13800000001", token, callback);
        String url = (String) await(result);
        assertNotNull(url);
        assertTrue(url, url.contains("/isfd/api/personService/v1/showPersonFacePicture?picUrl=" + uploaded));

        result.set(null);
        source.upLoadPersonFacePicWithPersonId("nobody", "13800000009", token, jpeg.toByteArray(), callback);
        Object error = await(result);
        assertTrue(error instanceof ApiException);
        assertEquals(FaceRoutes.PERSON_NOT_FOUND, ((ApiException) error).getCode());
    }
}
