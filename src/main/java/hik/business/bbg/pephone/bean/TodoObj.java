/*
 * Holds one to-do message record entirely as Strings. Getter and setter pairs store and return
 * each value unchanged, and toString prints every field. Because even the status and creation time
 * are text, any parsing or comparison of them has to happen in the caller. msgStatus and
 * msgStatusStr are separate fields, and nothing here keeps them in step.
 */
package hik.business.bbg.pephone.bean;

public class TodoObj {
    /**
     * tid and msgId are separate identifiers, and no method here compares them or checks either
     * for null.
     */
    private String tid;
    private String msgId;
    private String userId;
    private String comId;
    private String moduleId;
    private String msgTitle;
    private String msgStatus;
    private String msgStatusStr;
    private String msgCreateTime;
    private String menuCode;
    private String extendNoShow;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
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

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getExtendNoShow() {
        return extendNoShow;
    }

    public void setExtendNoShow(String extendNoShow) {
        this.extendNoShow = extendNoShow;
    }

    @Override
    public String toString() {
        return "TodoObj{" +
                "tid='" + tid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", comId='" + comId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgStatus='" + msgStatus + '\'' +
                ", msgStatusStr='" + msgStatusStr + '\'' +
                ", msgCreateTime='" + msgCreateTime + '\'' +
                ", menuCode='" + menuCode + '\'' +
                ", extendNoShow='" + extendNoShow + '\'' +
                '}';
    }
}
