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

import hik.business.ebg.scrawl.BitmapCache;
import hik.business.ebg.scrawl.ScrawlActivity;

/** Drawing on a picture: the doodle screen (pephone's scrawlable images) and the scrawl screen (task/image apply). */
@RunWith(RobolectricTestRunner.class)
public class DoodleTest {

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static Bitmap white() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Test
    public void drawUndoRedoAndSaveGoesBackThroughTheHolder() {
        Bitmap source = white();
        DoodleBitmapHolder.setBitmap(source);
        ActivityController<DoodleActivity> controller = Robolectric.buildActivity(DoodleActivity.class).setup();
        DoodleActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View undo = activity.findViewById(R.id.ivBackword);
        View redo = activity.findViewById(R.id.ivForword);
        assertTrue("the pen is on at start", activity.findViewById(R.id.ivPan).isSelected());
        assertFalse(undo.isEnabled());

        drag(activity.findViewById(R.id.scrawlView), 10, 10, 90, 90);
        assertTrue(undo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertTrue(undo.isEnabled());

        activity.findViewById(R.id.tvFinish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = DoodleBitmapHolder.getBitmap();
        assertNotNull(result);
        assertTrue("a new picture with the strokes", result != source);
        assertEquals(100, result.getWidth());
    }

    @Test
    public void cancelAsksFirstAndKeepsTheSourceUnchanged() {
        Bitmap source = white();
        DoodleBitmapHolder.setBitmap(source);
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvCancel).performClick();
        assertFalse("only after the confirmation", activity.isFinishing());
        assertEquals(source, DoodleBitmapHolder.getBitmap());
    }

    @Test
    public void scrawlScreenReturnsTheDrawingThroughBitmapCache() {
        BitmapCache.save(white());
        ScrawlActivity activity = Robolectric.buildActivity(ScrawlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("taken by the screen", BitmapCache.take());
        drag(activity.findViewById(hik.business.ebg.scrawl.R.id.scrawlView), 5, 5, 60, 60);
        assertTrue(activity.findViewById(hik.business.ebg.scrawl.R.id.ivBackword).isEnabled());
        activity.findViewById(hik.business.ebg.scrawl.R.id.tvFinish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(BitmapCache.take());
    }
}
