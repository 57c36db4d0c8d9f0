/*
 * Runs the video patrol player under Robolectric against a PlatformServer loaded from
 * stubs/seed.json, with a Device signed in through the portal. Each test starts from the same
 * state: the server running, the player opened for organisation "ent-1", and one second of
 * waiting. The server is stopped after each test. The first test covers live view. The other two
 * switch to 回放, tap yesterday in the calendar, then read the TimeRulerView while tick moves the
 * main looper on 15 s at a time. Helpers poll a condition, walk the view tree, read a day view's
 * date by reflection and send a synthetic horizontal swipe.
 */
package hik.business.ebg.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import device.Device;
import hik.business.bbg.appportal.SignedIn;
import hik.business.bbg.pephone.video.play.PlayActivity;
import hik.business.bbg.pephone.capture.PatrolCaptureActivity;
import hik.business.ebg.video.playback.TimeRulerView;
import hik.business.ebg.video.realplay.PlayControlBar;
import hik.bussiness.isms.filemanager.data.LocalFileStore;
import hik.hui.calendar.model.CalendarDay;
import platform.PlatformServer;

/** Live view and playback by day of the video library, in pephone's video patrol player. */
@RunWith(RobolectricTestRunner.class)
public class EbgVideoTest {
    /**
     * Both fields are replaced in every start: a fresh server and a fresh portal session signed in
     * to it.
     */
    private PlatformServer server;
    private Device device;

