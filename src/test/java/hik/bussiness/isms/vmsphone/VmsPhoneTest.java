/*
 * The tests sign in to the portal against a PlatformServer seeded from stubs/seed.json and open
 * the multi-window preview page. They then drive it through the screen (taps, typed text,
 * rotations, back) and also directly through its window views and controls. start finds the
 * MultiPreviewFragment and keeps the adapter of its window group; play, tapControl and the
 * assertions use that adapter to reach the selected window. Every wait is a bounded poll of up to
 * 100 tries 100 ms apart, so a timeout only shows up in the assertion that follows. stop resets
 * the process-wide state a test can change before the server stops.
 */
package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.ebg.video.VideoAppDelegate;
import hik.bussiness.bbg.tlnphone.eventcenter.TlnPlayActivity;
import hik.bussiness.isms.vmsphone.data.DataSourceProvider;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.preview.MultiPreviewFragment;
import hik.bussiness.isms.vmsphone.preview.PreviewWindowView;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.PtzPreset;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import platform.PlatformServer;
import platform.VideoRoutes;

/** The multi-window preview (home menu "视频预览") against the platform stand-in's video services. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class VmsPhoneTest {
    /**
     * Started anew in start for each test and stopped in stop.
     */
    private PlatformServer server;
    private Device device;
    /**
     * Stays null if no MultiPreviewFragment is attached, which makes the assertNotNull in start
     * fail with the screen dump.
     */
    private MultiPreviewFragment page;
    /**
     * getCurrentItemView on this adapter gives the selected window, the one play and the region
     * tree fill.
     */
    private WindowGroupAdapter windows;

    @Before
    public void start() throws Exception {
        // Every test signs in again against a freshly seeded server, so PTZ logs, presets and
        // favourites start from the seed each time.
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = SignedIn.portal(server);
        // When the home page lacks the tile, it is reached on the 更多 page, with 300 ms for that
        // page to show.
        if (!device.screen().contains("视频预览")) device.tap("更多").waitMs(300);
        device.tap("视频预览").waitMs(800);
        // All fragments of the top activity are scanned, and the last MultiPreviewFragment found
        // is kept.
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MultiPreviewFragment) page = (MultiPreviewFragment) f;
        }
        assertNotNull("no preview page: " + device.screen(), page);
        windows = ((WindowGroup) page.getView().findViewById(R.id.window_group)).getWindowGroupAdapter();
    }

    @After
    public void stop() {
        // sessionEndedByThePlatformKeepsVideoScreensShut sets this property; clearing it keeps the
        // 300 ms keep-alive out of later tests.
        System.clearProperty("hi.core.keepAliveMs");
        // The same session test leaves this flag false; without the reset, later tests would run
        // with video screens refused.
        VideoAppDelegate.sessionValid = true;   // statics outlive the test: a fresh process
        // Without this, a camera such as cam-b1-02 kept by
        // aFailedCameraPlayedAgainIsKeptForTheNextVisit would reappear in a window the next time
        // the page opens.
        DataSourceProvider.getInstance().saveMementoResources(new ArrayList<>(), "preview");   // no windows to replay
        server.stop();
    }

    /**
     * Checks the condition up to 100 times with 100 ms waits, about 10 s in all, and returns
     * silently on timeout; callers assert afterwards.
     */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) device.waitMs(100);
    }

    /** Plays the camera as the region tree, search or favourites do: in the selected window. */
    private PreviewWindowView play(String code, String name) {
        ResourceBean bean = new ResourceBean();
        bean.setIndexCode(code);
        bean.setName(name);
        // The code, name and trans type are all the bean carries; the tests only check the code
        // and the play status that result.
        bean.setTransType(1);
        VideoPlayEvent event = new VideoPlayEvent();
        event.setEventId(8193);
        event.setResourceType("preview");
        event.setResource(bean);
        // Posted on the default EventBus. The window is read only after the post, so the view
        // returned is whichever one is current once the event is handled.
        EventBus.getDefault().post(event);
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentItemView();
        // Both end values are accepted, so a refused play such as cam-park-01, which the licence
        // test expects at 4, still returns its window instead of waiting out 10 s.
        until(() -> window.getPlayerStatus() == 3 || window.getPlayerStatus() == 4);
        return window;
    }

    private void tapControl(int id) {
        // The control is looked up inside the portrait control bar, so an id that also exists on
        // the landscape controls is not picked up by mistake.
        View bar = page.getView().findViewById(R.id.preview_portrait_control_view);
        // performClick calls the click listener directly, without touch dispatch; 300 ms is then
        // left for the effect to land.
        bar.findViewById(id).performClick();
        device.waitMs(300);
    }

    /**
     * Returns the first value a callback added to box, or null after about 10 s; a null then fails
     * the assertEquals or the getList call in the caller.
     */
    private static <T> T await(Device device, List<T> box) {
        for (int i = 0; i < 100 && box.isEmpty(); i++) device.waitMs(100);
        return box.isEmpty() ? null : box.get(0);
    }

    @Test
    public void liveViewInTheSplitWindowsWithCapture() {
        assertEquals(2, windows.getWindowMode());                      // 4 windows a page
        PreviewWindowView window = play("cam-gate-01", "大门入口");
        // The play reached status 3, and the window reports the camera's index code through
        // getResourceInfo(1).
        assertEquals(3, window.getPlayerStatus());
        assertEquals("cam-gate-01", window.getResourceInfo(1));
        View bar = page.getView().findViewById(R.id.preview_auto_hide_control_view);
        window.performClick();                                       // a tap on the playing window shows the bar
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A second tap on the same window hides the bar again.
        window.performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // One-window mode reports 1, and the four-window control returns it to mode 2.
        tapControl(R.id.isms_video_preview_model_one_view);
        assertEquals(1, windows.getWindowMode());
        tapControl(R.id.isms_video_preview_model_four_view);
        assertEquals(2, windows.getWindowMode());
        assertEquals(3, window.getPlayerStatus());                   // the split does not stop the play

        // The capture must produce a media file whose path exists on disk, not just a non-null
        // object.
        HiMediaFile picture = window.capture();
        assertNotNull(picture);
        assertTrue(new File(picture.getMediaFilePath()).isFile());
    }

    @Test
    public void ptzDirectionsAndPresetsReachThePlatform() {
        PreviewWindowView window = play("cam-gate-02", "大门球机");
        View ptzBar = page.getView().findViewById(R.id.ptz_action_bar_view);
        device.tap("云台");                                           // the bar opens, its 关闭 in reach
        assertEquals(View.VISIBLE, ptzBar.getVisibility());
        device.tap("关闭");
        assertEquals(View.GONE, ptzBar.getVisibility());
        // A press and release on command 21 are logged with actions 0 and 1, the MotionEvent
        // values of ACTION_DOWN and ACTION_UP.
        window.sendPtzCommand(MotionEvent.ACTION_DOWN, 21);
        window.sendPtzCommand(MotionEvent.ACTION_UP, 21);
        // The preset call is logged as GotoPreset with presetIndex 2, the second argument.
        window.callPreset(39, 2);
        // Waits until all three requests have reached the platform's PTZ log.
        until(() -> VideoRoutes.PTZ_LOG.size() >= 3);
        List<String> sent = new ArrayList<>();   // each command goes on its own request: any order
        for (JsonElement e : VideoRoutes.PTZ_LOG) {
            com.google.gson.JsonObject p = e.getAsJsonObject().getAsJsonObject("params");
            String method = e.getAsJsonObject().get("method").getAsString();
            // Turns each request into text: PTZControl becomes method:command/action and anything
            // else becomes method:presetIndex, for example PTZControl:21/0.
            sent.add("PTZControl".equals(method) ? method + ":" + p.get("command") + "/" + p.get("action")
                    : method + ":" + p.get("presetIndex"));
        }
        // Sorting makes the check order-free; "GotoPreset" sorts before both "PTZControl" entries.
        java.util.Collections.sort(sent);
        assertEquals("[GotoPreset:2, PTZControl:21/0, PTZControl:21/1]", sent.toString());

        List<Boolean> renamed = new ArrayList<>();
        // Each call's callback stores its result or throws; the reload below must then show index
        // 1 gone and index 3 named 车道.
        window.renamePreset("车道", 3, callback(renamed));
        assertEquals(Boolean.TRUE, await(device, renamed));
        List<Boolean> deleted = new ArrayList<>();
        window.deletePreset(1, callback(deleted));
        assertEquals(Boolean.TRUE, await(device, deleted));
        List<PtzPresets> loaded = new ArrayList<>();
        window.loadPresets(callback(loaded));
        List<String> names = new ArrayList<>();
        // A null from await, after a timeout, fails here with a NullPointerException.
        for (PtzPreset p : await(device, loaded).getList()) names.add(p.getPresetPointIndex() + "-" + p.getPresetPointName());
        assertEquals("[2-岗亭, 3-车道]", names.toString());

        // Saving the name 车道 through the preset page must be refused with a duplicate-name toast,
        // because preset 3 was just given that name.
        device.tap("云台").tap("预置点").waitMs(500).tap("设置").type(null, "车道").tap("保存");   // the name 3-车道 has
        // The one-element array lets the lambda keep the last screen text it read, which becomes
        // the failure message.
        String[] seen = {""};
        until(() -> (seen[0] = device.screen()).contains("预置点名称重复"));
        assertTrue(seen[0], seen[0].contains("--- toast: 预置点名称重复"));
    }

    /** 北门车库一层: the platform gives the user no PTZ right on it, so 云台 opens no PTZ bar. */
    @Test
    public void ptzOfACameraWithoutThePtzRightIsRefused() {
        play("cam-car-01", "北门车库一层");
        device.tap("云台");
        String screen = device.screen();
        // Both must hold: the no-right toast is shown and no PTZ bar appears on screen.
        assertTrue(screen, screen.contains("--- toast: 无权限") && !screen.contains("#ptz_action_bar_view"));
    }

    /**
     * A success is added to the list that await polls; an error adds nothing and throws an
     * AssertionError carrying the code and message.
     */
    private static <T> InfoCallback<T> callback(List<T> box) {
        return new InfoCallback<T>() {
            @Override public void onSuccess(T data) { box.add(data); }
            @Override public void onError(int code, String message) { throw new AssertionError(code + " " + message); }
        };
    }

    @Test
    public void regionTreeCameraPlaysInTheSelectedWindow() {
        // Opens the region tree card from its tab, as a user would.
        device.tap("#isms_video_organization_layout").waitMs(800);
        device.tap("智慧小区").waitMs(800);
        if (device.screen().contains("向左滑动进入下级区域")) device.tap("向左滑动进入下级区域");   // the first-time swipe hint
        device.tap("大门").waitMs(800);
        // The tapped camera has to reach status 3 in the selected window with the code
        // cam-gate-01.
        device.tap("大门入口");
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentItemView();
        until(() -> window.getPlayerStatus() == 3);
        assertEquals(3, window.getPlayerStatus());
        assertEquals("cam-gate-01", window.getResourceInfo(1));

        device.tap("搜索").type(null, "无此监控点").key();                 // the region card's search icon; a name no camera has
        // The quotes match the screen dump's text entry exactly, not a longer text that merely
        // contains the phrase.
        until(() -> device.screen().contains("\"暂无搜索结果\""));
        assertTrue(device.screen(), device.screen().contains("\"暂无搜索结果\""));
        // A second search with 球机 must list 大门球机 in the search view and clear the empty-result
        // text.
        device.type(null, "球机").key();
        View search = page.getView().findViewById(R.id.preview_search_view);
        until(() -> find(search, "大门球机") != null);
        assertNotNull(find(search, "大门球机"));
        assertFalse(device.screen(), device.screen().contains("暂无搜索结果"));
    }

    @Test
    public void sessionEndedByThePlatformKeepsVideoScreensShut() {
        // Set before setAccountInfo below, which makes the client pick up the 300 ms period; stop
        // clears it.
        System.setProperty("hi.core.keepAliveMs", "300");
        HiCoreServerClient client = HiCoreServerClient.getInstance();
        client.setAccountInfo(client.getAccountInfo());               // keeps the session alive at the short period
        assertTrue(VideoAppDelegate.sessionValid);
        // Once the platform ends admin's sessions, the flag must drop within 30 polls of 100 ms,
        // about 3 s.
        server.endSessions("admin");
        for (int i = 0; i < 30 && VideoAppDelegate.sessionValid; i++) device.waitMs(100);
        assertFalse(VideoAppDelegate.sessionValid);
        // With the flag false, the play screen must not come to the top, and the latest toast must
        // carry the expired-session message.
        TlnPlayActivity.startRealplay(device.top(), new ArrayList<>());
        device.waitMs(500);
        assertFalse(device.top() instanceof TlnPlayActivity);
        assertEquals("身份信息已失效，请退出重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceLimitShowsTheLimitMessageAndAnOfflineCameraNot() {
        play("cam-b1-02", "1号楼电梯");                                  // offline: its own code
        device.waitMs(300);
        // The offline camera shows its own failure code and none of the licence text.
        assertTrue(device.screen(), device.screen().contains("播放失败(400901)") && !device.screen().contains("超出许可"));
        // The licence-refused camera ends at status 4 and brings up the licence-limit message.
        PreviewWindowView window = play("cam-park-01", "停车场出口");
        assertEquals(4, window.getPlayerStatus());
        device.waitMs(300);
        assertTrue(device.screen(), device.screen().contains("视频资源数量超出许可"));
    }

    /** A camera that failed, played again in its window, stays among the windows kept for the next visit. */
    @Test
    public void aFailedCameraPlayedAgainIsKeptForTheNextVisit() {
        play("cam-b1-02", "1号楼电梯");                                  // offline: the play fails
        // The second play of the same camera in the same window keeps cam-b1-02 as its resource.
        assertEquals("cam-b1-02", play("cam-b1-02", "1号楼电梯").getResourceInfo(1));
        device.back();                                                 // the page stops and keeps its windows
        List<String> kept = new ArrayList<>();
        // blockingGet waits for the stored list. Exactly one entry is expected, so the failed
        // first play and the replay are not both kept.
        for (ResourceBean bean : DataSourceProvider.getInstance().getMementoResources("preview").blockingGet()) kept.add(bean.getIndexCode());
        assertEquals("[cam-b1-02]", kept.toString());
    }

    /** A region page's answer that comes after its page was closed is dropped. */
    @Test
    public void aRegionAnswerForAClosedPageIsDropped() {
        // The region card has to be open for its pager view to be shown.
        device.tap("#isms_video_organization_layout").waitMs(800);
        hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView regions =
                page.getView().findViewById(R.id.preview_portrait_region_resource_view);
        // The answer names a region whose page is not open; dropping it must leave the card shown
        // rather than closing or emptying it.
        regions.showRegions(new ArrayList<>(), 0, false, 1, "region-gone");   // only the root page is open
        assertTrue(device.screen(), regions.isShown());
    }

    /** 刷新 on the licence notice asks the platform again: its loading ends, the notice stays while a window is still refused. */
    @Test
    public void licenceNoticesRefreshEndsItsLoading() {
        // This camera is refused for the licence, which raises the notice with its 刷新.
        play("cam-park-01", "停车场出口");
        device.tap("刷新");
        // The #tip_text view going away marks the end of the refresh's loading.
        until(() -> !device.screen().contains("#tip_text"));
        assertFalse(device.screen(), device.screen().contains("#tip_text"));                // the loading is gone
        assertTrue(device.screen(), device.screen().contains("部分画面无法播放"));
        play("cam-gate-01", "大门入口");                                       // the same window, a camera the platform plays
        device.tap("刷新");
        until(() -> !device.screen().contains("#tip_text"));
        // Once the window plays a camera the platform accepts, refreshing again removes the
        // notice.
        assertFalse(device.screen(), device.screen().contains("部分画面无法播放"));
    }

    @Test
    public void playbackFromTheWindowPlaysTheDaysRecords() {
        play("cam-b1-01", "1号楼大堂");
        // The window's go-to-playback control opens the playback page for the camera playing in
        // the selected window.
        tapControl(R.id.isms_video_preview_goto_playback);
        SinglePlaybackFragment playback = null;
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SinglePlaybackFragment) playback = (SinglePlaybackFragment) f;
        }
        assertNotNull(device.screen(), playback);
        // findGroup walks the playback page's view tree for its WindowGroup, and the current
        // window is read from its adapter.
        WindowGroup group = findGroup(playback.getView());
        PlaybackWindowView window = (PlaybackWindowView) group.getWindowGroupAdapter().getCurrentItemView();
        until(() -> window.getPlayerStatus() == 3);
        assertEquals(3, window.getPlayerStatus());
        assertEquals("1号楼大堂", window.getPlayCameraName());
    }

    /** 视频回放: the card opens lowered under the bar and its search plays the camera found; a tap on the window hides the bar, the next brings it back. */
    @Test
    public void replayCardSearchesAndATapOnTheWindowBringsTheBarBack() {
        // Back leaves the preview page, so the 视频回放 tile can be reached from the home or 更多 page.
        device.back();
        if (!device.screen().contains("视频回放")) device.tap("更多").waitMs(300);
        android.app.Activity from = device.top();
        device.tap("视频回放").waitMs(800);
        int[] card = new int[2], bar = new int[2];
        device.top().findViewById(R.id.isms_video_item_resource_region_title).getLocationOnScreen(card);
        device.top().findViewById(R.id.playback_auto_hide_action_control_layout).getLocationOnScreen(bar);
        // The card's top edge must lie lower on screen than the bar's top edge, which is what
        // "lowered under the bar" means here.
        assertTrue(card[1] + " " + bar[1], card[1] > bar[1]);
        device.tap("搜索").type(null, "球机").key();
        until(() -> device.screen().contains("\"大门球机\""));
        device.tap("大门球机");
        // The search result must start playback, which shows the camera's name in the playback
        // title text.
        until(() -> device.screen().contains("#playback_camera_name_text \"大门球机\""));
        device.tap("#player_play_texture_view");
        // The first tap on the playing picture hides the bar, so its pause button is gone from the
        // screen.
        assertFalse(device.screen().contains("#action_pause_button"));
        // The second tap brings the bar back, and its 关闭 ends the page, returning to the activity
        // it was opened from.
        device.tap("#player_play_texture_view").tap("关闭");
        assertSame(from, device.top());
    }

    /** A camera that plays shows its picture in its row of the recent list. */
    @Test
    public void aPlayingCameraShowsItsPictureInTheRecentList() {
        play("cam-gate-01", "大门入口");
        // The row is the parent of the text view that shows the camera name; its picture view must
        // be on screen.
        View row = (View) find(page.getView().findViewById(R.id.isms_video_recent_list_view), "大门入口").getParent();
        assertTrue(device.screen(), row.findViewById(R.id.recent_image).isShown());
    }

    /** Search finds a camera and plays it; it tops the recent list; collected, the favourites play it. */
    @Test
    public void searchRecentAndFavouriteCameras() {
        hik.bussiness.isms.vmsphone.search.SearchView search = page.getView().findViewById(R.id.preview_search_view);
        // The search view is driven through its own methods rather than through typed text.
        search.show();
        search.search("球机");
        until(() -> find(search, "大门球机") != null);
        // Clicking the result plays it in the selected window, which must then hold cam-gate-02.
        find(search, "大门球机").performClick();
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentItemView();
        until(() -> window.getPlayerStatus() == 3);
        assertEquals("cam-gate-02", window.getResourceInfo(1));
        androidx.recyclerview.widget.RecyclerView recent = page.getView().findViewById(R.id.isms_video_recent_list_view);
        assertNotNull(find(recent.getChildAt(1), "大门球机"));       // first in the recent list, under its header

        page.getView().findViewById(R.id.action_collect).performClick();   // the bar's 收藏: the windows' cameras
        device.waitMs(500);
        device.tap("保存").waitMs(300);                               // into the top group
        device.tap("#isms_video_collect_layout").waitMs(300);
        View favourites = page.getView().findViewById(R.id.preview_collect_view);
        // Stopping first makes the later status 3 proof that the favourite's click started the
        // play again.
        window.stopPlay();
        find(favourites, "大门球机").performClick();
        until(() -> window.getPlayerStatus() == 3);
        assertEquals("cam-gate-02", window.getResourceInfo(1));
    }

    /** Turned to landscape, the bar's 收藏 opens the group panel on the right half; turned back, the 收藏 page, which back leaves and 收藏 opens again. */
    @Test
    public void landscapeCollectOpensThePanelOnTheRightHalf() {
        // In landscape, the tap on the picture shows the bar so that its 收藏 can be tapped.
        PreviewWindowView window = play("cam-gate-01", "大门入口");
        device.rotate().tap("#player_play_texture_view").tap("收藏");
        // The panel is the parent of the 新建分组 text.
        View panel = (View) find(page.getView(), "新建分组").getParent();
        int[] at = new int[2];
        panel.getLocationOnScreen(at);
        int width = device.top().getWindow().getDecorView().getWidth();
        // It must start at half the decor width and take the other half; for example, with a 1280
        // px decor it sits at x 640 and is 640 px wide.
        assertTrue(at[0] + " " + panel.getWidth() + " of " + width, panel.isShown() && at[0] == width / 2 && panel.getWidth() == width / 2);
        device.rotate();
        // Back in portrait, the 收藏 page shows a tappable 保存 and the landscape panel is gone.
        assertTrue(device.screen(), device.screen().contains("\"保存\" [tap]") && !panel.isShown());
        device.back();                                                 // leaves the page, not the preview
        assertTrue(device.screen(), page.isResumed() && window.getPlayerStatus() == 3 && !device.screen().contains("保存"));
        // Opens the 收藏 page a second time; a new group 东门组 is created, and its dialog must close
        // on 确定.
        collectFromLandscape();
        device.tap("新建分组").type(null, "东门组").tap("确定");
        assertFalse(device.screen(), device.screen().contains("--- dialog ---"));
        device.tap("东门组");                                          // collects and closes the page
        assertFalse(device.screen(), device.screen().contains("保存"));
        // On the third opening, the group created above is listed as a tappable entry.
        collectFromLandscape();
        assertTrue(device.screen(), device.screen().contains("\"东门组\" [tap]"));
    }

    /** 收藏 on the landscape bar (a tap on the window shows it), then turned back to the 收藏 page. */
    private void collectFromLandscape() {
        // Turns to landscape. The tap on the picture happens only when 收藏 is not already tappable,
        // since a second tap would hide the bar.
        device.rotate();
        if (!device.screen().contains("\"收藏\" [tap]")) device.tap("#player_play_texture_view");
        // Turning back after 收藏 gives the portrait 收藏 page.
        device.tap("收藏").rotate();
    }

    @Test
    public void voiceTalkOpensAndClosesOnThePlayingWindow() {
        // The permission is granted on the shadow application before the talk starts, so no
        // permission prompt stops it.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO);   // the user's "allow"
        PreviewWindowView window = play("cam-b1-01", "1号楼大堂");
        View talk = page.getView().findViewById(R.id.isms_video_preview_talk_view);
        tapControl(R.id.isms_video_preview_talk_view);
        // Talk opens asynchronously, so the test polls until the window reports it open; the
        // control is then checked as selected.
        until(window::isVoiceTalkOpen);
        assertTrue(talk.isSelected());
        // A second tap closes the talk at once and clears the control's selected state.
        tapControl(R.id.isms_video_preview_talk_view);
        assertFalse(window.isVoiceTalkOpen());
        assertFalse(talk.isSelected());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when none matches.
     */
    private static android.widget.TextView find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return (android.widget.TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first WindowGroup at or under the view; returns null when none is
     * found.
     */
    private static WindowGroup findGroup(View view) {
        if (view instanceof WindowGroup) return (WindowGroup) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WindowGroup found = findGroup(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
