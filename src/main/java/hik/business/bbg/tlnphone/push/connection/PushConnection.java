/*
 * Contract for a push transport that is opened with a HiPushAttribute and later closed.
 */
package hik.business.bbg.tlnphone.push.connection;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;

//推送基础连接
public interface PushConnection {

    void open(HiPushAttribute attribute);

    void close();
}
