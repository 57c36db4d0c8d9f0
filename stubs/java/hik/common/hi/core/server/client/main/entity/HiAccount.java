// Stand-in for the closed hi-core SDK: the signed-in account the core client keeps in memory.
package hik.common.hi.core.server.client.main.entity;

public class HiAccount {
    private String accountName;
    private String userIndexCode;
    private String personId;
    private String personName;
    private String multiRouteId = "0";
    private String platformAddress;
    private String coreAddress;
    private String casAddress;
    private String CTGT;

    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getUserIndexCode() { return userIndexCode; }
    public void setUserIndexCode(String userIndexCode) { this.userIndexCode = userIndexCode; }
    public String getPersonId() { return personId; }
    public void setPersonId(String personId) { this.personId = personId; }
    public String getPersonName() { return personName; }
    public void setPersonName(String personName) { this.personName = personName; }
    public String getMultiRouteId() { return multiRouteId; }
    public void setMultiRouteId(String multiRouteId) { this.multiRouteId = multiRouteId; }
    /** Base address of the platform the user signed in to, e.g. "http://127.0.0.1:18080". */
    public String getPlatformAddress() { return platformAddress; }
    public void setPlatformAddress(String platformAddress) { this.platformAddress = platformAddress; }
    public String getCoreAddress() { return coreAddress; }
    public void setCoreAddress(String coreAddress) { this.coreAddress = coreAddress; }
    public String getCasAddress() { return casAddress; }
    public void setCasAddress(String casAddress) { this.casAddress = casAddress; }
    /** The session token the platform issued at login; the client token is read from it. */
    public String getCTGT() { return CTGT; }
    public void setCTGT(String CTGT) { this.CTGT = CTGT; }

    public boolean isLogin() {
        return CTGT != null && !CTGT.isEmpty();
    }
}
