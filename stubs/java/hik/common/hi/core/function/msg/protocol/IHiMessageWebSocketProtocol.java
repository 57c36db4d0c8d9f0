// Stand-in for the closed hi-core SDK: the push websocket connection.
package hik.common.hi.core.function.msg.protocol;

public interface IHiMessageWebSocketProtocol {
    /** Starts connecting; false when the URL is unusable. */
    boolean connect(String url, String registration);

    void close();
}
