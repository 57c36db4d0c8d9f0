package hik.bussiness.bbg.tlnphone.entity;

/**
 * One capture picture of an alarm linkage: its stored path and the service that holds it, both
 * sent when asking for a loadable address.
 */
public class LinkageCaptureUrl {
    private String url;
    private String serviceIndexCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServiceIndexCode() {
        return serviceIndexCode;
    }

    public void setServiceIndexCode(String serviceIndexCode) {
        this.serviceIndexCode = serviceIndexCode;
    }
}
