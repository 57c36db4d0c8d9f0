// Stand-in for the platform's MPS push websocket (/mps/websocket), a Java-WebSocket server on 127.0.0.1.
// PlatformServer starts it and hands it the connections to its own port whose request line asks for
// /mps/websocket, so the push address from the core client's service look-up reaches it. The wire format
// is ours, the one the push client's stand-in (hik.common.hi.core...HiMessageWebsocketProtocol) speaks:
//   client -> server  {"type":1,"token":<session token>,"user":..,"componentSet":[..],"deviceToken":..}
//                     registers the connection for the token's user (type 2, or closing, ends it);
//                     an unknown token is refused (close 1008);
//   server -> client  one push per text frame: a JSON object, e.g.
//                     {"clients":"[tlnphone]","eventId":"e1","eventName":"新待办","status":"0","ext":{...}}
// A push is sent with send(user, message) or POST /mps/api/v1/message/send {"user":..,"message":{..}}.
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MpsWebSocket extends WebSocketServer {
    public static final String PATH = "/mps/websocket";

    private final PlatformServer platform;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();     // registered connection -> user
    private final CountDownLatch started = new CountDownLatch(1);

    private MpsWebSocket(PlatformServer platform) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.platform = platform;
        setReuseAddr(true);
    }

    /** Starts the server on a free loopback port and adds the send endpoint to the platform. */
    static MpsWebSocket start(PlatformServer platform) throws InterruptedException {
        MpsWebSocket mps = new MpsWebSocket(platform);
        mps.start();
        mps.started.await(5, TimeUnit.SECONDS);
        platform.route("POST /mps/api/v1/message/send", r -> {
            JsonObject body = r.json();
            JsonElement message = body.get("message");
            if (message == null || !message.isJsonObject()) {
                return PlatformServer.fail(400, "message 不能为空", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sent", mps.send(PlatformServer.str(body, "user"), message.getAsJsonObject()));
            return PlatformServer.ok(data);
        });
        return mps;
    }

    /** Sends one push to every open, registered connection of the user; answers how many got it. */
    public int send(String user, JsonObject message) {
        int sent = 0;
        for (Map.Entry<WebSocket, String> entry : users.entrySet()) {
            if (entry.getValue().equals(user) && entry.getKey().isOpen()) {
                entry.getKey().send(message.toString());
                sent++;
            }
        }
        return sent;
    }

    /** The users with a registered push connection now. */
    public Set<String> connectedUsers() {
        return new LinkedHashSet<>(users.values());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith(PATH)) {
            conn.close(CloseFrame.POLICY_VALIDATION, "not found: " + handshake.getResourceDescriptor());
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;     // not ours: ignored
        }
        if (frame.has("type") && frame.get("type").getAsInt() == 2) {
            users.remove(conn);
            return;
        }
        String user = platform.userOfToken(PlatformServer.str(frame, "token"));
        if (user == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "会话已失效");
        } else {
            users.put(conn, user);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            users.remove(conn);
        }
    }
}
