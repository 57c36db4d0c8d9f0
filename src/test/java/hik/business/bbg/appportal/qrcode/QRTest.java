/*
 * Tests the portal's QR scanner end to end on a signed-in portal backed by a new PlatformServer,
 * with the camera permission granted. Each test opens QRActivity from home and hands a PNG to the
 * scanner through DeviceCamera.show. qr draws a string as a 200 by 200 black and white code with
 * zxing's QRCodeWriter. A URL must open QRResultActivity and load into its WebView, a picture
 * without a code leaves the scanner open, and plain text must lead to an activity in the vmphone
 * package.
 */
package hik.business.bbg.appportal.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.webkit.WebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import device.Device;
import device.DeviceCamera;
import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.appportal.qrcode.view.QRActivity;
import hik.business.bbg.appportal.qrcode.view.QRResultActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import platform.PlatformServer;

/** Scanning a QR code from home: the camera sees a picture, zxing decodes it, the result is shown. */
@RunWith(RobolectricTestRunner.class)
public class QRTest {
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = SignedIn.portal(server);
        // The camera permission is granted before any test opens the scanner.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        server.stop();
    }

    private File qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // One pixel per matrix cell: set cells are black (0) and clear ones white (0xFFFFFF), with
        // zxing's default quiet margin already inside the 200 by 200 matrix.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void anAddressInTheCodeOpensInTheResultPage() throws Exception {
        device.tap("#scan_qr_code");
        assertTrue(device.screen(), device.top() instanceof QRActivity);
        String url = "http://127.0.0.1:" + server.port() + "/notice";
        // show must report that the picture reached the scanner's camera.
        assertTrue(DeviceCamera.show(device.top(), qr(url)));
        device.waitMs(500);
        assertTrue(device.screen(), device.top() instanceof QRResultActivity);
        WebView web = device.top().findViewById(R.id.qr_result_webView);
        // The result page must load exactly the scanned URL, with the server's port in it.
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPictureWithoutACodeKeepsScanningThenTextGoesToTheModule() throws Exception {
        device.tap("#scan_qr_code");
        File blank = File.createTempFile("blank", ".png");
        // A new TYPE_INT_RGB image is all black, so it holds no code to decode.
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", blank);
        assertTrue(DeviceCamera.show(device.top(), blank));
        device.waitMs(300);
        // Nothing was decoded, so the scanner stays open for the next frame.
        assertTrue(device.top() instanceof QRActivity);
        DeviceCamera.show(device.top(), qr("ROOM-0101"));  // plain text goes to the configured module (visitors)
        device.waitMs(500);
        // Only the package of the target activity is checked, not its class.
        assertTrue(device.screen(), device.top().getClass().getName().startsWith("hik.business.bbg.vmphone."));
    }
}
