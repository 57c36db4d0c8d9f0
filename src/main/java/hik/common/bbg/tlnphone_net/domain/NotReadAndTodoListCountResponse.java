/*
 * Holds the two badge counts as plain ints; each stays 0 until its setter runs, and no setter
 * rejects a negative value.
 */
package hik.common.bbg.tlnphone_net.domain;

/**
 * Counts for the badges: open to-dos and unread messages.
 */
public class NotReadAndTodoListCountResponse {
    private int todoListCount;
    private int messageNotReadCount;

    public int getTodoListCount() {
        return todoListCount;
    }

    public void setTodoListCount(int todoListCount) {
        this.todoListCount = todoListCount;
    }

    public int getMessageNotReadCount() {
        return messageNotReadCount;
    }

    public void setMessageNotReadCount(int messageNotReadCount) {
        this.messageNotReadCount = messageNotReadCount;
    }
}
