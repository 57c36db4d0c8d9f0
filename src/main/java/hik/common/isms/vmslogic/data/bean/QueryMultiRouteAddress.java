/*
 * Groups a list of QueryAddress entries under one integer route id. QueryDASService holds one such
 * group and QueryNCGService holds a list of them.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 一个网域下的地址
 */
@Keep
public class QueryMultiRouteAddress {
    private int multiRouteId;
    private List<QueryAddress> addressList;

    public int getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(int multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public List<QueryAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<QueryAddress> addressList) {
        this.addressList = addressList;
    }
}
