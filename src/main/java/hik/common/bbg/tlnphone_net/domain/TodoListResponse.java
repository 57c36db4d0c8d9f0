/*
 * Holds one page of to-dos as plain data: a list of ListBean entries and a separate total that
 * nothing here ties to the list's size. Each entry carries a title, status text, creation time,
 * picture, extra text and module and owner ids, alongside the fields the receiving module reads.
 */
package hik.common.bbg.tlnphone_net.domain;

import java.util.List;

/**
 * A page of to-dos.
 */
public class TodoListResponse {
    /**
     * list and total have no setters, so outside code only reads them; a page never filled gives a
     * null list and a total of 0.
     */
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One to-do with its status text.
     */
    public static class ListBean {
        /** Id of the to-do in its module; the receiving module opens it by this id. */
        private String msgId;
        private String msgTitle;
        /**
         * The status text is kept apart from the msgStatus code; the two are stored independently
         * and nothing here keeps them in step.
         */
        private String msgStatusStr;
        /**
         * Stored as the string given, without parsing.
         */
        private String msgCreateTime;
        private String picUrl;
        private String extendJson;
        private String moduleName;
        private String comId;
        private String moduleId;
        /** Status code and hidden extension that the receiving module reads to choose its screen. */
        private String msgStatus;
        private String extendNoShow;

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgStatusStr() {
            return msgStatusStr;
        }

        public void setMsgStatusStr(String msgStatusStr) {
            this.msgStatusStr = msgStatusStr;
        }

        public String getMsgCreateTime() {
            return msgCreateTime;
        }

        public void setMsgCreateTime(String msgCreateTime) {
            this.msgCreateTime = msgCreateTime;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getExtendJson() {
            return extendJson;
        }

        public void setExtendJson(String extendJson) {
            this.extendJson = extendJson;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getComId() {
            return comId;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        /**
         * moduleId and moduleName are separate strings; nothing here checks that they name the
         * same module.
         */
        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }
    }
}
