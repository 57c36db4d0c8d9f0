// Stand-in for the platform's closed security library (hik.common.isms.security): the client half of a
// Diffie-Hellman exchange, all values as hex text.
package hik.common.isms.security;

public class DhKeyParams {
    /** Generator, prime, this side's public value and private exponent, hex. */
    public String g;
    public String p;
    public String publicKey;
    public String privateKey;
}
