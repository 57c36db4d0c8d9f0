// Stand-in for the closed hi-core SDK: told when the keep-alive with the platform fails.
package hik.common.hi.core.server.client.main.protocol;

public interface IHiHeartbeatListener {
    void heartbeatFailed();
}
