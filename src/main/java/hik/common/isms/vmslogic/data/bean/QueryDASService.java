/*
 * Describes an access service by its index code with two sets of addresses: a flat list of
 * DACAddress entries and one multi-route group, which pairs a route id with its QueryAddress list.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 设备接入服务(DAS)信息
 */
@Keep
public class QueryDASService {
    private String indexCode;
    /**
     * Null until set; check it before iterating.
     */
    private List<DACAddress> addressList;
    private QueryMultiRouteAddress multiRouteAddress;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public List<DACAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<DACAddress> addressList) {
        this.addressList = addressList;
    }

    public QueryMultiRouteAddress getMultiRouteAddress() {
        return multiRouteAddress;
    }

    public void setMultiRouteAddress(QueryMultiRouteAddress multiRouteAddress) {
        this.multiRouteAddress = multiRouteAddress;
    }
}
