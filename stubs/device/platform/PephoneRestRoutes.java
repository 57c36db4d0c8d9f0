// Stand-in for the platform's pes service (patrol evaluation) as the pephone module's statistics,
// problem centre, patrol records and offline spot patrol call it (base <proto>://ip:port/pes/).
// Data: stubs/seed-pephone-rest.json beside the seed file (organisations and entities, people, both
// PephoneRoutes' too; problems, patrol records, picture and video tasks); a seed date "today-3 09:00:00" is read as three
// days before the stand-in's start. Statistics are computed from that data for the asked time range
// and organisation; reform, verify, capture, spot and video patrol submits change it in memory, and uploaded
// pictures are kept in memory and served at the address their upload answered.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PephoneRestRoutes {

    private static final String P = "*/pes/";

    /** The form of a problem's evaluate and handle times. */
    private static final String PROBLEM_TIME = "yyyy/MM/dd HH:mm:ss";

    /** Uploaded pictures by the address their upload answered. */
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    private PephoneRestRoutes() {
    }

    /** Adds a patrol of this type (its submit in the spot save's form, by this user) to the records and problems. */
    interface Patrol {
        Object add(String type, String sourceName, JsonObject submit, String user);
    }

    /** The patrols of the stand-in started last: PephoneRoutes adds the video patrols submitted. */
    static volatile Patrol patrol;

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-pephone-rest.json");
        final JsonObject data = file.isFile()
                ? dated(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))).getAsJsonObject()
                : new JsonObject();
        final JsonArray orgs = array(data, "orgs");
        final JsonArray people = array(data, "people");
        final JsonArray problems = array(data, "problems");
        final JsonArray records = array(data, "records");
        final JsonArray cameras = array(data, "cameras");
        final JsonArray picTasks = array(data, "picTasks");
        final JsonArray videoTasks = array(data, "videoTasks");
        final JsonArray spotSubmits = array(data, "spotSubmits");
        // the problem screens read a problem's times as yyyy/MM/dd HH:mm:ss
        for (JsonElement e : problems) {
            e.getAsJsonObject().addProperty("evaluateTime", str(e, "evaluateTime").replace('-', '/'));
            for (JsonElement rec : array(e.getAsJsonObject(), "recordList")) {
                rec.getAsJsonObject().addProperty("handleTime", str(rec, "handleTime").replace('-', '/'));
                rec.getAsJsonObject().addProperty("reformerName", str(e, "reformerName")); // the history names the reformer from its patrol step
            }
        }
        // the evaluation items the app offers (seed-pephone.json): a spot submit names its problems by them
        File core = new File(server.seedDir(), "seed-pephone.json");
        final JsonObject coreData = core.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(core.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        final JsonArray items = array(coreData, "evaluateGroups");
        for (JsonElement c : array(coreData, "cameras")) { // one platform: the video patrol's cameras are its shops' cameras too
            if (find(cameras, "cameraUuid", str(c, "cameraUuid")) == null) {
                cameras.add(c);
            }
        }

        // ---- resources: organisation tree, entities, default people
        server.route("GET " + P + "api/v1/resource/org/sub", r -> {
            synchronized (data) {
                String parent = r.query("orgUuid");
                JsonArray out = new JsonArray();
                for (JsonElement e : orgs) {
                    if (str(e, "parentUuid").equals(parent == null ? "-1" : parent)) {
                        out.add(e);
                    }
                }
                return PlatformServer.ok(out);
            }
        });
        server.route("GET " + P + "api/v1/resource/entity/sub", r -> {
            synchronized (data) {
                String parent = r.query("orgUuid");
                boolean containEntity = !"false".equals(r.query("containEntity"));
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement e : orgs) {
                    if (str(e, "parentUuid").equals(parent) && (containEntity || num(e, "isEntity") == 0)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("uuid", str(e, "orgUuid"));
                        d.addProperty("orgUuid", str(e, "orgUuid"));
                        d.addProperty("name", str(e, "orgName"));
                        d.addProperty("orgName", str(e, "orgName"));
                        d.addProperty("isEntity", num(e, "isEntity"));
                        d.addProperty("path", str(e, "path"));
                        d.addProperty("parentUuid", str(e, "parentUuid"));
                        d.addProperty("leaf", !hasChildren(orgs, str(e, "orgUuid")));
                        rows.add(d);
                    }
                }
                JsonObject page = page(rows, r.query("pageNo"), r.query("pageSize"));
                page.add("rows", page.get("list"));
                int pageNo = parse(r.query("pageNo"), 1);
                int pageSize = parse(r.query("pageSize"), 20);
                page.addProperty("lastPage", pageNo * pageSize >= rows.size());
                return PlatformServer.ok(page);
            }
        });
        server.route("GET " + P + "api/v1/resource/orgTree/list", r -> {
            synchronized (data) {
                String name = r.query("name");
                JsonArray out = new JsonArray();
                for (JsonElement e : orgs) {
                    if (name == null || str(e, "orgName").contains(name)) {
                        JsonObject n = e.getAsJsonObject().deepCopy();
                        n.addProperty("name", str(e, "orgName"));
                        n.addProperty("uuid", str(e, "orgUuid"));
                        n.addProperty("pathDes", str(e, "path"));
                        out.add(n);
                    }
                }
                return PlatformServer.ok(out);
            }
        });
        server.route("GET " + P + "api/v1/resource/users/org", r -> {
            synchronized (data) {
                // each list is the one set on the organisation or, failing that, on the nearest one above it
                JsonObject out = new JsonObject();
                for (String role : new String[]{"rectify", "copy"}) {
                    JsonObject org = find(orgs, "orgUuid", r.query("orgUuid"));
                    for (int depth = 0; org != null && !org.has(role) && depth < 64; depth++) {
                        org = find(orgs, "orgUuid", str(org, "parentUuid"));
                    }
                    JsonArray list = new JsonArray();
                    for (JsonElement id : org == null ? new JsonArray() : org.getAsJsonArray(role)) {
                        JsonObject person = find(people, "userUuid", id.getAsString());
                        if (person != null) {
                            list.add(person);
                        }
                    }
                    out.add(role, list);
                }
                return PlatformServer.ok(out);
            }
        });

        // ---- problem centre
        server.route("GET " + P + "api/v2/problem/list", r -> {
            synchronized (data) {
                int status = parse(r.query("problemStatus"), 0);
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement e : problems) {
                    if ((status == 0 || num(e, "problemStatus") == status) && problemMatches(e, r.query("sourceType"), r.query("searchKey"))) {
                        rows.add(e);
                    }
                }
                rows.sort((a, b) -> str(b, "evaluateTime").compareTo(str(a, "evaluateTime"))); // newest first
                return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("GET " + P + "api/v1/problem/list", r -> {
            synchronized (data) {
                int status = parse(r.query("problemStatus"), 0);
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement e : problems) {
                    if ((status == 0 || num(e, "problemStatus") == status) && problemMatches(e, null, r.query("cameraName"))
                            && inRange(str(e, "evaluateTime").replace('/', '-'), r.query("startTime"), r.query("endTime"))) {
                        rows.add(e);
                    }
                }
                rows.sort((a, b) -> str(b, "evaluateTime").compareTo(str(a, "evaluateTime"))); // newest first
                return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("GET " + P + "api/v2/problem/num", r -> {
            synchronized (data) {
                int[] counts = new int[4];
                for (JsonElement e : problems) {
                    int s = num(e, "problemStatus");
                    if (s >= 1 && s <= 3 && problemMatches(e, r.query("sourceType"), r.query("searchKey"))) {
                        counts[s]++;
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("processNum", counts[1]);
                out.addProperty("auditNum", counts[2]);
                out.addProperty("completeNum", counts[3]);
                return PlatformServer.ok(out);
            }
        });
        server.route("GET " + P + "api/v2/problem/camera/list", r -> {
            synchronized (data) {
                JsonObject problem = find(problems, "problemUuid", r.query("problemUuid"));
                JsonArray out = new JsonArray();
                for (JsonElement c : cameras) {
                    if (problem != null && str(c, "orgUuid").equals(str(problem, "orgUuid"))) {
                        JsonObject cam = c.getAsJsonObject().deepCopy();
                        cam.addProperty("orgName", str(problem, "orgName"));
                        out.add(cam);
                    }
                }
                return PlatformServer.ok(out);
            }
        });
        // problem/{uuid}, its reform and its verify: one route for each problem that exists
        for (JsonElement e : problems) {
            addProblemRoutes(server, data, problems, str(e, "problemUuid"));
        }
        server.route("POST " + P + "api/v1/asw/uploadPic/x1/simple", r -> {
            byte[] picture = FaceRoutes.multipart(r).get("picture");
            if (picture == null) {
                return PlatformServer.fail(400, "请选择图片", null);
            }
            String address = "/pes/pic/upload-" + UUID.randomUUID() + ".pephone.jpg";
            UPLOADS.put(address, picture);
            return PlatformServer.ok(new JsonPrimitive(address));
        });
        server.route("GET *.pephone.jpg", r -> {
            r.raw("image/png", picture(r.path()));
            return null;
        });
        for (JsonElement c : cameras) {
            final String cameraUuid = str(c, "cameraUuid");
            server.route("POST " + P + "api/v1/picture/preset/" + cameraUuid + "/capture", r -> {
                synchronized (data) {
                    JsonObject cam = find(cameras, "cameraUuid", cameraUuid);
                    String preset = r.query("presetPointIndex");
                    JsonArray presets = cam == null ? null : array(cam, "presets");
                    if (preset != null && presets != null && presets.size() > 0 && !presets.contains(new JsonPrimitive(preset))) {
                        return PlatformServer.fail(404, "预置点不存在", null);
                    }
                    return PlatformServer.ok(new JsonPrimitive("/pes/pic/capture-" + cameraUuid + "-" + preset + "-"
                            + System.currentTimeMillis() + ".pephone.jpg"));
                }
            });
        }

        // ---- patrol records
        server.route("POST " + P + "api/v2/patrolDetail/list", r -> {
            synchronized (data) {
                JsonObject q = r.json();
                String orgUuid = q.has("orgUuid") && !q.get("orgUuid").isJsonNull() ? q.get("orgUuid").getAsString() : null;
                String type = q.has("patrolType") && !q.get("patrolType").isJsonNull() ? q.get("patrolType").getAsString() : "";
                String name = q.has("orgName") && !q.get("orgName").isJsonNull() ? q.get("orgName").getAsString() : "";
                String start = q.has("startTime") ? q.get("startTime").getAsString() : null; // timestamps, each optional
                String end = q.has("endTime") ? q.get("endTime").getAsString() : null;
                Set<String> under = subtree(orgs, orgUuid);
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement e : records) {
                    if ((type.isEmpty() || type.equals(str(e, "patrolType"))) && (under == null || under.contains(str(e, "orgUuid")))
                            && inRange(str(e, "patrolTime"), start, end)
                            && (name.isEmpty() || str(e, "orgName").contains(name) || str(e, "patrolUserName").contains(name))) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        JsonObject problem = find(problems, "problemUuid", str(e, "problemUuid"));
                        if (problem != null) {
                            row.addProperty("problemStatus", String.valueOf(num(problem, "problemStatus")));
                            row.addProperty("reformUserName", str(problem, "reformerName"));
                        }
                        rows.add(row);
                    }
                }
                rows.sort((a, b) -> str(b, "patrolTime").compareTo(str(a, "patrolTime"))); // newest first
                return PlatformServer.ok(page(rows, q.has("pageNo") ? q.get("pageNo").getAsString() : null,
                        q.has("pageSize") ? q.get("pageSize").getAsString() : null));
            }
        });
        server.route("GET " + P + "api/v2/patrolDetail/video/detail", r -> recordDetail(data, records, problems, r.query("problemUuid")));
        server.route("GET " + P + "api/v2/patrolDetail/scene/detail", r -> recordDetail(data, records, problems, r.query("problemUuid")));

        // picture patrol records: the pictures of the record of that shop, patroller and day, with a status filter
        server.route("POST " + P + "api/v2/patrolDetail/timed/pictureList", r -> {
            synchronized (data) {
                JsonObject body = r.json();
                List<JsonElement> rows = pictures(records, body);
                return PlatformServer.ok(page(rows, String.valueOf(num(body, "pageNo")), String.valueOf(num(body, "pageSize"))));
            }
        });
        server.route("POST " + P + "api/v2/patrolDetail/timed/evaluateDetail", r -> {
            synchronized (data) {
                JsonObject body = r.json();
                List<JsonElement> rows = pictures(records, body);
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject pic = rows.get(i).getAsJsonObject();
                    if (str(pic, "pictureUuid").equals(str(body, "picUuid"))) {
                        JsonObject rec = find(records, "orgUuid", str(body, "orgUuid"));
                        JsonObject out = new JsonObject();
                        out.addProperty("picUuid", str(pic, "pictureUuid"));
                        out.addProperty("rowNum", i + 1);
                        out.addProperty("previousUuid", i > 0 ? str(rows.get(i - 1), "pictureUuid") : "");
                        out.addProperty("nextUuid", i + 1 < rows.size() ? str(rows.get(i + 1), "pictureUuid") : "");
                        out.addProperty("orgName", rec == null ? "" : str(rec, "orgName"));
                        out.addProperty("cameraName", str(pic, "cameraName"));
                        out.addProperty("evaluateStatusInt", num(pic, "evaluateStatusInt"));
                        out.addProperty("score", num(pic, "score"));
                        out.addProperty("comment", str(pic, "comment"));
                        JsonArray urls = new JsonArray();
                        urls.add(str(pic, "pictureUrl"));
                        out.add("pictureList", urls);
                        return PlatformServer.ok(out);
                    }
                }
                return PlatformServer.fail(404, "图片不存在", null);
            }
        });

        // picture task records: the pictures of one sub-task, with a status filter (0 all, 3 evaluated, 4 not)
        server.route("POST " + P + "api/v2/patrolDetail/pictureTask/pictureList", r -> {
            synchronized (data) {
                JsonObject body = r.json();
                return PlatformServer.ok(page(taskPictures(records, body), String.valueOf(num(body, "pageNo")),
                        String.valueOf(num(body, "pageSize"))));
            }
        });
        server.route("POST " + P + "api/v2/patrolDetail/pictureTask/evaluateDetail", r -> {
            synchronized (data) {
                JsonObject body = r.json();
                List<JsonElement> rows = taskPictures(records, body);
                JsonObject rec = find(records, "subTaskUuid", str(body, "subTaskUuid"));
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject out = rows.get(i).getAsJsonObject().deepCopy();
                    if (str(out, "subTaskDetailUuid").equals(str(body, "subTaskDetailUuid"))) {
                        out.addProperty("previousUuid", i > 0 ? str(rows.get(i - 1), "subTaskDetailUuid") : "");
                        out.addProperty("nextUuid", i + 1 < rows.size() ? str(rows.get(i + 1), "subTaskDetailUuid") : "");
                        out.addProperty("orgName", rec == null ? "" : str(rec, "orgName"));
                        out.addProperty("patrolUserName", rec == null ? "" : str(rec, "patrolUserName"));
                        out.addProperty("previewStatus", num(out, "evaluateStatusInt") == 3);
                        JsonArray urls = new JsonArray();
                        urls.add(str(out, "pictureUrl"));
                        out.add("pictureList", urls);
                        return PlatformServer.ok(out);
                    }
                }
                return PlatformServer.fail(404, "图片不存在", null);
            }
        });

        // ---- statistics
        String[][] kinds = {{"videoPatrol", "videoPatrol"}, {"timerPatrol", "picturePatrol"}, {"spotPatrol", "spotPatrol"}};
        for (String[] kind : kinds) {
            final String type = kind[1];
            server.route("GET " + P + "api/v2/statistic/" + kind[0], r -> {
                synchronized (data) {
                    return PlatformServer.ok(stats(orgs, records, problems, type, r.query("orgUuid"), r.query("startTime"), r.query("endTime")));
                }
            });
            server.route("GET " + P + "api/v2/statistic/" + kind[0] + "/details", r -> {
                synchronized (data) {
                    List<JsonElement> rows = new ArrayList<>();
                    Set<String> under = subtree(orgs, r.query("orgUuid"));
                    for (JsonElement o : orgs) {
                        if (num(o, "isEntity") == 1 && (under == null || under.contains(str(o, "orgUuid")))) {
                            JsonObject row = stats(orgs, records, problems, type, str(o, "orgUuid"), r.query("startTime"), r.query("endTime"));
                            row.addProperty("uuid", str(o, "orgUuid"));
                            rows.add(row);
                        }
                    }
                    return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize")));
                }
            });
        }
        server.route("GET " + P + "api/v2/statistic/picPatrol/taskList", r -> taskList(data, picTasks, r));
        server.route("GET " + P + "api/v2/statistic/videoTaskPatrol/taskList", r -> taskList(data, videoTasks, r));
        server.route("GET " + P + "api/v2/statistic/picPatrol/overview", r -> {
            synchronized (data) {
                return PlatformServer.ok(picOverview(orgs, picTasks, r));
            }
        });
        server.route("GET " + P + "api/v2/statistic/picPatrol/details/statistic", r -> {
            synchronized (data) {
                JsonObject task = find(picTasks, "uuid", r.query("taskId"));
                return PlatformServer.ok(task == null ? null : picTaskOverview(orgs, records, problems, task, r.query("orgUuid")));
            }
        });
        server.route("GET " + P + "api/v2/statistic/picPatrol/taskChart", r -> {
            synchronized (data) {
                JsonObject chart = new JsonObject();
                chart.add("chartDto", chartDto(orgs, picTasks, r));
                chart.addProperty("chartName", r.query("chartName"));
                return PlatformServer.ok(chart);
            }
        });
        server.route("GET " + P + "api/v2/statistic/picPatrol/details", r -> {
            synchronized (data) {
                JsonObject task = find(picTasks, "uuid", r.query("taskId"));
                List<JsonElement> rows = new ArrayList<>();
                if (task != null) { // the task's shops under the organisation, by their records of the task in its time
                    for (String id : taskShops(orgs, task, r.query("orgUuid"))) {
                        JsonObject row = stats(orgs, records, problems, "pictureTaskPatrol", id, str(task, "startTime"), str(task, "endTime"), str(task, "name"));
                        row.addProperty("uuid", id);
                        rows.add(row);
                    }
                }
                return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize")));
            }
        });
        server.route("GET " + P + "api/v2/statistic/videoTaskPatrol", r -> {
            synchronized (data) {
                JsonObject task = find(videoTasks, "uuid", r.query("taskId"));
                JsonObject out = new JsonObject();
                if (task != null) { // the task's shops under the organisation
                    List<String> taskShops = taskShops(orgs, task, r.query("orgUuid"));
                    int total = taskShops.size();
                    int[] states = new int[3]; // shops not started, patrolling, finished
                    for (String id : taskShops) {
                        states[shopState(task, id, records, problems)]++;
                    }
                    int finished = states[2];
                    out.addProperty("finished", finished);
                    out.addProperty("processing", states[1]);
                    out.addProperty("unstart", states[0]);
                    out.addProperty("enTotalNum", total);
                    out.addProperty("patrollerNum", array(task, "patrollers").size());
                    out.addProperty("scoreModel", num(task, "scoreModel"));
                    out.addProperty("taskStatus", cardStatus(task));
                    out.addProperty("expire", str(task, "endTime"));
                    out.addProperty("patrolProgress", String.valueOf(total == 0 ? 0 : finished * 100 / total));
                    // the task's problems there: reformed once finished (3), as the shop rows count them
                    Set<String> shops = new HashSet<>();
                    int all = 0, reformed = 0, lost = 0;
                    double days = 0;
                    for (JsonElement e : problems) {
                        JsonObject p = e.getAsJsonObject();
                        if (!str(task, "name").equals(str(p, "taskName")) || !taskShops.contains(str(p, "orgUuid"))) continue;
                        all++;
                        reformed += num(p, "problemStatus") == 3 ? 1 : 0;
                        days += num(p, "problemStatus") == 3 ? reformDays(p) : 0;
                        lost += array(task, "finishedOrgUuids").contains(new JsonPrimitive(str(p, "orgUuid"))) ? num(p, "score") : 0;
                        shops.add(str(p, "orgUuid"));
                    }
                    // scored: the full score and the finished shops' mean score; else their mean points lost
                    float lostPerShop = finished == 0 ? 0f : (float) lost / finished;
                    out.addProperty("totalScore", num(task, "totalScore"));
                    out.addProperty("aveScore", finished == 0 ? 0f : num(task, "scoreModel") == 1 ? num(task, "totalScore") - lostPerShop : lostPerShop);
                    out.addProperty("aveReformTime", String.format(Locale.CHINA, "%.1f", reformed == 0 ? 0 : days / reformed));
                    out.add("pieList", pieList(problems, taskShops, str(task, "name")));
                    out.addProperty("proEvaluationTotal", all);
                    out.addProperty("aveProblem", String.format(Locale.CHINA, "%.1f", total == 0 ? 0 : (double) all / total));
                    out.addProperty("needReformEntity", shops.size());
                    out.addProperty("totalReform", all);
                    out.addProperty("alreadyReformed", reformed);
                    out.addProperty("unreformed", all - reformed);
                    out.addProperty("reformRate", String.valueOf(all == 0 ? 0 : reformed * 100 / all));
                }
                return PlatformServer.ok(out);
            }
        });
        // the task's shops under the organisation (of the patroller when one is asked), or per patroller their shops there
        for (String path : new String[]{"m1/details", "m0/details", "pat/details"}) {
            final boolean perPatroller = path.startsWith("pat");
            server.route("GET " + P + "api/v2/statistic/videoTaskPatrol/" + path, r -> {
                synchronized (data) {
                    JsonObject task = find(videoTasks, "uuid", r.query("taskId"));
                    Set<String> under = subtree(orgs, r.query("orgUuid"));
                    String patId = r.query("patId");
                    List<JsonElement> rows = new ArrayList<>();
                    if (task != null) {
                        for (JsonElement p : perPatroller ? array(task, "patrollers") : new JsonArray()) {
                            int all = 0;
                            int[] states = new int[3]; // the patroller's shops not started, patrolling, finished
                            int found = 0, reformed = 0;   // the task's problems at the patroller's shops
                            double days = 0;
                            for (JsonElement id : array(p.getAsJsonObject(), "orgUuids")) {
                                if (array(task, "orgUuids").contains(id) && (under == null || under.contains(id.getAsString()))) {
                                    all++;
                                    states[shopState(task, id.getAsString(), records, problems)]++;
                                    for (JsonElement e : problems) {
                                        if (id.getAsString().equals(str(e, "orgUuid")) && str(task, "name").equals(str(e, "taskName"))) {
                                            found++;
                                            reformed += num(e, "problemStatus") == 3 ? 1 : 0;
                                            days += num(e, "problemStatus") == 3 ? reformDays(e) : 0;
                                        }
                                    }
                                }
                            }
                            if (all > 0 && (patId == null || patId.isEmpty() || patId.equals(str(p, "uuid")))) {
                                JsonObject row = new JsonObject();
                                row.addProperty("uuid", str(p, "uuid"));
                                row.addProperty("patroller", str(p, "name"));
                                row.addProperty("needPatrol", all);
                                row.addProperty("alreadyPatrolled", states[2]);
                                row.addProperty("patrolling", String.valueOf(states[1]));
                                row.addProperty("nonPatrol", states[0]);
                                row.addProperty("patrolRate", String.valueOf(states[2] * 100 / all));
                                row.addProperty("proTotal", found);
                                row.addProperty("needReform", found);
                                row.addProperty("alreadyReformed", reformed);
                                row.addProperty("aveReformTime", String.format(Locale.CHINA, "%.1f", reformed == 0 ? 0 : days / reformed));
                                rows.add(row);
                            }
                        }
                        for (JsonElement id : perPatroller ? new JsonArray() : array(task, "orgUuids")) {
                            List<String> names = new ArrayList<>();
                            boolean patrolled = patId == null || patId.isEmpty();
                            for (JsonElement p : array(task, "patrollers")) {
                                if (array(p.getAsJsonObject(), "orgUuids").contains(id)) {
                                    names.add(str(p, "name"));
                                    patrolled |= patId != null && patId.equals(str(p, "uuid"));
                                }
                            }
                            if (!patrolled || (under != null && !under.contains(id.getAsString()))) {
                                continue;
                            }
                            JsonObject o = find(orgs, "orgUuid", id.getAsString());
                            JsonObject row = new JsonObject();
                            row.addProperty("uuid", id.getAsString());
                            row.addProperty("orgUuid", id.getAsString());
                            row.addProperty("orgName", o == null ? "" : str(o, "orgName"));
                            row.addProperty("patroller", String.join("、", names));
                            int state = shopState(task, id.getAsString(), records, problems);
                            row.addProperty("taskStatus", state);
                            row.addProperty("patrolProgress", state == 2 ? "100%" : "0%");
                            int total = 0, reformed = 0, score = 0;   // the shop's problems of this task
                            double days = 0;
                            for (JsonElement e : problems) {
                                if (id.getAsString().equals(str(e, "orgUuid")) && str(task, "name").equals(str(e, "taskName"))) {
                                    total++;
                                    score += num(e, "score");
                                    reformed += num(e, "problemStatus") == 3 ? 1 : 0;
                                    days += num(e, "problemStatus") == 3 ? reformDays(e) : 0;
                                }
                            }
                            row.addProperty("proTotal", total);
                            row.addProperty("needReform", total);
                            row.addProperty("alreadyReformed", reformed);
                            row.addProperty("aveReformTime", String.format(Locale.CHINA, "%.1f", reformed == 0 ? 0 : days / reformed));
                            // a patrolled shop's score (scored tasks) or its points lost, as the overview's mean
                            row.addProperty("aveScore", state != 2 ? 0f : num(task, "scoreModel") == 1 ? num(task, "totalScore") - score : (float) score);
                            rows.add(row);
                        }
                    }
                    return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize")));
                }
            });
        }
        server.route("GET " + P + "api/v2/statistic/videoTaskPatrol/patList", r -> {
            synchronized (data) {
                JsonObject task = find(videoTasks, "uuid", r.query("taskId"));
                String key = r.query("searchKey");
                List<JsonElement> rows = new ArrayList<>();
                if (task != null) {
                    for (JsonElement p : array(task, "patrollers")) {
                        if (key == null || str(p, "name").contains(key)) {
                            rows.add(p);
                        }
                    }
                }
                // the app asks no page: every row
                return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize") == null ? String.valueOf(rows.size()) : r.query("pageSize")));
            }
        });

        // ---- offline spot patrol
        server.route("GET " + P + "api/v2/spotPatrolService/v2/common/regions/shop/listByRegionPathAndName", r -> {
            synchronized (data) {
                String name = r.query("name");
                Set<String> under = subtree(orgs, r.query("orgUuid"));
                Double lat = r.query("latitude") == null ? null : Double.valueOf(r.query("latitude"));
                Double lng = r.query("longitude") == null ? null : Double.valueOf(r.query("longitude"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement o : orgs) {
                    if (num(o, "isEntity") == 1 && (under == null || under.contains(str(o, "orgUuid")))
                            && (name == null || name.isEmpty() || str(o, "orgName").contains(name))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("regionIndexCode", str(o, "orgUuid"));
                        row.addProperty("regionName", str(o, "orgName"));
                        row.addProperty("regionPathDes", str(o, "path"));
                        if (lat != null && lng != null && o.getAsJsonObject().has("latitude")) {
                            row.addProperty("distance", (int) Math.round(distance(lat, lng,
                                    o.getAsJsonObject().get("latitude").getAsDouble(), o.getAsJsonObject().get("longitude").getAsDouble())));
                        }
                        rows.add(row);
                    }
                }
                rows.sort((a, b) -> Integer.compare(a.has("distance") ? a.get("distance").getAsInt() : Integer.MAX_VALUE,
                        b.has("distance") ? b.get("distance").getAsInt() : Integer.MAX_VALUE));
                JsonArray out = new JsonArray();
                rows.forEach(out::add);
                return PlatformServer.ok(out);
            }
        });
        // a patrol's record and, to be reformed, a problem per item: the spot save's, and the video patrols PephoneRoutes takes
        final Patrol add = (type, sourceName, submit, user) -> {
            synchronized (data) {
                String orgUuid = submit.has("orgUuid") ? submit.get("orgUuid").getAsString() : null;
                JsonObject org = find(orgs, "orgUuid", orgUuid);
                if (org == null) {
                    return PlatformServer.fail(404, "门店不存在", null);
                }
                spotSubmits.add(submit);
                JsonArray sent = submit.has("problems") && submit.get("problems").isJsonArray() ? submit.getAsJsonArray("problems") : new JsonArray();
                int problemCount = sent.size();
                Date time = new Date();
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
                String uuid = "pe-" + type + "-" + UUID.randomUUID();
                // the patroller is the signed-in user; each item sent is named from the evaluation items, its score the points it costs
                String patroller = personName(people, user);
                patroller = patroller.isEmpty() ? server.personName(user) : patroller;
                List<String> cc = new ArrayList<>();
                for (JsonElement id : submit.has("ccUserUuid") && submit.get("ccUserUuid").isJsonArray() ? submit.getAsJsonArray("ccUserUuid") : new JsonArray()) {
                    cc.add(personName(people, id.getAsString()));
                }
                JsonArray evaluated = new JsonArray();
                int score = 100;
                for (JsonElement e : sent) {
                    JsonObject item = evaluateItem(items, str(e, "uuid"));
                    JsonArray details = new JsonArray();
                    for (JsonElement sub : item == null ? new JsonArray() : array(item, "itemList")) {
                        if (("," + str(e, "proUuid") + ",").contains("," + str(sub, "uuid") + ",")) {
                            details.add(str(sub, "name"));
                        }
                    }
                    JsonObject shown = new JsonObject();
                    shown.addProperty("itemName", item == null ? str(e, "uuid") : str(item, "name"));
                    shown.addProperty("score", String.valueOf(Math.abs(num(e, "score"))));
                    shown.add("itemDetailList", details);
                    evaluated.add(shown);
                    score -= Math.abs(num(e, "score"));
                }
                String handler = personName(people, submit.has("handler") ? submit.get("handler").getAsString() : "");
                String comment = submit.has("comment") ? submit.get("comment").getAsString() : "";
                JsonObject record = new JsonObject();
                record.addProperty("problemUuid", uuid);
                record.addProperty("patrolType", type);
                record.addProperty("patrolUserUuid", user);
                record.addProperty("patrolUserName", patroller);
                record.addProperty("orgUuid", orgUuid);
                record.addProperty("orgName", str(org, "orgName"));
                record.addProperty("score", Math.max(0, score));
                record.addProperty("patrolTime", now);
                record.addProperty("itemName", evaluated.size() == 0 ? "" : str(evaluated.get(0), "itemName"));
                record.addProperty("problemNum", String.valueOf(problemCount));
                record.addProperty("needReformNum", String.valueOf(num(submit, "isReform") == 1 ? problemCount : 0));
                record.add("evaluateItems", evaluated);
                record.addProperty("comment", comment);
                if (num(submit, "isReform") == 1) { // none without a reform: the app shows -
                    record.addProperty("reformUserName", handler);
                }
                record.addProperty("ccUserNames", String.join("、", cc));
                if (submit.has("cameraName")) { // a video patrol's camera
                    record.add("cameraName", submit.get("cameraName"));
                }
                if (submit.has("pictureDetail")) { // the pictures sent, kept with or without a problem to reform
                    record.add("pictureList", submit.get("pictureDetail").deepCopy());
                }
                records.add(record);
                for (int i = 0; num(submit, "isReform") == 1 && i < problemCount; i++) { // a problem to reform per item
                    JsonObject problem = new JsonObject();
                    problem.addProperty("problemUuid", i == 0 ? uuid : uuid + "-" + (i + 1));
                    problem.addProperty("recordUuid", uuid);
                    problem.addProperty("sourceType", type);
                    problem.addProperty("sourceName", sourceName);
                    for (String field : new String[]{"cameraUuid", "cameraName"}) {
                        if (submit.has(field)) {
                            problem.add(field, submit.get(field));
                        }
                    }
                    problem.addProperty("problemStatus", 1);
                    problem.addProperty("orgUuid", orgUuid);
                    problem.addProperty("orgName", str(org, "orgName"));
                    problem.addProperty("evaluateTime", new SimpleDateFormat(PROBLEM_TIME, Locale.CHINA).format(time));
                    problem.addProperty("evaluateItem", str(evaluated.get(i), "itemName"));
                    problem.addProperty("score", Integer.parseInt(str(evaluated.get(i), "score")));
                    problem.add("problemDescList", evaluated.get(i).getAsJsonObject().get("itemDetailList").deepCopy());
                    problem.addProperty("reformerName", handler);
                    problem.addProperty("auditorName", patroller);
                    JsonArray pics = new JsonArray();
                    if (submit.has("pictureDetail")) {
                        for (JsonElement p : submit.getAsJsonArray("pictureDetail")) {
                            JsonObject pic = new JsonObject();
                            pic.add("pictureUrl", p);
                            if (submit.has("cameraUuid")) { // a video patrol's picture: the camera a reform captures from
                                pic.add("cameraUuid", submit.get("cameraUuid"));
                            }
                            pics.add(pic);
                        }
                    }
                    problem.add("patrolPicUrl", pics);
                    problem.add("reformPicUrl", new JsonArray());
                    JsonArray history = new JsonArray();
                    JsonObject first = new JsonObject();
                    first.addProperty("processType", 1);
                    first.addProperty("handlePerson", patroller);
                    first.addProperty("reformerName", handler);
                    first.addProperty("handleTime", str(problem, "evaluateTime"));
                    first.addProperty("comment", comment);
                    first.addProperty("ccPersonName", String.join("、", cc));
                    first.add("pictureDetail", pics);
                    history.add(first);
                    problem.add("recordList", history);
                    problems.add(problem);
                    addProblemRoutes(server, data, problems, str(problem, "problemUuid"));
                }
                return PlatformServer.ok(null);
            }
        };
        patrol = add;
        server.route("POST " + P + "api/v2/spotPatrolService/v2/save", r -> add.add("spotPatrol", "现场巡查", r.json(), PephoneRoutes.userOf(r)));
    }

    // ---------------------------------------------------------------- problems

    private static void addProblemRoutes(PlatformServer server, JsonObject data, JsonArray problems, String uuid) {
        server.route("GET " + P + "api/v2/problem/" + uuid, r -> {
            synchronized (data) {
                JsonObject p = find(problems, "problemUuid", uuid);
                if (p == null) {
                    return PlatformServer.fail(404, "问题不存在", null);
                }
                JsonObject detail = p.deepCopy();
                detail.addProperty("hasPrivilege", true);
                return PlatformServer.ok(detail);
            }
        });
        server.route("POST " + P + "api/v2/problem/" + uuid + "/reform", r -> {
            synchronized (data) {
                JsonObject p = find(problems, "problemUuid", uuid);
                if (p == null) {
                    return PlatformServer.fail(404, "问题不存在", null);
                }
                if (num(p, "problemStatus") != 1) {
                    return PlatformServer.fail(409, "问题不在待整改状态", null);
                }
                JsonObject body = r.json();
                JsonArray pics = body.has("reformPictureDetail") && body.get("reformPictureDetail").isJsonArray()
                        ? body.getAsJsonArray("reformPictureDetail") : new JsonArray();
                p.addProperty("problemStatus", 2);
                p.add("reformPicUrl", pics);
                addHistory(p, 2, str(p, "reformerName"), body.has("reformComment") ? body.get("reformComment").getAsString() : "", pics);
                return PlatformServer.ok(null);
            }
        });
        server.route("POST " + P + "api/v2/problem/" + uuid + "/verify", r -> {
            synchronized (data) {
                JsonObject p = find(problems, "problemUuid", uuid);
                if (p == null) {
                    return PlatformServer.fail(404, "问题不存在", null);
                }
                if (num(p, "problemStatus") != 2) {
                    return PlatformServer.fail(409, "问题不在待审核状态", null);
                }
                JsonObject body = r.json();
                boolean pass = num(body, "checkResult") == 1;
                JsonArray pics = body.has("pictureDetail") && body.get("pictureDetail").isJsonArray()
                        ? body.getAsJsonArray("pictureDetail") : new JsonArray();
                p.addProperty("problemStatus", pass ? 3 : 1);
                addHistory(p, pass ? 3 : 4, str(p, "auditorName"), body.has("checkComment") ? body.get("checkComment").getAsString() : "", pics);
                return PlatformServer.ok(null);
            }
        });
    }

    private static void addHistory(JsonObject problem, int type, String person, String comment, JsonArray pics) {
        JsonArray history = problem.has("recordList") ? problem.getAsJsonArray("recordList") : new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("processType", type);
        record.addProperty("handlePerson", person);
        record.addProperty("handleTime", new SimpleDateFormat(PROBLEM_TIME, Locale.CHINA).format(new Date()));
        record.addProperty("comment", comment);
        record.add("pictureDetail", pics);
        history.add(record);
        for (int i = history.size() - 1; i > 0; i--) { // newest first, as the problem screens read it
            history.set(i, history.get(i - 1));
        }
        history.set(0, record);
        problem.add("recordList", history);
    }

    private static boolean problemMatches(JsonElement e, String sourceType, String key) {
        if (sourceType != null && !sourceType.isEmpty() && !sourceType.equals(str(e, "sourceType"))) {
            return false;
        }
        return key == null || key.isEmpty() || str(e, "orgName").contains(key) || str(e, "reformerName").contains(key)
                || str(e, "taskName").contains(key) || str(e, "cameraName").contains(key);
    }

    private static Object recordDetail(JsonObject data, JsonArray records, JsonArray problems, String uuid) {
        synchronized (data) {
            JsonObject rec = find(records, "problemUuid", uuid);
            if (rec == null) {
                return PlatformServer.fail(404, "巡查记录不存在", null);
            }
            JsonObject out = rec.deepCopy();
            // the record's problems (one per item found), shown as its evaluated items with the patrol's and reform's notes
            JsonArray list = new JsonArray();
            JsonArray evaluated = new JsonArray();
            for (JsonElement e : problems) {
                if (!uuid.equals(str(e, "problemUuid")) && !uuid.equals(str(e, "recordUuid"))) {
                    continue;
                }
                JsonObject problem = e.getAsJsonObject();
                list.add(problem.deepCopy());
                JsonObject item = new JsonObject();
                item.addProperty("itemName", str(problem, "evaluateItem"));
                item.addProperty("score", String.valueOf(num(problem, "score")));
                item.add("itemDetailList", array(problem, "problemDescList").deepCopy());
                evaluated.add(item);
                if (list.size() > 1) {
                    continue;
                }
                JsonArray urls = new JsonArray(); // the detail beans take the picture addresses as strings
                for (JsonElement pic : array(problem, "patrolPicUrl")) {
                    urls.add(pic.isJsonObject() ? str(pic, "pictureUrl") : pic.getAsString());
                }
                out.add("pictureList", urls);
                String comment = null, reformComment = null, cc = null; // the history is newest first
                for (JsonElement step : array(problem, "recordList")) {
                    if (num(step, "processType") == 1) {
                        comment = str(step, "comment");
                        cc = str(step, "ccPersonName");
                    }
                    if (num(step, "processType") == 2 && reformComment == null) {
                        reformComment = str(step, "comment");
                    }
                }
                keep(out, "comment", comment);
                keep(out, "reformComment", reformComment);
                keep(out, "ccUserNames", cc);
                keep(out, "reformUserName", str(problem, "reformerName"));
            }
            if (!out.has("evaluateItems")) {
                out.add("evaluateItems", evaluated);
            }
            out.add("problemList", list);
            return PlatformServer.ok(out);
        }
    }

    // ---------------------------------------------------------------- statistics

    private static JsonObject stats(JsonArray orgs, JsonArray records, JsonArray problems, String type, String orgUuid,
                                    String start, String end) {
        return stats(orgs, records, problems, type, orgUuid, start, end, null);
    }

    /** The figures of the records of the type (and of the task named, when one is) under the organisation in the range. */
    private static JsonObject stats(JsonArray orgs, JsonArray records, JsonArray problems, String type, String orgUuid,
                                    String start, String end, String taskName) {
        Set<String> under = subtree(orgs, orgUuid);
        int entities = 0;
        for (JsonElement o : orgs) {
            if (num(o, "isEntity") == 1 && (under == null || under.contains(str(o, "orgUuid")))) {
                entities++;
            }
        }
        Set<String> covered = new HashSet<>();
        Set<String> toReform = new HashSet<>(); // the shops with problems to reform
        Set<String> patrollers = new HashSet<>();
        int patrols = 0;
        int problemTotal = 0;
        int needReform = 0;
        int reformed = 0;
        int scoreSum = 0;
        double reformDays = 0;
        int pictures = 0, browsed = 0, noPass = 0; // of picture records: 2 browsed, 3 not passed
        for (JsonElement e : records) {
            if (!type.equals(str(e, "patrolType")) || (under != null && !under.contains(str(e, "orgUuid")))
                    || !inRange(str(e, "patrolTime"), start, end) || (taskName != null && !taskName.equals(str(e, "taskName")))) {
                continue;
            }
            patrols++;
            covered.add(str(e, "orgUuid"));
            patrollers.add(str(e, "patrolUserUuid"));
            scoreSum += num(e, "score");
            problemTotal += parse(str(e, "problemNum"), 0);
            needReform += parse(str(e, "needReformNum"), 0);
            if (parse(str(e, "needReformNum"), 0) > 0) {
                toReform.add(str(e, "orgUuid"));
            }
            JsonObject problem = find(problems, "problemUuid", str(e, "problemUuid"));
            if (problem != null && num(problem, "problemStatus") == 3) {
                reformed++;
                reformDays += reformDays(problem);
            }
            for (JsonElement pic : array(e.getAsJsonObject(), "pictures")) {
                pictures++;
                browsed += num(pic, "evaluateStatusInt") >= 2 ? 1 : 0;
                noPass += num(pic, "evaluateStatusInt") == 3 ? 1 : 0;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("orgUuid", orgUuid);
        JsonObject org = find(orgs, "orgUuid", orgUuid);
        out.addProperty("orgName", org == null ? "" : str(org, "orgName"));
        out.addProperty("enTotalNum", entities);
        out.addProperty("enCoverNum", covered.size());
        out.addProperty("enCoverRate", percent(covered.size(), entities));
        out.addProperty("patrollerNum", patrollers.size());
        out.addProperty("patrolNum", patrols);
        out.addProperty("alreadyPatrolled", covered.size());
        out.addProperty("nonPatrol", entities - covered.size());
        out.addProperty("needPatrol", entities);
        out.addProperty("patrolRate", percent(covered.size(), entities));
        out.addProperty("proTotal", problemTotal);
        out.addProperty("proEvaluationTotal", problemTotal);
        out.addProperty("totalReform", needReform);
        out.addProperty("needReform", needReform);
        out.addProperty("alreadyReformed", reformed);
        out.addProperty("unreformed", needReform - reformed);
        out.addProperty("reformRate", rate(reformed, needReform));
        out.addProperty("pictureTotal", pictures);
        out.addProperty("readPictureNum", browsed);
        out.addProperty("readPicRate", rate(browsed, pictures));
        out.addProperty("noPassPicture", noPass);
        out.addProperty("noPassPicNum", noPass);
        out.addProperty("noPassRate", rate(noPass, browsed));
        out.addProperty("aveScore", patrols == 0 ? 0f : (float) scoreSum / patrols);
        out.addProperty("aveProblemNum", patrols == 0 ? "0" : String.format(Locale.CHINA, "%.1f", (float) problemTotal / patrols));
        out.addProperty("aveLoseScore", patrols == 0 ? "0" : String.format(Locale.CHINA, "%.1f", 100f - (float) scoreSum / patrols));
        out.addProperty("needReformEntity", toReform.size());
        out.addProperty("aveReformTime", String.format(Locale.CHINA, "%.1f", reformed == 0 ? 0 : reformDays / reformed));
        return out;
    }

    /** Days from a problem's evaluation to its reform, by its records (0 while it has no reform). */
    private static double reformDays(JsonElement problem) {
        String found = null, fixed = null;
        for (JsonElement rec : array(problem.getAsJsonObject(), "recordList")) {
            if (num(rec, "processType") == 1) found = str(rec, "handleTime");
            if (num(rec, "processType") == 2 && fixed == null) fixed = str(rec, "handleTime");
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(PROBLEM_TIME, Locale.CHINA);
            return found == null || fixed == null ? 0 : (f.parse(fixed).getTime() - f.parse(found).getTime()) / 86400000.0;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * Per month of the asked range, the picture tasks of the organisation running then: chartName
     * total, finish (taskStatus 1; 0 runs, 2 expired), expire (ended unfinished) or their rates.
     */
    private static JsonObject chartDto(JsonArray orgs, JsonArray picTasks, PlatformServer.Request r) {
        JsonArray times = new JsonArray();
        JsonArray values = new JsonArray();
        String now = norm(String.valueOf(System.currentTimeMillis()));
        String chart = r.query("chartName") == null ? "total" : r.query("chartName");
        String month = norm(r.query("startTime")) == null ? now.substring(0, 7) : norm(r.query("startTime")).substring(0, 7);
        String last = norm(r.query("endTime")) == null ? now.substring(0, 7) : norm(r.query("endTime")).substring(0, 7);
        for (int i = 0; i < 24 && month.compareTo(last) <= 0; i++) {
            int all = 0;
            int finished = 0;
            int expired = 0;
            for (JsonElement t : picTasks) {
                if (share(orgs, t, r.query("orgUuid")) > 0 && overlaps(t, month + "-01", month + "-31 23:59:59")) {
                    all++;
                    finished += num(t, "taskStatus") == 1 ? 1 : 0;
                    expired += num(t, "taskStatus") != 1 && str(t, "endTime").compareTo(now) < 0 ? 1 : 0;
                }
            }
            int count = chart.startsWith("finish") ? finished : chart.startsWith("expire") ? expired : all;
            times.add(month);
            values.add(chart.endsWith("_rate") ? (all == 0 ? 0 : count * 100 / all) : count);
            int m = Integer.parseInt(month.substring(5)) % 12 + 1;
            month = String.format(Locale.CHINA, "%d-%02d", Integer.parseInt(month.substring(0, 4)) + (m == 1 ? 1 : 0), m);
        }
        JsonObject dto = new JsonObject();
        dto.add("times", times);
        dto.add("values", values);
        return dto;
    }

    /** The part of the task's shops under the organisation (all of them for none or "-1"). */
    private static double share(JsonArray orgs, JsonElement task, String orgUuid) {
        Set<String> under = subtree(orgs, orgUuid);
        JsonArray taskOrgs = array(task.getAsJsonObject(), "orgUuids");
        int in = 0;
        for (JsonElement id : taskOrgs) {
            in += under == null || under.contains(id.getAsString()) ? 1 : 0;
        }
        return taskOrgs.size() == 0 ? 0 : (double) in / taskOrgs.size();
    }

    /** The task's shops under the organisation (all of them for none or "-1"). */
    private static List<String> taskShops(JsonArray orgs, JsonObject task, String orgUuid) {
        Set<String> under = subtree(orgs, orgUuid);
        List<String> out = new ArrayList<>();
        for (JsonElement id : array(task, "orgUuids")) {
            if (under == null || under.contains(id.getAsString())) {
                out.add(id.getAsString());
            }
        }
        return out;
    }

    /**
     * One picture task under the organisation: its records' figures, and each shop finished (the task finished, or every
     * picture of its record evaluated), patrolling (a record) or not started; taskStatus as the progress card reads it.
     */
    private static JsonObject picTaskOverview(JsonArray orgs, JsonArray records, JsonArray problems, JsonObject task, String orgUuid) {
        JsonObject out = stats(orgs, records, problems, "pictureTaskPatrol", orgUuid, str(task, "startTime"), str(task, "endTime"), str(task, "name"));
        List<String> shops = taskShops(orgs, task, orgUuid);
        List<String> names = new ArrayList<>();
        int finished = 0, processing = 0;
        for (String shop : shops) {
            int all = 0, evaluated = 0;
            for (JsonElement e : records) {
                if (str(task, "name").equals(str(e, "taskName")) && shop.equals(str(e, "orgUuid"))) {
                    all += array(e.getAsJsonObject(), "taskPictures").size();
                    for (JsonElement pic : array(e.getAsJsonObject(), "taskPictures")) {
                        evaluated += num(pic, "evaluateStatusInt") == 3 ? 1 : 0;
                    }
                    if (!names.contains(str(e, "patrolUserName"))) {
                        names.add(str(e, "patrolUserName"));
                    }
                }
            }
            finished += num(task, "taskStatus") == 1 || (all > 0 && evaluated == all) ? 1 : 0;
            processing += num(task, "taskStatus") != 1 && all > 0 && evaluated < all ? 1 : 0;
        }
        out.addProperty("enTotalNum", shops.size());
        out.addProperty("finished", finished);
        out.addProperty("processing", processing);
        out.addProperty("unstart", shops.size() - finished - processing);
        out.addProperty("patrolProgress", rate(finished, shops.size()));
        out.addProperty("patroller", String.join("、", names));
        out.addProperty("expire", str(task, "endTime"));
        out.addProperty("taskStatus", cardStatus(task));
        out.add("pieList", pieList(problems, shops, str(task, "name")));
        out.addProperty("aveProblem", String.format(Locale.CHINA, "%.1f", shops.isEmpty() ? 0 : num(out, "proTotal") / (double) shops.size()));
        return out;
    }

    /** A task's state (0 runs, 1 finished, 2 expired, as the task lists read it) as the progress card reads it: 0 not started, 1 running, 2 finished. */
    private static int cardStatus(JsonObject task) {
        return num(task, "taskStatus") == 1 ? 2 : str(task, "startTime").compareTo(norm(String.valueOf(System.currentTimeMillis()))) > 0 ? 0 : 1;
    }

    /** A video task's shop: 2 finished, 1 patrolling (the task runs and has a record or problem there), 0 not started. */
    private static int shopState(JsonObject task, String shop, JsonArray records, JsonArray problems) {
        if (array(task, "finishedOrgUuids").contains(new JsonPrimitive(shop))) {
            return 2;
        }
        if (cardStatus(task) == 0) { // not begun: nothing is patrolled yet
            return 0;
        }
        for (JsonArray list : new JsonArray[]{records, problems}) {
            for (JsonElement e : list) {
                if (shop.equals(str(e, "orgUuid")) && str(task, "name").equals(str(e, "taskName"))) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** The problems of the task at these shops by item: label, count. */
    private static JsonArray pieList(JsonArray problems, java.util.Collection<String> shops, String taskName) {
        Map<String, Integer> byItem = new java.util.LinkedHashMap<>();
        for (JsonElement e : problems) {
            if (taskName.equals(str(e, "taskName")) && shops.contains(str(e, "orgUuid"))) {
                byItem.merge(str(e, "evaluateItem"), 1, Integer::sum);
            }
        }
        JsonArray pie = new JsonArray();
        for (Map.Entry<String, Integer> item : byItem.entrySet()) {
            JsonObject slice = new JsonObject();
            slice.addProperty("label", item.getKey());
            slice.addProperty("value", String.valueOf(item.getValue()));
            pie.add(slice);
        }
        return pie;
    }

    /** The picture tasks (one when taskId is asked) of the organisation that meet the time range, their shops' part counted. */
    private static JsonObject picOverview(JsonArray orgs, JsonArray picTasks, PlatformServer.Request r) {
        String taskId = r.query("taskId");
        int tasks = 0;
        int total = 0;
        int evaluated = 0;
        int noPass = 0;
        int finished = 0, expired = 0;
        String now = norm(String.valueOf(System.currentTimeMillis()));
        Set<String> under = subtree(orgs, r.query("orgUuid"));
        int shops = 0;
        for (JsonElement o : orgs) {
            shops += num(o, "isEntity") == 1 && (under == null || under.contains(str(o, "orgUuid"))) ? 1 : 0;
        }
        Set<String> covered = new HashSet<>(); // the shops the tasks reach
        for (JsonElement t : picTasks) {
            double share = share(orgs, t, r.query("orgUuid"));
            if ((taskId == null || taskId.equals(str(t, "uuid"))) && share > 0 && overlaps(t, r.query("startTime"), r.query("endTime"))) {
                tasks++;
                covered.addAll(taskShops(orgs, t.getAsJsonObject(), r.query("orgUuid")));
                finished += num(t, "taskStatus") == 1 ? 1 : 0;
                expired += num(t, "taskStatus") != 1 && str(t, "endTime").compareTo(now) < 0 ? 1 : 0;
                total += (int) Math.round(num(t, "pictureTotal") * share);
                evaluated += (int) Math.round(num(t, "evaPicture") * share);
                noPass += (int) Math.round(num(t, "noPassPicture") * share);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("enTotalNum", shops);
        out.addProperty("enCoverNum", covered.size());
        out.addProperty("enCoverRate", percent(covered.size(), shops));
        out.addProperty("pictureTotal", total);
        out.addProperty("picTotal", total);
        out.addProperty("evaPicture", evaluated);
        out.addProperty("noPassPicture", noPass);
        out.addProperty("evaPictureRate", rate(evaluated, total));
        out.addProperty("noPassRate", rate(noPass, evaluated));
        out.addProperty("taskTotalNum", tasks);
        out.addProperty("taskSolved", finished);
        out.addProperty("taskExpired", expired);
        out.addProperty("taskFinishedRate", rate(finished, tasks));
        out.addProperty("picTotalNum", total);
        out.addProperty("picEvaNum", evaluated);
        out.addProperty("picEvaRate", rate(evaluated, total));
        if (taskId == null) { // the all-task overview carries the distribution chart too
            out.add("chartDto", chartDto(orgs, picTasks, r));
        }
        return out;
    }

    private static Object taskList(JsonObject data, JsonArray tasks, PlatformServer.Request r) {
        synchronized (data) {
            String key = r.query("searchKey");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement t : tasks) {
                if ((key == null || str(t, "name").contains(key)) && overlaps(t, r.query("startTime"), r.query("endTime"))) {
                    rows.add(t);
                }
            }
            return PlatformServer.ok(page(rows, r.query("pageNo"), r.query("pageSize")));
        }
    }

    // ---------------------------------------------------------------- helpers
    private static List<JsonElement> taskPictures(JsonArray records, JsonObject req) {
        List<JsonElement> rows = new ArrayList<>();
        JsonObject rec = find(records, "subTaskUuid", str(req, "subTaskUuid"));
        int status = num(req, "evaluateStatus");
        if (rec != null) {
            for (JsonElement pic : array(rec, "taskPictures")) {
                if (status <= 0 || num(pic, "evaluateStatusInt") == status) {
                    JsonObject row = pic.getAsJsonObject().deepCopy();
                    row.addProperty("rowNum", rows.size() + 1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static List<JsonElement> pictures(JsonArray records, JsonObject req) {
        List<JsonElement> rows = new ArrayList<>();
        String day = str(req, "date").length() >= 10 ? str(req, "date").substring(0, 10) : str(req, "date");
        int status = num(req, "evaluateStatus");
        for (JsonElement rec : records) {
            if ("picturePatrol".equals(str(rec, "patrolType")) && str(rec, "orgUuid").equals(str(req, "orgUuid"))
                    && str(rec, "patrolUserUuid").equals(str(req, "patrolUserUuid")) && str(rec, "patrolTime").startsWith(day)) {
                for (JsonElement pic : array(rec.getAsJsonObject(), "pictures")) {
                    if (status <= 0 || num(pic, "evaluateStatusInt") == status) {
                        JsonObject row = pic.getAsJsonObject().deepCopy();
                        row.addProperty("rowNum", rows.size() + 1);
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }


    private static boolean overlaps(JsonElement task, String start, String end) {
        String s = norm(start);
        String e = norm(end);
        return (e == null || str(task, "startTime").compareTo(e) <= 0) && (s == null || str(task, "endTime").compareTo(s) >= 0);
    }

    private static boolean inRange(String time, String start, String end) {
        String s = norm(start);
        String e = norm(end);
        return (s == null || time.compareTo(s) >= 0) && (e == null || time.compareTo(e) <= 0);
    }

    /** "2020-06-01T00:00:00.000+08:00", "2020-06-01 00:00:00" and "2020-06-01" compare as "yyyy-MM-dd HH:mm:ss". */
    private static String norm(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        if (time.matches("\\d{12,}")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
        }
        String t = time.replace('T', ' ');
        return t.length() > 19 ? t.substring(0, 19) : t;
    }

    private static Set<String> subtree(JsonArray orgs, String root) {
        if (root == null || root.isEmpty() || "-1".equals(root)) {
            return null;
        }
        Set<String> out = new HashSet<>();
        out.add(root);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement o : orgs) {
                if (out.contains(str(o, "parentUuid")) && out.add(str(o, "orgUuid"))) {
                    grew = true;
                }
            }
        }
        return out;
    }

    private static boolean hasChildren(JsonArray orgs, String uuid) {
        for (JsonElement o : orgs) {
            if (uuid.equals(str(o, "parentUuid"))) {
                return true;
            }
        }
        return false;
    }

    /** Sets the field unless the record has it already. */
    private static void keep(JsonObject out, String field, String value) {
        if (!out.has(field) || str(out, field).isEmpty()) {
            out.addProperty(field, value == null ? "" : value);
        }
    }

    /** The evaluation item of this uuid among the groups' items, or null. */
    private static JsonObject evaluateItem(JsonArray groups, String uuid) {
        for (JsonElement g : groups) {
            JsonObject item = find(array(g.getAsJsonObject(), "itemList"), "uuid", uuid);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    private static String personName(JsonArray people, String uuid) {
        JsonObject p = find(people, "userUuid", uuid);
        return p == null ? "" : str(p, "displayName");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String percent(int part, int whole) {
        return rate(part, whole) + "%";
    }

    /** The rate as a bare number: the app's cards add the percent sign. */
    private static String rate(int part, int whole) {
        return String.valueOf(whole == 0 ? 0 : Math.round(part * 100f / whole));
    }

    private static JsonObject page(List<? extends JsonElement> rows, String pageNoText, String pageSizeText) {
        int pageNo = Math.max(1, parse(pageNoText, 1));
        int pageSize = Math.max(1, parse(pageSizeText, 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < rows.size() && i < pageNo * pageSize; i++) {
            list.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", rows.size());
        out.addProperty("pageNo", pageNo);
        out.addProperty("pageSize", pageSize);
        return out;
    }

    /** The picture at this address (or a full URL of it): the one uploaded there, else one whose colour follows the address. */
    static byte[] picture(String address) throws Exception {
        String path = address == null || !address.contains("/pes/pic/") ? address : address.substring(address.indexOf("/pes/pic/"));
        byte[] upload = path == null ? null : UPLOADS.get(path);
        return upload != null ? upload : PephoneRoutes.png(address);
    }

    /** The seed with each "today", "today-3" or "today+25 09:00:00" made that day's date (yyyy-MM-dd) and the rest. */
    static JsonElement dated(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(dated(field.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, dated(e.getAsJsonArray().get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("today([+-]\\d+)?( .*)?")) {
            String text = e.getAsString();
            int end = text.indexOf(' ') < 0 ? text.length() : text.indexOf(' ');
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, end > 5 ? Integer.parseInt(text.substring(text.charAt(5) == '+' ? 6 : 5, end)) : 0);
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()) + text.substring(end));
        }
        return e;
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : a) {
            if (value.equals(str(e, key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonElement e, String key) {
        JsonObject o = e.getAsJsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonElement e, String key) {
        return parse(str(e, key), 0);
    }

    private static int parse(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
