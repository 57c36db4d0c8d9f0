/*
 * Getter-only holder for DH key material as strings. It has no setters or constructor arguments,
 * so every field stays null unless reflection fills it, as a JSON parser does.
 */
package hik.common.hi.encryption;

/**
 * DH 密钥信息：公钥、私钥及 DH 参数 P、G（由 DHEncryptUtil.generateDHKey 的 json 解析）
 */
public class DHEncryptBean {
    private String publicKey;
    private String privateKey;
    private String DHP;
    private String DHG;

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getDHP() {
        return DHP;
    }

    public String getDHG() {
        return DHG;
    }
}
