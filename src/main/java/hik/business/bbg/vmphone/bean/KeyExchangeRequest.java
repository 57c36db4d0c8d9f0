/*
 * Write-only request body: callers set the public key, prime, generator, AES-supports value and
 * session id through setters, and Gson emits them under the short keys PublicKey, P, G,
 * AES-supports and SecuSID.
 */
package hik.business.bbg.vmphone.bean;

import com.google.gson.annotations.SerializedName;

public class KeyExchangeRequest {

  @SerializedName("PublicKey")
  private String publicKey;

  @SerializedName("P")
  private String prime;

  @SerializedName("G")
  private String generator;

  @SerializedName("AES-supports")
  private String aesSupports;

  @SerializedName("SecuSID")
  private String secuSid;

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  public void setPrime(String prime) {
    this.prime = prime;
  }

  public void setGenerator(String generator) {
    this.generator = generator;
  }

  public void setAesSupports(String aesSupports) {
    this.aesSupports = aesSupports;
  }

  public void setSecuSid(String secuSid) {
    this.secuSid = secuSid;
  }
}
