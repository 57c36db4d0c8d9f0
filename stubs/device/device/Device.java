package device;

// Stand-in for the phone: Robolectric hosts the app as a device would. It starts the Application named in
// the manifest and the launcher activity, follows every activity that the app starts, prints each screen
// (visible views with id and text, dialogs and popups on top), saves a PNG where Robolectric's native
// graphics exist, and takes typed commands (see HELP). Its run also starts the platform stand-in server.
// It stands in for the phone's own screens too: the system camera, the gallery (DeviceGallery), the share
// sheet and the notification shade, and for a display that draws while a view animation runs.

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {
    static final String HELP = "commands: tap <#id|text> | type [#id] <text> | key | swipe [#id] | pull [#id]"
            + " | drag #id x0 y0 x1 y1 | hold #id ms | back | rotate | wait [ms] | screen | screenshot [file.png]"
            + " | camera <picture.png> | gallery <picture.png> | notification <n> | finger ok|fail | restart"
            + " | server end-sessions <user> | quit";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toasts;
    private String notes = "";

    public static void main(String[] args) throws Exception {
        String lib = "native/linux/" + System.getProperty("os.arch").replace("amd64", "x86_64")
                + "/librobolectric-nativeruntime.so";
        if (Device.class.getClassLoader().getResource(lib) == null) {
            System.out.println("(no " + lib + ": no screenshots on this machine)");
        } else {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
            if (args.length > 0) System.setProperty("device.screenshot", args[0]);
        }
        Result r = new JUnitCore().run(Device.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The interactive run, with the platform stand-in server: typed commands from standard input, one a line. */
    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start(new File(System.getProperty("platform.seed", "stubs/seed.json")),
                Integer.getInteger("platform.port", 0));
        System.out.println("platform stand-in: 127.0.0.1 port " + server.port());
        System.out.println(HELP);
        try {
            run(server);
        } finally {
            server.stop();
        }
    }

    private void run(PlatformServer server) throws Exception {
        if (Boolean.getBoolean("device.log")) ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();   // the user allows what the app's manifest asks for
        app().grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);                  // a phone with one fingerprint enrolled
        finger.setDefaultFingerprints(1);
        launch();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("//")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    case "tap": tap(arg); break;
                    case "type":
                        if (arg.startsWith("#")) { String[] t = arg.split("\\s+", 2); type(t[0], t.length > 1 ? t[1] : ""); }
                        else type(null, arg);
                        break;
                    case "key": key(); break;
                    case "swipe": swipe(arg); break;
                    case "pull": pull(arg); break;
                    case "drag": { String[] d = arg.split("\\s+"); View v = find(d[0], false);
                        touch(v, Float.parseFloat(d[1]), Float.parseFloat(d[2]), Float.parseFloat(d[3]), Float.parseFloat(d[4]), 0, 400); break; }
                    case "hold": { String[] d = arg.split("\\s+"); View v = find(d[0], false);
                        touch(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f, Long.parseLong(d[1]), 0); break; }
                    case "back": back(); break;
                    case "rotate": rotate(); break;
                    case "camera":
                        if (!DeviceCamera.show(top(), new File(arg))) System.out.println("(no camera open: a picture taken shows it)");
                        waitMs(500);
                        break;
                    case "gallery": DeviceGallery.add(new File(arg)); break;
                    case "notification": notification(Integer.parseInt(arg)); break;
                    case "finger":
                        if (arg.equals("ok")) finger.authenticationSucceeds(); else finger.authenticationFails();
                        waitMs(300);
                        break;
                    case "restart": finishAll(); launch(); break;
                    case "server":
                        if (!arg.startsWith("end-sessions ")) { System.out.println(HELP); continue; }
                        server.endSessions(arg.substring(13).trim());
                        break;
                    case "wait": waitMs(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
                    case "screen": break;
                    case "screenshot": screenshot(arg.isEmpty() ? System.getProperty("device.screenshot", "target/screen.png") : arg); continue;
                    case "quit": case "exit": finishAll(); return;
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException | java.io.IOException e) {
                System.out.println("! " + e);
            }
            System.out.println(screen());
        }
        finishAll();
    }

    /** Starts the launcher activity of the app, as the home screen would, and lets the first second pass. */
    public Device launch() {
        // This phone's network is the loopback only: an outside name (the push module's push.umeng.com probe) fails at once.
        hik.common.bbg.tlnphone_net.okhttp.OkHttpConfig.setDns(host -> {
            if (host.equals("localhost") || host.matches("[0-9.]+|.*:.*")) return okhttp3.Dns.SYSTEM.lookup(host);
            throw new java.net.UnknownHostException(host + ": outside the device's network");
        });
        Context ctx = RuntimeEnvironment.getApplication();
        DeviceGallery.install();
        phoneScreens();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        start(intent, -1);
        waitMs(200);
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets time pass: the main looper's clock moves on and the app's own threads get to run. */
    public Device waitMs(long ms) {
        for (long t = 0; t <= ms; t += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            follow();
            if (top() != null) {
                int asked = top().getRequestedOrientation();   // the phone turns to what the app asks for
                boolean land = top().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !land || asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && land) rotate();
                display(top().getWindow().getDecorView());
                Dialog d = topDialog();   // and the dialog on top of it (its wheels and lists move on too)
                if (d != null && d.getWindow() != null) display(d.getWindow().getDecorView());
            }
        }
        return this;
    }

    public Device tap(String target) {
        View v = find(target, false);
        for (int t = 0; v != null && !inView(v) && t < 7; t++) v = waitMs(100).find(target, false);   // a page still sliding in
        for (int swipe = 0; (v == null || !inView(v)) && swipe < 20 && scrollDown(topWindow()); swipe++) {
            waitMs(50);   // as a user does: swipe the list on, look again
            v = find(target, false);
        }
        if (v == null) throw new IllegalArgumentException("nothing to tap: " + target);
        View c = v;
        while (c != null && !c.isClickable() && !(c.getParent() instanceof AdapterView)) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        // A finger reaches only what is drawn on the screen, of some size, and enabled.
        if (!inView(v)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            throw new IllegalStateException("can't tap " + target + ": not in view (" + v.getWidth() + "x" + v.getHeight()
                    + " at " + at[0] + "," + at[1] + ": no size, or off the screen)");
        }
        if (!(c == null ? v : c).isEnabled()) throw new IllegalStateException("can't tap " + target + ": disabled");
        String over = underTopWindow(v);
        if (over != null) throw new IllegalStateException("can't tap " + target + ": " + over);
        if (c != null && c.getParent() instanceof AdapterView && !c.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int pos = list.getPositionForView(c);
            list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
        } else {
            (c == null ? v : c).performClick();
        }
        return waitMs(300);
    }

    /** Types into the field with that id, or else the focused field, or else the first field on screen. */
    public Device type(String id, String text) {
        EditText field = (EditText) (id != null ? find(id, true) : null);
        if (id != null && field == null) throw new IllegalArgumentException("no field " + id);
        if (field == null) {
            View focus = topWindow().findFocus();
            field = focus instanceof EditText ? (EditText) focus : (EditText) first(topWindow(), EditText.class::isInstance);
        }
        if (field == null) throw new IllegalArgumentException("no field to type into" + (id == null ? "" : ": " + id));
        field.requestFocus();
        field.setText(text);
        return waitMs(100);
    }

    /** The keyboard's action key on the focused field: the action its IME options name (done when none). */
    public Device key() {
        View f = topWindow().findFocus();
        if (!(f instanceof EditText)) throw new IllegalStateException("no field has the focus");
        int action = ((EditText) f).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) f).onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
        return waitMs(300);
    }

    /** A finger flicks the list (by id, else the first that can go further, else the first list) upwards; it comes to rest. */
    public Device swipe(String target) {
        View v = target.isEmpty() ? first(topWindow(), x -> x.canScrollVertically(1)) : find(target, false);
        if (v == null) v = first(topWindow(), x -> x instanceof RecyclerView || x instanceof AbsListView);
        if (v == null) throw new IllegalArgumentException("nothing to swipe" + (target.isEmpty() ? "" : ": " + target));
        touch(v, v.getWidth() / 2f, v.getHeight() * 3 / 4f, v.getWidth() / 2f, v.getHeight() / 4f, 0, 100);
        return waitMs(700);
    }

    /** A finger pulls down from the top of the view (by id, else the first refresh layout) and lets go. */
    public Device pull(String target) {
        View v = target.isEmpty() ? first(topWindow(), SwipeRefreshLayout.class::isInstance) : find(target, false);
        if (v == null) throw new IllegalArgumentException("nothing to pull" + (target.isEmpty() ? "" : ": " + target));
        touch(v, v.getWidth() / 2f, 10, v.getWidth() / 2f, 610, 0, 500);
        return waitMs(700);
    }

    /**
     * A finger on the view: down at (x0, y0) in the view's own pixels, held there holdMs, moved to (x1, y1) in
     * eight steps over moveMs, lifted there. The events go to the window as the screen sends them. A view animation that
     * the gesture starts runs as the display draws it (see display), so the view's own end of animation is called.
     */
    public Device touch(View v, float x0, float y0, float x1, float y1, long holdMs, long moveMs) {
        if (v == null || !inView(v)) throw new IllegalStateException("can't touch that: not in view");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        ShadowView.setUseRealViewAnimations(true);
        try {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
            if (holdMs > 0) waitMs(holdMs);
            for (int i = 1; i <= 8; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(moveMs / 8));
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        at[0] + x0 + (x1 - x0) * i / 8, at[1] + y0 + (y1 - y0) * i / 8, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        return waitMs(300);
    }

    /** Turns the phone to landscape, or back: the activity on screen takes the new configuration as its manifest says. */
    public Device rotate() {
        Configuration now = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        RuntimeEnvironment.setQualifiers(now.orientation == Configuration.ORIENTATION_LANDSCAPE ? "+port" : "+land");
        stack.get(stack.size() - 1).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration())
                .visible();   // a recreated activity's window is shown again
        return waitMs(300);
    }

    /** Taps the n-th notification in the shade (as printed): its intent runs, and it goes if it cancels itself. */
    public Device notification(int n) throws android.app.PendingIntent.CanceledException {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification s = nm.getActiveNotifications()[n - 1];
        if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(s.getTag(), s.getId());
        s.getNotification().contentIntent.send();
        return waitMs(300);
    }

    public Device back() {
        Dialog d = topDialog();
        if (d != null) d.onBackPressed(); else if (top() != null) top().onBackPressed();
        return waitMs(300);
    }

    /** The current screen as text: the top activity, then each dialog and popup shown on top of it. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        if (a == null) return "=== no activity on screen ===";
        sb.append("=== ").append(a.getClass().getName()).append(" ===\n");
        dump(a.getWindow().getDecorView(), 0, sb);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                sb.append("--- dialog ---\n");
                dump(d.getWindow().getDecorView(), 1, sb);
            }
        }
        PopupWindow p = app().getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            sb.append("--- popup ---\n");
            dump(p.getContentView(), 1, sb);
        }
        List<android.widget.Toast> shown = app().getShownToasts();
        if (shown.size() > toasts) {
            toasts = shown.size();
            CharSequence text = ShadowToast.getTextOfLatestToast();
            View own = shown.get(shown.size() - 1).getView();    // a toast with a view of its own says what its texts say
            sb.append("--- toast: ").append(text != null || own == null ? text : texts(own, new StringBuilder())).append('\n');
        }
        StringBuilder shade = new StringBuilder();
        StatusBarNotification[] all = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getActiveNotifications();
        for (int i = 0; i < all.length; i++) {
            android.os.Bundle n = all[i].getNotification().extras;
            shade.append("--- notification ").append(i + 1).append(": ").append(n.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(n.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (!shade.toString().equals(notes)) sb.append(notes = shade.toString());
        return sb.toString();
    }

    public void screenshot(String png) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("(no native graphics here: no screenshot)");
            return;
        }
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // every window on screen in the order it lies there (as printed), the top one last: activities, then dialogs
        // and sheets, then popups and panels, then system windows; each layer in the order they were added
        Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        List<android.view.WindowManager.LayoutParams> params = ReflectionHelpers.getField(global, "mParams");
        List<Integer> z = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) z.add(i);
        z.sort(java.util.Comparator.comparingInt(i -> layer(params.get(i).type)));
        for (int i : z) {
            View w = views.get(i);
            if (w.getVisibility() != View.VISIBLE || !w.isAttachedToWindow() || w.getWidth() == 0) continue;
            if ((params.get(i).flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                canvas.drawColor(android.graphics.Color.argb((int) (params.get(i).dimAmount * 255), 0, 0, 0));
            android.graphics.Rect at = placed(w, params.get(i));
            List<android.view.TextureView> video = new ArrayList<>();   // no frame is drawn into a video window: what lies behind it shows
            first(w, x -> x instanceof android.view.TextureView && ((android.view.TextureView) x).isOpaque() && !video.add((android.view.TextureView) x));
            for (android.view.TextureView t : video) { t.setOpaque(false); t.destroyDrawingCache(); }
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
            for (android.view.TextureView t : video) t.setOpaque(true);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * Why a finger can't reach the view of a window under the popup or dialog on top, or null: a touch-modal window (a
     * dialog, a focusable popup) takes every touch on the screen, another one those on its box.
     */
    private String underTopWindow(View v) {
        View over = topWindow().getRootView();
        if (v.getRootView() == over || !(over.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)) return null;
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) over.getLayoutParams();
        if ((lp.flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) return "a dialog or popup is up and takes every touch";
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return placed(over, lp).contains(xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2) ? "a popup or dialog lies over it" : null;
    }

    /** Where the window manager puts a window on the screen: by its gravity and offsets. */
    private android.graphics.Rect placed(View window, android.view.WindowManager.LayoutParams lp) {
        View screen = top().getWindow().getDecorView();
        android.graphics.Rect at = new android.graphics.Rect();
        android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0,
                screen.getWidth(), screen.getHeight()), lp.x, lp.y, at);
        return at;
    }

    /** A window's layer by its type: an activity's, an application window's (dialog), a sub-window's (popup), a system one's. */
    private static int layer(int type) {
        if (type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) return 0;
        if (type <= android.view.WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) return 1;
        return type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW ? 2 : 3;
    }

    private void start(Intent intent, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) finishAll();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int mode = launchMode(intent);   // the manifest's launch mode: singleTop reuses the top, singleTask the one in the stack
            boolean task = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || task) {
                for (int i = stack.size() - 1; i >= 0 && stack.stream().anyMatch(c -> c.get().getClass() == cls); i--) {
                    if (stack.get(i).get().getClass() == cls) break;
                    stack.get(i).get().finish();
                }
                removeFinished();
            }
            if ((mode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
                    && top() != null && top().getClass() == cls) {
                stack.get(stack.size() - 1).newIntent(intent);   // started over itself: onNewIntent, no new instance
                return;
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            if (requestCode >= 0) Shadows.shadowOf(started.get()).setCallingActivity(top().getComponentName());   // started for a result: it knows its caller
            stack.add(started.setup());
            DeviceCamera.createSurfaces(top().getWindow().getDecorView());   // the first frame gives the new window its surfaces
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    private static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** Starts what the app asked to start and closes what it finished, passing results back. */
    private void follow() {
        for (int guard = 0; guard < 20; guard++) {
            Activity a = top();
            ShadowActivity.IntentForResult next = a == null ? null
                    : Shadows.shadowOf(a).getNextStartedActivityForResult();
            Intent plain = next != null ? null
                    : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // its twin: Robolectric logs each start twice
                if (next.intent.getComponent() != null) start(next.intent, next.requestCode); else system(next.intent, next.requestCode);
            }
            else if (plain != null) { if (plain.getComponent() != null) start(plain, -1); else system(plain, -1); }
            else if (!removeFinished()) return;
        }
    }

    /** The phone's own camera, share sheet and dialer (tel:), as apps find them by intent (system answers them). */
    static void phoneScreens() {
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_SEND, Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
            android.content.ComponentName screen = new android.content.ComponentName("android", action);
            android.content.IntentFilter filter = action.equals(Intent.ACTION_SEND)
                    ? android.content.IntentFilter.create(action, "*/*") : new android.content.IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (action.equals(Intent.ACTION_DIAL) || action.equals(Intent.ACTION_CALL)) filter.addDataScheme("tel");
            pm.addActivityIfNotPresent(screen);
            pm.addIntentFilterForActivity(screen, filter);
        }
    }

    /** The phone's own screen for an intent that names no activity: camera, gallery and share sheet; others are printed. */
    private void system(Intent intent, int requestCode) {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        String action = String.valueOf(asked.getAction());
        Intent result = null;
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) result = DeviceCamera.capture(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        else if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) result = DeviceGallery.pick();
        else if (action.equals(Intent.ACTION_SEND)) System.out.println("share sheet: " + asked.getType() + " "
                + asked.getCharSequenceExtra(Intent.EXTRA_TEXT) + " " + asked.getParcelableExtra(Intent.EXTRA_STREAM));
        else if (action.equals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS)) return;   // allowed at the start
        else System.out.println("phone: " + action + " " + asked.getData());
        if (requestCode >= 0) Shadows.shadowOf(top()).receiveResult(intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** The display: a laid-out SurfaceView or TextureView gets its surface, scrolls move on, and a frame is drawn while a view animation runs. */
    private void display(View root) {
        DeviceCamera.createSurfaces(root);
        if (!root.isAttachedToWindow() || root.getWidth() == 0) return;
        first(root, v -> { v.computeScroll(); return false; });   // scrolling views move on (a pager sent to a page)
        if (first(root, v -> v.getAnimation() != null) == null) return;
        // the frame's time, which the window's root sets before each frame it draws
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private boolean removeFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            any = true;
            int code = requestCodes.get(i);
            stack.remove(i);
            requestCodes.remove(i);
            c.pause().stop().destroy();
            if (code >= 0 && i > 0) {
                ShadowActivity done = Shadows.shadowOf(c.get());
                Shadows.shadowOf(stack.get(i - 1).get()).receiveResult(c.getIntent(), done.getResultCode(), done.getResultIntent());
            }
            if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
        }
        return any;
    }

    private void finishAll() {
        for (ActivityController<? extends Activity> c : stack) c.get().finish();
        removeFinished();
    }

    private static ShadowApplication app() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    private Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) top = d;
        return top;
    }

    private View topWindow() {
        PopupWindow p = app().getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) return p.getContentView();
        Dialog d = topDialog();
        return d != null && d.getWindow() != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** #name: the view with that id; other text: a shown view whose text (or hint) is that text, one in view first. */
    private View find(String target, boolean field) {
        for (View root : new View[] {topWindow(), top().getWindow().getDecorView()}) {
            boolean id = target.startsWith("#");   // a user looks at the views in view first (not a pager's other page)
            View v = first(root, x -> (id ? x.getId() != View.NO_ID && target.substring(1).equals(idName(x)) : byText(x, target) == x) && inView(x));
            if (v == null) v = id ? byId(root, target.substring(1)) : byText(root, target);
            if (v == null && !target.startsWith("#")) v = byDescription(root, target);
            if (v != null && (!field || v instanceof EditText)) return v;
        }
        return null;
    }

    /** A view without text found by what it says to a screen reader (e.g. a round shutter button). */
    private static View byDescription(View v, String text) {
        if (!v.isShown()) return null;
        if (text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byDescription(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Swipes the first shown list or scroll view that can go further down by half its height. */
    private static boolean scrollDown(View root) {
        View v = first(root, x -> x.canScrollVertically(1));
        if (v == null) return false;
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight() / 2);
        else v.scrollBy(0, v.getHeight() / 2);
        return true;
    }

    /** Shown with some of its area on the screen: not of no size, nor clipped away (another pager page, scrolled off). */
    private static boolean inView(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static View byId(View v, String name) {
        if (!v.isShown()) return null;
        if (v.getId() != View.NO_ID && name.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byId(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText().length() == 0 && text.equals(String.valueOf(((TextView) v).getHint())))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View first(View v, Predicate<View> which) {
        if (!v.isShown()) return null;
        if (which.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), which);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(sb.length() > 0 ? " " : "").append(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb;
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = t.getText().length() > 0 ? " \"" + t.getText() + "\""
                    : t.getHint() != null ? " (hint \"" + t.getHint() + "\")" : "";
        }
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (!id.isEmpty() || !text.isEmpty() || leaf && v.isClickable()) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text)
                    .append(v.isClickable() ? " [tap]" : "").append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth, sb);
        }
    }
}
