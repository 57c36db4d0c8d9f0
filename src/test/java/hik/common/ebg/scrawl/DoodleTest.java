/*
 * Tests for the two drawing screens. DoodleActivity takes its source picture from
 * DoodleBitmapHolder and puts the drawn picture back there; ScrawlActivity does the same through
 * BitmapCache. Each direct test stores a fresh 100×100 white bitmap first, then builds the screen
 * and idles the main looper so work posted during setup has run. It then draws with drag and
 * presses buttons with performClick. The last test goes through the whole app against a local
 * platform server: the portal, pephone's check screen, the doodle screen, and back to the check
 * screen.
 */
package hik.common.ebg.scrawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.problem.checking.offlinesubmit.ImgsCheckingSubmitActivity;
import hik.business.ebg.scrawl.BitmapCache;
import hik.business.ebg.scrawl.ScrawlActivity;
import platform.PlatformServer;

/** Drawing on a picture: the doodle screen (pephone's scrawlable images) and the scrawl screen (task/image apply). */
@RunWith(RobolectricTestRunner.class)
public class DoodleTest {

    /**
     * Sends one whole gesture to the view, with events 10 ms apart that all share the down time t:
     * down at the start, a move to the midpoint, a move to the end, then up at the end. For
     * example, drag(view, 10, 10, 90, 90) passes through (50, 50). Meta state is 0 for each event.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Builds a new bitmap on each call, so no two tests share one. ARGB_8888 filled white gives a
     * known, unmarked starting picture.
     */
    private static Bitmap white() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Test
    public void drawUndoRedoAndSaveGoesBackThroughTheHolder() {
        Bitmap source = white();
        // The holder is filled before the activity is built so that the picture is already there
        // when the screen starts during setup().
        DoodleBitmapHolder.setBitmap(source);
        ActivityController<DoodleActivity> controller = Robolectric.buildActivity(DoodleActivity.class).setup();
        DoodleActivity activity = controller.get();
        // Runs anything setup posted to the main looper, so the button states read below are the
        // settled ones.
        shadowOf(Looper.getMainLooper()).idle();
        View undo = activity.findViewById(R.id.ivBackword);
        View redo = activity.findViewById(R.id.ivForword);
        assertTrue("the pen is on at start", activity.findViewById(R.id.ivPan).isSelected());
        // With no stroke yet there is nothing to undo.
        assertFalse(undo.isEnabled());

        // One stroke from corner to corner enables undo. Undo then empties the history and enables
        // redo, and redo brings undo back.
        drag(activity.findViewById(R.id.scrawlView), 10, 10, 90, 90);
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertTrue(undo.isEnabled());

        // Finish must both close the screen with RESULT_OK and leave a 100-wide picture in the
        // holder, the same width as the source.
        activity.findViewById(R.id.tvFinish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = DoodleBitmapHolder.getBitmap();
        assertNotNull(result);
        assertEquals(100, result.getWidth());
        // Robolectric's default graphics write what a Canvas draws into the picture's description
        assertFalse(shadowOf(source).getDescription().contains("Path"));
        // The source has no Path while the result does, so the stroke landed on a different bitmap
        // and the one handed in stayed unmarked.
        assertTrue("the stroke is drawn on the picture", shadowOf(result).getDescription().contains("Path"));
    }

    @Test
    public void cancelAsksFirstAndKeepsTheSourceUnchanged() {
        Bitmap source = white();
        DoodleBitmapHolder.setBitmap(source);
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel first shows a confirmation, so with nothing confirmed the screen stays open and
        // the holder still has the source.
        activity.findViewById(R.id.tvCancel).performClick();
        assertFalse("only after the confirmation", activity.isFinishing());
        assertEquals(source, DoodleBitmapHolder.getBitmap());
    }

    @Test
    public void scrawlScreenReturnsTheDrawingThroughBitmapCache() {
        // The picture is saved before the screen starts because the screen takes it from the cache
        // when it opens.
        BitmapCache.save(white());
        ScrawlActivity activity = Robolectric.buildActivity(ScrawlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cache is empty once the screen has taken the picture, so the non-null take after
        // finish can only be the drawing the screen saved.
        assertNull("taken by the screen", BitmapCache.take());
        // This screen's views use the ids of its own module's R class, so each id is fully
        // qualified even though the names match the doodle screen's.
        drag(activity.findViewById(hik.business.ebg.scrawl.R.id.scrawlView), 5, 5, 60, 60);
        assertTrue(activity.findViewById(hik.business.ebg.scrawl.R.id.ivBackword).isEnabled());
        activity.findViewById(hik.business.ebg.scrawl.R.id.tvFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(BitmapCache.take());
    }

    /**
     * From pephone's check screen: a captured picture opens for drawing; draw, undo, draw, save; the saved
     * picture goes back to the check screen.
     */
    @Test
    public void aDoodleSavedFromTheCheckScreenGoesBackToIt() throws Exception {
        // Port 0 lets the server pick its port; the tests that use it read the real port back with
        // server.port().
        PlatformServer server = PlatformServer.start(new File("stubs/seed.json"), 0);
        try {
            // SignedIn.portal signs in against this server and gives the Device that drives the
            // running app.
            Device device = SignedIn.portal(server);
            // CaptureBean carries a file path rather than a bitmap, so the white picture is
            // written as a JPEG into the app's cache directory.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                white().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            CaptureBean capture = new CaptureBean();
            capture.setPicturePath(picture.getPath());
            // The check screen gets a one-element list under KEY_IMG_LIST_AFTER_REFORM. The list
            // is copied into an ArrayList because putParcelableArrayListExtra needs one.
            device.top().startActivity(new Intent(device.top(), ImgsCheckingSubmitActivity.class).putParcelableArrayListExtra(
                    ImgsCheckingSubmitActivity.KEY_IMG_LIST_AFTER_REFORM, new ArrayList<>(Collections.singletonList(capture))));
            // Waits for the list to show, then taps the picture and the scrawl button.
            device.waitMs(500).tap("#iv").tap("#tvScrawl");
            // Polls up to 30 × 100 ms for the doodle screen to come to the top. The assertion's
            // message is device.screen(), which shows what was on top if it never did.
            for (int i = 0; i < 30 && !(device.top() instanceof DoodleActivity); i++) device.waitMs(100);
            assertTrue(device.screen(), device.top() instanceof DoodleActivity);
            drag(device.top().findViewById(R.id.scrawlView), 10, 10, 90, 90);
            // Draw, undo, then draw a crossing stroke, so only the second stroke is left to save.
            device.tap("#ivBackword");
            drag(device.top().findViewById(R.id.scrawlView), 90, 10, 10, 90);
            // The toast count taken before the first finish lets the loop below wait, for up to 3
            // s, until a new toast appears. Only then is finish tapped a second time.
            int toasts = ShadowToast.shownToastCount();
            device.tap("#tvFinish");
            for (int i = 0; i < 30 && ShadowToast.shownToastCount() == toasts; i++) device.waitMs(100);  // the saved tip
            device.tap("#tvFinish");
            // After the second finish the check screen must be back on top.
            assertTrue(device.screen(), device.top() instanceof ImgsCheckingSubmitActivity);
            RecyclerView list = device.top().findViewById(hik.business.bbg.pephone.R.id.recyclerView);
            // Reads the first entry back from the check screen's own adapter rather than from the
            // bean that was passed in.
            String saved = ((CaptureBean) ((BaseRecyclerViewAdapter<?, ?>) list.getAdapter()).getDataList().get(0)).getPicturePath();
            // The path must contain /scrawl/ and point to a real file. That shows the entry now
            // refers to the saved drawing and not to capture.jpg.
            assertTrue(saved, saved.contains("/scrawl/") && new File(saved).isFile());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}
