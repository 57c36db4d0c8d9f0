package device;

// Stand-in for the phone: Robolectric hosts the app as a device would. It starts the Application named in
// the manifest and the launcher activity, follows every activity that the app starts, prints each screen
// (visible views with id and text, dialogs and popups on top), saves a PNG where Robolectric's native
// graphics exist, and takes typed commands (see HELP). main() also starts the platform stand-in server.

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Device {
    static final String HELP = "commands: tap <#id|text> | type [#id] <text> | back | wait [ms] | screen"
            + " | screenshot [file.png] | camera <picture.png> | quit";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toasts;

    public static void main(String[] args) throws Exception {
        String lib = "native/linux/" + System.getProperty("os.arch").replace("amd64", "x86_64")
                + "/librobolectric-nativeruntime.so";
        if (Device.class.getClassLoader().getResource(lib) == null) {
            System.out.println("(no " + lib + ": no screenshots on this machine)");
        } else {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
            if (args.length > 0) System.setProperty("device.screenshot", args[0]);
        }
        PlatformServer server = PlatformServer.start(new File(System.getProperty("platform.seed", "stubs/seed.json")),
                Integer.getInteger("platform.port", 0));
        System.setProperty("platform.port", String.valueOf(server.port()));
        System.out.println("platform stand-in: 127.0.0.1 port " + server.port());
        System.out.println(HELP);
        Result r = new JUnitCore().run(Device.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The interactive run: typed commands from standard input, one a line. */
    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("device.log")) ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();   // the user allows what the app's manifest asks for
        app().grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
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
                    case "back": back(); break;
                    case "camera": if (!DeviceCamera.show(top(), new java.io.File(arg))) System.out.println("! no camera open"); waitMs(500); break;
                    case "wait": waitMs(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
                    case "screen": break;
                    case "screenshot": screenshot(arg.isEmpty() ? System.getProperty("device.screenshot", "target/screen.png") : arg); continue;
                    case "quit": case "exit": finishAll(); return;
                    default: System.out.println(HELP); continue;
                }
            } catch (RuntimeException e) {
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
        }
        return this;
    }

    public Device tap(String target) {
        View v = find(target, false);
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
        if (!inView(v)) throw new IllegalStateException("can't tap " + target + ": not in view (no size, or off the screen)");
        if (!(c == null ? v : c).isEnabled()) throw new IllegalStateException("can't tap " + target + ": disabled");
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
            field = focus instanceof EditText ? (EditText) focus : (EditText) first(topWindow(), EditText.class);
        }
        if (field == null) throw new IllegalArgumentException("no field to type into" + (id == null ? "" : ": " + id));
        field.requestFocus();
        field.setText(text);
        return waitMs(100);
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
            sb.append("--- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    public void screenshot(String png) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("(no native graphics here: no screenshot)");
            return;
        }
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private void start(Intent intent, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) finishAll();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0 && stack.stream().anyMatch(c -> c.get().getClass() == cls); i--) {
                    if (stack.get(i).get().getClass() == cls) break;
                    stack.get(i).get().finish();
                }
                removeFinished();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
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
            if (next != null && next.intent.getComponent() != null) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // its twin: Robolectric logs each start twice
                start(next.intent, next.requestCode);
            }
            else if (plain != null && plain.getComponent() != null) start(plain, -1);
            else if (!removeFinished()) return;
        }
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

    /** #name: the view with that id; other text: a shown view whose text (or hint) is that text. */
    private View find(String target, boolean field) {
        for (View root : new View[] {topWindow(), top().getWindow().getDecorView()}) {
            View v = target.startsWith("#") ? byId(root, target.substring(1)) : byText(root, target);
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
    private static boolean scrollDown(View v) {
        if (!v.isShown()) return false;
        if (v.canScrollVertically(1)) {
            if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(v.getHeight() / 2);
            else v.scrollBy(0, v.getHeight() / 2);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (scrollDown(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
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

    private static View first(View v, Class<?> type) {
        if (!v.isShown()) return null;
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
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
