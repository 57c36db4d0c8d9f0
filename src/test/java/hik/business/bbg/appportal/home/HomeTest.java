package hik.business.bbg.appportal.home;

import static hik.business.bbg.appportal.SignedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.TextView;
import device.Device;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.home.more.MoreMenuActivity;
import hik.business.bbg.appportal.main.MainPortalActivity;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import platform.PlatformServer;

/** Home of the portal as the signed-in seed user sees it, with the modules in the build. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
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

    private List<String> grid() {
        return texts(device.top().findViewById(R.id.menu_recycler_view), R.id.menu_text);
    }

    @Test
    public void tabsAndModuleMenusWithMoreThenAMenuOpensItsModule() {
        assertTrue(device.screen(), device.top() instanceof MainPortalActivity);
        assertEquals(List.of("首页", "我的"), texts(device.top().findViewById(R.id.layout_main_tab), R.id.tab_text));
        List<String> grid = grid();
        assertEquals(grid.toString(), 8, grid.size());          // eight cells: seven menus, then "more"
        assertEquals("更多", grid.get(7));
        assertTrue(grid.toString(), grid.contains("关爱提醒"));
        // a property host has no rooms of its own: no organisation (room) area under the title
        assertEquals(View.GONE, device.top().findViewById(R.id.organization_contain).getVisibility());
        device.tap("关爱提醒").waitMs(500);
        assertTrue(device.screen(), device.top().getClass().getName().startsWith("hik.business.bbg.pcphone."));
    }

    @Test
    public void commonlyUsedMenusEditedInMoreAreKeptAndShownOnHome() {
        device.tap("更多").waitMs(300);
        assertTrue(device.screen(), device.top() instanceof MoreMenuActivity);
        device.tap("#edit_btn");
        corner("人脸采集");
        corner("异常人员");
        device.tap("#ok_btn").tap("#back_btn").waitMs(300);
        List<String> grid = grid();
        assertTrue(grid.toString(), grid.contains("异常人员"));
        assertFalse(grid.toString(), grid.contains("人脸采集"));
        assertEquals("更多", grid.get(grid.size() - 1));
        CommonlyDBDecorator db = new CommonlyDBDecorator(device.top());
        List<String> kept = db.getDbMenus("admin");
        db.close();
        assertEquals(7, kept.size());
        assertEquals("pcphone_menu_property", kept.get(6));  // an added menu goes last
    }

    @Test
    public void widgetHomePullToRefreshAsksTheModulesAndEndsWhenTheyAreDone() throws Exception {
        // a module's home widget registers for refreshes through the framework's look-up, as modules do
        IRefreshEntry entry = HiModuleManager.getInstance().getNewObjectWithInterface(IRefreshEntry.class);
        int[] asked = {0};
        entry.addRefreshListener(() -> asked[0]++);
        SwipeRefreshLayout swipe = device.top().findViewById(R.id.swipe_refresh_layout);
        for (int i = 0; i < 100 && hik.business.bbg.pephone.PEPhoneInject.getInstance().provideStatisticsBean() == null; i++) {
            device.waitMs(100);   // the home's own first load has ended (its end would also count as a module's)
        }
        device.pull("#swipe_refresh_layout");
        device.waitMs(200);
        assertEquals(1, asked[0]);
        assertTrue(swipe.isRefreshing());
        entry.refreshComplete();
        device.waitMs(200);
        assertFalse(swipe.isRefreshing());
        assertEquals("更多", grid().get(grid().size() - 1));   // the home page was built again and still shows
    }

    @Test
    public void commonlyUsedMenusAreReorderedByDragging() {
        device.tap("更多").waitMs(300).tap("#edit_btn");
        RecyclerView commonly = device.top().findViewById(R.id.commonly_menu_recycle_view);
        View from = commonly.getChildAt(0), to = commonly.getChildAt(2);
        // a long press picks the first menu up, then the finger takes it to the third
        device.touch(from, from.getWidth() / 2f, from.getHeight() / 2f, to.getLeft() - from.getLeft() + to.getWidth() / 2f,
                to.getTop() - from.getTop() + to.getHeight() / 2f, 800, 500);
        device.waitMs(300).tap("#ok_btn").tap("#back_btn").waitMs(300);
        List<String> grid = grid();
        // the first menu, dragged towards the third, has passed the second: the new order is kept and shown
        assertEquals(List.of("一键呼叫", "人脸采集", "二维码通行"), grid.subList(0, 3));
    }

    @Test
    public void aModuleTabWhoseModuleGivesNoFragmentIsLeftOut() {
        List<String> tabs = AssetConfig.getConfig().getConfig().getHomePageContent();
        tabs.add("pcphone_menu_owner");  // care reminders open an activity, not a fragment
        try {
            MainPortalActivity portal = Robolectric.buildActivity(MainPortalActivity.class).setup().get();
            assertEquals(List.of("首页", "我的"), texts(portal.findViewById(R.id.layout_main_tab), R.id.tab_text));
        } finally {
            tabs.remove("pcphone_menu_owner");
        }
    }

    /** Taps the add/remove badge of the named menu in the list of all menus. */
    private void corner(String name) {
        ViewGroup all = device.top().findViewById(R.id.all_menu_recycle_view);
        for (int i = 0; i < all.getChildCount(); i++) {
            View item = all.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.menu_name)).getText().toString())) {
                item.findViewById(R.id.menu_corner_touch).performClick();
                device.waitMs(100);
                return;
            }
        }
        throw new AssertionError("no menu " + name + " in " + device.screen());
    }
}
