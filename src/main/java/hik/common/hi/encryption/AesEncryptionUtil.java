/*
 * Declares AES in string and byte forms as native methods. Calling any of them before the native
 * library is loaded throws UnsatisfiedLinkError.
 */
package hik.common.hi.encryption;

/**
 * AES 加解密接口，实现在 EncryptionUtil 加载的本地库 HiEncryption 中
 */
class AesEncryptionUtil {
    static native String encrypt(int mode, String content, String key, String iv);

    static native byte[] encryptByte(int mode, byte[] content, byte[] key, byte[] iv);

    static native String decrypt(int mode, String content, String key, String iv);

    static native byte[] decryptByte(int mode, byte[] content, byte[] key, byte[] iv);
}
