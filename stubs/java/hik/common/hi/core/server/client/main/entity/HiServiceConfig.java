// Stand-in for the closed hi-core SDK: one configuration entry of a service, e.g. "@context".
package hik.common.hi.core.server.client.main.entity;

public class HiServiceConfig {
    private String key;
    private String value;

    public HiServiceConfig() {
    }

    public HiServiceConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
