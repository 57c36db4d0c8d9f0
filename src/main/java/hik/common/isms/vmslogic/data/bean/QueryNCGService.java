/*
 * Describes one gateway sub-service, named by service code and type strings, with its addresses
 * split by route. Each element of multiRouteAddressList pairs a route id with that route's
 * addresses.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 联网网关(NCG)子服务信息
 */
@Keep
public class QueryNCGService {
    private String serviceCode;
    private String serviceType;
    /**
     * Null until set; a consumer has to check it before iterating.
     */
    private List<QueryMultiRouteAddress> multiRouteAddressList;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<QueryMultiRouteAddress> getMultiRouteAddressList() {
        return multiRouteAddressList;
    }

    public void setMultiRouteAddressList(List<QueryMultiRouteAddress> multiRouteAddressList) {
        this.multiRouteAddressList = multiRouteAddressList;
    }
}
