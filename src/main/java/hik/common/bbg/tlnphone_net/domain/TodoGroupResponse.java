package hik.common.bbg.tlnphone_net.domain;

import java.util.List;

/**
 * To-do groups of a user (api/v2/todo/getTodoGroupList, not wrapped in HiNewSystem).
 */
public class TodoGroupResponse {
    private String code;
    private String msg;
    private List<Group> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Group> getData() {
        return data;
    }

    /** One group: module id and name. */
    public static class Group {
        private String moduleId;
        private String moduleName;

        public String getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }
    }
}
