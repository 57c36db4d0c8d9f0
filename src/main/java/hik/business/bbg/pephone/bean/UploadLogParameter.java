/*
 * Builds the request body for uploading operation logs, a list of LogInfo entries under data. Each
 * LogInfo is a flat set of string fields describing one action: who made it, from which terminal
 * and address, when, and with what result. Callers fill these through the setters before the whole
 * object is handed on. No field is checked or given a default, so any field left unset stays null.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * Body of the log service's addOperationLogs.
 */
public class UploadLogParameter {
    /**
     * Null until setData is called; the list is kept by reference, so entries added to it
     * afterwards become part of the body.
     */
    private List<LogInfo> data;

    /**
     * One operation log entry.
     */
    public static class LogInfo {
        private String action;
        private String actionDetail;
        private String actionMessageId;
        private String actionMultiLang;
        private String componentId;
        private String serviceId;
        private String moduleId;
        /**
         * Kept as text; no format is imposed here, so the caller decides how the time is written.
         */
        private String operationTime;
        /**
         * A string rather than a boolean or numeric code; which values it may take is left to the
         * caller.
         */
        private String result;
        private String terminalType;
        private String userId;
        private String ip;
        private String mac;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getActionDetail() {
            return actionDetail;
        }

        public void setActionDetail(String actionDetail) {
            this.actionDetail = actionDetail;
        }

        public String getActionMessageId() {
            return actionMessageId;
        }

        public void setActionMessageId(String actionMessageId) {
            this.actionMessageId = actionMessageId;
        }

        public String getActionMultiLang() {
            return actionMultiLang;
        }

        public void setActionMultiLang(String actionMultiLang) {
            this.actionMultiLang = actionMultiLang;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

    }
    public List<LogInfo> getData() {
        return data;
    }

    /**
     * Replaces the whole list; passing null leaves the body without any entries.
     */
    public void setData(List<LogInfo> data) {
        this.data = data;
    }

}
