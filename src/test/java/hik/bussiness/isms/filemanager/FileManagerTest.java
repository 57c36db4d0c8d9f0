package hik.bussiness.isms.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import hik.bussiness.isms.filemanager.data.LocalFileStore;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.launcher.FileManagerLauncher;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.common.hi.framework.manager.HiModuleManager;
import platform.PlatformServer;

/** The file manager: the captured pictures and recordings listed, a recording played, a picture shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private static File jpg(File dir, String name, long time) throws Exception {
        File f = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.setLastModified(time);
        return f;
    }

    @Test
    public void capturesAreListedNewestFirstAndTheVideoCaptureFindsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        jpg(LocalFileStore.getPictureDir(context), "a.jpg", 1000_000L);
        File video = new File(LocalFileStore.getVideoDir(context), "b.mp4");
        video.createNewFile();
        video.setLastModified(2000_000L);
        jpg(LocalFileStore.getVideoDir(context), "b.jpg", 2000_000L);

        List<LocalPicture> all = LocalFileStore.loadAll(context);
        assertEquals(2, all.size());
        assertEquals(LocalPicture.ImageType.VIDEO, all.get(0).getType());
        assertEquals(video.getPath(), all.get(0).getVideoPath());

        FileManagerLauncher launcher = HiModuleManager.getInstance().getNewObjectWithInterface(FileManagerLauncher.class);
        assertNotNull("found by class discovery, as the video screens find it", launcher);
    }

    /**
     * Job 2 from the mine page: the files screen lists the captures; a recording opens in the player; a picture
     * is shared, and deleted only after confirming.
     */
    @Test
    public void filesScreenPlaysARecordingSharesAndDeletesAPicture() throws Exception {
        PlatformServer server = PlatformServer.start(new File("stubs/seed.json"), 0);
        try {
            Device device = SignedIn.portal(server);
            Context context = RuntimeEnvironment.getApplication();
            File video = new File(LocalFileStore.getVideoDir(context), "c.mp4");
            video.createNewFile();
            video.setLastModified(1000_000L);
            jpg(LocalFileStore.getVideoDir(context), "c.jpg", 1000_000L);
            File picture = jpg(LocalFileStore.getPictureDir(context), "d.jpg", 2000_000L);

            device.tap("我的").tap("图像管理");
            assertTrue(device.screen(), device.top() instanceof FilesManagerActivity);
            RecyclerView list = device.top().findViewById(R.id.file_recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());

            list.findViewHolderForAdapterPosition(1).itemView.performClick();   // the recording (older)
            device.waitMs(300).tap("#img_video_view");
            assertTrue(device.screen(), device.top() instanceof VideoPlayActivity);
            android.widget.VideoView player = device.top().findViewById(R.id.file_video_view);
            assertEquals(video.getPath(), shadowOf(player).getVideoPath());
            assertTrue(player.isPlaying());
            device.back().back();

            device.tap("#file_image");                                           // the picture (newest)
            FileImageActivity viewer = (FileImageActivity) device.top();
            android.content.pm.ResolveInfo chat = new android.content.pm.ResolveInfo();
            chat.activityInfo = new android.content.pm.ActivityInfo();
            chat.activityInfo.packageName = "com.chat";
            chat.activityInfo.name = "com.chat.Share";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
            viewer.findViewById(R.id.share_text_view).performClick();
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(picture.getName(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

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
