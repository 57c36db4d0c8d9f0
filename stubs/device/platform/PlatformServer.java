// Stand-in for the platform server the app talks to (CNAS sub-platforms, UPM login, operation log):
// a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + gson). Its data comes from an editable
// seed file (stubs/seed.json); changes made while it runs (passwords, sessions, logs) live in memory.
// Answers are {"code":"0","msg":"...","data":...}; a failure carries the platform's error code.
// Cascade mode: a request to /cnas/api/v1/transparent goes on to the path in its "url" header. Connections
// asking for /mps/websocket go to the push websocket (MpsWebSocket).
// The /isupm/ paths are the protocol between this server and the UPM login client stand-in
// (stubs/java/hik/common/isms/upmservice) and the portal's SMS login.
//   java -cp <gson>:. platform.PlatformServer [port] [seed.json]    (port 0 = any free port; prints the port)
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PlatformServer {

    /** One endpoint: gets the request, answers a JSON element (or raw bytes through Request.raw). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** Platform error codes used here (the app maps them to messages). */
    public static final int USER_OR_PWD_WRONG = 112201731;
    public static final int USER_NOT_EXIST = 112201734;
    public static final int PASSWORD_NOT_STRONG = 112201741;
    public static final int OLD_PASSWORD_WRONG = 112201751;
    public static final int FIRST_LOGIN_CHANGE_PWD = 112201754;
    public static final int VERIFY_CODE_WRONG = 112201758;
    public static final int VERIFY_CODE_EMPTY = 112201759;
    public static final int TICKET_INVALID = 112201760;
    public static final int PHONE_NOT_REGISTERED = 112201763;
    public static final int SMS_CODE_WRONG = 112201764;
    public static final int PHONE_REPEATED = 112201765;
    public static final int PHONE_FORMAT_WRONG = 112197633;
    /** Wrong passwords in a row after which an image code is required. */
    static final int FAILURES_BEFORE_VERIFY_CODE = 3;

    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService executor;
    private final JsonObject seed;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    // state (guarded by this)
    private final Map<String, String> sessions = new HashMap<>();        // token -> userName
    private final Map<String, String> tickets = new HashMap<>();         // auto-login ticket -> userName
    private final Map<String, String> modifyIds = new HashMap<>();       // modifyId -> userName
    private final Map<String, Integer> failures = new HashMap<>();       // userName -> wrong passwords in a row
    private final Map<String, String> verifyCodes = new HashMap<>();     // userName -> image code
    private final Map<String, String> smsCodes = new HashMap<>();        // phone -> SMS code
    private final List<JsonObject> operationLogs = new ArrayList<>();
    private final Map<String, JsonObject> pushClients = new LinkedHashMap<>(); // userName -> open MPS client

    private final File seedDir;
    private MpsWebSocket mps;

    private PlatformServer(JsonObject seed, File seedDir, int port) throws IOException {
        this.seed = seed;
        this.seedDir = seedDir;
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        addRoutes();
        for (String part : new String[] {"Portal", "Cpaphone", "Pephone", "PephoneRest", "Pcphone", "Pvsphone",
                "Vmphone", "Tlnphone", "Video", "Face", "Files", "Widgets"}) {
            try {   // each business part's endpoints, where that part has them
                Class.forName("platform." + part + "Routes").getMethod("install", PlatformServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that part serves nothing here
            } catch (ReflectiveOperationException e) {
                throw new IOException("routes of " + part, e);
            }
        }
    }

    /**
     * The port the app reaches: plain HTTP handed on to the HTTP server. The app probes https first; a TLS
     * hello (first byte 0x16) is refused at once, as a server without TLS does, so the app falls back to http.
     */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                executor.execute(() -> bridge(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void bridge(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0 || first == 0x16) return;
            ByteArrayOutputStream line = new ByteArrayOutputStream();   // the request line chooses the server
            for (int b = first; b >= 0; b = in.read()) {
                line.write(b);
                if (b == '\n' || line.size() >= 8192) break;
            }
            int port = line.toString("ISO-8859-1").startsWith("GET " + MpsWebSocket.PATH)
                    ? mps.getPort() : server.getAddress().getPort();
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), port)) {
                OutputStream toServer = back.getOutputStream();
                toServer.write(line.toByteArray());
                executor.execute(() -> {
                    try {
                        back.getInputStream().transferTo(c.getOutputStream());
                        c.close();
                    } catch (IOException ignored) {
                        // either side closed
                    }
                });
                in.transferTo(toServer);
            }
        } catch (IOException ignored) {
            // either side closed
        }
    }

    /** The folder of the seed file: each part's data file (seed-<part>.json) lies beside it. */
    public File seedDir() {
        return seedDir;
    }

    /** Starts the server with the seed file's data on 127.0.0.1:port (0 = any free port). */
    public static PlatformServer start(File seedFile, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        PlatformServer platform = new PlatformServer(JsonParser.parseString(text).getAsJsonObject(),
                seedFile.getAbsoluteFile().getParentFile(), port);
        platform.server.start();
        try {
            platform.mps = MpsWebSocket.start(platform);
        } catch (InterruptedException e) {
            throw new IOException("push websocket", e);
        }
        platform.executor.execute(platform::accept);
        return platform;
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        server.stop(0);
        try {
            mps.stop(1000);
        } catch (InterruptedException ignored) {
            // stopping anyway
        }
        executor.shutdownNow();
    }

    /**
     * Adds an endpoint. A key is "METHOD /path" (exact) or "METHOD *suffix" (any path ending so, for
     * services reached under a context prefix); METHOD "*" takes any method.
     */
    public synchronized void route(String key, Route route) {
        routes.put(key, route);
    }

    /** The push websocket: its connected users, and send(user, message) to push to them. */
    public MpsWebSocket mps() {
        return mps;
    }

    /** The seed data (live: edits change what the server answers). */
    public JsonObject seed() {
        return seed;
    }

    /** The user a session token belongs to, or null. */
    public synchronized String userOfToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The SMS code last sent to a phone (no SMS leaves this box), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The image code last drawn for a user, or null. */
    public synchronized String lastVerifyCode(String userName) {
        return verifyCodes.get(userName);
    }

    public synchronized List<JsonObject> operationLogs() {
        return new ArrayList<>(operationLogs);
    }

    /** The push (MPS) clients now open, by user: the "client" part of the last open message. */
    public synchronized Map<String, JsonObject> pushClients() {
        return new LinkedHashMap<>(pushClients);
    }

    /** Ends every session and auto-login ticket of the user, as the platform does when they are revoked. */
    public synchronized void endSessions(String userName) {
        sessions.values().removeIf(userName::equals);
        tickets.values().removeIf(userName::equals);
    }

    // ---------------------------------------------------------------- endpoints

    private void addRoutes() {
        route("GET /cnas/api/v1/subPlatforms", r -> ok(array("subPlatforms")));

        route("POST /isupm/api/v1/login", this::login);
        route("GET /isupm/api/v1/verifyCode", this::verifyCode);
        route("POST /isupm/api/v1/autoLogin", r -> {
            JsonObject body = r.json();
            String user = str(body, "userName");
            synchronized (this) {
                String owner = tickets.get(str(body, "autoLoginTicket"));
                if (owner == null || !owner.equals(user) || findUser("userName", user) == null) {
                    return fail(TICKET_INVALID, "自动登录票据失效", null);
                }
                return ok(session(findUser("userName", user), str(body, "autoLoginTicket")));
            }
        });
        route("POST /isupm/api/v1/autoLoginByPhone", r -> {
            JsonObject body = r.json();
            synchronized (this) {
                String owner = tickets.get(str(body, "autoLoginTicket"));
                JsonObject user = owner == null ? null : findUser("userName", owner);
                if (user == null || !str(body, "phoneNo").equals(str(user, "phone"))) {
                    return fail(TICKET_INVALID, "自动登录票据失效", null);
                }
                return ok(session(user, str(body, "autoLoginTicket")));
            }
        });
        route("POST /isupm/api/v1/modifyPassword", this::modifyPassword);
        route("GET /isupm/api/v1/keepAlive", r -> userOfToken(r.header("Token")) != null
                ? ok(null) : fail(TICKET_INVALID, "会话已失效", null));
        route("POST /isupm/api/v1/logout", r -> {
            synchronized (this) {
                return sessions.remove(r.header("Token")) != null ? ok(null) : fail(TICKET_INVALID, "会话已失效", null);
            }
        });

        route("GET /isupm/api/v1/sms/checkPhoneNo", r -> {
            synchronized (this) {
                return phoneCheck(r.query("phoneNo"));
            }
        });
        route("GET /isupm/api/v1/sms/code", r -> {
            String phone = r.query("phoneNo");
            synchronized (this) {
                JsonObject failure = phoneCheck(phone);
                if (failure != null && !"0".equals(str(failure, "code"))) {
                    return failure;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("platform stand-in: SMS code for " + phone + " is " + code);
                return ok(null);
            }
        });
        route("POST /isupm/api/v1/sms/login", r -> {
            JsonObject body = r.json();
            String phone = str(body, "phoneNo");
            synchronized (this) {
                JsonObject failure = phoneCheck(phone);
                if (!"0".equals(str(failure, "code"))) {
                    return failure;
                }
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(str(body, "smsVerifyCode"))) {
                    return fail(SMS_CODE_WRONG, "验证码错误或过期", null);
                }
                smsCodes.remove(phone);
                return ok(session(findUser("phone", phone)));
            }
        });

        // Push (MPS) delivery through the cascade proxy: {"msg": SendMessage json}; type 1 opens the
        // user's push client, type 2 closes it; the message carries the session token.
        route("POST /cnas/api/v1/message/delivery", r -> {
            JsonObject msg = JsonParser.parseString(str(r.json(), "msg")).getAsJsonObject();
            JsonObject security = msg.has("security") ? msg.getAsJsonObject("security") : null;
            String token = str(security, "token");
            int type = msg.get("type").getAsInt();
            synchronized (this) {
                if (type == 2) {    // a close is taken with the token that opened, even as the session ends
                    pushClients.values().removeIf(client -> token.equals(str(client, "token")));
                    return ok(null);
                }
                String user = sessions.get(token);
                if (user == null) {
                    return fail(TICKET_INVALID, "会话已失效", null);
                }
                if (type != 1 || !msg.has("client")) {
                    return fail(400, "unknown message type " + type, null);
                }
                JsonObject client = msg.getAsJsonObject("client").deepCopy();
                client.addProperty("token", token);
                pushClients.put(user, client);
            }
            return ok(null);
        });

        route("POST *" + "/log/v1/addOperationLogs", r -> {
            JsonElement data = r.json().get("data");
            synchronized (this) {
                if (data != null && data.isJsonArray()) {
                    for (JsonElement entry : data.getAsJsonArray()) {
                        if (entry.isJsonObject()) {
                            operationLog(entry.getAsJsonObject());
                        }
                    }
                } else if (data != null && data.isJsonObject()) {
                    operationLog(data.getAsJsonObject());
                }
            }
            return ok(null);
        });
    }

    /** Keeps an operation log entry and prints it, one line each. */
    private void operationLog(JsonObject entry) {
        operationLogs.add(entry);
        System.out.println("platform: operation log " + entry);
    }

    private synchronized Object login(Request r) {
        JsonObject body = r.json();
        String name = str(body, "userName");
        JsonObject user = findUser("userName", name);
        if (user == null) {
            return fail(USER_NOT_EXIST, "用户不存在", null);
        }
        int failed = failures.getOrDefault(name, 0);
        if (failed >= FAILURES_BEFORE_VERIFY_CODE) {
            String code = str(body, "verifyCode");
            if (code.isEmpty()) {
                return fail(VERIFY_CODE_EMPTY, "请输入验证码", loginHint(true, 0));
            }
            String expected = verifyCodes.remove(name);
            if (expected == null || !expected.equalsIgnoreCase(code)) {
                return fail(VERIFY_CODE_WRONG, "验证码错误", loginHint(true, 0));
            }
        }
        if (!str(user, "password").equals(str(body, "password"))) {
            failures.put(name, ++failed);
            return fail(USER_OR_PWD_WRONG, "用户名或密码错误", loginHint(failed >= FAILURES_BEFORE_VERIFY_CODE,
                    Math.max(0, FAILURES_BEFORE_VERIFY_CODE - failed)));
        }
        failures.remove(name);
        if (user.has("mustChangePassword") && user.get("mustChangePassword").getAsBoolean()) {
            String modifyId = UUID.randomUUID().toString();
            modifyIds.put(modifyId, name);
            JsonObject data = new JsonObject();
            data.addProperty("modifyId", modifyId);
            return fail(FIRST_LOGIN_CHANGE_PWD, "首次登录请修改密码", data);
        }
        return ok(session(user));
    }

    private Object verifyCode(Request r) throws IOException {
        String name = r.query("userName");
        int width = Math.max(40, Math.min(600, parseInt(r.query("width"), 250)));
        int height = Math.max(20, Math.min(300, parseInt(r.query("height"), 50)));
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        synchronized (this) {
            verifyCodes.put(name, code.toString());
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, width, height);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height * 3 / 4));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(140), random.nextInt(140), random.nextInt(140)));
            g.drawString(String.valueOf(code.charAt(i)), width * i / code.length() + width / 16, height * 4 / 5);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        r.raw("image/png", png.toByteArray());
        return null;
    }

    private synchronized Object modifyPassword(Request r) {
        JsonObject body = r.json();
        String modifyId = str(body, "modifyId");
        String name = modifyId.isEmpty() ? sessions.get(r.header("Token")) : modifyIds.get(modifyId);
        JsonObject user = name == null ? null : findUser("userName", name);
        if (user == null) {
            return fail(TICKET_INVALID, "会话已失效，请重新登录", null);
        }
        if (!str(user, "password").equals(str(body, "oldPassword"))) {
            return fail(OLD_PASSWORD_WRONG, "原密码错误", null);
        }
        String newPassword = str(body, "newPassword");
        if (!strong(name, newPassword) || newPassword.equals(str(user, "password"))) {
            return fail(PASSWORD_NOT_STRONG, "密码不满足强密码规则", null);
        }
        user.addProperty("password", newPassword);
        user.addProperty("mustChangePassword", false);
        if (!modifyId.isEmpty()) {
            modifyIds.remove(modifyId);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- helpers

    /** At least 8 characters of at least two kinds, without the user name. */
    static boolean strong(String userName, String password) {
        if (password.length() < 8 || password.length() > 20
                || (!userName.isEmpty() && password.toLowerCase().contains(userName.toLowerCase()))) {
            return false;
        }
        int kinds = (password.matches(".*[0-9].*") ? 1 : 0) + (password.matches(".*[a-z].*") ? 1 : 0)
                + (password.matches(".*[A-Z].*") ? 1 : 0) + (password.matches(".*[^0-9a-zA-Z].*") ? 1 : 0);
        return kinds >= 2;
    }

    /** Code "0" when exactly one user has the phone, else the platform's error. */
    private JsonObject phoneCheck(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return fail(PHONE_FORMAT_WRONG, "手机号格式不正确", null);
        }
        int count = 0;
        for (JsonElement user : array("users")) {
            if (phone.equals(str(user.getAsJsonObject(), "phone"))) {
                count++;
            }
        }
        if (count == 0) {
            return fail(PHONE_NOT_REGISTERED, "手机号未在人员基本信息中登记", null);
        }
        return count > 1 ? fail(PHONE_REPEATED, "手机号对应了多个人员", null) : ok(null);
    }

    private JsonObject session(JsonObject user) {
        return session(user, null);
    }

    /**
     * A new session for the user: token, auto-login ticket and the account facts. An automatic login
     * keeps the ticket it came with (the app keeps the ticket of the last sign-in by password or SMS).
     */
    private JsonObject session(JsonObject user, String keptTicket) {
        String name = str(user, "userName");
        String token = UUID.randomUUID().toString().replace("-", "");
        String ticket = keptTicket != null ? keptTicket : UUID.randomUUID().toString().replace("-", "");
        tickets.values().removeIf(name::equals);
        tickets.put(ticket, name);
        sessions.put(token, name);
        JsonObject data = new JsonObject();
        data.addProperty("autoLoginTicket", ticket);
        data.addProperty("userName", name);
        data.addProperty("userId", user.has("userId") ? str(user, "userId") : name);
        data.addProperty("CTGT", token);
        data.addProperty("casAddr", "");
        data.addProperty("coreAddr", "http://127.0.0.1:" + port());
        data.addProperty("multiRouteId", "0");
        data.addProperty("personId", str(user, "personId"));
        data.addProperty("personName", str(user, "personName"));
        data.addProperty("userType", 0);
        return data;
    }

    private JsonObject loginHint(boolean needVerifyCode, int retryCount) {
        JsonObject data = new JsonObject();
        data.addProperty("needVerifyCode", needVerifyCode);
        data.addProperty("retryCount", retryCount);
        data.addProperty("lockDuration", 0);
        return data;
    }

    /** The person name of the user with this user id (the user index code the apps send), or "". */
    public synchronized String personName(String userId) {
        JsonObject user = findUser("userId", userId);
        return user == null ? "" : str(user, "personName");
    }

    private JsonObject findUser(String field, String value) {
        for (JsonElement user : array("users")) {
            if (value != null && value.equals(str(user.getAsJsonObject(), field))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray array(String name) {
        JsonElement element = seed.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    public static JsonObject fail(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", String.valueOf(code));
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        URI target = exchange.getRequestURI();
        String forwarded = exchange.getRequestHeaders().getFirst("url");
        if ("/cnas/api/v1/transparent".equals(target.getPath()) && forwarded != null) {
            target = URI.create(forwarded);     // cascade proxy: the request goes on to the path it names
        }
        Request request = new Request(exchange, target);
        try {
            Route route = find(exchange.getRequestMethod(), target.getPath());
            Object answer;
            int status = 200;
            if (route == null) {
                status = 404;
                answer = fail(404, "not found: " + target.getPath(), null);
            } else {
                answer = route.handle(request);
            }
            if (request.rawBody != null) {
                send(exchange, 200, request.rawType, request.rawBody);
            } else {
                String json = answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
                send(exchange, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            byte[] body = fail(500, String.valueOf(e), null).toString().getBytes(StandardCharsets.UTF_8);
            send(exchange, 500, "application/json;charset=UTF-8", body);
        } finally {
            exchange.close();
        }
    }

    private synchronized Route find(String method, String path) {
        Route route = routes.get(method + " " + path);
        if (route == null) {
            route = routes.get("* " + path);
        }
        if (route == null) {
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                String key = entry.getKey();
                int space = key.indexOf(' ');
                String keyMethod = key.substring(0, space);
                String keyPath = key.substring(space + 1);
                if (keyPath.startsWith("*") && path.endsWith(keyPath.substring(1))
                        && (keyMethod.equals("*") || keyMethod.equals(method))) {
                    return entry.getValue();
                }
            }
        }
        return route;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One HTTP request: query parameters, headers, JSON body; raw() answers bytes instead of JSON. */
    public static class Request {
        public final HttpExchange exchange;
        private final URI uri;
        private final Map<String, String> query = new HashMap<>();
        private String body;
        private String rawType;
        private byte[] rawBody;

        Request(HttpExchange exchange, URI uri) {
            this.exchange = exchange;
            this.uri = uri;
            String raw = uri.getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    try {
                        query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                    } catch (IOException | IllegalArgumentException ignored) {
                        // a malformed pair is skipped
                    }
                }
            }
        }

        public String path() {
            return uri.getPath();
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return body;
        }

        /** The body as a JSON object; an empty or non-object body gives an empty object. */
        public JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body());
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        public void raw(String contentType, byte[] bytes) {
            this.rawType = contentType;
            this.rawBody = bytes;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("platform.port", 0);
        File seedFile = new File(args.length > 1 ? args[1] : System.getProperty("platform.seed", "stubs/seed.json"));
        PlatformServer platform = start(seedFile, port);
        System.out.println(platform.port());
    }
}
