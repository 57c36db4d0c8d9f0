/*
 * A data holder for one message's details, returned inside HiNewSystem by getDefaultMessageDetails
 * in ITlnphoneDataSource. The response body is mapped onto these fields by name, so each field
 * name must match the server's key. @Keep stops code shrinking from renaming or removing them.
 * Every getter and setter is a plain field access with no checks or conversion, so absent keys
 * stay null for the String fields.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

@Keep
public class DefaultMessageDetailsResponse {

    private String tid;
    private String msgId;
    private String comId;
    private String moduleId;
    private String msgTitle;
    private String msgDetail;
    private String msgCreateTime;
    private String userId;
    /**
     * The primitive int reads 0 when the key is absent, so an unread value and a missing value
     * cannot be told apart.
     */
    private int readFlag;
    /**
     * The type is left open as Object, so callers must check the runtime type of whatever was
     * parsed before using it.
     */
    private Object msgStatus;
    private String menuCode;
    private String picUrl;
    private String extendJson;
    private String extendNoShow;
    private String moduleName;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public Object getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Object msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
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

    public String getExtendNoShow() {
        return extendNoShow;
    }

    public void setExtendNoShow(String extendNoShow) {
        this.extendNoShow = extendNoShow;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
