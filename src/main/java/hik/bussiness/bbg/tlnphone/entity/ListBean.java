/*
 * Data holder for one message row, with fields for ids, company, module, title, read status,
 * creation time, extension text and detail. Every field is a String that is read and written only
 * through its getter and setter. msgStatusStr starts as an empty string; every other field starts
 * as null until it is set.
 */
package hik.bussiness.bbg.tlnphone.entity;

import androidx.annotation.Keep;

@Keep
public class ListBean {
    private String tid;                 //消息唯一id
    private String msgId;               //消息id
    private String userId;              //消息接收人id
    private String comId;               //公司id
    private String moduleId;            //推送模块id
    private String msgTitle;            //消息标题
    private String msgStatus;           //消息已读状态，0-未读，1-已读
    /**
     * Starts as "" rather than null, so getMsgStatusStr returns empty text until a display value
     * is set.
     */
    private String msgStatusStr = "";   //消息已读状态显示
    private String msgCreateTime;//消息生成时间
    private String extendNoShow;        //扩展字段
    private String msgDetail;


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

    /**
     * Lists every field except msgDetail. A field that was never set prints as null, and
     * msgStatusStr prints as '' until it is set.
     */
    @Override
    @Keep
    public String toString() {
        return "ListBean{" +
                "tid='" + tid + '\'' +
                ", msgId='" + msgId + '\'' +
                ", userId='" + userId + '\'' +
                ", comId='" + comId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgStatus='" + msgStatus + '\'' +
                ", msgStatusStr='" + msgStatusStr + '\'' +
                ", msgCreateTime='" + msgCreateTime + '\'' +
                ", extendNoShow='" + extendNoShow + '\'' +
                '}';
    }
}
