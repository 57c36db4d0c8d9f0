/*
 * Plain mutable carrier. The constructor sets only the id and the resource type, and the sender
 * fills the flag and a list through setters.
 */
package hik.bussiness.isms.vmsphone.event;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import java.util.List;

/**
 * Asks the preview (eventId 4099, resourceType "preview") to show a collect group: remote resources or local ones.
 */
public class ShowCollectEvent {
    private int eventId;
    private String resourceType;
    /**
     * Defaults to false. It marks which of the two lists carries the group: the local entries when
     * true and the remote beans otherwise.
     */
    private boolean collectLocal;
    /**
     * Both lists stay null until set, and are held as given, not copied.
     */
    private List<ResourceBean> resourceList;
    private List<LocalResource> localResourceList;

    public ShowCollectEvent(int eventId, String resourceType) {
        this.eventId = eventId;
        this.resourceType = resourceType;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isCollectLocal() {
        return collectLocal;
    }

    public void setCollectLocal(boolean collectLocal) {
        this.collectLocal = collectLocal;
    }

    public List<ResourceBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceBean> resourceList) {
        this.resourceList = resourceList;
    }

    public List<LocalResource> getLocalResourceList() {
        return localResourceList;
    }

    public void setLocalResourceList(List<LocalResource> localResourceList) {
        this.localResourceList = localResourceList;
    }
}
