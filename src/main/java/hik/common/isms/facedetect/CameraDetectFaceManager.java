/*
 * Runs a front-camera preview and turns sampled preview frames into a single face-capture result.
 * openFrontCamera picks the front camera, applies a preview size chosen from the Config, sets the
 * display orientation and installs PreviewCallback. Each frame that passes the previewFpsTime
 * throttle goes to DetectFaceThreadPool, where detectionFaces turns it into an upright JPEG, runs
 * the phone-system detector and checks eye distance and nearness to the target centre. After three
 * passing frames in a row it may also run the useHikLib quality check. Outcomes are posted to a
 * main-thread handler as findingValidFace, notFindValidFace or one finedValidFaceSuccess, and the
 * status flags are shared between the main thread and the pool threads.
 */
package hik.common.isms.facedetect;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.gxlog.GLog;

import hik.common.isms.facedetect.data.bean.FaceData;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机搜索人脸管理类
 */
public class CameraDetectFaceManager {

    private static final String TAG = CameraDetectFaceManager.class.getSimpleName();

    /**
     * Guards openFrontCamera and closeCamera against repeated calls, and lets detection tasks that
     * were already queued return early once the camera is closed.
     */
    private boolean mCameraOpened;

    /**
     * Raw sensor orientation from CameraInfo, not the display degrees; convertToJpgDataAndRotate
     * uses it to rotate each frame upright before detection.
     */
    private int mCameraOriental;

    private FindFaceListener mFindFaceListener;

    /**
     * Optional replacement for checkFaceParamByDefaultValue; when null, the default thresholds
     * decide.
     */
    private CheckFaceParamListener mCheckFaceParamThresholdInterface;

    private Camera mCamera;

    /**
     * Lets closeCamera call stopPreview only after startPreview has returned.
     */
    private boolean mCameraStartPreview;

    /**
     * Set when three frames in a row pass validFaceRoundInCenter. While it is true, later frames
     * still report the face rectangle but skip every further check. It is cleared when the
     * detectFaceByHikLib check rejects the frame, or when the camera is opened again.
     */
    private boolean mFindFitFaceByPhoneSys = false;

    //相机预览数据回调的当前时间
    private long mCurrentPreviewTime;

    //人脸提示touch事件出现的当前时间
    private long mCurrentPoseTipTime;

    //成功采集到人脸信息的次数
    private int mSuccessCheckFaceCount;

    /**
     * A single runnable reused for every frame; its face data is replaced before each post, so
     * only the latest frame's faces are ever delivered.
     */
    private FindFaceRunnable mFindFaceRunnable;

    /**
     * Latches once a success is posted, which blocks further findingValidFace posts and a second
     * success in the same session.
     */
    private boolean mGatherFaceSuccess;

    /**
     * True while no face has been reported, so notFindValidFace is posted only on the change from
     * found to not found. It starts true, so empty frames at the start post nothing.
     */
    private boolean mNotFindFace;

    /**
     * Replaced through setConfig by Config.build(); this default is never used by built instances.
     */
    private Config mConfig = new Config();

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread even though
     * detection runs on pool threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Instances come only from Config.build(), which checks the surface size first.
     */
    private CameraDetectFaceManager() {
    }

