// Stand-in for the platform's tlnc (message and to-do centre) and els (event/alarm log) services that the
// tlnphone module calls. Data: stubs/seed-tlnphone.json beside the seed file, and the pictures its picUrls name
// in stubs/pic/; paging, per-user look-ups, the alarm list's time range, read flags and alarm handling work on
// that data in memory.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TlnphoneRoutes {

    private TlnphoneRoutes() {
    }

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-tlnphone.json");
        final JsonObject data = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        final JsonArray messages = array(data, "messages");
        final JsonArray todos = array(data, "todos");
        final JsonArray alarms = array(data, "alarms");

        // ---- tlnc: messages
        server.route("GET */api/v1/message/getMessagePage", r -> {
            synchronized (data) {
                return PlatformServer.ok(page(mine(messages, "userId", r.query("userId"), null), r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("POST */api/v1/message/updateMessageReadFlag", r -> {
            synchronized (data) {
                JsonObject message = find(messages, "msgId", r.query("messageId"));
                if (message == null || !same(message, "userId", r.query("userId"))) {
                    return PlatformServer.fail(404, "消息不存在", null);
                }
                message.addProperty("readFlag", 1);
                return PlatformServer.ok(null);
            }
        });
        server.route("POST */api/v1/message/updateAllMessageReadFlag", r -> {
            synchronized (data) {
                for (JsonElement e : mine(messages, "userId", r.query("userId"), null)) {
                    e.getAsJsonObject().addProperty("readFlag", 1);
                }
                return PlatformServer.ok(null);
            }
        });
        server.route("GET */api/v2/message/detail", r -> {
            synchronized (data) {
                JsonObject message = find(messages, "msgId", r.query("messageId"));
                if (message == null) {
                    return PlatformServer.fail(404, "消息不存在", null);
                }
                return PlatformServer.ok(message);
            }
        });
        server.route("GET */api/v1/message/getMessageNotReadAndTodoListCount", r -> {
            synchronized (data) {
                int unread = 0;
                for (JsonElement e : mine(messages, "userId", r.query("userId"), null)) {
                    if (e.getAsJsonObject().get("readFlag").getAsInt() == 0) {
                        unread++;
                    }
                }
                JsonObject counts = new JsonObject();
                counts.addProperty("todoListCount", mine(todos, "userId", r.query("userId"), null).size());
                counts.addProperty("messageNotReadCount", unread);
                return PlatformServer.ok(counts);
            }
        });
        // ---- tlnc: to-dos
        server.route("GET */api/v1/todo/getTodoListPage", r -> {
            synchronized (data) {
                return PlatformServer.ok(page(mine(todos, "userId", r.query("userId"), r.query("moduleIds")), r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("GET */api/v2/todo/getTodoGroupList", r -> {
            synchronized (data) {
                JsonArray groups = new JsonArray();
                for (JsonElement e : mine(todos, "userId", r.query("userId"), null)) {
                    JsonObject todo = e.getAsJsonObject();
                    if (find(groups, "moduleId", PlatformServer.str(todo, "moduleId")) == null) {
                        JsonObject group = new JsonObject();
                        group.addProperty("moduleId", PlatformServer.str(todo, "moduleId"));
                        group.addProperty("moduleName", PlatformServer.str(todo, "moduleName"));
                        groups.add(group);
                    }
                }
                return PlatformServer.ok(groups);
            }
        });
        server.route("GET */api/v2/picUrl/get", r -> picture(server, r));
        // ---- els: alarms
        server.route("GET */api/v3/eventLogs", r -> {
            synchronized (data) {
                // the user's alarms that started within [startTime, endTime], the latest first
                OffsetDateTime from = time(r.query("startTime"));
                OffsetDateTime to = time(r.query("endTime"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : mine(alarms, "userIndexCode", r.query("userIndexCode"), null)) {
                    OffsetDateTime start = time(PlatformServer.str(e.getAsJsonObject(), "startTime"));
                    if (start != null && (from == null || !start.isBefore(from)) && (to == null || !start.isAfter(to))) {
                        JsonObject alarm = e.getAsJsonObject().deepCopy();
                        alarm.remove("eventLogLinkageList");
                        found.add(alarm);
                    }
                }
                found.sort(Comparator.comparing((JsonObject a) -> time(PlatformServer.str(a, "startTime"))).reversed());
                JsonArray list = new JsonArray();
                found.forEach(list::add);
                return PlatformServer.ok(page(list, r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("GET */api/v2/resource/imageUrl", r -> {
            String picUrl = r.query("picUrl");
            if (picUrl == null || picUrl.isEmpty()) {
                return PlatformServer.fail(400, "图片地址为空", null);
            }
            String host = r.exchange.getLocalAddress().getHostString() + ":" + r.exchange.getLocalAddress().getPort();
            return PlatformServer.ok(new JsonPrimitive("http://" + host + "/els/api/v2/resource/image?picUrl=" + picUrl));
        });
        server.route("GET */api/v2/resource/image", r -> picture(server, r));
        server.route("* */handleMessage", r -> {
            synchronized (data) {
                JsonObject alarm = alarmOfPath(alarms, r.path());
                JsonObject body = r.json();
                String remark = PlatformServer.str(body, "remark");
                if (alarm == null) {
                    return PlatformServer.fail(404, "事件不存在", null);
                }
                if (remark == null || remark.trim().isEmpty()) {
                    return PlatformServer.fail(400, "备注不能为空", null);
                }
                alarm.addProperty("remark", remark);
                alarm.addProperty("handleStatus", 1);
                JsonObject answer = new JsonObject();
                answer.addProperty("remark", remark);
                return PlatformServer.ok(answer);
            }
        });
        // detail: GET .../api/v3/eventLogs/{id}, one route per alarm of the seed (paths match by suffix)
        for (JsonElement e : alarms) {
            final String id = PlatformServer.str(e.getAsJsonObject(), "id");
            server.route("GET */api/v3/eventLogs/" + id, r -> {
                synchronized (data) {
                    JsonObject alarm = find(alarms, "id", id);
                    if (alarm == null || !same(alarm, "userIndexCode", r.query("userIndexCode"))) {
                        return PlatformServer.fail(404, "事件不存在", null);
                    }
                    return PlatformServer.ok(alarm);
                }
            });
        }
    }

    private static JsonArray array(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static boolean same(JsonObject item, String field, String value) {
        return value != null && value.equals(PlatformServer.str(item, field));
    }

    /** The items of one user; moduleIds (comma separated), when given, keeps those modules only. */
    private static JsonArray mine(JsonArray items, String userField, String user, String moduleIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (!same(item, userField, user)) {
                continue;
            }
            if (moduleIds != null && !moduleIds.isEmpty()
                    && !("," + moduleIds + ",").contains("," + PlatformServer.str(item, "moduleId") + ",")) {
                continue;
            }
            out.add(item);
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            if (same(e.getAsJsonObject(), field, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject alarmOfPath(JsonArray alarms, String path) {
        String rest = path.substring(path.indexOf("/api/v3/eventLogs/") + "/api/v3/eventLogs/".length());
        int slash = rest.indexOf('/');
        return find(alarms, "id", slash < 0 ? rest : rest.substring(0, slash));
    }

    /** pageNo is 1-based. */
    private static JsonObject page(JsonArray all, String pageNo, String pageSize) {
        int no = Math.max(1, parse(pageNo, 1));
        int size = Math.max(1, parse(pageSize, 20));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", all.size());
        page.addProperty("pageNo", no);
        page.addProperty("pageSize", size);
        return page;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The picture a seed names by its picUrl ("/pic/<file>"), read from the pic folder beside the seed file. */
    private static Object picture(PlatformServer server, PlatformServer.Request r) throws IOException {
        File pictures = new File(server.seedDir(), "pic");
        File file = new File(server.seedDir(), String.valueOf(r.query("picUrl")));
        if (!file.getCanonicalPath().startsWith(pictures.getCanonicalPath() + File.separator) || !file.isFile()) {
            return PlatformServer.fail(404, "图片不存在", null);
        }
        r.raw(file.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
        return null;
    }

    /** An ISO time with its offset, as the app sends and the seed holds them; null when absent or unreadable. */
    private static OffsetDateTime time(String text) {
        try {
            return text == null || text.isEmpty() ? null : OffsetDateTime.parse(text.trim().replace(' ', '+'));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
