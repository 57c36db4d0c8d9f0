// Stand-in for the platform's closed security library (hik.common.isms.security): Diffie-Hellman over
// the 1024-bit MODP group of RFC 2409 (generator 2) with the JDK, values as hex; the shared secret
// (unsigned big-endian bytes) gives the AES-256 key SHA-256(secret) and the iv MD5(secret); texts are
// AES/CBC/PKCS5Padding, Base64 without line breaks. A key that is not 16, 24 or 32 bytes long is
// replaced by its SHA-256.
package hik.common.isms.security;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DHUtils {

    static final BigInteger P = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
                    + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
                    + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF", 16);
    static final BigInteger G = BigInteger.valueOf(2);
    private static final SecureRandom RANDOM = new SecureRandom();

    private DHUtils() {
    }

    /** A fresh key pair of this side; null never happens here. */
    public static DhKeyParams generateKeyParams() {
        BigInteger x = new BigInteger(256, RANDOM).setBit(255);
        DhKeyParams params = new DhKeyParams();
        params.p = P.toString(16);
        params.g = G.toString(16);
        params.privateKey = x.toString(16);
        params.publicKey = G.modPow(x, P).toString(16);
        return params;
    }

    /** Key and iv from the other side's public value and this side's private exponent (all hex). */
    public static DhKeyPair deriveKeyPair(String otherPublicKey, String p, String g, String privateKey) throws Exception {
        BigInteger secret = new BigInteger(otherPublicKey, 16).modPow(new BigInteger(privateKey, 16), new BigInteger(p, 16));
        byte[] bytes = secret.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return new DhKeyPair(MessageDigest.getInstance("SHA-256").digest(bytes), MessageDigest.getInstance("MD5").digest(bytes));
    }

    public static String encrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data), Base64.NO_WRAP);
    }

    public static String encryptText(String text, byte[] key, byte[] iv) throws Exception {
        return encrypt(text.getBytes(StandardCharsets.UTF_8), key, iv);
    }

    /** Decrypts a Base64 text sent by the other side, keyed by the exchange of these values. */
    public static String decrypt(String base64, String otherPublicKey, String p, String g, String privateKey)
            throws java.security.InvalidKeyException {
        try {
            DhKeyPair pair = deriveKeyPair(otherPublicKey, p, g, privateKey);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, pair.key, pair.iv).doFinal(Base64.decode(base64, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (java.security.InvalidKeyException e) {
            throw e;
        } catch (Exception e) {
            throw new java.security.InvalidKeyException("decrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        byte[] k = key.length == 16 || key.length == 24 || key.length == 32 ? key : MessageDigest.getInstance("SHA-256").digest(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
