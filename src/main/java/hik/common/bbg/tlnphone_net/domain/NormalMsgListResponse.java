/*
 * Holds one page of normal messages as plain data: the outer object has a list of ListBean entries
 * and a separate total, and each entry carries a message's id, title, detail, time, picture, extra
 * text, read flag and owner ids. Nothing here ties total to the list's size.
 */
package hik.common.bbg.tlnphone_net.domain;

import java.util.List;

/**
 * A page of normal messages.
 */
public class NormalMsgListResponse {
    /**
     * The page fields have getters only, so code outside this class cannot set them; an object
     * never filled returns a null list and a total of 0.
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
     * One message; readFlag 0 = unread.
     */
    public static class ListBean {
        /**
         * Every field of an entry is null, or 0 for readFlag, until its setter runs; no setter
         * checks its value.
         */
        private String msgId;
        private String msgTitle;
        private String msgDetail;
        private String msgCreateTime;
        private String picUrl;
        private String extendJson;
        /**
         * An entry whose readFlag was never set reads 0, so it counts as unread.
         */
        private int readFlag;
        private String comId;
        private String moduleId;
        private String moduleName;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgDetail() {
            return msgDetail;
        }

        public void setMsgDetail(String msgDetail) {
            this.msgDetail = msgDetail;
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

        public int getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public String getComId() {
            return comId;
        }

        public void setComId(String comId) {
            this.comId = comId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }
}
