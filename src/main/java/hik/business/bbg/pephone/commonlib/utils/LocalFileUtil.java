/*
 * Builds file names and absolute paths for the app's local media: recordings, captured photos,
 * video thumbnails, temp files and logs. Every path starts from getLocalFileRootPath, which uses
 * the application context from HiModuleManager and prefers the app's external files folder,
 * falling back to internal storage. Recording and capture paths add a folder for the current day
 * (the %tF form, year-month-day), so the folder depends on the day of the call. The name builders
 * add a millisecond timestamp, and the full-path builders add the extension and can create the
 * folder through createDirectory.
 */
package hik.business.bbg.pephone.commonlib.utils;

import android.content.Context;
import android.os.Environment;

import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 本地文件工具类
 */
public class LocalFileUtil {

    public static final String TAG = "LocalFileUtils";

    /**
     * 录像文件夹名
     */
    public static final String RECORD_FOLDER_NAME = "record";
    /**
     * 抓拍照片文件夹名
     */
    public static final String CAPTURE_FOLDER_NAME = "capture";
    /**
     * 视频缩略图名
     */
    public static final String THUMBNAILS_FOLDER_NAME = ".thumbnails";
    /**
     * 临时文件夹名
     */
    public static final String TEMP_FOLDER_NAME = "temp";

    /**
     * 视频文件扩展名
     */
    public static final String RECORD_EXT_NAME = ".mp4";
    /**
     * 图片文件扩展名
     */
    public static final String PICTURE_EXT_NAME = ".jpg";
    /**
     * 文件名中不允许出现的字符
     */
    public static final String REGEX = "[/:*?\"<>\\\\|]";

    public static final String APP_LOG_FOLDER = "log";

