/*
 * Finds and lists the app's local captures and recordings under an "ISMS" folder. The directory
 * getters create their folders on demand. loadAll scans both folders into LocalPicture entries,
 * pairing each video with its cover and each file with a thumbnail path, then sorts them newest
 * first.
 */
package hik.bussiness.isms.filemanager.data;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

/**
 * 本地抓图和录像的存放位置：抓图为 Picture 目录下的 .jpg；录像为 Video 目录下的 .mp4，
 * 封面为同名 .jpg。缩略图放在各自目录的 thumbnail 子目录，没有时用原图。
 */
public class LocalFileStore {

    private static final String ROOT = "ISMS";

    /**
     * Has only static methods and is never instantiated.
     */
    private LocalFileStore() {
    }

    private static File root(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; the folder then
        // goes under internal files.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, ROOT);
    }

    public static File getPictureDir(Context context) {
        File dir = new File(root(context), "Picture");
        // mkdirs runs on every call and its result is ignored, so an existing folder is fine.
        dir.mkdirs();
        return dir;
    }

    public static File getVideoDir(Context context) {
        File dir = new File(root(context), "Video");
        dir.mkdirs();
        return dir;
    }

    /** 缩略图路径：dir/thumbnail/name */
    public static File getThumbnailFile(File file) {
        // Creates the thumbnail folder as a side effect, even when the caller only checks whether
        // a thumbnail exists.
        File dir = new File(file.getParentFile(), "thumbnail");
        dir.mkdirs();
        return new File(dir, file.getName());
    }

    /** 所有抓图和录像，新的在前 */
    public static List<LocalPicture> loadAll(Context context) {
        List<LocalPicture> list = new ArrayList<>();
        File[] pictures = getPictureDir(context).listFiles();
        if (pictures != null) {
            for (File f : pictures) {
                // The isFile check skips the thumbnail folder, and only .jpg files count as
                // pictures.
                if (f.isFile() && f.getName().endsWith(".jpg")) {
                    list.add(new LocalPicture(f.getPath(), thumbnailOf(f), null,
                            LocalPicture.ImageType.PICTURE, f.lastModified()));
                }
            }
        }
        File[] videos = getVideoDir(context).listFiles();
        if (videos != null) {
            for (File f : videos) {
                if (f.isFile() && f.getName().endsWith(".mp4")) {
                    // Example: Video/a.mp4 gets the cover Video/a.jpg. Its entry uses the mp4's
                    // time, and the cover path is used even if the cover file is absent. Covers
                    // are not listed on their own, because this folder only takes .mp4 files.
                    File cover = new File(f.getParentFile(), f.getName().replace(".mp4", ".jpg"));
                    list.add(new LocalPicture(cover.getPath(), thumbnailOf(cover), f.getPath(),
                            LocalPicture.ImageType.VIDEO, f.lastModified()));
                }
            }
        }
        // Sorts descending by time: a video at 300 comes before a picture at 200.
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    private static String thumbnailOf(File file) {
        File thumb = getThumbnailFile(file);
        // Falls back to the full file path when no thumbnail exists.
        return thumb.exists() ? thumb.getPath() : file.getPath();
    }
}
