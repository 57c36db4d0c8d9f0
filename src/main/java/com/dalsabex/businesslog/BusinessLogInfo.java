/*
 * Holds the 23 string fields of one business log record, which callers fill through setters and
 * hand to BusinessLog.BLWriteLog. Every field starts as an empty string. Each setter stores its
 * argument unchanged, with no validation, trimming or null check, so a field is null only if a
 * caller passes null.
 */
package com.dalsabex.businesslog;

/**
 *
 * @ Description 业务日志信息结构体
 */

public class BusinessLogInfo {
    private String componetID = "";
    /**
     * Kept as a plain string; no time format is enforced or produced here, so the caller chooses
     * it.
     */
    private String operationTime = "";
    /**
     * The user and object sides each carry an organization ID and name pair; nothing here checks
     * that an ID matches its name.
     */
    private String userOrgID = "";
    private String userOrgName = "";
    private String userID = "";
    private String userName = "";
    /**
     * Address strings are stored as given, without any format check.
     */
    private String ip = "";
    private String mac = "";
    private String objectID = "";
    private String objectName = "";
    private String objectOrgID = "";
    private String objectOrgName = "";
    private String objectType = "";
    private String moduleID = "";
    /**
     * Action and result are free strings; no allowed set of values is checked here.
     */
    private String action = "";
    private String result = "";
    private String serviceId = "";
    private String terminalType = "";
    private String actionDetail = "";
    private String actionMultiLang = "";
    private String actionMessageID = "";
    /**
     * personId sits alongside userID; the class neither relates nor checks the two.
     */
    private String personId = "";
    private String traceId = "";

    /**
     * Fields already default to empty strings, so a new record needs only the values the caller
     * has.
     */
    public BusinessLogInfo(){

    }

    public String getComponetID() {
        return componetID;
    }

    /**
     * Setters overwrite the previous value, so setting a field twice keeps only the last one.
     */
    public void setComponetID(String componetID) {
        this.componetID = componetID;
    }

    public String getOperationTime() {
        return operationTime;
    }

    /**
     * Accepts any string, including an empty one or null.
     */
    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getUserOrgID() {
        return userOrgID;
    }

    public void setUserOrgID(String userOrgID) {
        this.userOrgID = userOrgID;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectOrgID() {
        return objectOrgID;
    }

    public void setObjectOrgID(String objectOrgID) {
        this.objectOrgID = objectOrgID;
    }

    public String getObjectOrgName() {
        return objectOrgName;
    }

    public void setObjectOrgName(String objectOrgName) {
        this.objectOrgName = objectOrgName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Returns the value stored by setActionDetail; this getter's name ends in D, while the
     * setter's does not.
     */
    public String getActionDetailD() {
        return actionDetail;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }

    public String getActionMultiLang() {
        return actionMultiLang;
    }

    public void setActionMultiLang(String actionMultiLang) {
        this.actionMultiLang = actionMultiLang;
    }

    public String getActionMessageID() {
        return actionMessageID;
    }

    public void setActionMessageID(String actionMessageID) {
        this.actionMessageID = actionMessageID;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * Stored as given; no ID is generated when it is left empty.
     */
    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