    private Runnable mNotFindFaceRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFindFaceListener != null) {
                mFindFaceListener.notFindValidFace();
            }
        }
    };


    /**
     * 设置搜寻到人脸的监听信息
     *
     * @param findFaceListener findFaceListener
     */
    public void setOnFindFaceListener(FindFaceListener findFaceListener) {
        // closeCamera and a delivered success both set this back to null, and openFrontCamera does
        // not restore it. The listener must therefore be set again before each session, or
        // onPreviewFrame drops every frame.
        mFindFaceListener = findFaceListener;
    }

    /**
     * 如果使用海康人脸检测库,可以配置检测人脸质量的checkFaceParamListener;默认为null，检查提供的默认参数
     * 如果使用手机系统人脸检测库，可以不用配置
     *
     * @param checkFaceParamListener 检测人脸质量的checkFaceParamListener回调
     */
    public void setOnCheckFaceParamListener(CheckFaceParamListener checkFaceParamListener) {
        mCheckFaceParamThresholdInterface = checkFaceParamListener;
    }

    /**
     * 初始化相机并初始化海康人脸识别库handler
     *
     * @param surface SurfaceHolder
     * @throws IOException 设置相机预览显示失败时，可能会抛出IOException
     */
    public synchronized void openFrontCamera(SurfaceHolder surface) throws IOException, RuntimeException {
        // A second open while already open logs and does nothing.
        if (mCameraOpened) {
            GLog.e(TAG, "Camera is alright open...");
            return;
        }
        // Clears the success streak and status flags so that a reopened session starts from the
        // same state as a new one.
        resetGatherFaceCompleteStatus();
        if (mConfig.useHikLib) {
            //初始化人脸识别实例
            initFaceHandler();
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Only the first front-facing camera is used. With none present the method returns
        // normally and mCameraOpened stays false.
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = openCamera(index);
                if (mCamera == null) {
                    // openCamera turns any exception from opening or from the parameter round-trip
                    // into null.
                    throw new RuntimeException("Camera Open Fail,maybe you don't have camera permission");
                }
                // Set before the remaining setup so that, if setPreviewDisplay throws, closeCamera
                // still sees an open camera and releases it.
                mCameraOpened = true;
                resetCameraParam();
                setCameraDisplayOrientation(cameraInfo, mCamera);
                mCamera.setPreviewDisplay(surface);
                mCamera.startPreview();
                mCameraStartPreview = true;
                // Installed after startPreview; frames are analysed only while a listener is set.
                mCamera.setPreviewCallback(new PreviewCallback());
                break;
            }
        }
    }

    private void resetGatherFaceCompleteStatus() {
        mSuccessCheckFaceCount = 0;
        mFindFitFaceByPhoneSys = false;
        mGatherFaceSuccess = false;
        mNotFindFace = true;
    }

    /**
     * 关闭相机
     */
    public synchronized void closeCamera() {
        if (!mCameraOpened) {
            GLog.e(TAG, "closeCamera fail,Camera not open");
            return;
        }
        // Drops pending UI callbacks and the listener so that nothing reaches the caller after
        // close.
        handler.removeCallbacksAndMessages(null);
        mFindFaceListener = null;
        mCameraOpened = false;
        if (mCamera != null) {
            // Errors from stopping or releasing are only printed, so mCamera is still cleared and
            // destroyFaceHandler still runs.
            try {
                mCamera.setPreviewCallback(null);
                if (mCameraStartPreview) {
                    mCamera.stopPreview();
                    mCameraStartPreview = false;
                }
                mCamera.release();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            mCamera = null;
        }
        if (mConfig.useHikLib) {
            // Queued on the pool; detection tasks that are still queued see mCameraOpened as false
            // and return without touching the handler.
            destroyFaceHandler();
        }
    }

    private void initFaceHandler() {
        DetectFaceThreadPool.getIns().execute(new Runnable() {
            @Override
            public void run() {
                DetectionFaceSDK.getInstance().initFaceHandler();
            }
        });

    }

    private void destroyFaceHandler() {
        DetectFaceThreadPool.getIns().execute(new Runnable() {
            @Override
            public void run() {
                DetectionFaceSDK.getInstance().destroyFaceHandler();
            }
        });
    }

    /**
     * 重设相机参数
     */
    private void resetCameraParam() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(80);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // getPreviewSize returns null when no supported size meets the minimums; the camera then
        // keeps its own default preview size.
        Camera.Size size = getPreviewSize();
        if (size != null) {
            //注意:此处的宽高和设置给surfaceView的宽高是相反的,
            parameters.setPreviewSize(size.width, size.height);
            parameters.setPictureSize(size.width, size.height);
        }
        // If the device rejects the combination, the parameters are read back so the logged size
        // is the one the camera actually uses.
        try {
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            parameters = mCamera.getParameters();
            size = parameters.getPreviewSize();
        }
        if (size != null) {
            GLog.v(TAG, "Camera Final PreviewSize:" + "previewWidth:" + size.width + ",previewHeight:" + size.height);
        }
    }

    /**
     * Also assigns mCamera. Any exception from opening, or from the getParameters/setParameters
     * round-trip, leaves mCamera null.
     */
    private Camera openCamera(int index) {
        try {
            mCamera = Camera.open(index);
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.setParameters(parameters);
        } catch (Exception exception) {
            mCamera = null;
        }
        return mCamera;
    }

    /**
     * Null unless the camera is open. The size is in sensor (landscape) terms, so width is the
     * long side.
     */
    private Camera.Size getCameraFinalPreviewSize() {
        Camera.Size size = null;
        if (mCamera != null && mCameraOpened) {
            Camera.Parameters parameters = mCamera.getParameters();
            size = parameters.getPreviewSize();
        }
        return size;
    }

    /**
     * Preview sizes are landscape while the surface is portrait, so size.width/size.height is
     * compared with surfaceHeight/surfaceWidth. For a 1080x1920 surface the target ratio is 1.778:
     * 1280x720 passes and, with height 720 against the default target of 720, wins. 640x480 (ratio
     * 1.333) is filtered out. Returns null for an empty list or when every size is below the
     * minimums.
     */
    private Camera.Size getPreviewSize() {
        float targetRatio = mConfig.surfaceHeight * 1f / mConfig.surfaceWidth;
        int targetPreviewWidth = mConfig.targetPreviewWidth;
        if (mCamera == null) {
            return null;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalPreviewSize = null;
        if (supportedPreviewSizes != null && !supportedPreviewSizes.isEmpty()) {
            double minDiff = Double.MAX_VALUE;
            for (Camera.Size size : supportedPreviewSizes) {
                // Width is checked against minSupportHeight because of the landscape swap; the
                // defaults demand at least 640x480.
                if (size.width < mConfig.minSupportHeight || size.height < mConfig.minSupportWidth) {
                    continue;
                }
                double ratio = size.width * 1.0d / size.height;
                //过滤掉宽高比与surfaceView比例相差比较大的尺寸
                if (Math.abs(ratio - targetRatio) > 0.1) {
                    continue;
                }
                //注意:此处的宽高和设置给surfaceView的宽高是相反的
                if (Math.abs(size.height - targetPreviewWidth) < minDiff) {
                    optimalPreviewSize = size;
                    minDiff = Math.abs(size.height - targetPreviewWidth);
                }
            }
            // If no size matches the aspect ratio, the second pass picks the closest height among
            // all sizes that meet the minimums.
            if (optimalPreviewSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Camera.Size size : supportedPreviewSizes) {
                    if (size.width < mConfig.minSupportHeight || size.height < mConfig.minSupportWidth) {
                        continue;
                    }
                    if (Math.abs(size.height - targetPreviewWidth) < minDiff) {
                        optimalPreviewSize = size;
                        minDiff = Math.abs(size.height - targetPreviewWidth);
                    }
                }
            }
        }
        return optimalPreviewSize;
    }


    /**
     * Computed from the sensor orientation alone. For the front camera 270 gives 90 and 0 gives 0;
     * for a back camera the orientation is used unchanged.
     */
    private void setCameraDisplayOrientation(Camera.CameraInfo cameraInfo, Camera camera) {
        int degrees;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (360 - (cameraInfo.orientation % 360)) % 360;
        } else {
            degrees = (cameraInfo.orientation + 360) % 360;
        }
        mCameraOriental = cameraInfo.orientation;
        camera.setDisplayOrientation(degrees);
        GLog.v(TAG, "the camera final setDisplayOrientation is " + degrees);
    }

    private void setConfig(Config config) {
        mConfig = config;
    }

    /**
     * Chainable settings. setSurfaceSize must be called before build(), because the zero defaults
     * fail its check.
     */
    public static class Config {
        private boolean useHikLib;

        private int targetPreviewWidth = 720;

        /**
         * Minimum gap in milliseconds between analysed frames; 200 means at most five frames per
         * second.
         */
        private long previewFpsTime = 200;

        private int surfaceWidth = 0;

        private int surfaceHeight = 0;

        private int minSupportWidth = 480;

        private int minSupportHeight = 640;

        //双眼之间最小距离，单位：px
        private int minEyesDistance = 110;

        //两个眉毛中心点与屏幕中心点之间的偏移值，单位：px ，默认值为50px
        private int distancePixOfEyebrowsToCenterPoint = 50;

        /**
         * Target centre in surface pixels, compared with the point from computeConvertMidPointF;
         * it is (0,0) unless setTargetCenterPoint is called.
         */
        private int mCenterX;

        private int mCenterY;

        /**
         * Integer division: 5 fps gives 200 ms and 3 fps gives 333 ms. A value of 0 throws
         * ArithmeticException.
         */
        public Config setPreviewFps(int fps) {
            previewFpsTime = 1000 / fps;
            return this;
        }

        public Config setTargetCenterPoint(int centerX, int centerY) {
            mCenterX = centerX;
            mCenterY = centerY;
            return this;
        }

        public Config setEyeBrowsMidPxDisToTargetCenterPoint(int limitToCenterPoint) {
            distancePixOfEyebrowsToCenterPoint = limitToCenterPoint;
            return this;
        }

        public Config setMinEyesDistance(int eyesDistance) {
            this.minEyesDistance = eyesDistance;
            return this;
        }

        public Config setCameraPreviewTargetWidth(int targetWidth) {
            //注意：surfaceView手机竖屏，targetWidth对应的是预览尺寸的高
            this.targetPreviewWidth = targetWidth;
            return this;
        }

        /**
         * 设置相机支持的最小像素
         *
         * @param minWidth  支持最小宽度
         * @param minHeight 支持最小高度
         * @return this
         */
        public Config setMinPreviewSize(int minWidth, int minHeight) {
            minSupportWidth = minWidth;
            minSupportHeight = minHeight;
            return this;
        }

        /**
         * 设置预览surfaceView的宽高
         *
         * @param width  预览surfaceView的宽
         * @param height 预览surfaceView的高
         * @return 返回当前对象Config，可以链式调用
         */
        public Config setSurfaceSize(int width, int height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            return this;
        }

        public Config setDetectFaceWithHikLib(boolean enable) {
            this.useHikLib = enable;
            return this;
        }


        public CameraDetectFaceManager build() {
            // Both surface sides must reach the minimums, so setMinPreviewSize called earlier in
            // the chain changes this check.
            if (surfaceWidth < minSupportWidth || surfaceHeight < minSupportHeight) {
                GLog.e(TAG, "you don't call setSurfaceSize method,or surfaceWidth、surfaceHeight is lower than minSupportWidth、minSupportHeight");
                throw new RuntimeException();
            }

            CameraDetectFaceManager manager = new CameraDetectFaceManager();
            // The Config object itself is stored, so setters called on it after build() still
            // affect the manager.
            manager.setConfig(this);
            return manager;
        }
    }

    /**
     * All three methods are called on the main thread. After finedValidFaceSuccess the manager
     * drops its reference to the listener.
     */
    public interface FindFaceListener {

        void findingValidFace(RectF faceRect);

        void finedValidFaceSuccess(byte[] byteArray);

        void notFindValidFace();
    }

    /**
     * Return 0 to accept the face; any other value rejects it, clears the success latch and
     * restarts the three-frame streak.
     */
    public interface CheckFaceParamListener {
        @FaceNeedPoseType
        int checkFaceParam(FaceInformation faceInformation);
    }


    private class PreviewCallback implements Camera.PreviewCallback {

        @Override
        public void onPreviewFrame( byte[] cameraYuvData, Camera camera) {
            if (mFindFaceListener == null) {
                GLog.e(TAG, "onPreviewFrame findFaceListener is null");
                return;
            }
            // The timestamp is updated before the task is queued, so frames arriving within
            // previewFpsTime are dropped rather than queued.
            if ((System.currentTimeMillis() - mCurrentPreviewTime > mConfig.previewFpsTime) && mCameraOpened) {
                mCurrentPreviewTime = System.currentTimeMillis();
                DetectFaceThreadPool.getIns().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the camera may close while the task waits in the
                        // pool queue.
                        if (!mCameraOpened) {
                            return;
                        }
                        detectionFaces(cameraYuvData);
                    }
                });
            }
        }
    }

    /**
     * 识别人脸
     */
    private void detectionFaces(byte[] cameraYuvData) {
        byte[] rotateBitmapByteArray = convertToJpgDataAndRotate(cameraYuvData);
        if (rotateBitmapByteArray == null) {
            return;
        }

        FaceData faceData = DetectionFaceSDK.getInstance().detectFaceByPhoneSystem(rotateBitmapByteArray);
        // A frame with no face breaks the streak and may report notFindValidFace.
        if (faceData == null || faceData.getFaceNumber() == 0) {
            mSuccessCheckFaceCount = 0;
            postNotFindFaceRunnable();
            return;
        }
        postFindFaceRunnable(faceData);
        if (mFindFitFaceByPhoneSys) {
            return;
        }
        @FaceNeedPoseType
        int result = validFaceRoundInCenter(faceData.getFaces(), getCameraFinalPreviewSize());
        if (result != 0) {
            mSuccessCheckFaceCount = 0;
            showFaceNeedPoseTip(result);
            return;
        }
        //连续成功3次后，走海康人脸识别库
        mSuccessCheckFaceCount++;
        if (mSuccessCheckFaceCount < 3) {
            return;
        }
        // The counter is reset and the latch set before the slower check, so the frames that
        // follow skip the checks until this one is decided.
        mSuccessCheckFaceCount = 0;
        mFindFitFaceByPhoneSys = true;

        // The bitmap comes from faceData, and detectFaceByHikLib recycles it.
        result = detectFaceByHikLib(faceData.getBitmap());
        if (result != 0) {
            mFindFitFaceByPhoneSys = false;
            showFaceNeedPoseTip(result);
            return;
        }
        // Delivers the rotated JPEG bytes, not the bitmap.
        postGatherFaceSuccessRunnable(rotateBitmapByteArray);
    }

    private void postNotFindFaceRunnable() {
        if (!mNotFindFace) {
            mNotFindFace = true;
            // Cancels a pending rectangle callback so that a stale rectangle is not shown after
            // the notice that no face was found.
            if (mFindFaceRunnable != null) {
                handler.removeCallbacks(mFindFaceRunnable);
            }
            handler.post(mNotFindFaceRunnable);
        }
    }

    private void postGatherFaceSuccessRunnable(final byte[] rotateBitmapByteArray) {
        if (mGatherFaceSuccess) {
            return;
        }
        mGatherFaceSuccess = true;
        // Clears pending find and not-find callbacks so that the success is the last thing
        // delivered; the listener is then cleared.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mFindFaceListener != null) {
                    mFindFaceListener.finedValidFaceSuccess(rotateBitmapByteArray);
                    mFindFaceListener = null;
                }

            }
        });
    }

    private void postFindFaceRunnable(FaceData faceData) {
        // Cleared even after success, so a later empty frame could still post notFindValidFace.
        mNotFindFace = false;
        if (mGatherFaceSuccess) {
            return;
        }
        if (mFindFaceRunnable == null) {
            mFindFaceRunnable = new FindFaceRunnable();
        }
        // Removes every pending callback, including a not-find notice, so a slow main thread
        // receives only the latest rectangle.
        handler.removeCallbacksAndMessages(null);
        mFindFaceRunnable.setFindFace(faceData);
        handler.post(mFindFaceRunnable);
    }

    private void showFaceNeedPoseTip(@FaceNeedPoseType int result) {
        // Ignores -1 and a missing listener, and accepts at most one tip per 2500 ms by recording
        // the time.
        if (result == -1 || mFindFaceListener == null) {
            return;
        }
        if (System.currentTimeMillis() - mCurrentPoseTipTime <= 2500) {
            return;
        }
        mCurrentPoseTipTime = System.currentTimeMillis();
    }

    /**
     * 将相机预览视频流中的画面转成Bitmap,再进行旋转
     */
    private byte[] convertToJpgDataAndRotate( byte[] cameraYuvData) {
        Camera.Size previewSize = getCameraFinalPreviewSize();
        if (previewSize == null) {
            return null;
        }
        byte[] byteArray;
        // The frame must match the camera's current preview size, which is read again on every
        // call.
        YuvImage yuvImage = new YuvImage(cameraYuvData, ImageFormat.NV21, previewSize.width, previewSize.height, null);
        ByteArrayOutputStream yuv2BitmapBaos = new ByteArrayOutputStream();
        Rect previewRect = new Rect(0, 0, previewSize.width, previewSize.height);
        yuvImage.compressToJpeg(previewRect, 85, yuv2BitmapBaos);
        byteArray = yuv2BitmapBaos.toByteArray();
        yuv2BitmapBaos.reset();
        if (byteArray == null || byteArray.length == 0) {
            GLog.e(TAG, "detectFaceByPhoneSystem success,but byteArray is null");
            return null;
        }
        Bitmap rotateBitmap;
        //旋转Bitmap
        rotateBitmap = BitmapUtils.rotateBitmap(mCameraOriental, byteArray, true);
        ByteArrayOutputStream rotateBitmapByteArrays = new ByteArrayOutputStream();
        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, rotateBitmapByteArrays);
        byte[] rotateBitmapByteArray = rotateBitmapByteArrays.toByteArray();
        try {
            rotateBitmapByteArrays.reset();
            rotateBitmapByteArrays.flush();
            rotateBitmapByteArrays.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //必须回收bitmap
        rotateBitmap.recycle();
        return rotateBitmapByteArray;
    }

    /**
     * 使用海康人脸识别库，判断人脸质量是否符合业务需求
     *
     * @param rotateBitmap 已经校正人脸角度的图片
     * @return 返回校验结果, 0表示通过，人脸质量检测有问题时返回对应的错误值
     */
    @FaceNeedPoseType
    private int detectFaceByHikLib( Bitmap rotateBitmap) {
        // With useHikLib off this returns 0, so the phone-system checks alone lead to success.
        if (!mConfig.useHikLib) {
            return 0;
        }
        GLog.d(TAG, "********************start detect face by HikLib*******************");
        FaceInformation faceInformation = new FaceInformation();
        int detectFaceByHikLibCode = DetectionFaceSDK.getInstance().detectFaceByHikLib(rotateBitmap, faceInformation);
        rotateBitmap.recycle();
        // Code 1 means success. Every other code maps to -1, which showFaceNeedPoseTip ignores.
        if (detectFaceByHikLibCode != 1) {
            GLog.e(TAG, "detectFaceByHikLib fail,error code is " + detectFaceByHikLibCode);
            //detectFaceByHikLibCode等于4且相机仍打开时，重新创建海康人脸库实例
            if (detectFaceByHikLibCode == 4 && mCameraOpened) {
                DetectionFaceSDK.getInstance().createFaceHandler();
            }
            return -1;
        }
        if (mCheckFaceParamThresholdInterface != null) {
            return mCheckFaceParamThresholdInterface.checkFaceParam(faceInformation);
        } else {
            return checkFaceParamByDefaultValue(faceInformation);
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one decides the result. Visible score
     * below 0.8 gives -7; yaw above 30 gives -2 and below -30 gives -3; pitch above 25 gives -5
     * and below -25 gives -4; landmark confidence below 0.8 gives -10. For example, yaw 35 with
     * pitch 30 returns -2.
     */
    private int checkFaceParamByDefaultValue(FaceInformation faceInformation) {
        if (faceInformation.getVisibleScore() < 0.8f) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face visible score is lower");
            return -7;
        }
        if (faceInformation.getPoseYaw() > 30) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too right");
            return -2;
        }
        if (faceInformation.getPoseYaw() < -30) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too left");
            return -3;
        }
        if (faceInformation.getPosePitch() > 25) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too top");
            return -5;
        }
        if (faceInformation.getPosePitch() < -25) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too bottom");
            return -4;
        }
        if (faceInformation.getLandmarkConfidence() < 0.8f) {
            GLog.e(TAG, "detectFaceByHikLib fail ,landmark config is lower");
            return -10;
        }

        GLog.d(TAG, "********************end detect face by HikLib success*******************");
        return 0;
    }

    /**
     * @return 返回0，检测到的人脸符合要求；返回-1，未识别到人脸；返回-6，双眼间距过小；返回-8，识别到人脸，但人脸没有处于目标中心点范围内
     */
    @FaceNeedPoseType
    private int validFaceRoundInCenter( FaceDetector.Face[] faces,  Camera.Size previewSize) {
        if (faces == null || faces.length <= 0) {
            GLog.e(TAG, "validFaceRoundInCenter fail,FaceDetector.Face[] is null");
            return -1;
        }
        if (previewSize == null) {
            GLog.e(TAG, "validFaceRoundInCenter fail,previewSize is null");
            return -1;
        }
        float eyesDistance = 0;
        // Only the first non-null face is judged, because every branch inside returns.
        for ( FaceDetector.Face face : faces) {
            if (face == null) {
                continue;
            }
            // Doubled, as the midpoint is in computeConvertMidPointF. A reported 50 becomes 100,
            // which is not above the default 110, so the result is -6.
            eyesDistance = face.eyesDistance() * 2;
            GLog.v(TAG, "validFaceRoundInCenter.eyesDistance=" + eyesDistance);
            //双眼间距过小，检测的人脸不可识别，则判为无效人脸
            if (eyesDistance <= mConfig.minEyesDistance) {
                return -6;
            }
            PointF midPointF = computeConvertMidPointF(face, previewSize, mConfig.surfaceWidth, mConfig.surfaceHeight);
            if (midPointF == null) {
                return -1;
            }

            // Euclidean distance truncated to int. A midpoint at (560,900) against a centre at
            // (540,960) gives sqrt(400+3600)=63.2, which becomes 63. That is above the default 50,
            // so the result is -8.
            double distance = Math.sqrt(Math.pow(midPointF.x - mConfig.mCenterX, 2) + Math.pow(midPointF.y - mConfig.mCenterY, 2));
            int distancePixelToTargetCenterPoint = (int) distance;

            //识别到人脸，但人脸没有处于目标中心点附近
            if (distancePixelToTargetCenterPoint > mConfig.distancePixOfEyebrowsToCenterPoint) {
                return -8;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Reused across calls; computeConvertMidPointF overwrites and returns it, so a returned point
     * holds only until the next call.
     */
    private PointF midPoint = new PointF();

    /**
     * 获取人脸中心点在预览画布上的坐标
     *
     * @param face        人脸对象
     * @param previewSize 预览画布的尺寸
     * @param canvasWidth 手机预览view的宽度
     * @param canvasHeight 手机预览view的高度
     * @return 返回人脸中心点在画布的坐标
     */
    private PointF computeConvertMidPointF(FaceDetector.Face face, Camera.Size previewSize, int canvasWidth, int canvasHeight) {
        if (previewSize == null) {
            return null;
        }
        float eyesDistance = face.eyesDistance() * 2;
        GLog.d(TAG, "validFaceRoundInCenter.eyesDistance=" + eyesDistance);

        PointF tempMidPoint;
        if (midPoint == null) {
            tempMidPoint = new PointF();
        } else {
            tempMidPoint = midPoint;
        }
        face.getMidPoint(tempMidPoint);
        // The midpoint is doubled, then scaled from landscape preview to portrait canvas. With a
        // 1280x720 preview and a 1080x1920 canvas, x 180 becomes 360 and then 360*1080/720=540; y
        // 320 becomes 640 and then 640*1920/1280=960.
        float tempCenterFaceX = tempMidPoint.x * 2;
        float tempCenterFaceY = tempMidPoint.y * 2;
        //预览尺寸的宽高是横向的，所以x按previewSize.height、y按previewSize.width换算到画布坐标
        tempMidPoint.x = (tempCenterFaceX * canvasWidth) / previewSize.height;
        tempMidPoint.y = (tempCenterFaceY * canvasHeight) / previewSize.width;
        GLog.d(TAG, "validFaceRoundInCenter.FaceCenterY()=" + tempMidPoint.y);
        GLog.d(TAG, "validFaceRoundInCenter.FaceCenterX()=" + tempMidPoint.x);
        return tempMidPoint;
    }

    /**
     * Sends one findingValidFace per non-null face, and stops if the camera has closed and the
     * preview size is gone.
     */
    private void callbackFindingValidFace(FaceData faceData) {
        RectF faceRect;
        if (mFindFaceListener == null || faceData == null) {
            return;
        }
        for (FaceDetector.Face face : faceData.getFaces()) {
            if (face == null) {
                continue;
            }
            Camera.Size previewSize = getCameraFinalPreviewSize();
            if (previewSize == null) {
                GLog.e(TAG, "validFaceRoundInCenter fail,previewSize is null");
                return;
            }
            faceRect = DetectionFaceSDK.getInstance().computeMappingFaceRect(face, previewSize, mConfig.surfaceWidth, mConfig.surfaceHeight);
            mFindFaceListener.findingValidFace(faceRect);
        }

    }

    /**
     * Posted to the main-thread handler; it carries the faces from the most recent frame to
     * callbackFindingValidFace.
     */
    private class FindFaceRunnable implements Runnable {

        private FaceData faceData;

        void setFindFace(FaceData faceData) {
            this.faceData = faceData;
        }

        @Override
        public void run() {
            callbackFindingValidFace(faceData);
        }

    }
}
