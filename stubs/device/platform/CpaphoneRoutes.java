// Stand-in for the platform's cpams (community property: rooms, relations, audits, property staff look-ups)
// and cis (pass card) services that the cpaphone module calls. Data: stubs/seed-cpaphone.json beside the
// seed file; adds, deletes, audits and renewals change that data in memory.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public final class CpaphoneRoutes {

    private static final String HOME = "/cpams/api/personHomeService/v1";

    private CpaphoneRoutes() {
    }

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-cpaphone.json");
        final JsonObject data = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        final JsonArray persons = array(data, "persons");
        server.seed().add("persons", persons);   // the platform's one set of people: its face part (FaceRoutes) looks them up too
        final JsonArray regions = array(data, "regions");
        final JsonArray relations = array(data, "relations");
        final JsonArray phones = array(data, "propertyPhones");
        final JsonArray devices = array(data, "devices");
        final JsonArray staffCommunities = array(data, "propertyCommunities");
        for (JsonElement e : relations) {
            for (String key : new String[] {"checkInTime", "expireTime"}) {
                JsonObject rel = e.getAsJsonObject();
                if (str(rel, key).startsWith("today")) { // "today+10": ten days from the day the server starts
                    String days = str(rel, key).substring(5);
                    rel.addProperty(key, LocalDate.now().plusDays(days.isEmpty() ? 0 : Long.parseLong(days.replace("+", ""))).toString());
                }
            }
        }

        // ---- owner: my rooms (path GET .../person/{personId}/rooms)
        server.route("GET */rooms", r -> {
            String prefix = HOME + "/person/";
            if (!r.path().startsWith(prefix)) {
                return PlatformServer.fail(404, "not found: " + r.path(), null);
            }
            String personId = r.path().substring(prefix.length(), r.path().length() - "/rooms".length());
            synchronized (data) {
                JsonArray rooms = new JsonArray();
                for (JsonElement e : relations) {
                    JsonObject rel = e.getAsJsonObject();
                    if (personId.equals(str(rel, "personId"))) {
                        rooms.add(roomItem(regions, persons, rel));
                    }
                }
                return PlatformServer.ok(page(rooms, null, null));
            }
        });
        // ---- roommates of a room (path GET .../rooms/{regionCode}/persons)
        server.route("GET */persons", r -> {
            String prefix = HOME + "/rooms/";
            if (!r.path().startsWith(prefix)) {
                return PlatformServer.fail(404, "not found: " + r.path(), null);
            }
            String roomCode = r.path().substring(prefix.length(), r.path().length() - "/persons".length());
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : relations) {
                    JsonObject rel = e.getAsJsonObject();
                    if (roomCode.equals(str(rel, "roomCode"))) {
                        JsonObject mate = new JsonObject();
                        mate.addProperty("personId", str(rel, "personId"));
                        mate.addProperty("name", str(find(persons, "personId", str(rel, "personId")), "name"));
                        mate.addProperty("roomCode", roomCode);
                        mate.addProperty("relatedType", num(rel, "relatedType"));
                        list.add(mate);
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        // ---- add a relation (new room, relet with renew=1, resubmit)
        server.route("POST " + HOME + "/personsHomeRelation", r -> {
            JsonObject body = r.json();
            String personId = str(body, "personId");
            String roomCode = str(body, "roomCode");
            synchronized (data) {
                JsonObject room = find(regions, "indexCode", roomCode);
                if (find(persons, "personId", personId) == null || room == null) {
                    return PlatformServer.fail(400, "人员或房屋不存在", null);
                }
                JsonObject rel = relation(relations, personId, roomCode);
                if (num(body, "renew") == 1) {
                    if (rel == null) {
                        return PlatformServer.fail(400, "没有可续租的房屋", null);
                    }
                    JsonObject renew = new JsonObject();
                    renew.addProperty("renewCheckInTime", str(body, "checkInTime"));
                    renew.addProperty("renewExpireTime", str(body, "expireTime"));
                    renew.addProperty("renewCheckStatus", 0);
                    rel.add("renewDto", renew);
                    return PlatformServer.ok(new com.google.gson.JsonPrimitive(true));
                }
                if (rel == null) {
                    rel = new JsonObject();
                    relations.add(rel);
                }
                rel.addProperty("personId", personId);
                rel.addProperty("roomCode", roomCode);
                rel.addProperty("relatedType", num(body, "relatedType"));
                rel.addProperty("checkStatus", 0);
                rel.addProperty("checkInTime", str(body, "checkInTime"));
                rel.addProperty("expireTime", str(body, "expireTime"));
                rel.remove("checkResult");
                return PlatformServer.ok(new com.google.gson.JsonPrimitive(true));
            }
        });
        // ---- delete relations (my rooms, or unbind a roommate)
        server.route("POST " + HOME + "/personsHomeRelation/deletion", r -> {
            JsonObject body = r.json();
            String personId = str(body, "personId");
            // the app joins the codes with commas ("R1,R2,")
            String[] codes = str(body, "regionCodes").split(",");
            synchronized (data) {
                int removed = 0;
                for (String code : codes) {
                    JsonObject rel = relation(relations, personId, code.trim());
                    if (rel != null) {
                        relations.remove(rel);
                        removed++;
                    }
                }
                return removed == 0 ? PlatformServer.fail(400, "房屋关系不存在", null)
                        : PlatformServer.ok(new com.google.gson.JsonPrimitive(true));
            }
        });
        // ---- audits: pending relations in rooms where the person is the owner
        server.route("GET " + HOME + "/personsHomeRelation/feedback/record", r -> {
            String personId = r.query("personId");
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : relations) {
                    JsonObject rel = e.getAsJsonObject();
                    if (personId != null && !personId.equals(str(rel, "personId"))
                            && isOwner(relations, personId, str(rel, "roomCode"))) {
                        JsonObject person = find(persons, "personId", str(rel, "personId"));
                        JsonObject item = roomItem(regions, persons, rel);
                        item.addProperty("gender", num(person, "sex"));
                        item.addProperty("tId", str(rel, "personId") + "@" + str(rel, "roomCode"));
                        item.addProperty("checkResult", str(rel, "checkResult"));
                        if (rel.has("renewDto")) {
                            JsonObject renew = rel.getAsJsonObject("renewDto");
                            item.addProperty("renewCheckInTime", str(renew, "renewCheckInTime"));
                            item.addProperty("renewExpireTime", str(renew, "renewExpireTime"));
                        }
                        list.add(item);
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        server.route("POST " + HOME + "/personsHomeRelation/feedback", r -> {
            JsonObject body = r.json();
            int status = num(body, "checkStatus");
            synchronized (data) {
                JsonObject rel = relation(relations, str(body, "personId"), str(body, "roomCode"));
                if (rel == null) {
                    return PlatformServer.fail(400, "审核记录不存在", null);
                }
                if (status == 2 && str(body, "checkResult").trim().isEmpty()) {
                    return PlatformServer.fail(400, "驳回原因不能为空", null);
                }
                if (rel.has("renewDto") && num(rel.getAsJsonObject("renewDto"), "renewCheckStatus") == 0) {
                    JsonObject renew = rel.getAsJsonObject("renewDto");
                    renew.addProperty("renewCheckStatus", status);
                    renew.addProperty("renewCheckResult", str(body, "checkResult"));
                    if (status == 1) {
                        rel.addProperty("checkInTime", str(renew, "renewCheckInTime"));
                        rel.addProperty("expireTime", str(renew, "renewExpireTime"));
                        rel.remove("renewDto");
                    }
                } else {
                    rel.addProperty("checkStatus", status);
                    rel.addProperty("checkResult", str(body, "checkResult"));
                }
                rel.addProperty("checkPersonName", str(body, "checkPerson"));
                return PlatformServer.ok(new com.google.gson.JsonPrimitive(true));
            }
        });
        // ---- property phones of the communities the person lives in
        server.route("GET " + HOME + "/personsHomeRelation/property/phones", r -> {
            String personId = r.query("personId");
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : phones) {
                    JsonObject phone = e.getAsJsonObject();
                    String community = str(phone, "communityCode");
                    if (livesIn(relations, personId, community)) {
                        JsonObject item = phone.deepCopy();
                        item.addProperty("regionName", str(find(regions, "indexCode", community), "regionName"));
                        list.add(item);
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        // ---- add a roommate (a new person is created by phone number)
        server.route("POST /cpams/api/personService/v1/persons", r -> {
            JsonObject body = r.json();
            String phone = str(body, "mobile");
            String name = str(body, "name");
            if (name.trim().isEmpty() || !phone.matches("1\\d{10}")) {
                return PlatformServer.fail(400, "姓名或手机号不正确", null);
            }
            synchronized (data) {
                String roomCode = str(body, "roomCode");
                if (find(regions, "indexCode", roomCode) == null) {
                    return PlatformServer.fail(400, "房屋不存在", null);
                }
                JsonObject person = find(persons, "phone", phone);
                if (person == null) {
                    person = new JsonObject();
                    person.addProperty("personId", "P" + (1000 + persons.size() + 1));
                    person.addProperty("phone", phone);
                    persons.add(person);
                }
                person.addProperty("name", name);
                person.addProperty("sex", num(body, "sex"));
                person.addProperty("certificateNo", str(body, "certificateNo"));
                String personId = str(person, "personId");
                if (relation(relations, personId, roomCode) != null) {
                    return PlatformServer.fail(400, "该人员已在此房屋中", null);
                }
                JsonObject rel = new JsonObject();
                rel.addProperty("personId", personId);
                rel.addProperty("roomCode", roomCode);
                rel.addProperty("relatedType", num(body, "releatedType"));
                rel.addProperty("checkStatus", 1);
                rel.addProperty("checkInTime", str(body, "checkInTime"));
                rel.addProperty("expireTime", str(body, "expireTime"));
                relations.add(rel);
                return PlatformServer.ok(new com.google.gson.JsonPrimitive(true));
            }
        });
        // ---- the person's own info (owner face page)
        server.route("GET /cpams/api/personService/v1/person", r -> {
            synchronized (data) {
                JsonObject person = find(persons, "personId", r.query("personId"));
                if (person == null) {
                    return PlatformServer.fail(404, "人员不存在", null);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("personId", str(person, "personId"));
                answer.addProperty("name", str(person, "name"));
                answer.addProperty("sex", num(person, "sex"));
                answer.addProperty("mobile", str(person, "phone"));
                answer.addProperty("certNo", str(person, "certificateNo"));
                answer.addProperty("certType", 111);
                return PlatformServer.ok(answer);
            }
        });
        // ---- regions: communities (parentIndexCode empty) or children of a node
        server.route("GET /cpams/api/regionService/v1/regions/community", r -> {
            String parent = r.query("parentIndexCode");
            String type = r.query("regionType");
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : regions) {
                    JsonObject node = e.getAsJsonObject();
                    boolean parentOk = parent == null || parent.isEmpty()
                            ? num(node, "regionType") == 2 : parent.equals(str(node, "parentIndexCode"));
                    boolean typeOk = type == null || type.isEmpty() || parent == null || parent.isEmpty()
                            || type.equals(String.valueOf(num(node, "regionType")));
                    if (parentOk && (typeOk || parent != null && !parent.isEmpty())) {
                        JsonObject item = node.deepCopy();
                        item.addProperty("regionId", str(node, "indexCode"));
                        item.addProperty("regionPath", path(regions, str(node, "indexCode"), "@"));
                        item.addProperty("roomPathName", path(regions, str(node, "indexCode"), ":"));
                        list.add(item);
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        server.route("GET /cpams/api/regionService/v1/devices", r -> {
            String community = r.query("communityId");
            synchronized (data) {
                String code = communityOf(regions, community);
                JsonArray list = new JsonArray();
                for (JsonElement e : devices) {
                    if (code.equals(str(e.getAsJsonObject(), "communityCode"))) {
                        list.add(e.deepCopy());
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        // ---- property staff
        server.route("GET /cpams/api/propertyService/community/privileged/recaching", r -> {
            synchronized (data) {
                data.addProperty("lastRecaching", String.valueOf(r.query("userId")));
                return PlatformServer.ok(null);
            }
        });
        server.route("GET /cpams/api/propertyService/community/list", r -> {
            String userId = r.query("userId");
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : staffCommunities) {
                    JsonObject link = e.getAsJsonObject();
                    if (userId == null || userId.equals(str(link, "userId"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("communityCode", str(link, "communityCode"));
                        item.addProperty("communityName", str(find(regions, "indexCode", str(link, "communityCode")), "regionName"));
                        list.add(item);
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        server.route("GET /cpams/api/propertyService/person", r -> {
            String mobile = r.query("mobile");
            String name = r.query("personName");
            String community = r.query("communityIndexCode");
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : persons) {
                    JsonObject person = e.getAsJsonObject();
                    if (mobile != null && !mobile.isEmpty() && !str(person, "phone").contains(mobile)) {
                        continue;
                    }
                    if (name != null && !name.isEmpty() && !str(person, "name").contains(name)) {
                        continue;
                    }
                    StringBuilder rooms = new StringBuilder();
                    String roomId = "";
                    for (JsonElement re : relations) {
                        JsonObject rel = re.getAsJsonObject();
                        if (str(person, "personId").equals(str(rel, "personId"))
                                && (community == null || community.isEmpty()
                                || community.equals(communityOf(regions, str(rel, "roomCode"))))) {
                            rooms.append(rooms.length() == 0 ? "" : ",").append(path(regions, str(rel, "roomCode"), ""));
                            roomId = str(rel, "roomCode");
                        }
                    }
                    if (community != null && !community.isEmpty() && rooms.length() == 0) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("personId", str(person, "personId"));
                    item.addProperty("personName", str(person, "name"));
                    item.addProperty("phone", str(person, "phone"));
                    item.addProperty("roomPathNames", rooms.toString());
                    item.addProperty("roomId", roomId);
                    list.add(item);
                }
                return PlatformServer.ok(page(list, r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("GET /cpams/api/propertyService/personInfo", r -> {
            synchronized (data) {
                JsonObject person = find(persons, "personId", r.query("personId"));
                if (person == null) {
                    return PlatformServer.fail(404, "人员不存在", null);
                }
                JsonObject info = new JsonObject();
                info.addProperty("personId", str(person, "personId"));
                info.addProperty("personName", str(person, "name"));
                info.addProperty("phone", str(person, "phone"));
                info.addProperty("certificateNo", str(person, "certificateNo"));
                info.addProperty("birthPlace", str(person, "birthPlace"));
                info.addProperty("sex", num(person, "sex"));
                return PlatformServer.ok(info);
            }
        });
        server.route("GET /cpams/api/propertyService/personHousesInfo", r -> {
            String personId = r.query("personId");
            synchronized (data) {
                JsonArray list = new JsonArray();
                for (JsonElement e : relations) {
                    JsonObject rel = e.getAsJsonObject();
                    if (str(rel, "personId").equals(personId)) {
                        JsonObject info = new JsonObject();
                        info.addProperty("personId", personId);
                        info.addProperty("roomCode", str(rel, "roomCode"));
                        info.addProperty("roomPathName", path(regions, str(rel, "roomCode"), ":"));
                        info.addProperty("releatedType", num(rel, "relatedType"));
                        info.addProperty("relationshipWithOwner", num(rel, "relatedType"));
                        info.addProperty("checkInTime", str(rel, "checkInTime"));
                        info.addProperty("expireTime", str(rel, "expireTime"));
                        list.add(info);
                    }
                }
                return PlatformServer.ok(page(list, null, null));
            }
        });
        // ---- cis: the pass code of a person with at least one passed room
        server.route("POST /cis/api/v1/card/barCode", r -> {
            String personId = str(r.json(), "personId");
            synchronized (data) {
                boolean passed = false;
                for (JsonElement e : relations) {
                    JsonObject rel = e.getAsJsonObject();
                    passed |= personId.equals(str(rel, "personId")) && num(rel, "checkStatus") == 1;
                }
                if (!passed) {
                    return PlatformServer.fail(400, "没有可通行的房屋", null);
                }
                JsonObject code = new JsonObject();
                code.addProperty("barCode", "CPA" + personId + (System.currentTimeMillis() / 30000));
                return PlatformServer.ok(code);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject roomItem(JsonArray regions, JsonArray persons, JsonObject rel) {
        String roomCode = str(rel, "roomCode");
        JsonObject item = new JsonObject();
        item.addProperty("personId", str(rel, "personId"));
        item.addProperty("name", str(find(persons, "personId", str(rel, "personId")), "name"));
        item.addProperty("roomCode", roomCode);
        item.addProperty("roomName", str(find(regions, "indexCode", roomCode), "regionName"));
        item.addProperty("roomPath", path(regions, roomCode, "@"));
        item.addProperty("roomPathName", path(regions, roomCode, ":"));
        item.addProperty("communityCode", communityOf(regions, roomCode));
        item.addProperty("relatedType", num(rel, "relatedType"));
        item.addProperty("checkStatus", num(rel, "checkStatus"));
        item.addProperty("checkResult", str(rel, "checkResult"));
        item.addProperty("checkPersonName", str(rel, "checkPersonName"));
        item.addProperty("checkInTime", str(rel, "checkInTime"));
        item.addProperty("expireTime", str(rel, "expireTime"));
        String expire = str(rel, "expireTime");
        if (!expire.isEmpty()) {
            try {
                item.addProperty("leftExpireDays", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expire)));
            } catch (RuntimeException ignored) {
                // a date the seed writes otherwise has no days left
            }
        }
        if (rel.has("renewDto")) {
            item.add("renewDto", rel.get("renewDto").deepCopy());
        }
        return item;
    }

    /** Names (or codes for "@") from the community down to the node, joined by sep. */
    private static String path(JsonArray regions, String code, String sep) {
        StringBuilder out = new StringBuilder();
        JsonObject node = find(regions, "indexCode", code);
        while (node != null) {
            String part = "@".equals(sep) ? str(node, "indexCode") : str(node, "regionName");
            out.insert(0, out.length() == 0 ? part : part + sep);
            node = find(regions, "indexCode", str(node, "parentIndexCode"));
        }
        return out.toString();
    }

    private static String communityOf(JsonArray regions, String code) {
        JsonObject node = find(regions, "indexCode", code);
        while (node != null && num(node, "regionType") != 2) {
            node = find(regions, "indexCode", str(node, "parentIndexCode"));
        }
        return node == null ? "" : str(node, "indexCode");
    }

    private static boolean isOwner(JsonArray relations, String personId, String roomCode) {
        JsonObject rel = relation(relations, personId, roomCode);
        return rel != null && num(rel, "relatedType") == 0 && num(rel, "checkStatus") == 1;
    }

    private static boolean livesIn(JsonArray relations, String personId, String community) {
        for (JsonElement e : relations) {
            JsonObject rel = e.getAsJsonObject();
            if (str(rel, "personId").equals(personId) && str(rel, "roomCode").startsWith(community)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject relation(JsonArray relations, String personId, String roomCode) {
        for (JsonElement e : relations) {
            JsonObject rel = e.getAsJsonObject();
            if (str(rel, "personId").equals(personId) && str(rel, "roomCode").equals(roomCode)) {
                return rel;
            }
        }
        return null;
    }

    private static JsonObject page(JsonArray all, String pageNo, String pageSize) {
        int no = Math.max(1, parse(pageNo, 1));
        int size = Math.max(1, parse(pageSize, Math.max(1, all.size())));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", no);
        page.addProperty("pageSize", size);
        page.addProperty("total", all.size());
        page.addProperty("totalPage", (all.size() + size - 1) / size);
        page.add("list", list);
        return page;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static String str(JsonObject object, String field) {
        return PlatformServer.str(object, field);
    }

    private static int num(JsonObject object, String field) {
        return parse(str(object, field), 0);
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
