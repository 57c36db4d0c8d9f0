// Stand-in for the closed hi-core SDK: the answer of a service look-up.
package hik.common.hi.core.server.client.main.entity;

import java.util.ArrayList;
import java.util.List;

public class HiService {
    private String serviceName;
    private String componentVersion;
    private List<HiServiceAddress> serviceAddresses = new ArrayList<>();
    private List<HiServiceConfig> serviceConfigs = new ArrayList<>();

    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getComponentVersion() { return componentVersion; }
    public void setComponentVersion(String componentVersion) { this.componentVersion = componentVersion; }
    public List<HiServiceAddress> getServiceAddresses() { return serviceAddresses; }
    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) { this.serviceAddresses = serviceAddresses; }
    public List<HiServiceConfig> getServiceConfigs() { return serviceConfigs; }
    public void setServiceConfigs(List<HiServiceConfig> serviceConfigs) { this.serviceConfigs = serviceConfigs; }
}
