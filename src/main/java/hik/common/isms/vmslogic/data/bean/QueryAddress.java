/*
 * Gson-mapped address made of an IP, a port given as a nested QueryPort object, and a protocol
 * string.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QueryAddress {

    @SerializedName("ip")
    private String mIp;
    /**
     * Unlike the int port in DACAddress, this port is read as a nested QueryPort object from the
     * JSON.
     */
    @SerializedName("port")
    private QueryPort mPort;
    @SerializedName("netprotocol")
    private String netprotocol;

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public QueryPort getPort() {
        return mPort;
    }

    public void setPort(QueryPort port) {
        this.mPort = port;
    }

    public String getNetprotocol() {
        return netprotocol;
    }

    public void setNetprotocol(String netprotocol) {
        this.netprotocol = netprotocol;
    }
}
