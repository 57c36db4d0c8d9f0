package hik.bussiness.isms.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import hik.bussiness.isms.filemanager.data.LocalFileStore;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.launcher.FileManagerLauncher;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import hik.common.hi.framework.manager.HiModuleManager;

/** The file manager: the captured pictures and recordings listed, a picture viewed and deleted, a recording played. */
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
        FilesManagerActivity activity = Robolectric.buildActivity(FilesManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.file_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pictureIsDeletedOnlyAfterConfirming() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File a = jpg(LocalFileStore.getPictureDir(context), "a.jpg", 1000_000L);
        File b = jpg(LocalFileStore.getPictureDir(context), "b.jpg", 2000_000L);
        Intent intent = new Intent(context, FileImageActivity.class)
                .putParcelableArrayListExtra("isms_file_image_list", new java.util.ArrayList<>(LocalFileStore.loadAll(context)))
                .putExtra("isms_file_image_current_index", 0);
        FileImageActivity activity = Robolectric.buildActivity(FileImageActivity.class, intent).setup().get();
        android.widget.TextView page = activity.findViewById(R.id.image_page_text);
        assertEquals("1/2", page.getText().toString());

        activity.findViewById(R.id.delete_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(b.exists());
        activity.findViewById(R.id.delete_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the newest (shown first) is gone", b.exists());
        assertTrue(a.exists());
        assertEquals("1/1", page.getText().toString());
    }

    @Test
    public void recordingOpensInThePlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File video = new File(LocalFileStore.getVideoDir(context), "c.mp4");
        video.createNewFile();
        LocalPicture picture = LocalFileStore.loadAll(context).get(0);
        Intent intent = new Intent(context, VideoPlayActivity.class)
                .putExtra("isms_file_argument_local_image", picture)
                .putExtra("isms_file_local_video_index_title", 1)
                .putExtra("isms_file_local_file_total_size", 1);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        android.widget.VideoView view = activity.findViewById(R.id.file_video_view);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        assertTrue(view.isPlaying());
    }
}
