package hik.common.bbg.tlnphone_net.domain;

/**
 * Result of handling an alarm: the remark saved.
 */
public class HandleRemarkResponse {
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
