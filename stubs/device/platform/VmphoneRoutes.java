// Stand-in for the platform's visitor service (context /visitor) that the vmphone module calls:
//   POST /visitor/api/v1/security/negotiate            Diffie-Hellman key exchange (JDK BigInteger), answers the
//                                                      server public key and a session id in the SecuSID header;
//   POST /visitor/api/v1/appointment/free/registration an owner's booking (no userId header) or a guard's
//                                                      registration (userId header = the guard): SecuSID/SecuDK
//                                                      must come from an exchange, the optional photo is decrypted;
//   POST /visitor/api/v2/appointment/records           paged lists with filters (start-time range, host, visitor name,
//   POST /visitor/api/v2/visiting/records              QR code: matched by the visit id inside the code);
//   POST /visitor/api/v1/record/pictures               redirects to GET /visitor/api/v1/record/picture?..., the face.
// Data: stubs/seed-vmphone.json beside the seed file (see its _comment); new records live in memory. Host names
// come from the cpaphone part's persons (the platform's one set of people, with those added while it runs). The QR
// code of a record has the app's format (QrCodeCipher):
// Base64("V001+" + AES/CBC(id + "+" + yyMMddHHmmss.SSS + "+m<minutes>+4")) with the format's fixed key.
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
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Registers the visitor routes on a PlatformServer and keeps each server's records in a State,
 * which is held weakly per server and locked during every read or change. install first turns
 * "TODAY" times in the seed into ISO times and gives records without a QR code a fresh one. A
 * negotiate call must come before each registration, because a registration removes the SecuSID
 * session it uses, so a session works only once. Registration rejects a phone number with an
 * overlapping record that is not expired, then stores the booking or visit. Both list routes use
 * list(), which filters, sorts by start time newest first and returns deep copies without internal
 * fields. The picture POST answers a 302 itself and throws Redirected, and the GET returns the
 * stored photo or a drawn PNG face.
 */
public final class VmphoneRoutes {

    static final String P = "/visitor/api/";
    /** The visitor service's error codes (the app maps them to texts). */
    static final int PARAM_EMPTY = 466945;
    static final int PARAM_FORMAT = 466947;
    static final int USER_NOT_EXIST = 49385609;
    static final int OVERLAP = 87113757;
    static final int END_BEFORE_START = 87158787;
    static final int END_BEFORE_NOW = 87158786;
    static final int AUTH_FAILED = 87101454;
    static final int TOKEN_INVALID = 87101456;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Visitor state of one running server. */
    static final class State {
        final JsonArray appointments;
        final JsonArray visits;
        final Map<String, byte[][]> secureSessions = new HashMap<>();   // SecuSID -> {key, iv}
        final Map<String, byte[]> photos = new HashMap<>();              // picUri -> image bytes
        int next = 1;

        State(JsonObject data) {
            appointments = data.has("appointments") ? data.getAsJsonArray("appointments") : new JsonArray();
            visits = data.has("visits") ? data.getAsJsonArray("visits") : new JsonArray();
        }
    }

    private static final Map<PlatformServer, State> STATES = new java.util.WeakHashMap<>();

    private VmphoneRoutes() {
    }

    /** The visitor records of a running server (appointments or visits), for checks. */
    public static synchronized JsonArray records(PlatformServer server, boolean appointments) {
        State s = STATES.get(server);
        return s == null ? new JsonArray() : (appointments ? s.appointments : s.visits);
    }

