/*
 * Wraps two face detectors for local capture: Android's built-in FaceDetector, run on decoded
 * frames and mapped onto the preview view, and a native library reached through three native
 * methods. The native path needs calls in order. initLib is called once; it loads the libraries
 * and copies the model file on a pool thread. initFaceHandler is called on entering capture and
 * creates the native handler, detectFaceByHikLib runs per frame, and destroyFaceHandler is called
 * on leaving. The boolean flags and mModelPath on the one shared instance track this progress, and
 * no method locks them.
 */
package hik.common.isms.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.text.TextUtils;

import com.gxlog.GLog;

import hik.common.isms.facedetect.data.bean.FaceData;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import java.io.File;

/**
 * @Description: 人脸检测SDK类，主要用于本地抓图时，对人脸位置进行监测，获取可用的人脸进行跟随显示，或执行抓拍
 */
public class DetectionFaceSDK {
    private static final String TAG = DetectionFaceSDK.class.getSimpleName();

    /**
     * Starts true so the first initFaceHandler may create a handler; false means a capture session
     * is open.
     */
    private boolean mDestroyFaceHandler = true;//是否已执行destroyFaceHandler
    private boolean mDetectFaceLibInit = false;//是否已初始化人脸检测库
    /**
     * Written on the pool thread in initLib and read on caller threads, hence volatile; it stays
     * null until the model file exists on external storage.
     */
    private volatile String mModelPath;
    private boolean mFaceHandlerCreateSuccess;//是否已创建人脸检测handler

    /**
     * 静态内部类单例模式
     */
    private static class DetectFaceHolder {
        private static final DetectionFaceSDK mInstance = new DetectionFaceSDK();
    }

    public static DetectionFaceSDK getInstance() {
        return DetectFaceHolder.mInstance;
    }

    /**
     * 初始化人脸检测文件，使用时先调用,
     * 只需要调用一次
     *
     */
    public void initLib(final Context context) {
        if (mDetectFaceLibInit) {
            GLog.d(TAG, "initLib() is called early");
        } else {
            //需要将模型拷贝到本地，耗时操作，放在子线程
            DetectFaceThreadPool.getIns().execute(new Runnable() {
                @Override
                public void run() {
                    // The libraries are loaded only here, so a native method called before this
                    // task has run throws UnsatisfiedLinkError.
                    System.loadLibrary("FaceDetectSDK");
                    System.loadLibrary("dfr_android_new");
                    System.loadLibrary("FaceEngine");
                    File sdCard = context.getExternalFilesDir(null);
                    if (sdCard != null) {
                        String destPath = sdCard.getAbsolutePath();
                        AssetsFileCopyUtils.copyFileToSDCard(context, "DFR_ARM_v1.2.X_v2_gen20181127.bin", destPath);
                        File modelFile = new File(destPath, "DFR_ARM_v1.2.X_v2_gen20181127.bin");
                        if (modelFile.exists()) {
                            mModelPath = modelFile.getAbsolutePath();
                        }
                    }
                }
            });
            // Set as soon as the task is queued, not when it ends, so right after initLib returns
            // mModelPath may still be null and detectFaceByHikLib returns -1.
            mDetectFaceLibInit = true;
        }
    }

    /**
     * 初始化人脸检测，每次进入抓拍时，需要调用，
     */
    public void initFaceHandler() {
        if (mDetectFaceLibInit) {
            if (!mDestroyFaceHandler) {
                GLog.d(TAG, "you don't call destroyFaceHandler()");
            } else {
                // Cleared before creating because createFaceHandler checks it; if creation fails
                // here, detectFaceByHikLib retries it on later frames.
                mDestroyFaceHandler = false;
                createFaceHandler();
            }
        } else {
            GLog.e(TAG, "You should call initLib method,before initFaceHandler");
        }
    }

    /**
     * 退出时，需要执行该方法进行相关资源释放
     */
    public void destroyFaceHandler() {
        // Does nothing unless a handler was created, so the native destroy only runs on an
        // existing handler.
        if (mFaceHandlerCreateSuccess) {
            destroyFaceDetectHandler();
            mDestroyFaceHandler = true;
            mFaceHandlerCreateSuccess = false;
        }
    }

    /**
     * 根据手机自带sdk，来对图片数据进行检测
     * @param videoData 待检测的图片数据，按RGB_565格式解码
     */
    public FaceData detectFaceByPhoneSystem(byte[] videoData) {
        // FaceDetector.findFaces accepts only RGB_565 bitmaps, and inSampleSize 2 halves width and
        // height; computeMappingFaceRect doubles coordinates to undo this.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565; // if compute face from picture, here should be ARGB_8888
        options.inSampleSize = 2;
        options.inPurgeable = true;
        Bitmap oriBitmap = BitmapFactory.decodeByteArray(videoData, 0, videoData.length, options);
        int oriBitmapWidth = oriBitmap.getWidth();
        int oriBitmapHeight = oriBitmap.getHeight();
        // At most 10 faces; findFaces returns the count and fills only that many leading slots,
        // leaving the rest null.
        FaceDetector faceDetector = new FaceDetector(oriBitmapWidth, oriBitmapHeight, 10);
        final int maxFaceCount = 10;
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaceCount]; // here you can OutOfMemory
        int faceCount = faceDetector.findFaces(oriBitmap, faces);

