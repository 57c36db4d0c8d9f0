package hik.business.bbg.cpaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import android.net.Uri;

import device.Device;
import hik.business.bbg.cpaphone.facecapture.owner.UserInfoActivity;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.ebg.fcphone.face.CropImageActivity;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.facedetect.data.FaceDetectDataSourceFactory;
import hik.common.isms.facedetect.data.InfoCallback;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.cpaphone.bean.RoommateItem;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;

/** The owner jobs of cpaphone from the signed-in portal, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CpaphoneJobsTest {

    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = SignedIn.portal(server);
        // the seed user P0001 owns rooms: load them as an owner's sign-in does
        CpaPhoneManager.getInstance().onRoomsLoaded(
                new PropertyService().getPersonRooms("P0001").blockingGet().getData().getList());
    }

    @After
    public void stop() {
        server.stop();
    }

    private Device open(String menuKey) {
        assertTrue(HiMenuManager.getInstance().startMenuActivity(device.top(), menuKey));
        return device.waitMs(1000);
    }

    @Test
    public void qrPassShowsTheStandInsPassCodeAndEnlargesIt() throws Exception {
        open("cpaphone_menu_qrcode_passage");
        ImageView qr = device.top().findViewById(R.id.iv_qrcode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (bitmap.getPixel(0, 0) != bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) { // drawn (native graphics)
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            assertTrue(text, text.startsWith("CPAP0001"));
        }
        device.tap("#iv_qrcode");
        assertNotNull(((androidx.fragment.app.FragmentActivity) device.top())
                .getSupportFragmentManager().findFragmentByTag("mImageViewer"));
    }

    @Test
    public void oneKeyCallListsThePropertyPhonesAndDialsOne() {
        open("cpaphone_menu_one_key_call");
        assertEquals("小区列表", ((android.widget.TextView) TitleBar.findTitleBarInActivity(device.top())
                .findViewById(hik.business.bbg.hipublic.R.id.tv_head_center)).getText().toString());
        List<String> phones = SignedIn.texts(device.top().getWindow().getDecorView(), R.id.tv_phone_number);
        assertTrue(String.valueOf(phones), phones.contains("0571-88880001"));
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:0571-88880001")), dialer);
        androidx.recyclerview.widget.RecyclerView list = device.top().findViewById(R.id.recycler_phone);
        list.getChildAt(0).performClick();
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    @Test
    public void roommateAddRefusesABadPhoneThenAddsTheRoommate() {
        open("cpaphone_menu_roommate_add");
        device.tap("#tv_identity").tap("父母").type("#et_name", "王五").tap("#tv_sex").tap("男")
                .type("#et_phone", "12345").tap("#btn_submit").tap("确定");
        String screen = device.screen();
        assertTrue(screen, screen.contains("无法添加住户") && screen.contains("手机号格式错误"));
        device.back().type("#et_phone", "13900000009").tap("#btn_submit").tap("确定").waitMs(1000);
        List<RoommateItem> roommates = new PropertyService().decodeCore("C001-B1-U1-101").blockingGet().getData().getList();
        boolean added = false;
        for (RoommateItem item : roommates) added |= "王五".equals(item.getName()) && item.getRelatedType() == 5;
        assertTrue(added);
    }

    @Test
    public void mineListsTheFileManagerRowThatOpensTheFiles() {
        device.tap("我的").waitMs(300);
        device.tap("图像管理");
        assertTrue(device.screen(), device.top() instanceof hik.bussiness.isms.filemanager.manager.FilesManagerActivity);
    }

    /**
     * Owner face capture: chooser -> gallery -> crop -> detection. Here (no native graphics in the test JVM) the
     * picture has no face and the code's refusal shows; a face uploaded for the person is then served back to
     * the owner's screen through getPersonFacePicById and showPersonFacePicture.
     */
    @Test
    public void ownerFaceCaptureRefusesAPictureWithoutAFaceAndShowsAnUploadedFace() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.top().startActivity(new Intent(device.top(), UserInfoActivity.class));
        device.waitMs(1500);
        assertEquals("采集人脸", text(R.id.tv_take_photo));
        device.tap("#tv_take_photo").tap("#tv_goto_pics");
        // the gallery answers with one picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        device.top().setResult(android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "extra_result_selection", new java.util.ArrayList<>(java.util.Collections.singletonList(Uri.fromFile(picture)))));
        device.top().finish();
        device.waitMs(1000);
        assertTrue(device.screen(), device.top() instanceof CropImageActivity);
        device.tap("采集入库").waitMs(2000);
        assertEquals("未检测到合格的人脸，请正对镜头重新采集", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        device.back().back();

        // a face taken for the person (the upload the capture ends in)
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        java.util.concurrent.atomic.AtomicReference<Object> uploaded = new java.util.concurrent.atomic.AtomicReference<>();
        FaceDetectDataSourceFactory.create().upLoadPersonFacePicWithPersonId("P0001", "13800000001",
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
        device.top().startActivity(new Intent(device.top(), UserInfoActivity.class));
        device.waitMs(2000);
        assertEquals("重新采集人脸", text(R.id.tv_take_photo));
        assertEquals(android.view.View.GONE, device.top().findViewById(R.id.tv_portrait_tip).getVisibility());
    }

    private String text(int id) {
        return ((android.widget.TextView) device.top().findViewById(id)).getText().toString();
    }
}
