package hik.common.bbg.tlnphone_net.domain;

/**
 * A linkage of an alarm event; linkageValue is a JSON array text (e.g. of LinkageVideoValue).
 */
public class EventLogLinkage {
    private String linkageType;
    private String linkageValue;

    public String getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(String linkageType) {
        this.linkageType = linkageType;
    }

    public String getLinkageValue() {
        return linkageValue;
    }

    public void setLinkageValue(String linkageValue) {
        this.linkageValue = linkageValue;
    }
}
