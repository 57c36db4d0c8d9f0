// Stand-in for the closed hi-core SDK: what the push websocket reports.
package hik.common.hi.core.function.msg.callback;

import java.util.Map;

public interface OnHiWebSocketCallback {
    /** One push, flattened: nested JSON objects become their Map text, e.g. ext = "{comId=x}". */
    void receivedMessage(Map<String, String> message);

    void connectFailed();
}
