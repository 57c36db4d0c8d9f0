/*
 * Holds three port numbers of a service: web, HTTP and HTTPS. Each is a primitive int, so a port
 * missing from the data reads as 0, not null.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 服务端口
 */
@Keep
public class QueryPort {
    private int webPort;
    private int httpPort;
    private int httpsPort;

    public int getWebPort() {
        return webPort;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }
}
