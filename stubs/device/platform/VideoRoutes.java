// Stand-in for the platform's video services as the video modules call them (VMSApiService):
// vms/vmsweb (region tree, cameras, camera search by name, EZVIZ validate code, PTZ presets), vnsc/mls and
// sac/sac (preview, voice talk and playback urls with the day's record segments), isupm/upm (resource
// privileges: a camera's "privileges" in the seed, else all), dac/dms (DAS look-up) and the DAS request
// channel daf (PTZ control, preset calls).
// Data: stubs/seed-video.json beside the seed file. Presets are changed in memory; PTZ commands and
// preset calls are kept (ptzLog) so a test can read what the app sent.
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class VideoRoutes {
    static final int LICENCE_LIMIT = 467459;
    static final int RESOURCE_NOT_FOUND = 467457;
    static final int PARAM_ERROR = 467456;
    /** A preset name another preset of the camera has: the code the preset view shows as 预置点名称重复. */
    static final int PRESET_NAME_TAKEN = 42139710;
    /** A camera that is offline: the code the live view shows as 视频离线. */
    static final int OFFLINE = 400901;
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /** Every PTZ command, preset call and preset change received, in order (for tests). */
    public static final JsonArray PTZ_LOG = new JsonArray();

    private VideoRoutes() {
    }

    public static void install(PlatformServer server) throws Exception {
        File file = new File(server.seedDir(), "seed-video.json");
        final JsonObject data = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        final JsonArray regions = array(data, "regions");
        final JsonArray cameras = array(data, "cameras");
        final JsonObject records = object(data, "records");
        final JsonObject presets = object(data, "presets");
        synchronized (PTZ_LOG) {
            while (PTZ_LOG.size() > 0) {
                PTZ_LOG.remove(0);
            }
        }

        // ---- region tree and cameras
        server.route("POST */vms/api/v1/regions/root", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : regions) {
                if ("-1".equals(str(e, "parentIndexCode"))) {
                    out.add(region(e.getAsJsonObject(), regions, cameras));
                }
            }
            return PlatformServer.ok(page(out, 1, Math.max(1, out.size())));
        });
        server.route("POST */vms/api/v1/regions/subRegions", r -> {
            JsonObject q = r.json();
            String parent = str(q, "parentIndexCode");
            JsonArray out = new JsonArray();
            for (JsonElement e : regions) {
                if (parent.equals(str(e, "parentIndexCode"))) {
                    out.add(region(e.getAsJsonObject(), regions, cameras));
                }
            }
            return PlatformServer.ok(page(out, num(q, "pageNo", 1), num(q, "pageSize", 50)));
        });
        PlatformServer.Route camerasOfRegion = r -> {
            JsonObject q = r.json();
            String region = str(q, "regionIndexCode");
            JsonArray out = new JsonArray();
            for (JsonElement e : cameras) {
                if (region.equals(str(e, "regionIndexCode"))) {
                    out.add(camera(e.getAsJsonObject(), regions));
                }
            }
            return PlatformServer.ok(page(out, num(q, "pageNo", 1), num(q, "pageSize", 50)));
        };
        PlatformServer.Route search = r -> {
            JsonObject q = r.json();
            String keyword = str(q, "searchName");
            JsonArray out = new JsonArray();
            for (JsonElement e : cameras) {
                if (!keyword.isEmpty() && str(e, "name").contains(keyword)) {
                    out.add(camera(e.getAsJsonObject(), regions));
                }
            }
            return PlatformServer.ok(page(out, num(q, "pageNo", 1), num(q, "pageSize", 50)));
        };
        server.route("POST */vms/api/v1/cameras", camerasOfRegion);
        // the playback screen's region list and its search share this path: a searchName searches
        server.route("POST */vms/api/v1/cameras/record", r -> (r.json().has("searchName") ? search : camerasOfRegion).handle(r));
        server.route("POST */vms/api/v1/cameras/search", search);
        server.route("POST */vms/api/v1/cameras/extInfo", search);
        server.route("POST */vms/api/v1/ezviz/validateCode", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("isEncrypt", 0);
            return PlatformServer.ok(answer);
        });

        // ---- preview and playback
        PlatformServer.Route preview = r -> {
            JsonObject q = r.json();
            JsonObject cam = find(cameras, str(q, "indexCode"));
            if (cam == null) {
                return PlatformServer.fail(RESOURCE_NOT_FOUND, "监控点不存在", null);
            }
            if (cam.has("licenceLimited") && cam.get("licenceLimited").getAsBoolean()) {
                return PlatformServer.fail(LICENCE_LIMIT, "视频资源数量超出许可", null);
            }
            if (num(cam, "status", 1) == 0) {
                return PlatformServer.fail(OFFLINE, "设备离线", null);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "rtsp://" + host(r) + "/openUrl/" + str(cam, "indexCode") + "?streamType=" + num(q, "streamType", 0));
            return PlatformServer.ok(answer);
        };
        server.route("POST */vnsc/api/v1/preview/url", preview);
        server.route("POST */sac/api/v1/preview/url", preview);
        PlatformServer.Route playback = r -> {
            JsonObject q = r.json();
            JsonObject cam = find(cameras, str(q, "indexCode"));
            if (cam == null) {
                return PlatformServer.fail(RESOURCE_NOT_FOUND, "监控点不存在", null);
            }
            long begin;
            long end;
            try {
                begin = parse(str(q, "startTime"));
                end = parse(str(q, "endTime"));
            } catch (ParseException e) {
                return PlatformServer.fail(PARAM_ERROR, "时间格式错误", null);
            }
            JsonArray list = segments(records.has(str(cam, "indexCode")) ? records.getAsJsonArray(str(cam, "indexCode")) : new JsonArray(), begin, end);
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("prefix", "rtsp://" + host(r) + "/playback/" + str(cam, "indexCode"));
            return PlatformServer.ok(answer);
        };
        PlatformServer.Route talk = r -> {
            JsonObject cam = find(cameras, str(r.json(), "cameraIndexCode"));
            if (cam == null) {
                return PlatformServer.fail(RESOURCE_NOT_FOUND, "监控点不存在", null);
            }
            if (num(cam, "status", 1) == 0) {
                return PlatformServer.fail(OFFLINE, "设备离线", null);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "rtsp://" + host(r) + "/talk/" + str(cam, "indexCode"));
            return PlatformServer.ok(answer);
        };
        server.route("POST */vnsc/api/v1/talk/url", talk);
        server.route("POST */sac/api/v1/talk/url", talk);
        server.route("POST */vnsc/api/v1/playback/url", playback);
        server.route("POST */sac/api/v1/playback/url", playback);
        server.route("POST */isupm/api/v1/privileges/resource", r -> {
            JsonObject answer = new JsonObject();
            JsonObject cam = find(cameras, str(r.json(), "resourceIndexCode"));
            for (String p : new String[]{"preview", "playback", "ptz", "record", "capture"}) {
                answer.addProperty(p, cam != null && (!cam.has("privileges") || cam.getAsJsonArray("privileges").contains(new JsonPrimitive(p))));
            }
            return PlatformServer.ok(answer);
        });

        // ---- PTZ: DAS look-up, then the DAS request channel
        PlatformServer.Route das = r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("indexCode", "das-001");
            JsonObject address = new JsonObject();
            address.addProperty("ip", "127.0.0.1");
            JsonObject port = new JsonObject();
            port.addProperty("webPort", server.port());
            address.add("port", port);
            address.addProperty("netprotocol", "http");
            JsonArray addresses = new JsonArray();
            addresses.add(address);
            JsonObject multi = new JsonObject();
            multi.add("addressList", addresses);
            answer.add("multiRouteAddress", multi);
            return PlatformServer.ok(answer);
        };
        server.route("POST */dms/v1/das", das);
        server.route("POST */dms/v2/das", das);
        server.route("POST *daf/v1/request", r -> {
            JsonObject q = r.json();
            JsonObject params = q.has("params") && q.get("params").isJsonObject() ? q.getAsJsonObject("params") : new JsonObject();
            String cameraCode = r.header("ChannelIndexCode") != null ? r.header("ChannelIndexCode") : str(params, "channelIndexCode");
            if (find(cameras, cameraCode) == null) {
                return PlatformServer.fail(RESOURCE_NOT_FOUND, "监控点不存在", null);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("method", str(q, "method"));
            entry.addProperty("cameraIndexCode", cameraCode);
            entry.add("params", params);
            System.out.println("platform: PTZ " + entry);
            synchronized (PTZ_LOG) {
                PTZ_LOG.add(entry);
            }
            return PlatformServer.ok(null);
        });

        // ---- presets
        server.route("POST */vms/api/v1/presets/search", r -> {
            String code = str(r.json(), "cameraIndexCode");
            if (find(cameras, code) == null) {
                return PlatformServer.fail(RESOURCE_NOT_FOUND, "监控点不存在", null);
            }
            synchronized (presets) {
                JsonArray list = new JsonArray();
                if (presets.has(code)) {
                    for (JsonElement e : presets.getAsJsonArray(code)) {
                        JsonObject p = e.getAsJsonObject().deepCopy();
                        p.addProperty("cameraIndexCode", code);
                        list.add(p);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("list", list);
                answer.addProperty("total", list.size());
                return PlatformServer.ok(answer);
            }
        });
        server.route("POST */vms/api/v1/presets/update", r -> {
            JsonObject q = r.json();
            String code = str(q, "cameraIndexCode");
            int index = num(q, "presetPointIndex", 0);
            String name = str(q, "presetPointName");
            if (find(cameras, code) == null) {
                return PlatformServer.fail(RESOURCE_NOT_FOUND, "监控点不存在", null);
            }
            if (index < 1 || index > 255 || name.trim().isEmpty()) {
                return PlatformServer.fail(PARAM_ERROR, "预置点参数错误", null);
            }
            synchronized (presets) {
                if (!presets.has(code)) {
                    presets.add(code, new JsonArray());
                }
                JsonArray list = presets.getAsJsonArray(code);
                JsonObject same = null;
                for (JsonElement e : list) {
                    if (num(e.getAsJsonObject(), "presetPointIndex", 0) == index) {
                        same = e.getAsJsonObject();
                    } else if (name.equals(str(e, "presetPointName"))) {
                        return PlatformServer.fail(PRESET_NAME_TAKEN, "预置点名称重复", null);
                    }
                }
                if (same == null) {
                    same = new JsonObject();
                    same.addProperty("presetPointIndex", index);
                    list.add(same);
                }
                same.addProperty("presetPointName", name);
                return PlatformServer.ok(null);
            }
        });
        server.route("POST */vms/api/v1/presets/delete", r -> {
            JsonObject q = r.json();
            String code = str(q, "cameraIndexCode");
            int index = num(q, "presetPointIndex", 0);
            synchronized (presets) {
                JsonArray list = presets.has(code) ? presets.getAsJsonArray(code) : new JsonArray();
                for (int i = 0; i < list.size(); i++) {
                    if (num(list.get(i).getAsJsonObject(), "presetPointIndex", 0) == index) {
                        list.remove(i);
                        return PlatformServer.ok(null);
                    }
                }
                return PlatformServer.fail(RESOURCE_NOT_FOUND + 1, "预置点不存在", null);
            }
        });
    }

    // ---- helpers

    private static String host(PlatformServer.Request r) {
        String host = r.header("Host");
        return host == null ? "127.0.0.1" : host;
    }

    private static JsonObject region(JsonObject e, JsonArray regions, JsonArray cameras) {
        JsonObject out = e.deepCopy();
        boolean hasChild = false;
        for (JsonElement other : regions) {
            hasChild |= str(e, "indexCode").equals(str(other, "parentIndexCode"));
        }
        out.addProperty("hasChild", hasChild);
        out.addProperty("leaf", !hasChild);
        return out;
    }

    private static JsonObject camera(JsonObject e, JsonArray regions) {
        JsonObject out = e.deepCopy();
        out.remove("licenceLimited");
        JsonObject region = find(regions, str(e, "regionIndexCode"));
        out.addProperty("regionPathName", region == null ? "" : str(region, "name"));
        return out;
    }

    /** One page (pageNo from 1) of the list, with its total. */
    private static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", all.size());
        answer.addProperty("pageNo", pageNo);
        answer.addProperty("pageSize", pageSize);
        return answer;
    }

    /** The daily segments ("HH:mm-HH:mm") of each day between begin and end, cut to that span. */
    private static JsonArray segments(JsonArray daily, long begin, long end) {
        JsonArray out = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(begin);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        for (; day.getTimeInMillis() <= end; day.add(Calendar.DAY_OF_MONTH, 1)) {
            for (JsonElement e : daily) {
                String[] span = e.getAsString().split("-");
                long from = Math.max(begin, at(day, span[0]));
                long to = Math.min(end, at(day, span[1]));
                if (from < to) {
                    JsonObject segment = new JsonObject();
                    segment.addProperty("beginTime", format.format(new Date(from)));
                    segment.addProperty("endTime", format.format(new Date(to)));
                    segment.addProperty("recordType", 0);
                    out.add(segment);
                }
            }
        }
        return out;
    }

    private static long at(Calendar day, String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return day.getTimeInMillis() + (Integer.parseInt(parts[0]) * 60L + Integer.parseInt(parts[1])) * 60_000L;
    }

    /** An ISO time with its offset as +0800 or +08:00. */
    private static long parse(String time) throws ParseException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        }
    }

    private static JsonObject find(JsonArray list, String indexCode) {
        for (JsonElement e : list) {
            if (indexCode != null && indexCode.equals(str(e, "indexCode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject object(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonElement e, String key) {
        JsonObject o = e.getAsJsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
