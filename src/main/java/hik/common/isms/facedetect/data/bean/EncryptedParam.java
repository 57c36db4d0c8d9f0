/*
 * Holds the public key string the face service returns in the getPublicKey response.
 */
package hik.common.isms.facedetect.data.bean;

/**
 * isfd 返回的 RSA 公钥（Base64）
 */
public class EncryptedParam {
    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
