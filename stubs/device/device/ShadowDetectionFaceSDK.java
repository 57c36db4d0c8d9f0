// Stand-in for the native half of hik.common.isms.facedetect.DetectionFaceSDK (libFaceDetectSDK,
// libdfr_android_new, libFaceEngine and the DFR model file): a Robolectric shadow of the library load in
// initLib and of the three native methods. The Java class itself is unchanged. The detector here is a plain
// one: it looks for one connected-looking region of skin-coloured pixels (YCbCr rule) in the NV21 frame and
// reports it as a frontal face whose eye distance is 45% of the region's width; no such region = no face.
package device;

import android.content.Context;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

// Named by class name so that this compiles while the face part is left out of the build.
@Implements(className = "hik.common.isms.facedetect.DetectionFaceSDK")
public class ShadowDetectionFaceSDK {

    static final String MODEL = "DFR_ARM_v1.2.X_v2_gen20181127.bin";

    @RealObject
    private Object real;

    /** As the real initLib, without System.loadLibrary (the libraries are this shadow). */
    @Implementation
    protected void initLib(Context context) {
        if ((Boolean) ReflectionHelpers.getField(real, "mDetectFaceLibInit")) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        boolean copied = ReflectionHelpers.callStaticMethod(real.getClass().getClassLoader(),
                "hik.common.isms.facedetect.AssetsFileCopyUtils", "copyFileToSDCard",
                ReflectionHelpers.ClassParameter.from(Context.class, context),
                ReflectionHelpers.ClassParameter.from(String.class, MODEL),
                ReflectionHelpers.ClassParameter.from(String.class, dir.getAbsolutePath()));
        if (copied) {
            ReflectionHelpers.setField(real, "mModelPath", new File(dir, MODEL).getAbsolutePath());
        }
        ReflectionHelpers.setField(real, "mDetectFaceLibInit", true);
    }

    @Implementation
    protected int createFaceDetectHandler(String modelPath) {
        return modelPath != null && new File(modelPath).isFile() ? 1 : -1;
    }

    @Implementation
    protected int destroyFaceDetectHandler() {
        return 1;
    }

    /** 1 = a face, filled into info; 0 = no face. */
    @Implementation
    protected int detectFaceByHikFaceLib(byte[] nv21,
            @ClassName("hik.common.isms.facedetect.data.bean.FaceInformation") Object info, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return -1;
        }
        int left = width, right = -1, top = height, bottom = -1, count = 0;
        long sumX = 0;
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = nv21[y * width + x] & 0xff;
                int i = uv + (y / 2) * (width + (width & 1)) + (x / 2) * 2;
                if (i + 1 >= nv21.length) {
                    continue;
                }
                int cr = nv21[i] & 0xff;
                int cb = nv21[i + 1] & 0xff;
                if (lum > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                    count++;
                    sumX += x;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count < width * height / 20) {
            return 0;
        }
        int boxW = right - left + 1;
        int boxH = bottom - top + 1;
        if (count < boxW * boxH * 2 / 5 || boxH < boxW * 0.8f || boxH > boxW * 2.2f) {
            return 0;
        }
        float centre = left + boxW / 2f;
        set(info, "setLandmarkConfidence", 0.95f);
        set(info, "setVisibleScore", 0.95f);
        set(info, "setLifeConfig", 0.95f);
        set(info, "setPosePitch", 0f);
        set(info, "setPoseYaw", (sumX / (float) count - centre) / boxW * 90f);
        set(info, "setPoseRoll", 0f);
        set(info, "setEyeDistance", boxW * 0.45f);
        return 1;
    }

    private static void set(Object info, String setter, float value) {
        ReflectionHelpers.callInstanceMethod(info, setter, ReflectionHelpers.ClassParameter.from(float.class, value));
    }
}
