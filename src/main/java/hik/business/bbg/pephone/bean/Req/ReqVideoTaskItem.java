/*
 * Mutable holder for one item result within a sub-task: item, problem and scene identifiers, pass
 * and reform flags, an int score, a comment, assigned user identifiers and a list of CaptureBean
 * pictures. Unlike the picture and task submissions, the score here is an int, and pictures are
 * attached as a list rather than a single URL. Each field is reached only through its getter and
 * setter.
 */
package hik.business.bbg.pephone.bean.Req;

import hik.business.bbg.pephone.bean.CaptureBean;

import java.util.List;

public class ReqVideoTaskItem {

    private String ccUserUuid;
    private String comment;
    /**
     * isReform, isPass and score are primitives and read as 0 if never set.
     */
    private int isReform;
    private int isPass;
    private String itemUuid;
    private String reformUserUuid;
    private int score;
    private String subTaskUuid;
    private String problemUuid;
    private String sceneUuid;
    private List<CaptureBean> pictureList;

    public String getCcUserUuid() {
        return ccUserUuid;
    }

    public void setCcUserUuid(String ccUserUuid) {
        this.ccUserUuid = ccUserUuid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIsReform() {
        return isReform;
    }

    public void setIsReform(int isReform) {
        this.isReform = isReform;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.itemUuid = itemUuid;
    }

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }

    public String getReformUserUuid() {
        return reformUserUuid;
    }

    public void setReformUserUuid(String reformUserUuid) {
        this.reformUserUuid = reformUserUuid;
    }

    public String getSceneUuid() {
        return sceneUuid;
    }

    public void setSceneUuid(String sceneUuid) {
        this.sceneUuid = sceneUuid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSubTaskUuid() {
        return subTaskUuid;
    }

    public void setSubTaskUuid(String subTaskUuid) {
        this.subTaskUuid = subTaskUuid;
    }

    /**
     * Returns the stored list reference directly, so callers who add to it change this object's
     * contents.
     */
    public List<CaptureBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<CaptureBean> pictureList) {
        this.pictureList = pictureList;
    }
}
