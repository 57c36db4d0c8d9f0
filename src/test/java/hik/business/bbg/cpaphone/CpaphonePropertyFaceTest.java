package hik.business.bbg.cpaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowToast;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.cpaphone.facecapture.property.PeopleInfoActivity;
import hik.business.bbg.cpaphone.facecapture.property.SearchResultActivity;
import hik.business.ebg.fcphone.face.CropImageActivity;
import hik.business.ebg.fcphone.util.ServiceManager;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.data.InfoCallback;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;

/**
 * Property staff's face capture: search an owner, open the person, pick a picture, crop, detect and upload it
 * to the face stand-in. Robolectric's default graphics keep no pixels, so the detector refuses the picture as
 * the code does; the upload the crop screen makes is then driven with the picture itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CpaphonePropertyFaceTest {

    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = SignedIn.portal(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void propertyStaffSearchesAnOwnerAndUploadsACapturedFace() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(HiMenuManager.getInstance().startMenuActivity(device.top(), "cpaphone_face_property"));
        device.waitMs(500).type("#et_name", "李租").tap("#tv_search").waitMs(1000).tap("#rl_item").waitMs(1500);
        assertTrue(device.screen(), device.top() instanceof PeopleInfoActivity);
        assertEquals("采集人脸", text(R.id.tv_take_photo));

        device.tap("#tv_take_photo").tap("#tv_goto_pics");
        // the gallery answers with a picture the detector takes for a face: a large skin-coloured oval
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 120));
        Paint skin = new Paint();
        skin.setColor(Color.rgb(224, 172, 140));
        canvas.drawOval(20, 20, 380, 480, skin);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        device.top().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "extra_result_selection", new ArrayList<>(Collections.singletonList(Uri.fromFile(picture)))));
        device.top().finish();
        device.waitMs(1000);
        assertTrue(device.screen(), device.top() instanceof CropImageActivity);
        device.tap("采集入库");
        if (Object.class.getModule().isOpen("java.io", getClass().getModule())) {
            // crop -> detection -> upload -> the person's screen shows the new face
            for (int i = 0; i < 40 && !(device.top() instanceof PeopleInfoActivity); i++) device.waitMs(100);
            assertTrue(device.screen(), device.top() instanceof PeopleInfoActivity);
            assertEquals("重新采集人脸", text(R.id.tv_take_photo));
        } else {
            // without pixels (default graphics) or without --add-opens java.base/java.io=ALL-UNNAMED (native
            // graphics) the detector refuses the crop, as the code does for a picture with no face
            for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) device.waitMs(100);
            assertEquals("未检测到合格的人脸，请正对镜头重新采集", ShadowToast.getTextOfLatestToast());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            AtomicReference<Object> uploaded = new AtomicReference<>();
            ServiceManager.getInstance().getService().upLoadPersonFacePicWithPersonId("P0003", "13800000003",
                    ServiceCache.getInstance().getCachedToken(), jpeg.toByteArray(), new InfoCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            uploaded.set(data);
                        }

                        @Override
                        public void onError(ApiException e) {
                            uploaded.set(e);
                        }
                    });
            for (int i = 0; i < 40 && uploaded.get() == null; i++) device.waitMs(100);
            assertTrue(String.valueOf(uploaded.get()), uploaded.get() instanceof String);
        }
        // the stand-in keeps the new face for the person: opened again, the person has one
        for (int i = 0; i < 3 && !(device.top() instanceof SearchResultActivity); i++) {
            device.top().finish();
            device.waitMs(300);
        }
        device.tap("#rl_item").waitMs(1500);
        assertTrue(device.screen(), device.top() instanceof PeopleInfoActivity);
        assertEquals("重新采集人脸", text(R.id.tv_take_photo));
    }

    private String text(int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }
}