        FaceData faceData = new FaceData();
        faceData.setFaceNumber(faceCount);
        faceData.setFaces(faces);
        faceData.setBitmap(oriBitmap);
        return faceData;
    }

    /**
     * 计算检测到的人脸映射在屏幕上的位置
     *
     * @param face         检测到的有效人脸
     * @param previewSize  相机视频数据的宽高
     * @param renderWidth  渲染窗口的宽度
     * @param renderHeight 渲染窗口的高度
     * @return 人脸检测框
     */
    public RectF computeMappingFaceRect(FaceDetector.Face face, Camera.Size previewSize, int renderWidth, int renderHeight) {
        if (null == previewSize) {
            return null;
        } else {
            RectF mappingFaceRect = new RectF();
            // Doubling restores preview pixels from the half-size bitmap, and x is scaled by
            // previewSize.height and y by previewSize.width, matching a preview rotated to
            // portrait. Example: preview 1280x720, view 1080x1920, midpoint (180,320) and eye
            // distance 50 give mid (360,640) and half-width 100. Then left=(360-100)*1080/720=390,
            // right=690, top=(640-100)*1920/1280=810, and bottom=(640+150)*1.5=1185, so the box
            // reaches 1.5 eye distances below the midpoint.
            float eyesDistance = face.eyesDistance() * 2;
            GLog.d(TAG, "computeMappingFaceRect.eyesDistance=" + eyesDistance);
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            float midPointX = midPoint.x * 2;
            float midPointY = midPoint.y * 2;
            GLog.d(TAG, "computeMappingFaceRect.midPointX=" + midPointX);
            GLog.d(TAG, "computeMappingFaceRect.midPointY=" + midPointY);

            mappingFaceRect.left = (midPointX - eyesDistance) * renderWidth / previewSize.height;
            mappingFaceRect.right = (midPointX + eyesDistance) * renderWidth / previewSize.height;
            mappingFaceRect.top = (midPointY - eyesDistance) * renderHeight / previewSize.width;
            mappingFaceRect.bottom = (midPointY + eyesDistance * 3 / 2) * renderHeight / previewSize.width;

            return mappingFaceRect;
        }
    }

    /**
     * 调用本地人脸检测库，进行人脸检测
     *
     * @param faceBitmap 待检测的图片
     * @param faceInformation 检测到的人脸信息
     */
    public int detectFaceByHikLib(Bitmap faceBitmap, FaceInformation faceInformation) {
        // Returns -2 when initLib was not called or no handler exists, -1 when the model path is
        // not yet known, otherwise the native result for the bitmap converted to YUV bytes.
        if (!mDetectFaceLibInit) {
            GLog.e(TAG, "You should call initLib method,before call detectFaceByHikLib");
            return -2;
        }
        if (TextUtils.isEmpty(mModelPath)) {
            GLog.e(TAG, "face model is not exit");
            return -1;
        }
        if (mFaceHandlerCreateSuccess) {
            return detectFaceByHikFaceLib(BitmapUtils.getYUVByBitmap(faceBitmap), faceInformation, faceBitmap.getWidth(), faceBitmap.getHeight());
        } else {
            GLog.e(TAG, "createFaceDetectHandler fail");
            // Tries to create the handler again so a later frame can succeed; this frame still
            // returns -2.
            createFaceHandler();
            return -2;
        }

    }

    void createFaceHandler() {
        // Creates only inside a session opened by initFaceHandler, at most once per session, and
        // only once the model path is known; the native call reports success with 1, and anything
        // else only logs.
        if (!mDestroyFaceHandler) {
            if (!mFaceHandlerCreateSuccess) {
                if (!TextUtils.isEmpty(mModelPath)) {
                    int ret = createFaceDetectHandler(mModelPath);//create identification handler
                    if (ret != 1) {
                        GLog.e(TAG, "createFaceDetectHandler fail:" + ret);
                    } else {
                        GLog.d(TAG, "createFaceDetectHandler success");
                        mFaceHandlerCreateSuccess = true;
                    }
                }
            }
        }
    }

    private native int createFaceDetectHandler(String modelPath);

    private native int destroyFaceDetectHandler();

    private native int detectFaceByHikFaceLib(byte[] videoData, FaceInformation faceInformation, int videwWidth, int viewHeight);

}
