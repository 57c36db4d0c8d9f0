/*
 * Holds the values of a key exchange: the public key read from the JSON key PublicKey; the prime,
 * generator, AES-supports and session id strings; and a DhKeyPair. publicKey has no setter, so it
 * is only filled when Gson reads a response; callers set the other values and read them back
 * through getters.
 */
package hik.business.bbg.vmphone.bean;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DhKeyPair;

public class SecurityKeyInfo {

  @SerializedName("PublicKey")
  private String publicKey;

  private String prime;

  private String generator;

  private String aesSupports;

  private DhKeyPair securityKey;

  private String secuSid;

  public String getPublicKey() {
    return publicKey;
  }

  public String getPrime() {
    return prime;
  }

  public void setPrime(String prime) {
    this.prime = prime;
  }

  public String getGenerator() {
    return generator;
  }

  public void setGenerator(String generator) {
    this.generator = generator;
  }

  public String getAesSupports() {
    return aesSupports;
  }

  public void setAesSupports(String aesSupports) {
    this.aesSupports = aesSupports;
  }

  public void setSecuSid(String secuSid) {
    this.secuSid = secuSid;
  }

  public DhKeyPair getSecurityKey() {
    return securityKey;
  }

  public void setSecurityKey(DhKeyPair securityKey) {
    this.securityKey = securityKey;
  }

  public String getSecuSid() {
    return secuSid;
  }
}