    /**
     * 生成有格式的文件名
     *
     * @param fileName 文件名
     */
    public static String getFormatedFileName(String fileName, int seqNum) {
        // Removes each character that REGEX lists, so "cam/1:a" becomes "cam1a"; only this
        // overload strips them, the other two name builders keep the input as given.
        fileName = fileName.replaceAll(REGEX, "");
        Calendar calendar = Calendar.getInstance();
        // Builds 17 digits: 4 for the year, 2 each for month, day, 24-hour hour, minute and
        // second, then 3 for milliseconds; Calendar months count from 0, hence the +1.
        String time = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));
        // For "cam" and seqNum 3 this gives "cam_03_" plus the 17 digits; a seqNum above 99 prints
        // all of its digits, so the part can be wider than two.
        fileName = String.format(Locale.CHINA, "%s_%02d_%s", fileName, seqNum, time);
        return fileName;
    }

    /**
     * 生成有格式的文件名
     *
     * @param fileName 文件名
     */
    public static String getFormatedFileName(String fileName) {
        Calendar calendar = Calendar.getInstance();
        String time = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));
        // Two calls within the same millisecond with the same fileName yield the same name.
        fileName = String.format(Locale.CHINA, "%s_%s", fileName, time);
        return fileName;
    }

    /**
     * 生成有格式的文件名
     *
     * @param fileName 文件名
     */
    public static String getFormatedPictureName(String fileName) {
        Calendar calendar = Calendar.getInstance();
        String time = String.format(Locale.CHINA, "%04d%02d%02d%02d%02d%02d%03d",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));
        // The ".jpg" is already part of the result, so passing it to getCaptureFileFullPath, which
        // adds PICTURE_EXT_NAME again, would end in ".jpg.jpg".
        fileName = String.format(Locale.CHINA, "%s_%s.jpg", fileName, time);
        return fileName;
    }

    /**
     * 获取录像文件完整路径
     *
     * @param fileName   文件名
     * @param createPath 是否需要创建目录
     */
    public static String getRecordFileFullPath(String fileName, boolean createPath) {
        String folderPath = getRecordFolderPathToday();
        // Null comes back only when creation was asked for and failed; with createPath false the
        // path is returned even if the folder does not exist.
        if (createPath && !createDirectory(folderPath)) {
            return null;
        }
        return folderPath + File.separator + fileName + RECORD_EXT_NAME;
    }

    /**
     * 获取抓拍照片文件完整路径
     *
     * @param fileName   文件名
     * @param createPath 是否需要创建目录
     */
    public static String getCaptureFileFullPath(String fileName, boolean createPath) {
        String folderPath = getCaptureFolderPathToday();
        if (createPath && !createDirectory(folderPath)) {
            return null;
        }
        return folderPath + File.separator + fileName + PICTURE_EXT_NAME;
    }

    /**
     * 获取视频文件缩略图完整路径
     *
     * @param fileName   文件名
     * @param createPath 是否需要创建目录
     */
    public static String getThumbnailsFileFullPath(String fileName, boolean createPath) {
        String folderPath = getThumbnailsFolderPath();
        // Unlike the record and capture paths, the mkdirs result is ignored here, so a path is
        // returned even when the folder could not be made.
        if (createPath) {
            createDirectory(folderPath);
        }
        return folderPath + File.separator + fileName + PICTURE_EXT_NAME;
    }

    /**
     * 获取临时文件完整路径
     *
     * @param fileName   文件名
     * @param createPath 是否需要创建目录
     */
    public static String getTempFileFullPath(String fileName, boolean createPath) {
        String folderPath = getTempFolderPath();
        if (createPath) {
            createDirectory(folderPath);
        }
        // Temp files get the picture extension, so this path suits only image data.
        return folderPath + File.separator + fileName + PICTURE_EXT_NAME;
    }

    /**
     * 获取用户相关数据根路径
     */
    public static String getLocalFileRootPath() {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        // getExternalFilesDir returns null when shared storage is not available, which is the case
        // the branch below covers.
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            //内置存储
            return context.getFilesDir().getPath();
        } else {
            return file.getPath();
        }
    }

    /**
     * 获取app的log存储根路径
     */
    public static String getAppLogPath() {
        // The folder-root methods join with "/" while the full-path methods use File.separator; on
        // Android both are "/".
        return getLocalFileRootPath() + "/" + APP_LOG_FOLDER;
    }

    /**
     * 获取录像文件目录完整路径
     */
    public static String getRecordFolderRootPath() {
        return getLocalFileRootPath() + "/" + RECORD_FOLDER_NAME;
    }

    /**
     * 获取抓拍照片目录完整路径
     */
    public static String getCaptureFolderRootPath() {
        return getLocalFileRootPath() + "/" + CAPTURE_FOLDER_NAME;
    }

    /**
     * 获取今天的录像文件目录完整路径
     */
    public static String getRecordFolderPathToday() {
        // The date comes from the default time zone at call time, so a path built just before
        // midnight and one built just after point to different folders.
        return getLocalFileRootPath() + "/" + RECORD_FOLDER_NAME + "/" + String.format("%tF",
                Calendar.getInstance());
    }

    /**
     * 获取今天的抓拍照片目录完整路径
     */
    public static String getCaptureFolderPathToday() {
        return getLocalFileRootPath() + "/" + CAPTURE_FOLDER_NAME + "/" + String.format("%tF",
                Calendar.getInstance());
    }

    /**
     * 获取视频缩略图目录完整路径
     */
    public static String getThumbnailsFolderPath() {
        return getLocalFileRootPath() + "/" + THUMBNAILS_FOLDER_NAME;
    }

    /**
     * 获取临时文件目录完整路径
     */
    public static String getTempFolderPath() {
        return getLocalFileRootPath() + "/" + TEMP_FOLDER_NAME;
    }

    /**
     * 创建文件夹
     */
    public static boolean createDirectory(String path) {
        // An existing path counts as success even if it is a regular file rather than a folder.
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * 获取指定日期的录像文件目录完整路径
     */
    public static String getRecordFolderPathForDate(String date) {
        // The date is inserted as given; to reach folders made by getRecordFolderPathToday it must
        // be in the same year-month-day form.
        return getLocalFileRootPath() + "/" + RECORD_FOLDER_NAME + "/" + date;
    }

    /**
     * 获取指定日期的抓拍照片目录完整路径
     */
    public static String getCaptureFolderPathForDate(String date) {
        return getLocalFileRootPath() + "/" + CAPTURE_FOLDER_NAME + "/" + date;
    }

    /**
     * 获取系统公有目录DCIM
     */
    public static String getDCIMPath() {
        // Unlike the other paths this is a shared public folder outside the app's own root.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
    }

    /**
     * 获取系统公有目录DOWNLOADS
     */
    public static String getDownloadsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();
    }

}
