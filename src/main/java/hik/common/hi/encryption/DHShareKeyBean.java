/*
 * Getter-only; the field stays null unless native code or reflection sets it.
 */
package hik.common.hi.encryption;

/**
 * DH 共享密钥（十六进制字符串）
 */
public class DHShareKeyBean {
    private String shareKey;

    public String getShareKey() {
        return shareKey;
    }
}