    public static void install(PlatformServer server) throws Exception {
        JsonObject data = read(new File(server.seedDir(), "seed-vmphone.json"));
        final JsonArray persons = server.seed().getAsJsonArray("persons");   // the cpaphone part's, with those added while it runs
        final State state = new State(data);
        for (JsonArray list : Arrays.asList(state.appointments, state.visits)) {
            for (JsonElement e : list) {
                JsonObject rec = e.getAsJsonObject();
                for (String key : new String[] {"visitStartTime", "visitEndTime", "plannedEndTime"}) {
                    if (rec.has(key)) {
                        rec.addProperty(key, resolveTime(PlatformServer.str(rec, key)));
                    }
                }
                if (!rec.has("QRCode")) {
                    rec.addProperty("QRCode", qrCode(PlatformServer.str(rec, "id")));
                }
            }
        }
        synchronized (VmphoneRoutes.class) {
            STATES.put(server, state);
        }

        server.route("POST " + P + "v1/security/negotiate", r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "令牌无效", null);
            }
            JsonObject body = r.json();
            String pub = PlatformServer.str(body, "PublicKey");
            String p = PlatformServer.str(body, "P");
            String g = PlatformServer.str(body, "G");
            if (pub.isEmpty() || p.isEmpty() || g.isEmpty()) {
                return PlatformServer.fail(PARAM_EMPTY, "必填参数为空", null);
            }
            BigInteger prime = new BigInteger(p, 16);
            BigInteger mine = new BigInteger(255, RANDOM).setBit(254);
            BigInteger secret = new BigInteger(pub, 16).modPow(mine, prime);
            byte[] bytes = secret.toByteArray();
            if (bytes.length > 1 && bytes[0] == 0) {
                bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            synchronized (state) {
                state.secureSessions.put(sid, new byte[][] {MessageDigest.getInstance("SHA-256").digest(bytes),
                        MessageDigest.getInstance("MD5").digest(bytes)});
            }
            r.exchange.getResponseHeaders().set("SecuSID", sid);
            JsonObject answer = new JsonObject();
            answer.addProperty("PublicKey", new BigInteger(g, 16).modPow(mine, prime).toString(16));
            return PlatformServer.ok(answer);
        });

        server.route("POST " + P + "v1/appointment/free/registration", r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "令牌无效", null);
            }
            byte[][] keys;
            synchronized (state) {
                keys = state.secureSessions.remove(String.valueOf(r.header("SecuSID")));
            }
            String dk;
            try {
                dk = new String(aes(Cipher.DECRYPT_MODE, keys[0], keys[1], Base64.getDecoder().decode(r.header("SecuDK"))),
                        StandardCharsets.UTF_8);
            } catch (Exception e) {     // no exchange, or a key that is not the exchanged one
                return PlatformServer.fail(AUTH_FAILED, "认证请求失败", null);
            }
            String operator = r.header("userId") == null ? null : URLDecoder.decode(r.header("userId"), "UTF-8");
            JsonObject body = r.json();
            JsonObject visitor = body.has("visitorInfo") && body.get("visitorInfo").isJsonObject()
                    ? body.getAsJsonObject("visitorInfo") : new JsonObject();
            String name = PlatformServer.str(visitor, "visitorName");
            String phone = PlatformServer.str(visitor, "phoneNo");
            String host = PlatformServer.str(body, "receptionistId");
            if (name.isEmpty() || phone.isEmpty() || host.isEmpty()) {
                return PlatformServer.fail(PARAM_EMPTY, "必填参数为空", null);
            }
            OffsetDateTime start;
            OffsetDateTime end;
            try {
                start = OffsetDateTime.parse(PlatformServer.str(body, "visitStartTime"));
                end = OffsetDateTime.parse(PlatformServer.str(body, "visitEndTime"));
            } catch (RuntimeException e) {
                return PlatformServer.fail(PARAM_FORMAT, "参数格式不正确", null);
            }
            if (!end.isAfter(start)) {
                return PlatformServer.fail(END_BEFORE_START, "预计离开时间应晚于预计来访时间", null);
            }
            if (!end.isAfter(OffsetDateTime.now())) {
                return PlatformServer.fail(END_BEFORE_NOW, "预计离开时间必须晚于当前时间", null);
            }
            byte[] photo = null;
            String photoText = PlatformServer.str(visitor, "visitorPhoto");
            if (!photoText.isEmpty()) {
                try {   // Base64 of the image, encrypted with the short id (SecuDK's plain text) and the exchanged iv
                    String plain = new String(aes(Cipher.DECRYPT_MODE, dk.getBytes(StandardCharsets.UTF_8), keys[1],
                            Base64.getDecoder().decode(photoText)), StandardCharsets.UTF_8);
                    photo = Base64.getDecoder().decode(plain);
                } catch (Exception e) {
                    return PlatformServer.fail(AUTH_FAILED, "认证请求失败", null);
                }
            }
            boolean registration = operator != null;
            synchronized (state) {
                for (JsonArray list : Arrays.asList(state.appointments, state.visits)) {
                    for (JsonElement e : list) {
                        JsonObject rec = e.getAsJsonObject();
                        if (phone.equals(PlatformServer.str(rec, "phoneNo")) && status(rec) != 3
                                && overlaps(rec, start, end)) {
                            return PlatformServer.fail(OVERLAP, "访客在来访时段内已有其他有效预约或登记", null);
                        }
                    }
                }
                String id = (registration ? "V" : "A") + String.format("%04d", 100 + state.next++);
                JsonObject rec = new JsonObject();
                rec.addProperty("id", id);
                rec.addProperty("visitorName", name);
                rec.addProperty("gender", visitor.has("gender") ? visitor.get("gender").getAsInt() : 0);
                rec.addProperty("phoneNo", phone);
                rec.addProperty("plateNo", PlatformServer.str(visitor, "plateNo"));
                rec.addProperty("certificateType", visitor.has("certificateType") ? visitor.get("certificateType").getAsInt() : 111);
                rec.addProperty("certificateNo", PlatformServer.str(visitor, "certificateNo"));
                rec.addProperty("visitStartTime", ISO.format(start));
                rec.addProperty("plannedEndTime", ISO.format(end));
                rec.addProperty("visitPurpose", PlatformServer.str(body, "visitPurpose"));
                rec.addProperty("personNum", body.has("personNum") ? body.get("personNum").getAsInt() : 1);
                rec.addProperty("receptionistId", host);
                rec.addProperty("receptionistName", personName(persons, host));
                rec.addProperty("visitorStatus", registration ? 5 : 1);
                rec.addProperty("operator", registration ? operator : server.userOfToken(r.header("Token")));
                rec.addProperty("QRCode", qrCode(id));
                if (body.has("visitorPermissionSet")) {
                    rec.add("visitorPermissionSet", body.get("visitorPermissionSet"));
                }
                if (photo != null) {
                    String uri = "/pic/" + id + ".jpg";
                    state.photos.put(uri, photo);
                    rec.addProperty("svrIndexCode", "vis-001");
                    rec.addProperty("picUri", uri);
                }
                (registration ? state.visits : state.appointments).add(rec);
                JsonObject answer = new JsonObject();
                answer.addProperty("orderId", id);
                answer.addProperty("QRCode", PlatformServer.str(rec, "QRCode"));
                answer.addProperty("verificationCode", id.substring(1));
                answer.addProperty("receptionistId", host);
                answer.addProperty("receptionistName", PlatformServer.str(rec, "receptionistName"));
                answer.addProperty("visitorName", name);
                return PlatformServer.ok(answer);
            }
        });

        server.route("POST " + P + "v2/appointment/records", r -> list(server, state, state.appointments, r));
        server.route("POST " + P + "v2/visiting/records", r -> list(server, state, state.visits, r));

        server.route("POST " + P + "v1/record/pictures", r -> {
            if (server.userOfToken(r.header("Token")) == null) {
                return PlatformServer.fail(TOKEN_INVALID, "令牌无效", null);
            }
            JsonObject body = r.json();
            String location = P + "v1/record/picture?svrIndexCode="
                    + URLEncoder.encode(PlatformServer.str(body, "svrIndexCode"), "UTF-8")
                    + "&picUri=" + URLEncoder.encode(PlatformServer.str(body, "picUri"), "UTF-8");
            // The app takes the URL its request ended at: the picture's own address, as the platform redirects.
            r.exchange.getResponseHeaders().set("Location", location);
            r.exchange.sendResponseHeaders(302, -1);
            r.exchange.close();
            throw new Redirected();
        });
        server.route("GET " + P + "v1/record/picture", r -> {
            String uri = r.query("picUri");
            byte[] bytes;
            synchronized (state) {
                bytes = state.photos.get(uri);
                if (bytes == null) {
                    JsonObject rec = null;
                    for (JsonArray list : Arrays.asList(state.appointments, state.visits)) {
                        for (JsonElement e : list) {
                            if (uri != null && uri.equals(PlatformServer.str(e.getAsJsonObject(), "picUri"))) {
                                rec = e.getAsJsonObject();
                            }
                        }
                    }
                    if (rec == null) {
                        return PlatformServer.fail(404, "资源不存在", null);
                    }
                    bytes = face(PlatformServer.str(rec, "picColor"));
                }
            }
            r.raw(bytes.length > 3 && bytes[1] == 'P' ? "image/png" : "image/jpeg", bytes);
            return null;
        });
    }

    /** Thrown after a route has answered on its own (a redirect); the answer is complete. */
    static final class Redirected extends IOException {
        Redirected() {
            super("answered with a redirect");
        }
    }

    private static Object list(PlatformServer server, State state, JsonArray records, PlatformServer.Request r) throws Exception {
        if (server.userOfToken(r.header("Token")) == null) {
            return PlatformServer.fail(TOKEN_INVALID, "令牌无效", null);
        }
        String userId = r.header("userId");
        if (userId != null && !userExists(server, userId)) {
            return PlatformServer.fail(USER_NOT_EXIST, "用户不存在", null);
        }
        JsonObject q = r.json();
        int pageNo = Math.max(1, q.has("pageNo") ? q.get("pageNo").getAsInt() : 1);
        int pageSize = q.has("pageSize") ? q.get("pageSize").getAsInt() : 20;
        if (pageSize < 1 || pageSize > 1000) {
            return PlatformServer.fail(466948, "分页大小不正确", null);
        }
        OffsetDateTime from;
        OffsetDateTime to;
        try {
            from = q.has("visitStartTimeBegin") ? OffsetDateTime.parse(PlatformServer.str(q, "visitStartTimeBegin")) : null;
            to = q.has("visitStartTimeEnd") ? OffsetDateTime.parse(PlatformServer.str(q, "visitStartTimeEnd")) : null;
        } catch (RuntimeException e) {
            return PlatformServer.fail(87158806, "预计来访时间查询时间段起止条件错误", null);
        }
        if (from != null && to != null && to.isBefore(from)) {
            return PlatformServer.fail(87158806, "预计来访时间查询时间段起止条件错误", null);
        }
        String host = PlatformServer.str(q, "receptionistId");
        String name = PlatformServer.str(q, "visitorName");
        String qr = PlatformServer.str(q, "QRCode");
        String qrId = qr.isEmpty() ? null : visitId(qr);
        if (!qr.isEmpty() && qrId == null) {
            return PlatformServer.fail(PARAM_FORMAT, "参数格式不正确", null);
        }
        synchronized (state) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject();
                OffsetDateTime start = OffsetDateTime.parse(PlatformServer.str(rec, "visitStartTime"));
                if ((from != null && start.isBefore(from)) || (to != null && start.isAfter(to))
                        || (!host.isEmpty() && !host.equals(PlatformServer.str(rec, "receptionistId")))
                        || (!name.isEmpty() && !PlatformServer.str(rec, "visitorName").contains(name))
                        || (qrId != null && !qrId.equals(PlatformServer.str(rec, "id")))
                        || (userId != null && !"admin".equals(userId) && !userId.equals(PlatformServer.str(rec, "operator")))) {
                    continue;
                }
                JsonObject item = rec.deepCopy();
                item.addProperty("visitorStatus", status(rec));
                item.remove("operator");
                item.remove("picColor");
                item.remove("visitorPermissionSet");
                hits.add(item);
            }
            hits.sort((a, b) -> PlatformServer.str(b, "visitStartTime").compareTo(PlatformServer.str(a, "visitStartTime")));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < hits.size() && i < pageNo * pageSize; i++) {
                page.add(hits.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("pageNo", pageNo);
            answer.addProperty("pageSize", pageSize);
            answer.addProperty("total", hits.size());
            answer.addProperty("totalPage", (hits.size() + pageSize - 1) / pageSize);
            answer.add("list", page);
            return PlatformServer.ok(answer);
        }
    }

    /** The record's state now: a booking not come whose planned end has passed is expired (3). */
    private static int status(JsonObject rec) {
        int status = rec.has("visitorStatus") ? rec.get("visitorStatus").getAsInt() : 1;
        String end = PlatformServer.str(rec, "plannedEndTime");
        if ((status == 1 || status == 2) && !end.isEmpty() && OffsetDateTime.parse(end).isBefore(OffsetDateTime.now())) {
            return 3;
        }
        return status;
    }

    private static boolean overlaps(JsonObject rec, OffsetDateTime start, OffsetDateTime end) {
        String recEnd = PlatformServer.str(rec, "visitEndTime").isEmpty()
                ? PlatformServer.str(rec, "plannedEndTime") : PlatformServer.str(rec, "visitEndTime");
        if (recEnd.isEmpty()) {
            return false;
        }
        return OffsetDateTime.parse(PlatformServer.str(rec, "visitStartTime")).isBefore(end)
                && OffsetDateTime.parse(recEnd).isAfter(start);
    }

    private static boolean userExists(PlatformServer server, String userId) {
        JsonElement users = server.seed().get("users");
        if (users != null && users.isJsonArray()) {
            for (JsonElement u : users.getAsJsonArray()) {
                if (userId.equals(PlatformServer.str(u.getAsJsonObject(), "userId"))
                        || userId.equals(PlatformServer.str(u.getAsJsonObject(), "userName"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String personName(JsonArray persons, String personId) {
        for (JsonElement e : persons) {
            if (personId.equals(PlatformServer.str(e.getAsJsonObject(), "personId"))) {
                return PlatformServer.str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** "TODAY[+-n] HH:mm" as an ISO time in the local zone; any other text is kept. */
    static String resolveTime(String text) {
        if (!text.startsWith("TODAY")) {
            return text;
        }
        String[] parts = text.split(" ");
        int days = parts[0].length() > 5 ? Integer.parseInt(parts[0].substring(5).replace("+", "")) : 0;
        LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.MIDNIGHT;
        return ISO.format(LocalDate.now().plusDays(days).atTime(time).atZone(ZoneId.systemDefault()).toOffsetDateTime());
    }

    // ---- the QR format (QrCodeCipher): the platform makes the code, the app rebuilds it with the visit window

    private static final byte[] QR_KEY = "WwXxYyZz1234!@#$".getBytes(StandardCharsets.UTF_8);
    private static final byte[] QR_IV = "AaBbCcDd1234!@#$".getBytes(StandardCharsets.UTF_8);

    static String qrCode(String id) throws Exception {
        String raw = id + "+" + new SimpleDateFormat("yyMMddHHmmss.SSS", Locale.CHINA).format(new Date()) + "+m1440+4";
        byte[] version = "V001+".getBytes(StandardCharsets.UTF_8);
        byte[] code = aes(Cipher.ENCRYPT_MODE, QR_KEY, QR_IV, raw.getBytes(StandardCharsets.UTF_8));
        byte[] all = Arrays.copyOf(version, version.length + code.length);
        System.arraycopy(code, 0, all, version.length, code.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /** The visit id (first segment) of a QR code, or null when it is not one. */
    static String visitId(String qr) {
        try {
            byte[] all = Base64.getDecoder().decode(qr.trim());
            byte[] code = Arrays.copyOfRange(all, 5, all.length);
            return new String(aes(Cipher.DECRYPT_MODE, QR_KEY, QR_IV, code), StandardCharsets.UTF_8).split("[+]")[0];
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        byte[] k = key.length == 16 || key.length == 24 || key.length == 32 ? key : MessageDigest.getInstance("SHA-256").digest(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] face(String colour) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(colour.isEmpty() ? Color.GRAY : Color.decode(colour));
        g.fillOval(24, 12, 48, 48);
        g.fillRect(16, 64, 64, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject read(File file) throws IOException {
        return file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
    }
}
