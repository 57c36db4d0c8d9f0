/*
 * Exercises the visitor module end to end under Robolectric on a 360 by 640 dp screen. Each test
 * starts a PlatformServer from the seed file and gets a device signed in to the portal from
 * SignedIn.portal, then opens the booking or guard registration menus. The room count set on
 * CpaPreferences decides which screen the booking menu opens. Tests fill the shared visitor form
 * and check the records the server stored through VmphoneRoutes.records, where true is passed for
 * bookings and false for visits. They also read list adapters and private fields by reflection to
 * check passes, sharing, scanned codes, paging, search and the service cache. until, menu, text
 * and names wrap the polling and view lookups the tests share.
 */
package hik.business.bbg.vmphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.cpaphone.entry.DelegateActivity;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.vmphone.appointment.AppointmentActivity;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.appointment.passage.DetailActivity;
import hik.business.bbg.vmphone.recorddetail.RecordDetailActivity;
import hik.business.bbg.vmphone.recordlist.single.VisitListActivity;
import hik.business.bbg.vmphone.recordlist.single.VisitListPresenter;
import hik.business.bbg.vmphone.recordlist.twotabs.RecordListActivity;
import hik.business.bbg.vmphone.register.RegisterActivity;
import hik.business.bbg.vmphone.register.passage.PassageActivity;
import hik.business.bbg.vmphone.util.DateFormats;
import hik.business.bbg.vmphone.util.QrCodeCipher;
import hik.common.bbg.picktime.wheel.WheelView;
import platform.PlatformServer;
import platform.VmphoneRoutes;

