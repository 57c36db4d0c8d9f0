// Stand-in for the closed hi-core SDK: one address entry of a service ("webPort", "port", ...).
package hik.common.hi.core.server.client.main.entity;

public class HiServiceAddress {
    private String key;
    private String netProtocol;
    private String IP;
    private int port;
    private int domainId;
    private String context;
    private String state = "1";

    public HiServiceAddress() {
    }

    public HiServiceAddress(String key, String netProtocol, String ip, int port) {
        this.key = key;
        this.netProtocol = netProtocol;
        this.IP = ip;
        this.port = port;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getNetProtocol() { return netProtocol; }
    public void setNetProtocol(String netProtocol) { this.netProtocol = netProtocol; }
    /** Same value as getNetProtocol(); both spellings are in use. */
    public String getNetprotocol() { return netProtocol; }
    public String getIP() { return IP; }
    public void setIP(String ip) { this.IP = ip; }
    /** Same value as getIP(); both spellings are in use. */
    public String getIp() { return IP; }
    public int getPort() { return port; }
    /** Context path of the service at this address ("" when it is served at the root). */
    public String getContext() { return context == null ? "" : context; }
    public void setContext(String context) { this.context = context; }
    public void setPort(int port) { this.port = port; }
    public int getDomainId() { return domainId; }
    public void setDomainId(int domainId) { this.domainId = domainId; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
