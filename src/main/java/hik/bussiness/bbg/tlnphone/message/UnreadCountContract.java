/*
 * Defines the listener that receives the combined unread-message and to-do count, or an error
 * text.
 */
package hik.bussiness.bbg.tlnphone.message;

import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;

public interface UnreadCountContract {
    interface CountListener {
        void showCount(NotReadAndTodoListCountResponse response);

        void showCountError(String msg);
    }
}
