// Stand-in for the closed hi-core SDK: the parts of a push registration message (serialised with Gson).
package hik.common.hi.core.server.client.msg.entity;

public class BasePushMessage {
    private int type;
    private int seq;
    private int version;
    private Client client;
    private Security security;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public Client getClient() { return client; }
    public void setClient(Client client) { this.client = client; }
    public Security getSecurity() { return security; }
    public void setSecurity(Security security) { this.security = security; }

    /** Who receives: the push way, the user, the component sets and the third-party push attributes. */
    public static class Client {
        private String way;
        private String user;
        private String[] componentSet;
        private Attributes attrs;

        public String getWay() { return way; }
        public void setWay(String way) { this.way = way; }
        public String getUser() { return user; }
        public void setUser(String user) { this.user = user; }
        public String[] getComponentSet() { return componentSet; }
        public void setComponentSet(String[] componentSet) { this.componentSet = componentSet; }
        public Attributes getAttrs() { return attrs; }
        public void setAttrs(Attributes attrs) { this.attrs = attrs; }
    }

    /** Third-party push registration: app secret, package, app key, device token, time to live (s). */
    public static class Attributes {
        private String appSecret;
        private String packageName;
        private String appKey;
        private String deviceToken;
        private int ttl;

        public Attributes(String appSecret, String packageName, String appKey, String deviceToken, int ttl) {
            this.appSecret = appSecret;
            this.packageName = packageName;
            this.appKey = appKey;
            this.deviceToken = deviceToken;
            this.ttl = ttl;
        }

        public String getAppSecret() { return appSecret; }
        public String getPackageName() { return packageName; }
        public String getAppKey() { return appKey; }
        public String getDeviceToken() { return deviceToken; }
        public int getTtl() { return ttl; }
    }

    public static class Security {
        private String token;

        public Security(String token) {
            this.token = token;
        }

        public String getToken() { return token; }
    }
}
