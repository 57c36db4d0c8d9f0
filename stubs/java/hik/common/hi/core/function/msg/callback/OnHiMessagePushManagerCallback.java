// Stand-in for the closed hi-core SDK: the push channel opened or closed.
package hik.common.hi.core.function.msg.callback;

import hik.common.hi.core.function.msg.entity.HiPushType;

public interface OnHiMessagePushManagerCallback {
    void messagePushOpen(HiPushType pushType);

    void messagePushClose();
}
