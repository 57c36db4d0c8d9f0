// Stand-in for the closed hi-core SDK's push websocket (Java-WebSocket client). On open it sends the
// registration text it was given; each text frame (a JSON object) is flattened and handed to
// mReceiverCallback. The field names mReceiverCallback and mWebSocketClient are read by reflection.
package hik.common.hi.core.server.client.msg.protocol;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;

public class HiMessageWebsocketProtocol implements IHiMessageWebSocketProtocol {
    private static final String TAG = "HiMessageWebsocket";
    private OnHiWebSocketCallback mReceiverCallback;
    private WebSocketClient mWebSocketClient;

    public HiMessageWebsocketProtocol(OnHiWebSocketCallback callback) {
        this.mReceiverCallback = callback;
    }

    @Override
    public boolean connect(String url, final String registration) {
        close();
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (uri.getHost() == null) {
            return false;
        }
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                if (registration != null) {
                    send(registration);
                }
            }

            @Override
            public void onMessage(String message) {
                OnHiWebSocketCallback callback = mReceiverCallback;
                if (callback != null) {
                    callback.receivedMessage(flatten(message));
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "closed " + code + " " + reason);
                OnHiWebSocketCallback callback = mReceiverCallback;
                if (remote && callback != null) {
                    callback.connectFailed();
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "error " + ex);
            }
        };
        mWebSocketClient.connect();
        return true;
    }

    @Override
    public void close() {
        WebSocketClient client = mWebSocketClient;
        if (client != null) {
            client.close();
        }
    }

    /** Top-level keys to strings; nested objects become their Map text ("{k=v, k=v}"). */
    static Map<String, String> flatten(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject nested = object.optJSONObject(key);
                map.put(key, nested == null ? object.optString(key) : flatten(nested.toString()).toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "not a JSON push: " + json);
        }
        return map;
    }
}
