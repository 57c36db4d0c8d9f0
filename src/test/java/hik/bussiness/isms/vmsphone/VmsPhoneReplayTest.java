package hik.bussiness.isms.vmsphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.bussiness.isms.vmsphone.data.DataSourceProvider;
import hik.bussiness.isms.vmsphone.playback.PlaybackWindowView;
import hik.bussiness.isms.vmsphone.playback.SinglePlaybackFragment;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;
import platform.PlatformServer;

/** The playback menu ("视频回放", key vmsphone_replay): a camera picked in the region tree plays its records; closing ends the page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone of the start command
public class VmsPhoneReplayTest {
    private PlatformServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** A fresh process: the data source (one a process) has looked up no service address yet. */
    private static void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field remote = DataSourceProvider.class.getDeclaredField("remote");
        remote.setAccessible(true);
        java.lang.reflect.Field cache = ServiceAddressProvider.class.getDeclaredField("mServiceAddressMap");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(remote.get(DataSourceProvider.getInstance()))).clear();
    }

    /** On a fresh process, signed in, with the 视频回放 tile in view (on 更多 when the home page lacks it). */
    private Device signedInWithTheReplayTile() throws Exception {
        freshProcess();
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        Device device = SignedIn.portal(server);
        if (!device.screen().contains("视频回放")) device.tap("更多").waitMs(300);
        return device;
    }

    @Test
    public void theReplayMenuPlaysTheCameraPickedInTheRegionTree() throws Exception {
        Device device = signedInWithTheReplayTile();
        android.app.Activity from = device.top();
        device.tap("视频回放").waitMs(800);
        SinglePlaybackFragment page = null;
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SinglePlaybackFragment) page = (SinglePlaybackFragment) f;
        }
        assertNotNull(device.screen(), page);
        for (int i = 0; i < 50 && !device.screen().contains("智慧小区"); i++) device.waitMs(100);
        View close = ((IsmsCommonTitleBar) page.getView().findViewById(R.id.isms_video_item_resource_region_title)).getRightView(0);
        device.touch(close, close.getWidth() / 2f, close.getHeight() / 2f, close.getWidth() / 2f, close.getHeight() / 2f, 0, 0);
        assertFalse(device.screen(), device.screen().contains("智慧小区"));   // the card closed with its ✕; the window's ⊕ shows it again
        device.tap("#player_add_channel_image").waitMs(500);
        device.tap("智慧小区").waitMs(800);
        if (device.screen().contains("向左滑动进入下级区域")) device.tap("向左滑动进入下级区域");   // the first-time swipe hint
        device.tap("1号楼").waitMs(800);
        device.tap("1号楼大堂");
        PlaybackWindowView window = (PlaybackWindowView) ((WindowGroup) page.getView().findViewWithTag(PlaybackWindowView.class.getName()))
                .getWindowGroupAdapter().getCurrentItemView();
        for (int i = 0; i < 100 && window.getPlayerStatus() != 3; i++) device.waitMs(100);
        assertEquals(3, window.getPlayerStatus());
        assertEquals("1号楼大堂", window.getPlayCameraName());
        device.rotate().rotate();                                   // the page takes the turns itself: not rebuilt
        assertTrue(((FragmentActivity) device.top()).getSupportFragmentManager().getFragments().contains(page));

        device.tap("关闭");                                          // close: the page ends, back where the user was
        assertSame(device.screen(), from, device.top());
    }

    @Test
    public void aRecordingCountsItsTimeEachSecondUntilItStops() throws Exception {
        Device device = signedInWithTheReplayTile();
        device.tap("视频回放").waitMs(1500);
        device.tap("智慧小区").waitMs(800);
        if (device.screen().contains("向左滑动进入下级区域")) device.tap("向左滑动进入下级区域");   // the first-time swipe hint
        device.tap("1号楼").waitMs(800);
        device.tap("1号楼大堂").waitMs(3000);
        device.tap("全屏").waitMs(800);                              // 录像 is on the landscape controls
        device.tap("录像").waitMs(3000);
        assertTrue(device.screen(), device.screen().contains("#record_flag_image \"00:03\""));
        device.tap("录像").waitMs(2000);                             // stopped: the mark goes and counts no more
        assertFalse(device.screen(), device.screen().contains("#record_flag_image"));
        TextView flag = device.top().findViewById(R.id.record_flag_image);
        assertEquals("00:03", flag.getText().toString());
        device.tap("录像");                                          // the next recording counts from 0
        assertTrue(device.screen(), device.screen().contains("#record_flag_image \"00:00\""));
    }
}
