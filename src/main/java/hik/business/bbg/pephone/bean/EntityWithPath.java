/*
 * Holds an organisation's uuid, name and path text on top of SortModel, with the Letter annotation
 * marking orgName as the sort field. Only the path text has a setter, so the other two fields
 * can't be changed through a method here.
 */
package hik.business.bbg.pephone.bean;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.anotation.Letter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel;

/**
 * A patrol entity (organisation) with its path text, sorted by name.
 */
public class EntityWithPath extends SortModel {
    private String orgUuid;
    @Letter(isSortField = true)
    private String orgName;
    private String pathDes;

    public String getOrgUuid() {
        return orgUuid;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPathDes() {
        return pathDes;
    }

    public void setPathDes(String pathDes) {
        this.pathDes = pathDes;
    }
}
