/*
 * Immutable: the event code and the picture are set once in the constructor and only read after
 * that.
 */
package hik.bussiness.isms.filemanager;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

/**
 * 文件变化通知（EventBus）。eventType 4102：新增了一张图片，picture 为新图
 */
public class FileRefreshEvent {

    private final int eventType;
    private final LocalPicture picture;

    public FileRefreshEvent(int eventType, LocalPicture picture) {
        this.eventType = eventType;
        this.picture = picture;
    }

    public int getEventType() {
        return eventType;
    }

    public LocalPicture getPicture() {
        return picture;
    }
}
