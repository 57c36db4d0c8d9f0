package hik.business.bbg.appportal.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import device.Device;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.mine.about.AboutActivity;
import java.util.List;
import org.robolectric.shadows.ShadowLog;
import hik.business.bbg.appportal.SignedIn;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platform.PlatformServer;

/** The "mine" tab of the portal and its About screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take any free port, so expected values are built from
        // server.port() and never from a fixed number.
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = SignedIn.portal(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(int id) {
        // If the id is missing the lookup yields null and the test fails with
        // NullPointerException; a view that is not a TextView fails the cast.
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    @Test
    public void userRowAndPortalItemsThenAboutWithCopyrightReachingTheHost() {
        device.tap("我的").waitMs(300);
        assertEquals("系统管理员", text(R.id.user_name));
        // The address row must show loopback plus the port the server took at start.
        assertEquals("127.0.0.1:" + server.port(), text(R.id.address));
        assertEquals(List.of("图像管理", "扫一扫", "关于", "设置"), // 图像管理: the host's bbg_filemanager key
                SignedIn.texts(device.top().getWindow().getDecorView(), R.id.item_text));
        device.tap("关于").waitMs(300);
        assertTrue(device.screen(), device.top() instanceof AboutActivity);
        assertEquals("NORTHSTAR ", text(R.id.brand));
        assertTrue(text(R.id.about_app_build_txt), text(R.id.about_app_build_txt).startsWith("V1.0.0"));
        assertEquals("Copyright©2019北辰示例科技有限公司版权所有", text(R.id.about_copyright));
        device.tap("#about_copyright");
        // The host's handler is seen only through Robolectric's captured log, so the check is a
        // prefix match on one log message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("StartActivity...在这里宿主可自定义界面")));
    }
}
