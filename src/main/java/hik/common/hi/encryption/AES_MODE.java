/*
 * Defines a single mode with its int code; getValue supplies the int that the native methods take
 * as their mode argument.
 */
package hik.common.hi.encryption;

/**
 * AES 加解密模式，值传给 HiEncryption 本地库
 */
public enum AES_MODE {
    AES128_ECB_PKCSPADING(0);

    private final int value;

    AES_MODE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
