/*
 * Gson-mapped network address carrying an IP, an integer port, a protocol string, a key and a
 * domain id, exposed only through plain getters and setters.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DACAddress {

    /**
     * The JSON key comes from the annotation, so the m-prefixed field name can change freely, but
     * changing "ip" breaks parsing.
     */
    @SerializedName("ip")
    private String mIp;
    /**
     * The port is a primitive int, so a port missing from the JSON reads as 0 instead of null.
     */
    @SerializedName("port")
    private int mPort;
    @SerializedName("netprotocol")
    private String netprotocol;
    @SerializedName("key")
    private String key;
    @SerializedName("domainId")
    private int domainId;

    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public String getNetprotocol() {
        return netprotocol;
    }

    public void setNetprotocol(String netprotocol) {
        this.netprotocol = netprotocol;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }
}
