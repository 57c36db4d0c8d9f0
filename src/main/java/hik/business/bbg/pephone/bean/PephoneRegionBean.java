package hik.business.bbg.pephone.bean;

/**
 * A region (shop) for spot patrol; distance in metres, null when no location was sent.
 */
public class PephoneRegionBean {
    private String regionIndexCode;
    private String regionName;
    private String regionPathDes;
    private Integer distance;

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionPathDes() {
        return regionPathDes;
    }

    public Integer getDistance() {
        return distance;
    }
}
