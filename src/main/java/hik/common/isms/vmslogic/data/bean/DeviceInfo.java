/*
 * Holds one encoding device's connection data (address, port, login, serial number and protocol
 * type) as plain mutable fields filled through setters or by a deserializer. @Keep keeps the field
 * names from shrinking, so name-based JSON mapping still works.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 编码设备信息（字段加密时由DeviceInfoList的密钥解密）
 */
@Keep
public class DeviceInfo {
    private String indexCode;
    private String name;
    private String ip;
    /**
     * Primitive int, so a port missing from the data reads as 0.
     */
    private int port;
    private String userName;
    /**
     * The getters return values exactly as stored; nothing in this class decrypts them.
     */
    private String password;
    private String deviceSerial;
    private String treatyType;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getTreatyType() {
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }
}
