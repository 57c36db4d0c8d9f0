/*
 * A single operation log record, sent to the server as JSON. Every field starts as an empty
 * string, so Gson writes each key with "" rather than leaving it out. Setters cover only some of
 * the fields; the rest, such as userName and traceId, keep "" unless Gson fills them while
 * deserializing. The class comment sample omits result, personId and traceId, which are serialized
 * as well.
 */
package hik.business.bbg.publicbiz.model;

import com.google.gson.annotations.SerializedName;

/**
 * "data":{
 *          "action":"账号注销",
 *         "componentId":"",
 *         "serviceId":"",
 *         "moduleId":"",
 *         "userId":"mock",
 *         "userName":"mock",
 *         "operationTime":"2018-11-28 18:14:33",
 *         "terminalType":"AndroidPhone",
 *         "ip":"",
 *         "mac":"",
 *         "actionMultiLang":"",
 *         "actionMessageId":"",
 *         "actionDetail":"Web",
 *         "userOrgId":"",
 *         "userOrgName":"",
 *         "objectId":"",
 *         objectName: "",
 *         "objectType":"",
 *         "objectOrgId":"",
 *         "objectOrgName":""
 *     }
 */
public class LogEntry {

    @SerializedName("action")
    private String action = "";
    @SerializedName("componentId")
    private String componentId = "";
    @SerializedName("serviceId")
    private String serviceId = "";
    @SerializedName("moduleId")
    private String moduleId = "";
    @SerializedName("operationTime")
    private String operationTime = "";
    /**
     * Has no example value in the class comment; callers choose the text, and it goes out as set.
     */
    @SerializedName("result")
    private String result = "";

    @SerializedName("terminalType")
    private String terminalType = "";
    @SerializedName("userId")
    private String userId = "";
    @SerializedName("actionDetail")
    private String actionDetail = "";
    @SerializedName("actionMultiLang")
    private String actionMultiLang = "";
    @SerializedName("actionMessageId")
    private String actionMessageId = "";
    @SerializedName("ip")
    private String ip = "";
    @SerializedName("mac")
    private String mac = "";
    @SerializedName("userOrgId")
    private String userOrgId = "";
    @SerializedName("userOrgName")
    private String userOrgName = "";
    @SerializedName("userName")
    private String userName = "";
    @SerializedName("objectId")
    private String objectId = "";
    @SerializedName("objectName")
    private String objectName = "";
    @SerializedName("objectOrgId")
    private String objectOrgId = "";
    @SerializedName("objectOrgName")
    private String objectOrgName = "";
    @SerializedName("objectType")
    private String objectType = "";
    /**
     * Serialized alongside userId; the two are separate keys and are set independently.
     */
    @SerializedName("personId")
    private String personId = "";
    @SerializedName("traceId")
    private String traceId = "";


    /**
     * Passing null here replaces the "" default, and Gson by default then omits the key entirely
     * instead of sending an empty string; the same holds for every setter below.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * This is a plain string with no format check. The class comment sample writes year-month-day
     * followed by hour:minute:second; OperationLogReporter sends ISO-8601 with millis and zone,
     * e.g. 2018-11-28T18:14:33.000+08:00.
     */
    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The class comment sample uses AndroidPhone as the value.
     */
    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }

    public void setActionMultiLang(String actionMultiLang) {
        this.actionMultiLang = actionMultiLang;
    }

    public void setActionMessageId(String actionMessageId) {
        this.actionMessageId = actionMessageId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Sets personId only; userId is independent and must be set separately.
     */
    public void setPersonId(String personId) {
        this.personId = personId;
    }

}
