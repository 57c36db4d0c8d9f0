// Stand-in for the platform's closed security library (hik.common.isms.security): the AES key and iv
// derived from a Diffie-Hellman shared secret.
package hik.common.isms.security;

public class DhKeyPair {
    public byte[] key;
    public byte[] iv;

    public DhKeyPair(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