    @Before
    public void start() throws Exception {
        // SignedIn.portal takes this server as its argument, so the server has to be started
        // first.
        server = PlatformServer.start(new File("stubs/seed.json"), 0);
        device = SignedIn.portal(server);
        Intent intent = new Intent(device.top(), PlayActivity.class);   // as the patrol's entity list opens it
        intent.putExtra(PlayActivity.KEY_ORG_UUID, "ent-1");
        // The one-second wait lets the player begin loading before any test polls its views.
        device.top().startActivity(intent);
        device.waitMs(1000);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Checks the condition up to 100 times with 100 ms between checks, about 10 s at most. On a
     * timeout it returns quietly and leaves the next assertion to report the failure.
     */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) device.waitMs(100);
    }

    private static File[] files(File dir) {
        // File.listFiles returns null when the directory does not exist, so counting works even
        // before anything has been saved.
        File[] list = dir.listFiles();
        return list == null ? new File[0] : list;
    }

    @Test
    public void liveViewPlaysTheFirstCameraWithSoundStreamCaptureAndRecord() {
        Activity play = device.top();
        View empty = play.findViewById(R.id.qev_realplay);
        // Waits for both signals, so the later tap on iv_sound acts on a stream that is already
        // playing.
        until(() -> empty.getVisibility() == View.GONE && play.findViewById(R.id.iv_sound).isEnabled());
        assertEquals(View.GONE, empty.getVisibility());                   // playing: the loading mask is gone
        assertTrue(device.screen().contains("#tv_play_title_center \"东门入口\""));
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_play_title_right).getVisibility());   // collect, as PlayParams asks
        PlayControlBar bar = play.findViewById(R.id.ctrl_bar_realplay);
        // Sound starts on, and a single tap on iv_sound turns it off.
        assertTrue(bar.isOpenSound());
        device.tap("#iv_sound");
        assertFalse(bar.isOpenSound());

        // tap returns the device, so the chain opens the quality menu and then picks 高清. The
        // screen dump is the failure message.
        device.tap("#btn_quality").tap("高清");
        assertTrue(device.screen(), device.screen().contains("#btn_quality \"高清\""));

        device.tap("抓图");
        // Expects exactly one file, so the picture directory must hold nothing but this capture.
        assertEquals(1, files(LocalFileStore.getPictureDir(play)).length);   // where the file manager lists it
        device.tap("#chb_full_screen");                                   // 全屏: the phone turns
        assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE, play.getResources().getConfiguration().orientation);
        // Clicked twice, 300 ms apart, to start and then end a recording. The loop below then
        // looks for the result.
        play.findViewById(R.id.ivRecord).performClick();                  // the landscape side menu
        device.waitMs(300);
        play.findViewById(R.id.ivRecord).performClick();
        boolean saved = false;
        // The flag is ORed over every file, so one non-empty .mp4 is enough and any other files
        // are ignored.
        for (File f : files(LocalFileStore.getVideoDir(play))) saved |= f.getName().endsWith(".mp4") && f.length() > 0;
        assertTrue(saved);
        play.findViewById(R.id.chb_full_screen).performClick();           // back to portrait
        device.waitMs(300);
        assertEquals(android.content.res.Configuration.ORIENTATION_PORTRAIT, play.getResources().getConfiguration().orientation);
        device.tap("考评");                                                // the host's item, enabled while playing
        // Opening the evaluation screen is judged only by the class of the top activity.
        assertTrue(device.screen(), device.top() instanceof PatrolCaptureActivity);
    }

    /**
     * Walks the tree depth first, adding v before its children, so the list comes out in
     * pre-order. The calendar's day views have no fixed id, so they are found this way.
     */
    private static <T extends View> void collect(View v, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static Object dateOf(View day) {
        try {
            // getMethod finds only public methods, inherited ones included, because the day view
            // class is known here only by its simple name.
            java.lang.reflect.Method m = day.getClass().getMethod("getDate");
            // Lets invoke work even when the class that declares getDate is not public.
            m.setAccessible(true);
            return m.invoke(day);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an AssertionError, so the test fails instead of
            // silently skipping the day.
            throw new AssertionError(e);
        }
    }

    private static void drag(View v, float dx) {
        // All three events share down time t and stay at y 10. They run 50 ms apart and move x
        // from 300 to 300 + dx, so a negative dx swipes left.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 10, 0));
    }

    /** One tick of the playback's 15 s ruler timer: the ruler moves to the picture's time. */
    private long tick(TimeRulerView ruler) {
        // Advances Robolectric's main-looper clock by 15 s and runs the tasks due in that span.
        // The return value is the ruler's current time in epoch milliseconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return ruler.getCurrentTime().getTimeInMillis();
    }

    @Test
    public void playbackOfTheChosenDaySeeksPausesResumesAndCaptures() {
        Activity play = device.top();
        until(() -> play.findViewById(R.id.qev_realplay).getVisibility() == View.GONE);
        device.tap("回放");
        android.view.TextureView surface = play.findViewById(R.id.sv_playback);    // the device shows the page's surface
        // The listener is called by hand with a null texture and a 720 by 405 size, in place of a
        // window system reporting the surface.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 720, 405);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);                              // yesterday in the calendar
        java.util.List<android.widget.TextView> days = new ArrayList<>();
        collect(play.getWindow().getDecorView(), android.widget.TextView.class, days);
        for (android.widget.TextView d : days) {                          // tap the day
            // Other TextViews are collected too, so both the simple class name and the date must
            // match. break stops at the first match.
            if (d.getClass().getSimpleName().equals("DayView") && CalendarDay.from(day).equals(dateOf(d))) {
                d.performClick();
                break;
            }
        }
        TimeRulerView ruler = play.findViewById(R.id.time_ruler_view);
        // Clears the time fields to give yesterday's local midnight. For example, 14:37:12.345 on
        // the 10th becomes 00:00:00.000 on the 9th.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        until(() -> ruler.getMinTime() == day.getTimeInMillis());
        assertEquals(day.getTimeInMillis(), ruler.getMinTime());          // the day's segments: 00:00-08:00 ... 13:00-23:59
        // Seconds and milliseconds stay at zero, so the expected maximum is 23:59:00.000 of that
        // day.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        assertEquals(day.getTimeInMillis(), ruler.getMaxTime());
        View bar = play.findViewById(R.id.playControlBar);
        // A click on iv_play selects it when pausing (see below), so an unselected button means
        // playback is running.
        until(() -> !bar.findViewById(R.id.iv_play).isSelected());

        drag(ruler, -100);                                                // a later time, chosen on the ruler
        // Read straight after the drag, before the ruler timer has run.
        long chosen = ruler.getCurrentTime().getTimeInMillis();
        // One 15 s tick must land within 5000 ms of the dragged time.
        assertTrue(Math.abs(tick(ruler) - chosen) < 5000);                // played on from there

        bar.findViewById(R.id.iv_play).performClick();                    // pause
        assertTrue(bar.findViewById(R.id.iv_play).isSelected());
        // Takes one reading while paused. After 1.2 s of real waiting and another 15 s tick, the
        // reading must be unchanged.
        long paused = tick(ruler);
        device.waitMs(1200);
        assertEquals(paused, tick(ruler));
        bar.findViewById(R.id.iv_play).performClick();                    // resume
        assertFalse(bar.findViewById(R.id.iv_play).isSelected());

        java.util.List<View> evaluate = new ArrayList<>();
        // findViewsWithText needs an ArrayList<View>, and the raw cast gets past the List
        // declaration. Only the first match is clicked.
        play.findViewById(R.id.playbackBottomBar).findViewsWithText((ArrayList<View>) (java.util.List) evaluate, "考评", View.FIND_VIEWS_WITH_TEXT);
        evaluate.get(0).performClick();                                   // captures the frame for the evaluation
        device.waitMs(500);
        assertTrue(device.top() instanceof PatrolCaptureActivity);
        // The capture screen gets the frame's file path in "key_image_path", and isFile checks
        // that the frame was written.
        assertTrue(new File(device.top().getIntent().getStringExtra("key_image_path")).isFile());
    }

    @Test
    public void aPastDayWhoseRecordStartsLaterPlaysFromThatRecord() {
        // Adds 12 and wraps at 24, so the record's hour is always 12 h from the current one: at
        // 09:xx it is 21, at 15:xx it is 3.
        int from = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;   // the day's one record: 12 h off the picked time of day
        // Parses the request's startTime with an RFC 822 offset (Z) and adds from hours. It
        // answers one 50-minute segment written with an ISO offset (XXX). If startTime falls at
        // 00:00 and from is 21, the segment runs 21:00–21:50.
        PlatformServer.Route records = r -> {
            java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US);
            java.text.SimpleDateFormat out = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", java.util.Locale.US);
            long begin = in.parse(r.json().get("startTime").getAsString()).getTime() + from * 3600_000L;
            com.google.gson.JsonObject segment = new com.google.gson.JsonObject();
            segment.addProperty("beginTime", out.format(new java.util.Date(begin)));
            segment.addProperty("endTime", out.format(new java.util.Date(begin + 50 * 60_000L)));
            com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
            answer.add("list", new com.google.gson.JsonArray());
            answer.getAsJsonArray("list").add(segment);
            answer.addProperty("prefix", "rtsp://127.0.0.1/playback/cam-gate-01");
            return PlatformServer.ok(answer);
        };
        // Both playback URL paths get the same single-record answer, whichever one the player
        // asks.
        server.route("POST */vnsc/api/v1/playback/url", records);
        server.route("POST */sac/api/v1/playback/url", records);
        Activity play = device.top();
        until(() -> play.findViewById(R.id.qev_realplay).getVisibility() == View.GONE);
        device.tap("回放");
        ((android.view.TextureView) play.findViewById(R.id.sv_playback)).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 720, 405);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        java.util.List<android.widget.TextView> days = new ArrayList<>();
        collect(play.getWindow().getDecorView(), android.widget.TextView.class, days);
        for (android.widget.TextView d : days) {                          // tap yesterday
            // There is no break here, so every matching day view is clicked.
            if (d.getClass().getSimpleName().equals("DayView") && CalendarDay.from(day).equals(dateOf(d))) d.performClick();
        }
        TimeRulerView ruler = play.findViewById(R.id.time_ruler_view);
        day.set(Calendar.HOUR_OF_DAY, 23);
        // Yesterday at 23 h with the current minutes, plus one hour, lands in today's first hour.
        // A maximum below that means the ruler has moved off today.
        until(() -> ruler.getMinTime() > 0 && ruler.getMaxTime() < day.getTimeInMillis() + 3600_000L);   // yesterday's bar
        // After one tick, the shown time must lie inside the ruler's range, that is, within the
        // one record.
        long shown = tick(ruler);
        assertTrue(shown + " outside " + ruler.getMinTime() + ".." + ruler.getMaxTime(),
                shown >= ruler.getMinTime() && shown <= ruler.getMaxTime());   // plays that record, not from today
    }
}
