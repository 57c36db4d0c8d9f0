// Stand-in for the closed hi-core SDK: the ways a push can arrive.
package hik.common.hi.core.function.msg.entity;

public enum HiPushType {
    UMENG, WEBSOCKET
}