/** The visitor module from the portal's home, against the platform stand-in's /visitor service. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class VmphoneTest {

    /**
     * Created per test from the seed file with port 0, and stopped in stop.
     */
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        // Returns a device that is already signed in, with the portal in front.
        device = SignedIn.portal(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void until(BooleanSupplier done) {
        // Polls the condition up to 100 times 100 ms apart, about 10 s; it returns quietly on
        // timeout, so callers assert the condition again afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) device.waitMs(100);
    }

    /** Opens a home menu by its name, through "more" when the home grid does not show it. */
    private void menu(String name) {
        // The name is looked for in the screen's text; if the home grid lacks it, the more page
        // opens first and the tap is made there.
        if (!device.screen().contains(name)) device.tap("更多").waitMs(300);
        device.tap(name).waitMs(500);
    }

    private String text(int id) {
        // Casts the found view to TextView, so a missing id or a view that is not a text view
        // throws.
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    private int rows(int id) {
        RecyclerView list = device.top().findViewById(id);
        // Returns -1 for a list that has no adapter yet, which keeps it apart from an empty list,
        // whose count is 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The visitor names a list screen (or list fragment) holds in its adapter, in order. */
    private static List<String> names(Object owner) throws Exception {
        // Walks from the owner's class up through its superclasses until one declares a field
        // named adapter, since the field may sit in a base class.
        Class<?> c = owner.getClass();
        java.lang.reflect.Field f = null;
        for (; f == null && c != null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField("adapter");
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // If no class in the chain declares adapter, f is still null and this throws; the until
        // lambdas catch any exception and treat it as not loaded yet.
        f.setAccessible(true);
        BaseRecyclerAdapter<AppointItem> adapter = (BaseRecyclerAdapter<AppointItem>) f.get(owner);
        List<String> out = new ArrayList<>();
        // The adapter's rows are read as AppointItem and turned into visitor names in adapter
        // order, so lists compare as strings such as "[a, b]".
        for (AppointItem item : adapter.getData()) out.add(item.getVisitorName());
        return out;
    }

    /** Fills the visitor form the booking and the registration screens share; both times come from the date dialog. */
    private void fillVisitor(String name, String phone) throws Exception {
        // Both the booking and the registration screens use these view ids, which is why one
        // helper can fill either form.
        device.type("#tv_visitor_name", name).type("#tv_visitor_phone", phone);
        // The province is picked from its letter key, and the plate is typed in lower case; the
        // booking test shows it stored upper-cased and prefixed with the province.
        device.tap("#tv_province").tap("浙").type("#tv_car_number", "a88888");
        // The arrival time is confirmed as the dialog first proposes it.
        device.tap("#tv_arrive_time").tap("确定");
        // the leave time starts at the arrival's minute plus one: a finger turns its hour wheel on a notch
        // (in the day's last hour its minute wheel, as at most 24 hours are allowed)
        device.tap("#tv_leave_time");
        // The leave-time picker is the latest dialog Robolectric recorded as shown.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        WheelView hour = picker.findViewById(R.id.iwv_hour);
        // Hour item 23 is the last hour, so there an hour turn cannot move forward; for example,
        // hour item 10 turns the hour wheel, while item 23 turns the minute wheel.
        WheelView wheel = hour.getCurrentItem() < 23 ? hour : picker.findViewById(R.id.iwv_minute);
        // The drag starts at the centre of the chosen wheel.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // An upward drag of a fifth of the wheel's height over 400 ms; on a 200 px wheel it moves
        // from y 100 to y 60.
        device.touch(wheel, x, y, x, y - wheel.getHeight() / 5f, 0, 400).tap("确定");
        // The gap is the difference in milliseconds between the two shown times, parsed with the
        // module's own date-time format.
        long gap = DateFormats.dateTimeFormat.parse(text(R.id.tv_leave_time)).getTime()
                - DateFormats.dateTimeFormat.parse(text(R.id.tv_arrive_time)).getTime();
        // Untouched, the gap is exactly 60 000 ms, so only a real turn pushes it past that; an
        // hour turn makes it 3 660 000. At 23:59 no turn can add more, which the item-59 check
        // allows for.
        assertTrue(text(R.id.tv_leave_time), gap > 60_000 || wheel.getCurrentItem() == 59); // 23:59 is the wheels' end
    }

    @Test
    public void bookingMenuAsksCpaphoneForARoomFirst() {
        // With no room, the booking menu sends the user to cpaphone's DelegateActivity; with 2
        // rooms, it opens the booking form.
        CpaPreferences.getInstance().setRoomCount(0);
        menu("访客预约");
        assertTrue(device.screen(), device.top() instanceof DelegateActivity);
        device.back();
        CpaPreferences.getInstance().setRoomCount(2);
        menu("访客预约");
        assertTrue(device.screen(), device.top() instanceof AppointmentActivity);
    }

    @Test
    public void bookingIsCheckedSavedAndItsPassShowsTheQrCode() throws Exception {
        CpaPreferences.getInstance().setRoomCount(2);
        menu("访客预约");
        // The seven-digit phone is refused on submit, and the form keeps its other fields, as the
        // province check after retyping shows.
        fillVisitor("冯来宾", "1391111");
        device.tap("#btn_submit");
        String refused = device.screen();
        assertTrue(refused, refused.contains("手机号格式错误"));
        device.type("#tv_visitor_phone", "13911119999");
        assertEquals("浙", text(R.id.tv_province));
        device.tap("#btn_submit");
        // Saving is asynchronous, so the test waits for the pass screen before reading the server.
        until(() -> device.top() instanceof DetailActivity);
        assertTrue(device.screen(), device.top() instanceof DetailActivity);

        JsonArray booked = VmphoneRoutes.records(server, true);
        // The last booked record on the server is the one just made.
        JsonObject saved = booked.get(booked.size() - 1).getAsJsonObject();
        assertEquals("冯来宾", saved.get("visitorName").getAsString());
        // The plate was typed in lower case without a province, so this checks that the form joins
        // the two and upper-cases the letters.
        assertEquals("浙A88888", saved.get("plateNo").getAsString());
        assertEquals("P0001", saved.get("receptionistId").getAsString());
        assertEquals("冯来宾", text(R.id.tv_visitor_name));

        // the pass: a QR code made from the record, shown large on a tap
        until(() -> ((ImageView) device.top().findViewById(R.id.iv_qrcode)).getDrawable() != null);
        // The pass's code string is read from DetailActivity's private qrcode field; its first
        // segment, as QrCodeCipher splits it, must be the record's id.
        java.lang.reflect.Field code = DetailActivity.class.getDeclaredField("qrcode");
        code.setAccessible(true);
        assertEquals(saved.get("id").getAsString(), QrCodeCipher.firstSegment((String) code.get(device.top())));
        ImageView qr = device.top().findViewById(R.id.iv_qrcode);
        // The bitmap's width is compared with the ImageView's laid-out width, so the code is shown
        // at the size it was drawn.
        int made = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth();
        assertEquals("drawn at the size it is made", made, qr.getWidth());
        device.tap("#iv_qrcode");
        android.app.Dialog viewer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // In the enlarged viewer, the image must span the dialog's decor view from edge to edge.
        assertEquals("and across the viewer", viewer.getWindow().getDecorView().getWidth(), viewer.findViewById(R.id.iv_qrcode).getWidth());
        // the operation log reached the stand-in's log service
        until(() -> !server.operationLogs().isEmpty());
        assertFalse(server.operationLogs().isEmpty());
    }

    @Test
    public void aRecordsPassIsSharedThroughTheShareSheet() {
        CpaPreferences.getInstance().setRoomCount(2);
        menu("访客预约");
        // Opens the record list from the header and taps a seeded booking by its visitor name.
        device.tap("#iv_head_right").waitMs(500).tap("钱朋友");
        until(() -> device.top() instanceof RecordDetailActivity);
        // The detail screen's header button leads to that record's pass.
        device.tap("#tv_head_right");
        until(() -> device.top() instanceof DetailActivity
                && ((ImageView) device.top().findViewById(R.id.iv_qrcode)).getDrawable() != null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share is clicked on the view itself; the next started activity is then expected to
        // be the system chooser.
        device.top().findViewById(R.id.tv_share).performClick();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(device.screen(), Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which must carry a PNG whose stream Uri points
        // at a file that is not empty.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void aRecordWhoseCodeIsNotBase64ShowsItsPassAsFailed() {
        // Changes the second seeded booking's QRCode on the server before any screen loads it; the
        // pass then offers to generate the code again instead of showing one.
        VmphoneRoutes.records(server, true).get(1).getAsJsonObject().addProperty("QRCode", "V0002");
        CpaPreferences.getInstance().setRoomCount(2);
        menu("访客预约");
        device.tap("#iv_head_right").waitMs(500).tap("钱朋友");
        until(() -> device.top() instanceof RecordDetailActivity);
        device.tap("#tv_head_right").waitMs(500);
        String shown = device.screen();
        assertTrue(shown, device.top() instanceof DetailActivity && shown.contains("重新生成二维码"));
    }

    @Test
    public void guardRegistersAVisitorAfterTheKeyExchangeAndThePassShows() throws Exception {
        menu("访客登记");
        assertTrue(device.screen(), device.top() instanceof RegisterActivity);
        fillVisitor("褚访客", "13911118888");
        // the visitor's face: with the camera allowed, the chooser opens (拍照 / 从相册选择)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // tap returns the device, so the screen is read right after the face upload tap; back then
        // closes the chooser and must leave the form in front.
        assertTrue(device.tap("#tv_upload_face").screen(), device.screen().contains("拍照"));
        device.back();
        assertTrue(device.screen(), device.top() instanceof RegisterActivity);
        // Submitting with no host chosen is refused with the host-id message.
        device.tap("#btn_submit");
        String refused = device.screen();
        assertTrue(refused, refused.contains("被防人ID不能为空"));
        // the host chosen in cpaphone's community/owner view comes back through its listener
        Map<String, String> host = new HashMap<>();
        host.put("communityIndexCode", "C001");
        host.put("personId", "P0003");
        ((RegisterActivity) device.top()).onResult(host);
        device.tap("#btn_submit");
        until(() -> device.top() instanceof PassageActivity);
        assertTrue(device.screen(), device.top() instanceof PassageActivity);
        // false selects visit records; the newest is the one just registered, with the host's name
        // resolved from person P0003 and the operator set to the signed-in account.
        JsonArray visits = VmphoneRoutes.records(server, false);
        JsonObject saved = visits.get(visits.size() - 1).getAsJsonObject();
        assertEquals("褚访客", saved.get("visitorName").getAsString());
        assertEquals("李租客", saved.get("receptionistName").getAsString());
        assertEquals("admin", saved.get("operator").getAsString());
        until(() -> ((ImageView) device.top().findViewById(R.id.iv_qrcode)).getDrawable() != null);
        assertNotNull(((ImageView) device.top().findViewById(R.id.iv_qrcode)).getDrawable());
    }

    @Test
    public void recordsByDateInTwoTabsAndARecordsDetail() throws Exception {
        CpaPreferences.getInstance().setRoomCount(2);
        menu("访客预约");
        device.tap("#iv_head_right");
        assertTrue(device.screen(), device.top() instanceof RecordListActivity);
        // The two tab fragments, in tab order, with bookings first and visits second.
        List<Fragment> tabs = ((RecordListActivity) device.top()).getSupportFragmentManager().getFragments();
        until(() -> {
            try {
                // names throws while the fragment's adapter is not set yet, and the catch turns
                // that into not ready.
                return names(tabs.get(0)).size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // today's bookings of this host (not another host's, not yesterday's), latest first
        assertEquals("[钱朋友, 赵访客]", names(tabs.get(0)).toString());
        // Switching to the second tab makes that fragment load its visits.
        device.tap("到访记录").waitMs(300);
        until(() -> {
            try {
                return names(tabs.get(1)).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("this host's visits", "[周快递]", names(tabs.get(1)).toString());
        device.tap("周快递");
        until(() -> device.top() instanceof RecordDetailActivity);
        assertEquals("周快递", text(R.id.tv_visitor_name));
        // The host name shown is resolved for the record, not typed; the status text comes from
        // the visit's record as well.
        assertEquals("系统管理员", text(R.id.tv_visited_owner));
        assertTrue(device.screen(), device.screen().contains("已来访"));
    }

    @Test
    public void aScannedPassOpensTheVisitorsRecord() throws Exception {
        JsonObject visit = VmphoneRoutes.records(server, false).get(1).getAsJsonObject();
        // Builds a fresh token from the second visit's code: the same first segment, stamped with
        // the current time and a 60-minute span, and the remaining argument passed as it stands.
        String scanned = QrCodeCipher.buildToken(QrCodeCipher.firstSegment(visit.get("QRCode").getAsString()), "7",
                new java.util.Date(), 60, java.util.concurrent.TimeUnit.MINUTES);
        // The token arrives through the event bus as the portal's scanner would send it, and the
        // module is expected to open that visitor's record.
        EventManager.sendQrScanRemoteNotification(scanned);
        device.waitMs(300);
        until(() -> device.top() instanceof RecordDetailActivity && text(R.id.tv_visitor_name).equals("吴同学"));
        assertEquals("吴同学", text(R.id.tv_visitor_name));
        assertEquals("李租客", text(R.id.tv_visited_owner));
    }

    @Test
    public void guardsOneDayVisitListAndSearchHoldTheGuardsOwnVisitsOnly() throws Exception {
        VmphoneRoutes.records(server, false).get(1).getAsJsonObject().addProperty("operator", "wuye01"); // 吴同学, today
        // The operator change is made on the server before any list loads, so both sign-ins below
        // see it.
        menu("访客登记");
        device.tap("#iv_head_right");
        assertTrue(device.screen(), device.top() instanceof VisitListActivity);
        VisitListActivity list = (VisitListActivity) device.top();
        until(() -> {
            try {
                return names(list).size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("today's visits only", "[吴同学, 周快递]", names(list).toString());
        // getChildCount counts only rows actually laid out, so this checks that both rows fit at
        // this screen size rather than only sitting in the adapter.
        RecyclerView rows = list.findViewById(R.id.recycler_visit_record);
        device.waitMs(200);
        assertTrue("both records show on one screen", rows.getChildCount() >= 2);
        device.tap("#iv_head_right");
        // The keyword is handed to the list's query callback directly instead of being typed, with
        // null as the first argument.
        list.onQuerySelected(null, "装修");
        until(() -> device.screen().contains("郑装修"));
        assertTrue(device.screen(), device.screen().contains("郑装修"));

        // Backs out at most six times to reach the portal before signing in again as the other
        // account.
        for (int i = 0; i < 6 && !(device.top() instanceof MainPortalActivity); i++) device.back();
        SignedIn.as(device, server, "wuye01");
        menu("访客登记");
        device.tap("#iv_head_right");
        until(() -> device.screen().contains("吴同学"));
        // The second account sees only the visit it was made the operator of above.
        assertEquals("[吴同学]", names(device.top()).toString());
    }

    @Test
    public void aPullWhileTheNextPageLoadsEndsWithTheRefreshedPageOnly() throws Exception {
        menu("访客登记");
        device.tap("#iv_head_right");
        VisitListActivity list = (VisitListActivity) device.top();
        until(() -> {
            try {
                return names(list).size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // the replies are held here and given in the order the requests went out
        List<Integer> asked = new ArrayList<>();
        // mPresenter is declared on the activity's superclass; replacing it with one that only
        // records page numbers keeps the server out, so the test delivers the replies itself.
        java.lang.reflect.Field presenter = list.getClass().getSuperclass().getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        presenter.set(list, new VisitListPresenter(list) {
            @Override
            public void loadVisitRecords(String userId, String dateText, int pageNo, int pageSize) {
                asked.add(pageNo);
            }
        });
        java.lang.reflect.Method nextPage = VisitListActivity.class.getDeclaredMethod("loadNextPage");
        nextPage.setAccessible(true);
        nextPage.invoke(list);                              // the list's end asks for page 2
        device.pull("#fresh_layout");                       // a pull before page 2 comes
        list.showVisitRecords(visits("郑装修"), false);      // page 2
        list.showVisitRecords(visits("吴同学", "周快递"), false); // page 1 of the refresh
        // Both requests went out, page 2 first and then the pull's page 1.
        assertEquals("[2, 1]", asked.toString());
        // The late page 2 must not stay on the list, because the refreshed page 1 replaces all the
        // rows.
        assertEquals("[吴同学, 周快递]", names(list).toString());
    }

    private static List<AppointItem> visits(String... names) {
        // Builds rows that carry only a visitor name, which is all names() reads.
        List<AppointItem> out = new ArrayList<>();
        for (String name : names) {
            AppointItem item = new AppointItem();
            item.setVisitorName(name);
            out.add(item);
        }
        return out;
    }

    @Test
    public void guardsVisitSearchWithoutAHitSaysSo() {
        menu("访客登记");
        // The second header tap opens the search box; the search runs on the key sent after typing
        // a name that matches no record.
        device.tap("#iv_head_right").waitMs(500).tap("#iv_head_right").type("#et_search", "无此人").key();
        until(() -> device.screen().contains("未找到对应访客记录"));
        // The empty view is looked up inside the search container, so the message must come from
        // the search panel and not from the list behind it.
        TextView empty = device.top().findViewById(R.id.search_container).findViewById(R.id.tv_empty);
        assertEquals("未找到对应访客记录", empty.getText().toString());
        // A non-zero height together with a visible rect means the message is laid out and on
        // screen, not merely set as text.
        assertTrue(device.screen(), empty.getHeight() > 0 && empty.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void signOutClearsTheCachedTokenAndSignInPrefetches() {
        // ServiceCache is a process-wide instance, so the same object is checked before and after
        // the sign-out.
        ServiceCache cache = ServiceCache.getInstance();
        assertNotNull(cache.getClientToken());
        EventManager.sendLogoutNotification("success");
        device.waitMs(200);
        // Sign-out must clear the cached token.
        assertEquals(null, cache.getCachedToken());
        EventManager.sendLoginRemoteNotification("success", "account");
        device.waitMs(300);
        // Sign-in must fetch the visitor service's address ahead of time, before any visitor
        // screen opens.
        assertNotNull(cache.getCachedServiceUrl("visitor", "visitor"));
    }

    @Test
    public void visitorCountFilterJudgesTheNumberTheEditWouldLeave() {
        // The filter caps the value at 10; following InputFilter's contract, null keeps the edit
        // as typed and an empty result rejects it.
        hik.business.bbg.hipublic.base.filter.MaxValueFilter filter = new hik.business.bbg.hipublic.base.filter.MaxValueFilter(10);
        // "10" selected and replaced by "3" leaves 3, which is allowed
        assertEquals(null, filter.filter("3", 0, 1, new android.text.SpannedString("10"), 0, 2));
        // "1" typed after "1" leaves 11, which is refused
        assertEquals("", filter.filter("1", 0, 1, new android.text.SpannedString("1"), 1, 1).toString());
    }
}
