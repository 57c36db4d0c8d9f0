// Stand-in for the platform's cpcs service (care for persons living alone / abnormal persons) that the
// pcphone module calls under /cpcs. Data: stubs/seed-pcphone.json beside the seed file (care persons,
// family relations, abnormal-person reminders, push switches); handling, care switches and push
// switches change that data in memory.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PcphoneRoutes {

    private PcphoneRoutes() {
    }

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-pcphone.json");
        final JsonObject data = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        final JsonArray persons = array(data, "carePersons");
        final JsonArray relations = array(data, "relations");
        final JsonArray reminders = array(data, "unusualPersons");
        if (!data.has("pushSwitch")) {
            data.add("pushSwitch", new JsonObject());
        }
        final JsonObject pushSwitch = data.getAsJsonObject("pushSwitch");

        // ---- owner: reminders of the persons I follow, newest first as stored
        server.route("GET /cpcs/appOwner/getUnuPersonList", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            String follower = r.query("followPersonId");
            synchronized (data) {
                JsonArray items = new JsonArray();
                for (JsonElement e : reminders) {
                    JsonObject u = e.getAsJsonObject();
                    if (follows(relations, follower, str(u, "carePersonId"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("unusualPersonId", str(u, "unusualPersonId"));
                        item.addProperty("handleType", num(u, "handleType"));
                        item.addProperty("carePersonName", str(person(persons, str(u, "carePersonId")), "nameValue"));
                        item.addProperty("longTimeNoSee", str(u, "longTimeNoSee"));
                        items.add(item);
                    }
                }
                return PlatformServer.ok(page(items, r));
            }
        });
        server.route("GET /cpcs/appOwner/getUnuPersonInfo", r -> detail(server, data, persons, reminders, r));
        server.route("POST /cpcs/appOwner/handleUnuPerson", r -> handle(server, data, reminders, r));
        // ---- owner: my family (the persons I follow) and the care switch
        server.route("GET /cpcs/appOwner/getPersonRelationList", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            String follower = r.query("followPersonId");
            synchronized (data) {
                JsonArray items = new JsonArray();
                for (JsonElement e : relations) {
                    JsonObject rel = e.getAsJsonObject();
                    if (str(rel, "followPersonId").equals(follower)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("personRelationId", str(rel, "personRelationId"));
                        item.addProperty("personRelationName", str(person(persons, str(rel, "carePersonId")), "nameValue"));
                        item.addProperty("personRelationType", str(rel, "personRelationType"));
                        item.addProperty("careType", num(rel, "careType"));
                        items.add(item);
                    }
                }
                return PlatformServer.ok(page(items, r));
            }
        });
        server.route("GET /cpcs/appOwner/getPersonRelationInfo", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            synchronized (data) {
                JsonObject rel = find(relations, "personRelationId", r.query("personRelationId"));
                if (rel == null) return PlatformServer.fail(404, "家庭成员不存在", null);
                JsonObject p = person(persons, str(rel, "carePersonId"));
                JsonObject info = new JsonObject();
                for (String key : new String[]{"cardId", "mobile", "sex", "faceUrl"}) info.addProperty(key, str(p, key));
                info.add("buildingRoom", p.has("buildingRoom") ? p.get("buildingRoom") : new JsonArray());
                info.addProperty("personRelationId", str(rel, "personRelationId"));
                info.addProperty("personRelationName", str(p, "nameValue"));
                return PlatformServer.ok(info);
            }
        });
        server.route("GET /cpcs/appOwner/onCare", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            synchronized (data) {
                // carePersonId carries the relation id of the family row; statusFlag 1 = care on, 2 = off
                JsonObject rel = find(relations, "personRelationId", r.query("carePersonId"));
                if (rel == null || !str(rel, "followPersonId").equals(r.query("followPersonId"))) {
                    return PlatformServer.fail(404, "家庭成员不存在", null);
                }
                String status = r.query("statusFlag");
                if (!"1".equals(status) && !"2".equals(status)) return PlatformServer.fail(400, "参数错误", null);
                int flag = "1".equals(status) ? 1 : 0;
                rel.addProperty("careType", flag);
                return PlatformServer.ok(new JsonPrimitive(flag == 1 ? "已开启关爱" : "已关闭关爱"));
            }
        });

        // ---- property staff: all abnormal persons, details, feedback, care persons
        server.route("GET /cpcs/appProperty/getUnuPersons", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            synchronized (data) {
                JsonArray items = new JsonArray();
                for (JsonElement e : reminders) {
                    JsonObject u = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"unusualPersonId", "carePersonId", "longTimeNoSee", "lastTime", "updateTime"}) {
                        item.addProperty(key, str(u, key));
                    }
                    item.addProperty("handleType", num(u, "handleType"));
                    item.addProperty("carePersonName", str(person(persons, str(u, "carePersonId")), "nameValue"));
                    items.add(item);
                }
                return PlatformServer.ok(page(items, r));
            }
        });
        server.route("GET /cpcs/appProperty/getUnuPersonDetail", r -> detail(server, data, persons, reminders, r));
        server.route("POST /cpcs/appProperty/handleUnuPersonInfo", r -> handle(server, data, reminders, r));
        server.route("GET /cpcs/appProperty/getAllCarePerson", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            String name = r.query("nameValue");
            synchronized (data) {
                JsonArray items = new JsonArray();
                for (JsonElement e : persons) {
                    JsonObject p = e.getAsJsonObject();
                    if (name != null && !name.isEmpty() && !str(p, "nameValue").contains(name)) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("carePersonId", str(p, "carePersonId"));
                    item.addProperty("nameValue", str(p, "nameValue"));
                    item.add("buildingRoom", p.has("buildingRoom") ? p.get("buildingRoom") : new JsonArray());
                    items.add(item);
                }
                return PlatformServer.ok(page(items, r));
            }
        });
        server.route("GET /cpcs/appProperty/getCarePersonInfo", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            synchronized (data) {
                JsonObject p = find(persons, "carePersonId", r.query("carePersonId"));
                if (p == null) return PlatformServer.fail(404, "关爱人员不存在", null);
                JsonObject info = p.deepCopy();
                info.add("followPersons", followers(relations, str(p, "carePersonId"), data));
                return PlatformServer.ok(info);
            }
        });
        // ---- property staff: push of abnormal-person messages, "1" = on
        server.route("GET /cpcs/appProperty/getUnuWarnStatus", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            synchronized (data) {
                String user = r.query("userId");
                return PlatformServer.ok(new JsonPrimitive(pushSwitch.has(user) ? pushSwitch.get(user).getAsString() : "1"));
            }
        });
        server.route("GET /cpcs/appProperty/onOrOffUnuInfoSend", r -> {
            if (server.userOfToken(r.header("token")) == null) return denied();
            synchronized (data) {
                // sendFlag 1 turns the push on, 2 turns it off
                String flag = r.query("sendFlag");
                if (!"1".equals(flag) && !"2".equals(flag)) return PlatformServer.fail(400, "参数错误", null);
                pushSwitch.addProperty(r.query("userId"), "1".equals(flag) ? "1" : "0");
                return PlatformServer.ok(new JsonPrimitive("1".equals(flag) ? "已开启消息推送" : "已关闭消息推送"));
            }
        });
    }

    private static Object detail(PlatformServer server, JsonObject data, JsonArray persons, JsonArray reminders,
                                 PlatformServer.Request r) {
        if (server.userOfToken(r.header("token")) == null) return denied();
        synchronized (data) {
            JsonObject u = find(reminders, "unusualPersonId", r.query("unusualPersonId"));
            if (u == null) return PlatformServer.fail(404, "异常人员不存在", null);
            JsonObject p = person(persons, str(u, "carePersonId"));
            JsonObject info = u.deepCopy();
            for (String key : new String[]{"nameValue", "cardId", "mobile", "sex", "faceUrl"}) info.addProperty(key, str(p, key));
            info.add("buildingRoom", p.has("buildingRoom") ? p.get("buildingRoom") : new JsonArray());
            info.add("followPersons", followers(array(data, "relations"), str(u, "carePersonId"), data));
            if (!info.has("accessEventList")) info.add("accessEventList", new JsonArray());
            return PlatformServer.ok(info);
        }
    }

    private static Object handle(PlatformServer server, JsonObject data, JsonArray reminders, PlatformServer.Request r) {
        if (server.userOfToken(r.header("token")) == null) return denied();
        JsonObject body = r.json();
        synchronized (data) {
            JsonObject u = find(reminders, "unusualPersonId", str(body, "unusualPersonId"));
            if (u == null) return PlatformServer.fail(404, "异常人员不存在", null);
            if (str(body, "checkFeedBack").trim().isEmpty()) return PlatformServer.fail(400, "处理内容不能为空", null);
            if (num(u, "handleType") == 2) return PlatformServer.fail(409, "该提醒已处理", null);
            u.addProperty("handleType", 2);
            u.addProperty("checkFeedBack", str(body, "checkFeedBack"));
            u.addProperty("handleNameValue", str(body, "handleNameValue"));
            u.addProperty("handlePersonId", str(body, "handlePersonId"));
            u.addProperty("handleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            return PlatformServer.ok(new JsonPrimitive("处理成功"));
        }
    }

    private static JsonObject denied() {
        return PlatformServer.fail(PlatformServer.TICKET_INVALID, "会话已失效", null);
    }

    /** One page of items: startSize is the offset, pageSize the count. */
    private static JsonObject page(JsonArray items, PlatformServer.Request r) {
        int start = intQuery(r, "startSize", 0);
        int size = intQuery(r, "pageSize", 10);
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, start); i < items.size() && i < start + size; i++) slice.add(items.get(i));
        JsonObject page = new JsonObject();
        page.add("appUnuPersonVOs", slice);
        page.addProperty("totalSize", items.size());
        return page;
    }

    private static int intQuery(PlatformServer.Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.query(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean follows(JsonArray relations, String follower, String carePersonId) {
        for (JsonElement e : relations) {
            JsonObject rel = e.getAsJsonObject();
            if (str(rel, "followPersonId").equals(follower) && str(rel, "carePersonId").equals(carePersonId)
                    && num(rel, "careType") == 1) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray followers(JsonArray relations, String carePersonId, JsonObject data) {
        JsonArray list = new JsonArray();
        for (JsonElement e : relations) {
            JsonObject rel = e.getAsJsonObject();
            if (str(rel, "carePersonId").equals(carePersonId)) {
                JsonObject f = new JsonObject();
                f.addProperty("followPersonId", str(rel, "followPersonId"));
                f.addProperty("followPersonName", str(rel, "followPersonName"));
                f.addProperty("followPersonmobile", str(rel, "followPersonmobile"));
                list.add(f);
            }
        }
        return list;
    }

    private static JsonObject person(JsonArray persons, String id) {
        JsonObject p = find(persons, "carePersonId", id);
        return p == null ? new JsonObject() : p;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray array(JsonObject data, String key) {
        if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
