// Stand-in for the closed hi-core SDK: a push registration (type 1) or deregistration (type 2) message.
package hik.common.hi.core.server.client.msg.entity;

public class SendMessage extends BasePushMessage {
}
