/*
 * A plain message record: every field is a string with a getter and a setter, and toString lists
 * all eleven fields. The class and its toString carry @Keep, so a shrinker leaves their names in
 * place for reflection-based mapping.
 */
package hik.business.bbg.tlnphone.push.domain;

import androidx.annotation.Keep;

@Keep
public class ListBean {

    /**
     * The setters store values as given, with no parsing or checks, even for fields that look
     * numeric or time-like such as msgStatus and msgCreateTime.
     */
    private String tid;
    private String msgId;
    private String userId;
    private String comId;
    private String moduleId;
    private String msgTitle;
    private String msgDetail;
    private String msgStatus;
    /**
     * This is the only field with a non-null default. A fresh or partly filled bean therefore
     * prints msgStatusStr='' rather than 'null'.
     */
    private String msgStatusStr = "";
    private String msgCreateTime;
    private String extendNoShow;

    /**
     * An empty instance has every field null except msgStatusStr, which holds "".
     */
    public ListBean() {
    }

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

    public String getMsgCreateTime() {
        return msgCreateTime;
    }

    public void setMsgCreateTime(String msgCreateTime) {
        this.msgCreateTime = msgCreateTime;
    }

    public String getMsgStatusStr() {
        return msgStatusStr;
    }

    /**
     * Accepts null, which replaces the "" default, so toString then prints 'null' here too.
     */
    public void setMsgStatusStr(String msgStatusStr) {
        this.msgStatusStr = msgStatusStr;
    }

    public String getExtendNoShow() {
        return extendNoShow;
    }

    public void setExtendNoShow(String extendNoShow) {
        this.extendNoShow = extendNoShow;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    @Override
    @Keep
    public String toString() {
        // Null fields print as 'null' inside the quotes, so a null field and the four-letter
        // string "null" look the same in the output.
        return "ListBean{" +
                "tid='" + tid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", comId='" + comId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgDetail='" + msgDetail + '\'' +
                ", msgStatus='" + msgStatus + '\'' +
                ", msgStatusStr='" + msgStatusStr + '\'' +
                ", msgCreateTime='" + msgCreateTime + '\'' +
                ", extendNoShow='" + extendNoShow + '\'' +
                '}';
    }
}
