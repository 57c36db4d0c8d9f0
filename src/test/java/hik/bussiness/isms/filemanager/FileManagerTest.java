/*
 * Walks one path through the file manager, using the portal's video patrol. It makes a capture and
 * a recording in live view, opens the files from the recording's thumbnail, plays the video, then
 * shares and deletes the picture. The server is started inside the test and stopped in finally.
 */
package hik.bussiness.isms.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import hik.bussiness.isms.filemanager.data.LocalFileStore;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import device.Device;
import hik.business.bbg.appportal.SignedIn;
import platform.PlatformServer;

/** The file manager: what the live view captures and records is listed, a recording played, a picture shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * From the live view (视频巡查): a capture and a recording made there; the recording's thumbnail opens the
     * files, newest first; the recording plays; the picture is shared, and deleted only after confirming.
     */
    @Test
    public void liveViewCapturesArePlayedSharedAndDeleted() throws Exception {
        PlatformServer server = PlatformServer.start(new File("stubs/seed.json"), 0);
        try {
            Device device = SignedIn.portal(server);
            Context context = RuntimeEnvironment.getApplication();
            // 视频巡查 may not be on the first screen, in which case the more page is opened first.
            if (!device.screen().contains("视频巡查")) device.tap("更多").waitMs(300);
            device.tap("视频巡查").waitMs(1500).tap("东门岗亭");
            Activity play = device.top();
            View loading = play.findViewById(hik.business.ebg.video.R.id.qev_realplay);
            // Waits up to 10 s for the loading mask to disappear.
            for (int i = 0; i < 100 && loading.getVisibility() != View.GONE; i++) device.waitMs(100);
            device.tap("抓图").waitMs(1500).rotate();                            // the side menu's 录像 shows in landscape
            device.tap("#ivRecord").waitMs(1000).tap("#ivRecord");
            // Polls until the recording's thumbnail appears on screen.
            for (int i = 0; i < 100 && !device.screen().contains("#iv_video_capture"); i++) device.waitMs(100);   // the file is written
            device.tap("#iv_video_capture");                                     // the recording's thumbnail
            assertTrue(device.screen(), device.top() instanceof FilesManagerActivity);
            RecyclerView list = device.top().findViewById(R.id.file_recycler_view);
            // Two files: the capture and the recording.
            assertEquals(2, list.getAdapter().getItemCount());
            File[] pictures = LocalFileStore.getPictureDir(context).listFiles(f -> f.getName().endsWith(".jpg"));
            assertEquals(1, pictures.length);
            File picture = pictures[0];

            // The first entry is the recording, the newest file.
            device.tap("#file_image");                                           // the recording (newest)
            device.waitMs(300).tap("#img_video_view");
            assertTrue(device.screen(), device.top() instanceof VideoPlayActivity);
            android.widget.VideoView player = device.top().findViewById(R.id.file_video_view);
            // The shadow reports the path handed to the VideoView, which must be a non-empty .mp4.
            File video = new File(shadowOf(player).getVideoPath());
            assertTrue(video.getPath(), video.getName().endsWith(".mp4") && video.length() > 0);
            assertTrue(player.isPlaying());
            // Two backs return to the file list.
            device.back().back();

            list.findViewHolderForAdapterPosition(1).itemView.performClick();   // the capture
            device.waitMs(300);
            FileImageActivity viewer = (FileImageActivity) device.top();
            android.content.pm.ResolveInfo chat = new android.content.pm.ResolveInfo();
            chat.activityInfo = new android.content.pm.ActivityInfo();
            chat.activityInfo.packageName = "com.chat";
            chat.activityInfo.name = "com.chat.Share";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
            viewer.findViewById(R.id.share_text_view).performClick();
            // Sharing starts a chooser wrapping the send intent. Its stream URI must end with the
            // picture's file name.
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(picture.getName(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

            // 取消 keeps the file and 确定 deletes it, after which the list drops to one item.
            device.tap("#delete_text_view").tap("取消");
            assertTrue(picture.exists());
            device.tap("#delete_text_view").tap("确定");
            assertFalse(picture.exists());
            device.back();
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }
}
