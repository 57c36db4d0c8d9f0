package hik.common.hi.encryption;

/**
 * DH 密钥接口，实现在 EncryptionUtil 加载的本地库 HiEncryption 中
 */
class DHEncryptUtil {
    /** @return DH 密钥信息的 json（见 DHEncryptBean），失败时为空 */
    static native String generateDHKey();

    static native DHShareKeyBean generateShareKey(String publicKey, String privateKey, String dhP, String dhG);

    static native byte[] decryptDataKey(int mode, byte[] shareKey, byte[] dhApiKey, byte[] iv);
}
