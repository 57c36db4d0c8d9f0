// Stand-in for the platform's pes service (patrol evaluation) as the pephone core screens call it
// (base <proto>://ip:port/pes/): system config, entities, cameras for video patrol with collect and
// recent marks, people and evaluation items, video evaluation submits, the image centre (list, scenes,
// detail, next/switch, evaluate), picture patrol tasks (tasks, sub-tasks, pictures, evaluate) and the
// video tasks (list, items scored per sub-task or per scene, submission, record). Data: stubs/seed-pephone.json beside the seed file
// (dates as in PephoneRestRoutes: "today-3" is three days before the start); submits change it in memory.
// The organisations (entities are its shops) and people are those of seed-pephone-rest.json, one set for both stand-ins; a video
// patrol submitted joins PephoneRestRoutes' records and problems; upload and home statistics are served by PephoneRestRoutes.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class PephoneRoutes {

    private static final String P = "*/pes/";

    private PephoneRoutes() {
    }

    /** What the stand-in recorded (tests read it). */
    public static final class State {
        public final JsonObject data;
        public final List<JsonObject> videoSubmits = new ArrayList<>();
        public final List<JsonObject> imageSubmits = new ArrayList<>();
        public final List<JsonObject> taskSubmits = new ArrayList<>();

        State(JsonObject data) {
            this.data = data;
        }
    }

    public static volatile State last;

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-pephone.json");
        final JsonObject data = file.isFile()
                ? PephoneRestRoutes.dated(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))).getAsJsonObject()
                : new JsonObject();
        final State state = new State(data);
        last = state;
        final JsonArray cameras = array(data, "cameras");
        final JsonArray recent = array(data, "recent");
        final JsonArray groups = array(data, "evaluateGroups");
        final JsonArray scenes = array(data, "scenes");
        final JsonArray pictures = array(data, "pictures");
        final JsonArray picTasks = array(data, "picTasks");
        final JsonArray videoTasks = array(data, "videoTasks");
        // The organisation tree and the people are the ones PephoneRestRoutes serves (seed-pephone-rest.json "orgs", "people"):
        // an entity (isEntity 1) is listed under its parent and every organisation above it.
        final java.util.Map<String, String> orgParents = new java.util.HashMap<>();
        File rest = new File(server.seedDir(), "seed-pephone-rest.json");
        final JsonObject shared = rest.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(rest.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        final JsonArray orgs = array(shared, "orgs");
        final JsonArray people = array(shared, "people");
        final JsonArray entities = new JsonArray();
        for (JsonElement e : orgs) {
            orgParents.put(str(e.getAsJsonObject(), "orgUuid"), str(e.getAsJsonObject(), "parentUuid"));
            if (num(e.getAsJsonObject(), "isEntity") == 1) {
                JsonObject entity = e.getAsJsonObject().deepCopy();
                entity.addProperty("pathDes", str(entity, "path"));
                entities.add(entity);
            }
        }

        server.route("GET " + P + "api/v2/configItem/list", r -> PlatformServer.ok(
                data.has("config") ? data.get("config") : new JsonObject()));

        // ---- entities and cameras (video patrol)
        server.route("GET " + P + "api/v1/resource/org/entity/list", r -> {
            synchronized (data) {
                String key = or(r.query("name"), "");
                String org = r.query("orgUuid");
                JsonArray out = new JsonArray();
                for (JsonElement e : entities) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "orgName").contains(key) && (empty(org) || "-1".equals(org)
                            || org.equals(str(o, "orgUuid")) || under(orgParents, str(o, "parentUuid"), org))) {
                        out.add(o);
                    }
                }
                return PlatformServer.ok(out);
            }
        });
        server.route("GET " + P + "api/v1/video/evaluation/relativity/cameraList", r -> cameraPage(data, cameras, r, false));
        server.route("GET " + P + "api/v1/video/evaluation/getCollected/cameraList", r -> cameraPage(data, cameras, r, true));
        server.route("GET " + P + "api/v1/video/evaluation/getRecent/cameraList", r -> {
            synchronized (data) {
                JsonArray out = new JsonArray();
                for (JsonElement id : recent) {
                    JsonObject c = find(cameras, "cameraUuid", id.getAsString());
                    if (c != null) {
                        out.add(c);
                    }
                }
                return PlatformServer.ok(out);
            }
        });
        server.route("POST " + P + "api/v1/video/evaluation/camera/collect", r -> collect(data, cameras, r.query("cameraUuid"), true));
        server.route("POST " + P + "api/v1/video/evaluation/camera/collectCancel", r -> collect(data, cameras, r.query("cameraUuid"), false));
        server.route("POST " + P + "api/v1/video/evaluation/saveRecent/camera", r -> {
            synchronized (data) {
                String id = r.query("cameraUuid");
                if (find(cameras, "cameraUuid", id) == null) {
                    return PlatformServer.fail(404, "监控点不存在", null);
                }
                for (int i = recent.size() - 1; i >= 0; i--) {
                    if (recent.get(i).getAsString().equals(id)) {
                        recent.remove(i);
                    }
                }
                JsonArray copy = recent.deepCopy();
                while (recent.size() > 0) {
                    recent.remove(0);
                }
                recent.add(id);
                recent.addAll(copy);
                return PlatformServer.ok(null);
            }
        });

        // ---- people and evaluation items
        server.route("GET " + P + "api/v1/resource/user/all/name", r -> peopleNamed(data, people, r.query("userName")));
        server.route("GET " + P + "api/v1/resource/user/name", r -> peopleNamed(data, people, r.query("userName")));
        server.route("GET " + P + "api/v1/resource/user/org", r -> {
            synchronized (data) {
                JsonObject map = data.has("defaultReformer") ? data.getAsJsonObject("defaultReformer") : new JsonObject();
                String org = r.query("orgUuid");
                String user = org != null && map.has(org) ? map.get(org).getAsString() : null;
                return PlatformServer.ok(user == null ? null : find(people, "userUuid", user));
            }
        });
        server.route("GET " + P + "api/v1/settings/evaluateItems", r -> PlatformServer.ok(groups));
        // the groups of the picture's scene (a group without sceneUuids serves every scene): an image centre
        // picture's sceneUuid, or the scene of a task picture
        server.route("GET " + P + "api/v1/patrol/evaluate/items", r -> {
            synchronized (data) {
                String scene = empty(r.query("subTaskPicUuid")) ? r.query("sceneUuid") : str(taskPicture(picTasks, r.query("subTaskPicUuid")), "sceneUuid");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement g : groups) {
                    JsonArray at = g.getAsJsonObject().getAsJsonArray("sceneUuids");
                    if (empty(scene) || at == null || at.contains(new com.google.gson.JsonPrimitive(scene))) {
                        hits.add(g.getAsJsonObject());
                    }
                }
                return page(hits, r);
            }
        });
        server.route("POST " + P + "api/v1/video/evaluation/submit", r -> {
            JsonObject body = r.json();
            if (empty(str(body, "cameraUuid")) || !body.has("problems") || body.getAsJsonArray("problems").size() == 0) {
                return PlatformServer.fail(400, "参数不完整", null);
            }
            // the patrol joins the records and problems, in the spot save's form: reformer as handler, lists of copied people and pictures
            JsonObject patrol = body.deepCopy();
            synchronized (data) {
                state.videoSubmits.add(body);
                patrol.addProperty("handler", str(body, "reformUserUuid"));
                JsonArray cc = new JsonArray();
                for (String id : str(body, "ccUserUuid").split(",")) {
                    if (!id.isEmpty()) {
                        cc.add(id);
                    }
                }
                patrol.add("ccUserUuid", cc);
                JsonArray pictureDetail = new JsonArray();
                if (!empty(str(body, "pictureUrl"))) {
                    pictureDetail.add(str(body, "pictureUrl"));
                }
                patrol.add("pictureDetail", pictureDetail);
                patrol.addProperty("cameraName", str(find(cameras, "cameraUuid", str(body, "cameraUuid")), "cameraName"));
            }
            return PephoneRestRoutes.patrol.add("videoPatrol", "视频巡查", patrol, userOf(r));
        });

        // ---- pictures: thumbnails and the image centre
        server.route("GET " + P + "api/v1/asw/redirect/url", r -> {
            r.raw("image/png", PephoneRestRoutes.picture(r.query("picUrl")));
            return null;
        });
        server.route("GET " + P + "api/v1/settings/sceneList", r -> PlatformServer.ok(scenes));
        // the organisation tree from its roots, each node with its subOrg; a name keeps the nodes that have it or lead to one
        server.route("GET " + P + "api/v1/resource/orgtree/name", r -> {
            synchronized (data) {
                return PlatformServer.ok(subOrgs(orgs, "-1", or(r.query("orgName"), "")));
            }
        });
        server.route("GET " + P + "api/v1/picture/list", r -> {
            synchronized (data) {
                List<JsonObject> hits = filterPictures(pictures, orgParents, r);
                return page(hits, r);
            }
        });
        for (JsonElement e : pictures) {
            final String uuid = str(e.getAsJsonObject(), "uuid");
            server.route("GET " + P + "api/v1/picture/" + uuid, r -> {
                synchronized (data) {
                    JsonObject p = find(pictures, "uuid", uuid);
                    return p == null ? PlatformServer.fail(404, "图片不存在", null) : PlatformServer.ok(p);
                }
            });
            server.route("POST " + P + "api/v1/picture/" + uuid + "/view/next", r -> neighbours(data, pictures, orgParents, uuid, r, true));
            server.route("GET " + P + "api/v1/picture/" + uuid + "/switch/all", r -> neighbours(data, pictures, orgParents, uuid, r, false));
            server.route("POST " + P + "api/v1/picture/" + uuid + "/patrol", r -> {
                JsonObject body = r.json();
                if (!body.has("problems") || body.getAsJsonArray("problems").size() == 0) {
                    return PlatformServer.fail(400, "请选择考评项", null);
                }
                synchronized (data) {
                    JsonObject p = find(pictures, "uuid", uuid);
                    if (p == null) {
                        return PlatformServer.fail(404, "图片不存在", null);
                    }
                    p.addProperty("pictureStatus", 2);
                    p.addProperty("pictureUrl", empty(str(body, "pictureUrl")) ? str(p, "pictureUrl") : str(body, "pictureUrl")); // the evaluated (drawn on) picture
                    body.addProperty("uuid", uuid);
                    state.imageSubmits.add(body);
                    return PlatformServer.ok(null);
                }
            });
        }

        // ---- picture patrol tasks
        server.route("GET " + P + "api/v1/patrol/main/page", r -> {
            synchronized (data) {
                String name = or(r.query("taskName"), "");
                int type = parse(r.query("taskType"), 0);
                String from = or(r.query("startTime"), "");
                String to = or(r.query("endTime"), "~");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement e : picTasks) {
                    JsonObject t = e.getAsJsonObject();
                    // taskType 0: any status; timeType 0: the task runs within the range, else it was created within it
                    boolean inRange = parse(r.query("timeType"), 0) == 0
                            ? str(t, "startTime").compareTo(to) <= 0 && str(t, "endTime").compareTo(from) >= 0
                            : str(t, "createTime").compareTo(from) >= 0 && str(t, "createTime").compareTo(to) <= 0;
                    if (str(t, "name").contains(name) && inRange && (type == 0 || type == num(t, "status"))) {
                        JsonObject copy = t.deepCopy();
                        int done = 0;
                        int all = 0;
                        for (JsonElement s : copy.getAsJsonArray("subTaskList")) {
                            JsonObject sub = s.getAsJsonObject();
                            int[] c = counts(sub);
                            done += c[0];
                            all += c[1];
                            sub.addProperty("percent", c[1] == 0 ? 0 : c[0] * 100 / c[1]);
                            sub.remove("pictures");
                        }
                        copy.addProperty("percent", all == 0 ? 0 : done * 100 / all);
                        hits.add(copy);
                    }
                }
                return page(hits, r);
            }
        });
        server.route("GET " + P + "api/v1/patrol/sub/id", r -> {
            synchronized (data) {
                JsonObject sub = subTask(picTasks, r.query("subTaskUuid"));
                if (sub == null) {
                    return PlatformServer.fail(404, "子任务不存在", null);
                }
                int[] c = counts(sub);
                JsonObject out = new JsonObject();
                out.addProperty("uuid", str(sub, "uuid"));
                out.addProperty("completePercent", c[1] == 0 ? 0 : c[0] * 100.0 / c[1]);
                out.addProperty("status", c[0] == c[1] ? 2 : 1);
                return PlatformServer.ok(out);
            }
        });
        server.route("GET " + P + "api/v1/patrol/sub/picture/page", r -> {
            synchronized (data) {
                JsonObject sub = subTask(picTasks, r.query("subTaskUuid"));
                if (sub == null) {
                    return PlatformServer.fail(404, "子任务不存在", null);
                }
                int status = parse(r.query("status"), 2);
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement e : sub.getAsJsonArray("pictures")) {
                    JsonObject p = e.getAsJsonObject();
                    // status (handler status) 4: not evaluated, 3: evaluated, 2: all
                    if (status == 2 || status == num(p, "handlerStatus")) {
                        hits.add(p);
                    }
                }
                return page(hits, r);
            }
        });
        server.route("GET " + P + "api/v1/patrol/sub/picture/detail", r -> {
            synchronized (data) {
                JsonObject p = taskPicture(picTasks, r.query("subTaskPicUuid"));
                return p == null ? PlatformServer.fail(404, "图片不存在", null) : PlatformServer.ok(p);
            }
        });
        server.route("GET " + P + "api/v1/patrol/sub/picture/id/switch", r -> {
            synchronized (data) {
                JsonObject sub = subTask(picTasks, r.query("subTaskUuid"));
                if (sub == null) {
                    return PlatformServer.fail(404, "子任务不存在", null);
                }
                JsonArray list = sub.getAsJsonArray("pictures");
                String id = r.query("subTaskPicUuid");
                JsonObject out = new JsonObject();
                for (int i = 0; i < list.size(); i++) {
                    if (str(list.get(i).getAsJsonObject(), "uuid").equals(id)) {
                        out.addProperty("index", i + 1);
                        out.addProperty("tatol", list.size());
                        out.addProperty("prevUuid", i > 0 ? str(list.get(i - 1).getAsJsonObject(), "uuid") : "");
                        out.addProperty("nextUuid", i < list.size() - 1 ? str(list.get(i + 1).getAsJsonObject(), "uuid") : "");
                    }
                }
                return PlatformServer.ok(out);
            }
        });
        server.route("POST " + P + "api/v1/patrol/sub/picture/evaluation", r -> {
            JsonObject body = r.json();
            synchronized (data) {
                JsonObject p = taskPicture(picTasks, str(body, "subTaskPicUuid"));
                if (p == null) {
                    return PlatformServer.fail(404, "图片不存在", null);
                }
                if (num(p, "isEvaluted") == 1) {
                    return PlatformServer.fail(409, "图片已考评", null);
                }
                p.addProperty("isEvaluted", 1);
                p.addProperty("handlerStatus", 3);
                p.addProperty("comment", str(body, "comment"));
                p.addProperty("isReform", num(body, "isReform"));
                p.addProperty("picUrl", empty(str(body, "pictureUrl")) ? str(p, "picUrl") : str(body, "pictureUrl")); // the evaluated (drawn on) picture
                state.taskSubmits.add(body);
                return PlatformServer.ok(null);
            }
        });

        // ---- video tasks
        server.route("GET " + P + "api/v2/videoTaskPatrol/page", r -> {
            synchronized (data) {
                String name = or(r.query("taskName"), "");
                String type = r.query("taskType");
                String from = or(r.query("startTime"), "").replace('/', '-');
                String to = or(r.query("endTime"), "").replace('/', '-');
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement e : videoTasks) {
                    JsonObject t = e.getAsJsonObject();
                    // a task runs from its startDate to its endDate (open when it has none): shown when that meets the range
                    boolean inRange = (to.isEmpty() || str(t, "startDate").compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)
                            && (from.isEmpty() || empty(str(t, "endDate")) || str(t, "endDate").compareTo(from.substring(0, Math.min(10, from.length()))) >= 0);
                    if (str(t, "taskName").contains(name) && inRange && (empty(type) || type.equals(String.valueOf(num(t, "status"))))) {
                        JsonObject copy = t.deepCopy();
                        int done = 0, ing = 0, not = 0;
                        copy.remove("itemGroups");
                        for (JsonElement s : copy.getAsJsonArray("subTaskList")) {
                            s.getAsJsonObject().remove("records");
                            int st = num(s.getAsJsonObject(), "status");
                            if (st == 2) {
                                done++;
                            } else if (st == 1) {
                                ing++;
                            } else {
                                not++;
                            }
                        }
                        int all = done + ing + not;
                        copy.addProperty("completeNum", done);
                        copy.addProperty("progressNum", ing);
                        copy.addProperty("unStartNum", not);
                        copy.addProperty("percent", all == 0 ? 0 : done * 100 / all);
                        hits.add(copy);
                    }
                }
                return page(hits, r);
            }
        });
        // ---- a video task's sub-tasks: items scored while watching, the sub-task submitted, its record
        server.route("GET " + P + "api/v1/settings/item/camera/page", r -> {
            synchronized (data) {
                String org = r.query("orgUuid");
                String key = or(r.query("searchKey"), "");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonElement e : cameras) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "orgUuid").equals(org) && str(c, "cameraName").contains(key)) {
                        hits.add(c);
                    }
                }
                return page(hits, r);
            }
        });
        server.route("POST " + P + "api/v2/videoTaskPatrol/item/save", r -> {
            JsonObject body = r.json();
            synchronized (data) {
                JsonObject[] found = videoSubTask(videoTasks, str(body, "subTaskUuid"));
                if (found == null || videoItem(found[0], str(body, "itemUuid")) == null) {
                    return PlatformServer.fail(404, "考评项不存在", null);
                }
                if (num(found[1], "status") == 2) {
                    return PlatformServer.fail(409, "任务已提交", null);
                }
                JsonObject record = body.deepCopy();
                JsonObject patroller = find(people, "userUuid", userOf(r)); // the signed-in user, one of the seed's people or a platform user
                record.addProperty("patrolUserUuid", userOf(r));
                record.addProperty("patrolUserName", patroller == null ? server.personName(userOf(r)) : str(patroller, "displayName"));
                JsonObject reformer = find(people, "userUuid", str(body, "reformUserUuid"));
                record.addProperty("reformUserName", str(reformer, "displayName"));
                found[1].getAsJsonObject("records").add(recordKey(str(body, "sceneUuid"), str(body, "itemUuid")), record);
                found[1].addProperty("status", 1);
                found[1].addProperty("statusName", "进行中");
                return PlatformServer.ok(null);
            }
        });
        for (JsonElement t : videoTasks) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("subTaskList")) {
                final String uuid = str(e.getAsJsonObject(), "uuid");
                final String base = "api/v2/videoTaskPatrol/" + uuid;
                server.route("GET " + P + base + "/item/list", r -> {
                    synchronized (data) {
                        return PlatformServer.ok(itemGroups(videoSubTask(videoTasks, uuid), r.query("scenseUuid")));
                    }
                });
                // scene-mode sub-tasks: every scene of the task with the task's items, scored per scene
                server.route("GET " + P + base + "/scense/list", r -> {
                    synchronized (data) {
                        JsonObject[] found = videoSubTask(videoTasks, uuid);
                        JsonArray out = new JsonArray();
                        for (JsonElement e2 : array(found[0], "scenes")) {
                            JsonObject scene = e2.getAsJsonObject().deepCopy();
                            scene.add("itemList", itemGroups(found, str(scene, "scenseUuid")));
                            out.add(scene);
                        }
                        return PlatformServer.ok(out);
                    }
                });
                server.route("GET " + P + base + "/item/detail", r -> {
                    synchronized (data) {
                        JsonObject record = videoSubTask(videoTasks, uuid)[1].getAsJsonObject("records").getAsJsonObject(recordKey(r.query("sceneUuid"), r.query("itemUuid")));
                        if (record == null) {
                            return PlatformServer.fail(404, "考评项未考评", null);
                        }
                        JsonObject out = record.deepCopy();
                        out.addProperty("subTaskUuid", uuid);
                        JsonArray chosen = new JsonArray(); // the item's problems its problemUuid lists
                        JsonObject item = videoItem(videoSubTask(videoTasks, uuid)[0], r.query("itemUuid"));
                        for (String id : str(record, "problemUuid").split(",")) {
                            JsonObject problem = item == null ? null : find(array(item, "list"), "itemUuid", id);
                            if (problem != null) {
                                chosen.add(problem);
                            }
                        }
                        out.add("problemList", chosen);
                        return PlatformServer.ok(out);
                    }
                });
                server.route("POST " + P + base + "/submission", r -> {
                    synchronized (data) {
                        JsonObject[] found = videoSubTask(videoTasks, uuid);
                        JsonArray taskScenes = array(found[0], "scenes");
                        for (int k = 0; k < Math.max(1, taskScenes.size()); k++) {
                            String scene = taskScenes.size() == 0 ? "" : str(taskScenes.get(k).getAsJsonObject(), "scenseUuid");
                            for (JsonElement g : array(found[0], "itemGroups")) {
                                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("list")) {
                                    if (!found[1].getAsJsonObject("records").has(recordKey(scene, str(i.getAsJsonObject(), "itemUuid")))) {
                                        return PlatformServer.fail(400, "存在未考评的考评项", null);
                                    }
                                }
                            }
                        }
                        found[1].addProperty("status", 2);
                        found[1].addProperty("statusName", "已完成");
                        found[1].addProperty("percent", 100);
                        return PlatformServer.ok(null);
                    }
                });
                server.route("GET " + P + base + "/record/detail", r -> {
                    synchronized (data) {
                        JsonObject[] found = videoSubTask(videoTasks, uuid);
                        int pass = 0, unPass = 0, reform = 0, lost = 0;
                        for (java.util.Map.Entry<String, JsonElement> e2 : found[1].getAsJsonObject("records").entrySet()) {
                            JsonObject record = e2.getValue().getAsJsonObject();
                            pass += num(record, "isPass") == 1 ? 1 : 0;
                            unPass += num(record, "isPass") == 1 ? 0 : 1;
                            reform += num(record, "isReform");
                            lost += num(record, "isPass") == 1 ? 0 : num(record, "score"); // as the scoring screen: failed items only
                        }
                        int score = num(found[0], "scoreModel") == 1 ? Math.max(num(found[0], "totalScore") + lost, 0) : lost;
                        JsonObject out = new JsonObject();
                        out.addProperty("itemPassNum", pass);
                        out.addProperty("itemUnPassNum", unPass);
                        out.addProperty("reformItemNum", reform);
                        out.addProperty("totalScore", score);
                        return PlatformServer.ok(out);
                    }
                });
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The user index code the app sends in its userId header (Base64, URL-safe). */
    static String userOf(PlatformServer.Request r) {
        try {
            return new String(java.util.Base64.getUrlDecoder().decode(or(r.header("userId"), "").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** {task, sub-task} of a video sub-task uuid, or null. */
    private static JsonObject[] videoSubTask(JsonArray tasks, String id) {
        for (JsonElement t : tasks) {
            JsonObject s = find(t.getAsJsonObject().getAsJsonArray("subTaskList"), "uuid", id);
            if (s != null) {
                if (!s.has("records")) {
                    s.add("records", new JsonObject());
                }
                return new JsonObject[]{t.getAsJsonObject(), s};
            }
        }
        return null;
    }

    /** The key of an item's record in a sub-task: the item alone, or per scene in scene mode. */
    private static String recordKey(String scene, String itemUuid) {
        return empty(scene) ? itemUuid : scene + "/" + itemUuid;
    }

    /** The task's item groups with each item's evaluation in this sub-task (and scene). */
    private static JsonArray itemGroups(JsonObject[] found, String scene) {
        JsonObject records = found[1].getAsJsonObject("records");
        JsonArray itemGroups = array(found[0], "itemGroups").deepCopy();
        for (JsonElement g : itemGroups) {
            int done = 0;
            JsonArray items = g.getAsJsonObject().getAsJsonArray("list");
            if (items == null) {
                continue; // a group without an item list is served as it is
            }
            for (JsonElement i : items) {
                JsonObject record = records.getAsJsonObject(recordKey(scene, str(i.getAsJsonObject(), "itemUuid")));
                i.getAsJsonObject().addProperty("isEvaluate", record == null ? 0 : 1);
                i.getAsJsonObject().addProperty("isPass", num(record, "isPass"));
                done += record == null ? 0 : 1;
            }
            g.getAsJsonObject().addProperty("totalItemNum", items.size());
            g.getAsJsonObject().addProperty("completeItemNum", done);
        }
        return itemGroups;
    }

    private static JsonObject videoItem(JsonObject task, String itemUuid) {
        for (JsonElement g : array(task, "itemGroups")) {
            JsonObject i = find(g.getAsJsonObject().getAsJsonArray("list"), "itemUuid", itemUuid);
            if (i != null) {
                return i;
            }
        }
        return null;
    }

    /** Whether org is this organisation or one above it in the tree. */
    private static boolean under(java.util.Map<String, String> parents, String uuid, String org) {
        for (int depth = 0; uuid != null && !uuid.isEmpty() && depth < 64; depth++) {
            if (uuid.equals(org)) {
                return true;
            }
            uuid = parents.get(uuid);
        }
        return false;
    }

    private static Object cameraPage(JsonObject data, JsonArray cameras, PlatformServer.Request r, boolean onlyCollected) {
        synchronized (data) {
            String key = or(r.query("searchKey"), "");
            String org = r.query("orgUuid");
            boolean collectedOnly = onlyCollected || "true".equals(r.query("onlyCollected"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : cameras) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "cameraName").contains(key)) {
                    continue;
                }
                if (collectedOnly && !(c.has("collected") && c.get("collected").getAsBoolean())) {
                    continue;
                }
                if (!onlyCollected && !empty(org) && !"-1".equals(org) && !org.equals(str(c, "orgUuid"))) {
                    continue;
                }
                hits.add(c);
            }
            return page(hits, r);
        }
    }

    private static Object collect(JsonObject data, JsonArray cameras, String id, boolean on) {
        synchronized (data) {
            JsonObject c = find(cameras, "cameraUuid", id);
            if (c == null) {
                return PlatformServer.fail(404, "监控点不存在", null);
            }
            c.addProperty("collected", on);
            return PlatformServer.ok(null);
        }
    }

    private static Object peopleNamed(JsonObject data, JsonArray people, String name) {
        synchronized (data) {
            JsonArray out = new JsonArray();
            for (JsonElement e : people) {
                if (str(e.getAsJsonObject(), "displayName").contains(or(name, ""))) {
                    out.add(e);
                }
            }
            return PlatformServer.ok(out);
        }
    }

    private static List<JsonObject> filterPictures(JsonArray pictures, java.util.Map<String, String> orgParents, PlatformServer.Request r) {
        String camera = or(r.query("cameraName"), "");
        String org = r.query("orgUuid");
        String scenes = r.query("sceneUuid");
        String start = r.query("startCaptureTime");
        String end = r.query("endCaptureTime");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : pictures) {
            JsonObject p = e.getAsJsonObject();
            String time = str(p, "captureTime");
            if (!str(p, "cameraName").contains(camera)) {
                continue;
            }
            if (!empty(org) && !"-1".equals(org) && !under(orgParents, str(p, "orgUuid"), org)) {
                continue;
            }
            if (!empty(scenes) && !(("," + scenes + ",").contains("," + str(p, "sceneUuid") + ","))) {
                continue;
            }
            if (!empty(start) && time.compareTo(start.replace('T', ' ')) < 0) {
                continue;
            }
            if (!empty(end) && time.substring(0, Math.min(10, time.length())).compareTo(end.replace('T', ' ').substring(0, Math.min(10, end.length()))) > 0) {
                continue;
            }
            hits.add(p);
        }
        return hits;
    }

    private static Object neighbours(JsonObject data, JsonArray pictures, java.util.Map<String, String> orgParents, String uuid, PlatformServer.Request r, boolean unviewedOnly) {
        synchronized (data) {
            List<JsonObject> hits = filterPictures(pictures, orgParents, r);
            JsonObject out = new JsonObject();
            for (int i = 0; i < hits.size(); i++) {
                if (str(hits.get(i), "uuid").equals(uuid)) {
                    out.addProperty("prevUuid", pick(hits, i, -1, unviewedOnly));
                    out.addProperty("nextUuid", pick(hits, i, 1, unviewedOnly));
                }
            }
            return PlatformServer.ok(out);
        }
    }

    private static String pick(List<JsonObject> list, int from, int step, boolean unviewedOnly) {
        for (int i = from + step; i >= 0 && i < list.size(); i += step) {
            if (!unviewedOnly || num(list.get(i), "pictureStatus") == 1) {
                return str(list.get(i), "uuid");
            }
        }
        return "";
    }

    private static JsonObject subTask(JsonArray tasks, String id) {
        for (JsonElement t : tasks) {
            JsonObject s = find(t.getAsJsonObject().getAsJsonArray("subTaskList"), "uuid", id);
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject taskPicture(JsonArray tasks, String id) {
        for (JsonElement t : tasks) {
            for (JsonElement s : t.getAsJsonObject().getAsJsonArray("subTaskList")) {
                JsonObject p = find(s.getAsJsonObject().getAsJsonArray("pictures"), "uuid", id);
                if (p != null) {
                    p.addProperty("captureTaskUuid", str(s.getAsJsonObject(), "uuid"));   // the sub-task it belongs to
                    return p;
                }
            }
        }
        return null;
    }

    /** {evaluated, all} pictures of a sub-task. */
    private static int[] counts(JsonObject sub) {
        int done = 0;
        JsonArray list = sub.has("pictures") ? sub.getAsJsonArray("pictures") : new JsonArray();
        for (JsonElement p : list) {
            if (num(p.getAsJsonObject(), "isEvaluted") == 1) {
                done++;
            }
        }
        return new int[]{done, list.size()};
    }

    private static JsonObject page(List<JsonObject> hits, PlatformServer.Request r) {
        int pageNo = Math.max(1, parse(r.query("pageNo"), 1));
        int pageSize = Math.max(1, parse(r.query("pageSize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < hits.size() && i < pageNo * pageSize; i++) {
            list.add(hits.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", hits.size());
        out.addProperty("pageNo", pageNo);
        out.addProperty("pageSize", pageSize);
        return PlatformServer.ok(out);
    }

    /** The organisations under this parent with theirs in subOrg, those named so or leading to one. */
    private static JsonArray subOrgs(JsonArray orgs, String parent, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : orgs) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "parentUuid").equals(parent)) {
                JsonObject node = o.deepCopy();
                node.add("subOrg", subOrgs(orgs, str(o, "orgUuid"), name));
                node.addProperty("isEntity", o.has("isEntity") ? num(o, "isEntity") : 1);
                if (str(o, "orgName").contains(name) || node.getAsJsonArray("subOrg").size() > 0) {
                    out.add(node);
                }
            }
        }
        return out;
    }

    /** A small picture whose colour follows its name, standing for a captured picture. */
    static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2080F7 ^ (name == null ? 0 : name.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        if (list == null || value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }

    private static int num(JsonObject o, String f) {
        return o != null && o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String or(String s, String fallback) {
        return s == null ? fallback : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
