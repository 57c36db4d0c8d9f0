package hik.business.bbg.appportal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import device.Device;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.main.MainPortalActivity;
import hik.business.bbg.appportal.utils.FastClickUtil;
import java.util.ArrayList;
import java.util.List;
import platform.PlatformServer;

/** Goes the start chain as a user: server address, then the seed user's sign-in, to the portal. */
public final class SignedIn {
    private SignedIn() {}

    public static Device portal(PlatformServer server) throws Exception {
        freshProcess();
        Device device = afterSplash(new Device().launch());
        device.type("#address_et", "127.0.0.1").type("#port_et", String.valueOf(server.port()))
                .tap("#ok_btn");
        for (int i = 0; i < 40 && !(device.top() instanceof LoginActivity); i++) device.waitMs(100);
        device.type("#user_name_et", "admin").type("#password_et", "Abc12345").tap("#login_btn");
        for (int i = 0; i < 40 && !(device.top() instanceof MainPortalActivity); i++) device.waitMs(100);
        return device.waitMs(500);
    }

    /** Signs out through 我的 → 设置 and in again as another seed user (password Abc12345, taken as already set). */
    public static Device as(Device device, PlatformServer server, String user) {
        for (com.google.gson.JsonElement u : server.seed().getAsJsonArray("users")) {
            if (user.equals(u.getAsJsonObject().get("userName").getAsString())) u.getAsJsonObject().addProperty("mustChangePassword", false);
        }
        device.tap("我的").tap("设置").tap("退出登录").tap("确定").waitMs(1000);
        return device.type("#user_name_et", user).type("#password_et", "Abc12345").tap("#login_btn").waitMs(1500);
    }

    /** A fresh process remembers no click; the tests' JVM keeps the app's statics from test to test. */
    public static void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Lets the splash pass; a first start asks to turn push on (the push module is in the build): not now. */
    public static Device afterSplash(Device device) {
        return device.waitMs(1500).screen().contains("暂不打开") ? device.tap("暂不打开").waitMs(500) : device;
    }

    /** The texts of the views with this id under root, in screen order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
