package device;

// Stand-in for the phone's back camera (under Robolectric, whose ShadowCamera it extends): it remembers the
// camera the app opened, creates the preview surfaces the screen shows (the display would), and puts a
// picture (a PNG or JPEG file, e.g. a QR code) in front of the lens as one NV21 preview frame; a picture taken
// is that file's bytes. The phone has one back camera, mounted upright (orientation 0). Its own camera
// screen (ACTION_IMAGE_CAPTURE) takes that picture too, written where the asking app says.

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    private static Camera opened;
    private static File lens;
    private static final Set<SurfaceView> created = Collections.newSetFromMap(new WeakHashMap<>());

    @Implementation
    protected static Camera open() {
        return opened = ShadowCamera.open();
    }

    @Implementation
    protected static Camera open(int cameraId) {
        return opened = ShadowCamera.open(cameraId);
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) shutter.onShutter();
        if (jpeg == null) return;
        try {
            jpeg.onPictureTaken(lens == null ? null : java.nio.file.Files.readAllBytes(lens.toPath()), opened);
        } catch (IOException e) {
            jpeg.onPictureTaken(null, opened);
        }
    }

    /** Puts the picture in front of the lens, and shows it to the camera that the activity's screen previews; false when none is open. */
    public static boolean show(Activity activity, File picture) throws IOException {
        BufferedImage img = picture.isFile() ? ImageIO.read(picture) : null;
        if (img == null) throw new IOException("not a picture: " + picture);
        lens = picture;
        createSurfaces(activity.getWindow().getDecorView());
        Camera camera = opened;
        if (camera == null || ((DeviceCamera) Shadow.extract(camera)).isReleased()) return false;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        int side = Math.min(w, h);                       // the picture fills a centred square
        int x0 = (w - side) / 2, y0 = (h - side) / 2;
        Arrays.fill(nv21, 0, w * h, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int rgb = img.getRGB(x * img.getWidth() / side, y * img.getHeight() / side);
                int lum = (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
                nv21[(y0 + y) * w + x0 + x] = (byte) lum;
            }
        }
        ((DeviceCamera) Shadow.extract(camera)).invokePreviewCallback(nv21);
        return true;
    }

    /** The system camera's shot: the picture in front of the lens written to the output asked for; null (cancelled) when none. */
    static Intent capture(Uri output) {
        if (lens == null) {
            System.out.println("camera: nothing in front of the lens (camera <picture.png>)");
            return null;
        }
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(lens.toPath()));
        } catch (IOException | RuntimeException e) {
            System.out.println("camera: can't write " + output + ": " + e);
            return null;
        }
        return new Intent().setData(output);
    }

    /** As the display does: a laid-out SurfaceView gets its surface, a TextureView its texture. */
    public static void createSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown() && v.getWidth() > 0) {
            ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (created.add((SurfaceView) v)) {
                for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
                for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceChanged(holder, 0, v.getWidth(), v.getHeight());
            }
        }
        if (v instanceof TextureView && v.isShown() && v.getWidth() > 0 && ((TextureView) v).getSurfaceTexture() == null
                && ((TextureView) v).getSurfaceTextureListener() != null) {
            android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
            ((TextureView) v).setSurfaceTexture(texture);
            ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(texture, v.getWidth(), v.getHeight());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }
}
