/*
 * Saves bitmaps as JPEG files in a cache folder that keeps a single file. It also shrinks bitmaps
 * by sampling, scaling and lowering JPEG quality until the encoded data is at most 200 KB. The
 * cache path is resolved once and kept in cachedDir. saveBitmap writes the new file and deletes
 * the folder's other entries on a background thread. compressToBytesSized and resizeToScreen first
 * reduce pixel size, then hand off to the quality loops in compressToBytesBelow200k and
 * compressBitmap.
 */
package hik.business.ebg.fcphone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;

import hik.business.bbg.hipublic.log.Logger2;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Public and mutable: saveBitmap overwrites it with any non-empty argument. The folder
     * actually used changes only while cachedDir is still empty, because the path is cached after
     * first use.
     */
    public static String folderName = "cpa";
    /**
     * Empty until getCacheDir first runs; afterwards the same directory is returned for the life
     * of the process.
     */
    private static String cachedDir = "";

    private static String getCacheDir() {
        // Prefers the app's external files subfolder. If that is unavailable, it falls back to the
        // module's public directory with folderName appended, adding a slash when needed.
        if (TextUtils.isEmpty(cachedDir)) {
            File externalFilesDir = HiFrameworkApplication.getInstance().getExternalFilesDir(folderName);
            if (externalFilesDir != null) {
                cachedDir = externalFilesDir.getAbsolutePath();
            } else {
                cachedDir = HiModuleManager.getInstance().getCurrentModuleExternalPublicDirectory(HiFrameworkApplication.getInstance());
                if (!cachedDir.endsWith("/")) {
                    cachedDir += "/";
                }
                cachedDir += folderName;
            }
            File dir = new File(cachedDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return cachedDir;
    }

    /**
     * 保存方法
     */
    public static String saveBitmap(String inputFolderName, Bitmap bitmap) {
        if (!TextUtils.isEmpty(inputFolderName)) {
            folderName = inputFolderName;
        }
        String path = getCacheDir();

        // Naming the file by the current milliseconds gives deleteOldFiles the single name to
        // keep.
        String fileName = System.currentTimeMillis() + ".jpg";
        String fileStr = path + File.separator + fileName;
        // 清除所有旧文件，只用一份缓存
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> deleteOldFiles(fileName));
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(fileStr));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string tells the caller the write failed.
            return "";
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileStr;
    }

    /**
     * Removes subdirectories recursively and every file whose name differs from fileName. It reads
     * cachedDir directly, so it relies on getCacheDir having already run.
     */
    private static void deleteOldFiles(String fileName) {
        File folder = new File(cachedDir);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (int i = files.length - 1; i >= 0; i--) {
                    File itemFile = files[i];
                    if (itemFile.isDirectory()) {
                        com.blankj.utilcode.util.FileUtils.delete(itemFile);
                    } else {
                        if (!fileName.equals(itemFile.getName())) {
                            deleteFile(itemFile.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }


    /**
     * 删除图片
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {

            return file.delete();
        }
        return false;
    }


    /**
     * 压缩图片
     */
    public static byte[] compressToBytesSized(Bitmap bitmap) {


        // The first encode at full quality measures the size. The KB count is an integer, so 200.9
        // KB does not exceed 200 and skips the re-encode at quality 80.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 200) { // 判断如果图片大于200k,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 这里压缩20%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        Bitmap cp_bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        // The sizes come from the bounds-only decode of the JPEG bytes, not from the bitmap
        // object.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;


        Logger2.info("TAG", w + "---------------" + h);

        // Example: 1600x1200 gives be = 3 (1600 / 512 = 3.125). Square images are scaled by
        // height, because the second branch covers w == h.
        int be = 1;
        if (w > h && w > 512) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / 512f);
        } else if (w <= h && h > 512) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / 512f);
        }
        if (be <= 0) {
            be = 1;
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so a be of 3 decodes at half
        // size.
        newOpts.inSampleSize = be;//设置采样率

        // A fresh stream is needed because the bounds pass consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        cp_bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);


        return compressToBytesBelow200k(cp_bitmap);
    }

    /**
     * Lowers quality in steps of 10 from 100 until the output is at most 200 KB by integer KB
     * count. Example: if quality 90 still gives 250 KB and 80 gives 180 KB, the loop stops at 80.
     */
    public static byte[] compressToBytesBelow200k(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        while (baos.toByteArray().length / 1024 > 200) {

            baos.reset();

            options -= 10;

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        }
        return baos.toByteArray();

    }


    /**
     * Scales by the side that is relatively larger so that the image fits 720 by 1280. Example:
     * 1440x1920 gives 2.0 against 1.5, so the ratio is 720/1440 = 0.5 and the result is 720x960.
     * Smaller images are scaled up the same way.
     */
    public static Bitmap resizeToScreen(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        android.util.Log.i("TAG", width + "---------------" + height);
        Bitmap resultBitmap;


        if (((float) width / (float) 720) > ((float) height / (float) 1280)) {
            resultBitmap = scaleBitmap(bitmap, (float) 720 / (float) width);
        } else {
            //原图高宽比大于屏幕高宽比，则原图高和屏幕一样高。 压缩=屏幕/原图
            resultBitmap = scaleBitmap(bitmap, (float) 1280 / (float) height);
        }

        // The scaled bitmap is re-encoded to at most 200 KB and decoded back into a Bitmap.
        return compressBitmap(resultBitmap);

    }


    /**
     * Uses the same quality loop as compressToBytesBelow200k, then decodes the final JPEG bytes
     * into a new Bitmap. The pixel size is unchanged; only JPEG artefacts differ.
     */
    public static Bitmap compressBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        while (baos.toByteArray().length / 1024 > 200) {

            baos.reset();

            options -= 10;

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    private static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // The matrix scales both axes by the same ratio, which keeps the aspect ratio. Filtering
        // is on for smoother resampling.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }


}
