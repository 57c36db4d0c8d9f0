/*
 * Exercises the owner's cpaphone screens from a portal signed in against a new PlatformServer:
 * pass QR code, owner search, one-key call, roommate add and audit, room management, room detail,
 * adding a room, the file manager row and face capture. Before each test the rooms of person P0001
 * are fetched through PropertyService and handed to CpaPhoneManager.onRoomsLoaded, so the menu
 * screens see them. Screens are opened by HiMenuManager menu keys through open, or by tapping
 * labels. Outcomes are checked on screen and again by querying the server through PropertyService,
 * AuditFeedbackService or plain HTTP, so a test proves what was stored, not only what was shown.
 */
package hik.business.bbg.cpaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.bean.RoommateItem;
import hik.business.bbg.cpaphone.household.AuditFeedbackService;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;

/** What an owner does in cpaphone from the signed-in portal, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class CpaphoneJobsTest {

    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        // SignedIn.portal must run first: the room query below goes to the signed-in server.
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
        // The assertion fails when startMenuActivity returns false; the 1 s wait then lets the
        // menu screen load.
        assertTrue(HiMenuManager.getInstance().startMenuActivity(device.top(), menuKey));
        return device.waitMs(1000);
    }

    @Test
    public void qrPassShowsTheStandInsPassCodeAndEnlargesIt() throws Exception {
        open("cpaphone_menu_qrcode_passage");
        ImageView qr = device.top().findViewById(R.id.iv_qrcode);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // A bitmap as wide as its ImageView means the code is shown at its own size, not scaled.
        assertEquals("drawn at the size it is made", bitmap.getWidth(), qr.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The corner is quiet margin, so a centre pixel of the same colour means nothing was drawn
        // and decoding is skipped; the enlarge step below is checked either way.
        if (bitmap.getPixel(0, 0) != bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) { // drawn (native graphics)
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
            // The decoded pass text must begin with CPA followed by the seed person's id.
            assertTrue(text, text.startsWith("CPAP0001"));
        }
        device.tap("#iv_qrcode");
        // Tapping the code must add an image viewer fragment under the tag mImageViewer.
        assertNotNull(((androidx.fragment.app.FragmentActivity) device.top())
                .getSupportFragmentManager().findFragmentByTag("mImageViewer"));
    }

    @Test
    public void ownerSearchWithoutAHitSaysSoUnderTheCount() {
        // the guard wuye01 picks the visitor's host in 访客登记's form
        SignedIn.as(device, server, "wuye01").tap("更多").tap("访客登记").waitMs(1000).tap("#tv_owner").waitMs(500);
        device.type("#et_search", "无此人").key().waitMs(1000);
        // The empty view is found through the parent of the list header, so the check targets the
        // message under the count and not another view with the same id.
        android.view.View empty = ((android.view.View) device.top().findViewById(R.id.tv_list_head).getParent()).findViewById(R.id.tv_empty_view);
        assertEquals("未找到对应人员", ((android.widget.TextView) empty).getText().toString());
        // The text alone is not enough: a height above zero and a visible rect mean the message is
        // laid out and on screen.
        assertTrue(device.screen(), empty.getHeight() > 0 && empty.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void oneKeyCallListsThePropertyPhonesAndDialsOne() {
        device.tap("一键呼叫").waitMs(1000);
        assertEquals("小区列表", ((android.widget.TextView) TitleBar.findTitleBarInActivity(device.top())
                .findViewById(hik.business.bbg.hipublic.R.id.tv_head_center)).getText().toString());
        // Phone numbers are collected from every row under the decor view, so the check holds
        // whatever the row order.
        List<String> phones = SignedIn.texts(device.top().getWindow().getDecorView(), R.id.tv_phone_number);
        assertTrue(String.valueOf(phones), phones.contains("0571-88880001"));
        androidx.recyclerview.widget.RecyclerView list = device.top().findViewById(R.id.recycler_phone);
        // The first row must hold 0571-88880001, as the dial intent's data below requires.
        list.getChildAt(0).performClick();                                    // 赵管家: the phone's dialer answers tel:
        // Robolectric records activities started from the app instead of launching them, so the
        // dial request is read back here.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing dials", dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
    }

    @Test
    public void roommateAddRefusesABadPhoneThenAddsTheRoommate() {
        open("cpaphone_menu_roommate_add");
        // Five digits are not a valid phone number, so submitting and confirming must bring up the
        // refusal.
        device.tap("#tv_identity").tap("父母").type("#et_name", "王五").tap("#tv_sex").tap("男")
                .type("#et_phone", "12345").tap("#btn_submit").tap("确定");
        String screen = device.screen();
        assertTrue(screen, screen.contains("无法添加住户") && screen.contains("手机号格式错误"));
        // back dismisses the refusal while keeping the form filled, so only the phone is retyped
        // before submitting again.
        device.back().type("#et_phone", "13900000009").tap("#btn_submit").tap("确定").waitMs(1000);
        // The roommate list is read back from the server for room C001-B1-U1-101.
        List<RoommateItem> roommates = new PropertyService().getRoommates("C001-B1-U1-101").blockingGet().getData().getList();
        boolean added = false;
        // The flag stays true once any row matches both the name and relatedType 5.
        for (RoommateItem item : roommates) added |= "王五".equals(item.getName()) && item.getRelatedType() == 5;
        assertTrue(added);
    }

    /** The owner refuses one roommate's application with its reason and passes the other. */
    @Test
    public void roommateAuditRefusesWithAReasonAndPasses() {
        open("cpaphone_menu_roommate_audit");
        device.tap("李租客").tap("不通过").type("#et_reason", "资料不全").tap("提交").waitMs(1000);
        device.tap("王亲属").tap("通过").tap("确定").waitMs(1000);
        for (AuditItem item : new AuditFeedbackService().getFeedbackRecords().blockingGet().getData().getList()) {
            // 李租客 was refused, so it must carry checkStatus 2, and every other record 1; the
            // failure message names the record.
            assertEquals(item.name, item.name.equals("李租客") ? 2 : 1, item.checkStatus);
            // Only refused records must carry the reason typed on screen.
            if (item.checkStatus == 2) assertEquals("资料不全", item.checkResult);
        }
    }

    /** Manage mode refuses the owner's own room and deletes the others; the deletion is posted to the stand-in's log service. */
    @Test
    public void roomManageRefusesTheOwnersRoomAndDeletesTheOthers() {
        open("cpaphone_menu_room_manage");
        // P0001 starts with three rooms.
        assertEquals("全部房屋（3）", text(R.id.tv_house_count));
        android.view.View box = device.top().findViewById(R.id.cb_select);
        // getGlobalVisibleRect returns false for a box that is not shown, so boxes are hidden
        // outside manage mode.
        assertFalse("no check boxes outside manage mode", box.getGlobalVisibleRect(new android.graphics.Rect()));
        device.tap("管理").tap("1幢1单元101");
        assertTrue("check boxes in manage mode", box.getGlobalVisibleRect(new android.graphics.Rect()));
        // Tapping the owner's own room in manage mode gives a toast and does not tick it.
        assertEquals("业主房屋不能删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        device.tap("2幢1单元201");
        // Only 2幢1单元201 is ticked, because the owner's room was refused.
        assertEquals(1, checked());
        device.tap("全选");
        // Select-all ticks 2 of the 3 rooms; the owner's own room stays unticked.
        assertEquals(2, checked());
        device.tap("#tv_delete_house").tap("确定").waitMs(1000);
        // Deleting the 2 ticked rooms leaves 3 - 2 = 1, both on screen and on the server.
        assertEquals("全部房屋（1）", text(R.id.tv_house_count));
        assertEquals(1, new PropertyService().getPersonRooms("P0001").blockingGet().getData().getList().size());
        // The log entry reaches the server after the deletion, so the loop polls up to 20 times
        // 100 ms.
        for (int i = 0; i < 20 && !server.operationLogs().toString().contains("删除房屋"); i++) device.waitMs(100);
        assertTrue(String.valueOf(server.operationLogs()), server.operationLogs().stream().anyMatch(e ->
                e.toString().contains("\"moduleId\":\"b-bbg-cpaphone\"") && e.toString().contains("删除房屋")));
    }

    /** Room detail: my own room's roommates (unbind one), relet my tenancy, resubmit a refused application. */
    @Test
    public void roomDetailUnbindsARoommateReletsAndResubmits() {
        open("cpaphone_menu_room_manage");
        device.tap("1幢1单元101").waitMs(1000);
        androidx.recyclerview.widget.RecyclerView roommates = device.top().findViewById(R.id.recycler_roommates);
        List<String> names = SignedIn.texts(roommates, R.id.tv_roommate_name);
        assertTrue(device.screen(), names.contains("李租客") && names.contains("王亲属"));
        for (int i = 0; i < roommates.getChildCount(); i++) {
            android.view.View row = roommates.getChildAt(i);
            // Only the row whose name is 王亲属 gets its operate view clicked; the other rows are
            // left alone.
            if (SignedIn.texts(row, R.id.tv_roommate_name).contains("王亲属")) row.findViewById(R.id.tv_roommate_operate).performClick();
        }
        device.waitMs(300).tap("确定").waitMs(1000);
        assertEquals("解绑成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the unbind, the server must list two roommates for room 101.
        assertEquals(2, new PropertyService().getRoommates("C001-B1-U1-101").blockingGet().getData().getList().size());

        // The 201 tenancy is relet and 102's refused application is resubmitted, each confirmed,
        // before the rooms are read back.
        device.back().tap("2幢1单元201").tap("#tv_rent_again").tap("#btn_submit").tap("确定").waitMs(1000);
        device.tap("1幢1单元102").tap("重新提交").tap("确定").waitMs(1000);
        for (hik.business.bbg.cpaphone.bean.RoomItem room
                : new PropertyService().getPersonRooms("P0001").blockingGet().getData().getList()) {
            // Rooms are told apart by the end of their code: 201 must now carry a renewal and 102
            // a checkStatus of 0.
            if (room.getRoomCode().endsWith("201")) assertNotNull("relet applied", room.getRenewDto());
            if (room.getRoomCode().endsWith("102")) assertEquals("resubmitted", 0, room.getCheckStatus());
        }
    }

    /** Adding a room: community by search, then among the recent ones; pinyin index; building and room in the area tree; dates; submit. */
    @Test
    public void addRoomPicksCommunityAndRoomAndTheNewRelationShows() {
        open("cpaphone_menu_room_manage");
        device.tap("#iv_head_right").tap("#tv_community").waitMs(1000);
        android.view.View decor = device.top().getWindow().getDecorView();
        // Before any search, the community list's sticky headers must read C then Y.
        assertEquals(java.util.Arrays.asList("C", "Y"), SignedIn.texts(decor, R.id.tv_sticky_name));
        device.type("#et_search", "重庆");
        ((android.widget.EditText) device.top().findViewById(R.id.et_search))
                .onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        androidx.recyclerview.widget.RecyclerView results = device.waitMs(500).top()
                .findViewById(hik.business.bbg.searchui.R.id.list_result);
        // The result list must hold exactly one community, 重庆小区.
        assertEquals("[重庆小区]", SignedIn.texts(results, hik.business.bbg.searchui.R.id.tv_text1).toString());
        results.getChildAt(0).performClick();
        device.waitMs(500).tap("#tv_community").waitMs(1000);
        // After a pick, reopening the picker must show 历史记录 as the first header, with the picked
        // community under it.
        assertEquals("历史记录", SignedIn.texts(device.top().getWindow().getDecorView(), R.id.tv_sticky_name).get(0));
        // Building, unit and room are picked level by level in the area tree, giving room code
        // C002-B1-U1-202, then identity, end date and submit.
        device.tap("重庆小区").tap("#tv_building").waitMs(1000).tap("2幢").waitMs(500).tap("1单元").waitMs(500).tap("202")
                .tap("#tv_identity").tap("租客").tap("#tv_rent_end").tap("确定")
                .tap("#btn_submit").tap("确定").waitMs(1500);
        // The new relation is added to the three rooms already there: 3 + 1 = 4.
        assertEquals(device.screen(), "全部房屋（4）", text(R.id.tv_house_count));
        boolean added = false;
        for (hik.business.bbg.cpaphone.bean.RoomItem room
                : new PropertyService().getPersonRooms("P0001").blockingGet().getData().getList()) {
            // The new row must be the 202 room with relatedType 1, checkStatus 0 and an expiry
            // time set by the end-date picker.
            added |= room.getRoomCode().equals("C002-B1-U1-202") && room.getRelatedType() == 1
                    && room.getCheckStatus() == 0 && !room.getExpireTime().isEmpty();
        }
        assertTrue(added);
    }

    @Test
    public void mineListsTheFileManagerRowThatOpensTheFiles() {
        device.tap("我的").waitMs(300);
        // The row label must match the file manager entry that MineTest expects in the 我的 list.
        device.tap("图像管理");
        assertTrue(device.screen(), device.top() instanceof hik.bussiness.isms.filemanager.manager.FilesManagerActivity);
    }

    /**
     * The owner picks a picture of a face from the gallery (chooser -> gallery -> crop); it is detected,
     * uploaded for the owner and shows on the owner's screen. The face is set pixel by pixel, as Robolectric's
     * default graphics keep set pixels but draw nothing on a Canvas.
     */
    @Test
    public void ownerPicksAFaceThatIsDetectedUploadedAndShown() throws Exception {
        // Camera and storage permissions are granted up front so the chooser and gallery path can
        // run.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.top().startActivity(new Intent(device.top(), UserInfoActivity.class));
        device.waitMs(1500);
        assertEquals("采集人脸", text(R.id.tv_take_photo));
        device.tap("#tv_take_photo").tap("#tv_goto_pics");
        // the gallery answers with one picture: a skin-coloured oval on blue, 720 wide
        int w = 720, h = 900;
        // i % w is the column and i / w the row; pixels with dx² + dy² ≤ 1 fall inside an ellipse
        // with radii 200 and 260 centred at (360, 450); the centre gives 0 and is skin-coloured,
        // the corner (0, 0) gives 1.8² + 1.73² ≈ 6.2 and is blue.
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            float dx = (i % w - w / 2f) / 200f, dy = (i / w - h / 2f) / 260f;
            pixels[i] = dx * dx + dy * dy <= 1 ? android.graphics.Color.rgb(224, 172, 140) : android.graphics.Color.rgb(40, 60, 120);
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // The picture is stored as JPEG at quality 95 in the app's cache directory.
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The gallery activity is answered by hand: its result carries the picture's file Uri
        // under extra_result_selection, and finishing it hands that result back.
        device.top().setResult(android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "extra_result_selection", new java.util.ArrayList<>(java.util.Collections.singletonList(Uri.fromFile(picture)))));
        device.top().finish();
        device.waitMs(1000);
        assertTrue(device.screen(), device.top() instanceof CropImageActivity);
        hik.business.ebg.fcphone.views.cropview.PicCropView crop = device.top().findViewById(R.id.cropView);
        // The picture's full rectangle is mapped through the crop view's image matrix to get its
        // on-screen bounds for the drag below.
        android.graphics.RectF shown = new android.graphics.RectF(0, 0, w, h);
        crop.getImageMatrix().mapRect(shown);                   // the frame's top-left corner, dragged down by an eighth
        device.touch(crop, shown.left + 2, shown.top + 2, shown.left, shown.top + shown.height() / 8, 0, 200);
        // Dragging the top edge down by an eighth keeps the full 720 width and cuts the height to
        // about 900 * 7 / 8 = 787, within 3 pixels.
        assertEquals(w, crop.getOutput().getWidth());
        assertEquals(h * 7 / 8, crop.getOutput().getHeight(), 3);
        device.tap("采集入库");
        // Detection and upload take time, so this waits up to 50 times 100 ms for the owner's
        // screen to return.
        for (int i = 0; i < 50 && !(device.top() instanceof UserInfoActivity); i++) device.waitMs(100);
        assertTrue(device.screen(), device.top() instanceof UserInfoActivity);
        assertEquals("重新采集人脸", text(R.id.tv_take_photo));
        // After capture the button offers to capture again and the portrait tip is hidden.
        assertEquals(android.view.View.GONE, device.top().findViewById(R.id.tv_portrait_tip).getVisibility());
        // The server is asked directly for P0001's face, with the cached token in the Token
        // header; the answer must name a path under /face/P0001/.
        String face = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .header("Token", ServiceCache.getInstance().getCachedToken()).url("http://127.0.0.1:" + server.port()
                        + "/isfd/api/personService/v1/getPersonFacePicById?personId=P0001").build()).execute().body().string();
        assertTrue(face, face.contains("/face/P0001/"));
    }

    /** The rooms ticked in the manage list. */
    private int checked() {
        // Only rows the RecyclerView has laid out are children, so ticked rows scrolled out of
        // view are not counted, and rows without a box count as zero.
        android.view.ViewGroup list = device.top().findViewById(R.id.recycler_house);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.CheckBox box = list.getChildAt(i).findViewById(R.id.cb_select);
            n += box != null && box.isChecked() ? 1 : 0;
        }
        return n;
    }

    private String text(int id) {
        // Reads a TextView on the top activity; a missing id fails with NullPointerException and
        // any other view type with ClassCastException.
        return ((android.widget.TextView) device.top().findViewById(id)).getText().toString();
    }
}
