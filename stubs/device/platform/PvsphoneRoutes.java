// Stand-in for the platform's pdms vehicle query that the pvsphone module calls: POST
// <context>/api/v1/interface/query with indexCode "queryCarAndPerson" and params {plateNo, pageSize, pageNo}.
// Data: stubs/seed-pvsphone.json beside the seed file (cars with their owners); a plate matches when the
// car's plate contains the typed text (case-insensitive).
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class PvsphoneRoutes {

    private PvsphoneRoutes() {
    }

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-pvsphone.json");
        final JsonObject data = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        final JsonArray cars = data.has("cars") ? data.getAsJsonArray("cars") : new JsonArray();

        server.route("POST */api/v1/interface/query", r -> {
            if (server.userOfToken(r.header("token")) == null) {
                return PlatformServer.fail(PlatformServer.TICKET_INVALID, "会话已失效", null);
            }
            JsonObject body = r.json();
            if (!"queryCarAndPerson".equals(PlatformServer.str(body, "indexCode"))) {
                return PlatformServer.fail(400, "不支持的查询", null);
            }
            JsonObject params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : new JsonObject();
            String plate = PlatformServer.str(params, "plateNo").trim().toUpperCase(Locale.ROOT);
            if (plate.isEmpty()) {
                return PlatformServer.fail(400, "车牌号不能为空", null);
            }
            int pageSize = Math.max(1, number(params, "pageSize", 10));
            int pageNo = Math.max(1, number(params, "pageNo", 1));
            synchronized (data) {
                JsonArray found = new JsonArray();
                for (JsonElement e : cars) {
                    if (PlatformServer.str(e.getAsJsonObject(), "carnumber").toUpperCase(Locale.ROOT).contains(plate)) {
                        found.add(e);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
                    list.add(found.get(i));
                }
                JsonObject page = new JsonObject();
                page.add("list", list);
                page.addProperty("total", found.size());
                page.addProperty("pageSize", pageSize);
                page.addProperty("pageNo", pageNo);
                return PlatformServer.ok(page);
            }
        });
    }

    private static int number(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
