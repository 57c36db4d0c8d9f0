/*
 * Plain mutable carrier, built empty and filled through setters before posting.
 */
package hik.bussiness.isms.vmsphone.event;

import hik.common.isms.vmslogic.data.bean.ResourceBean;
import java.util.List;

/**
 * Asks the preview or playback (resourceType) to play one resource (eventId 8193) or several (8194).
 */
public class VideoPlayEvent {
    private int eventId;
    private String resourceType;
    /**
     * The single bean and the list are separate fields; a sender sets the one its event id calls
     * for.
     */
    private ResourceBean resource;
    private List<ResourceBean> resources;

    /**
     * Until the setters run, eventId is 0 and the type and both resource fields are null.
     */
    public VideoPlayEvent() {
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

    public ResourceBean getResource() {
        return resource;
    }

    public void setResource(ResourceBean resource) {
        this.resource = resource;
    }

    public List<ResourceBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourceBean> resources) {
        this.resources = resources;
    }
}
