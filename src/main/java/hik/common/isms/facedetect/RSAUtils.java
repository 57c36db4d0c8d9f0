/*
 * Encrypts data with an X.509-encoded RSA public key and PKCS#1 v1.5 padding. Input longer than
 * one block is split, and the ciphertext blocks are concatenated. Empty input gives an empty
 * result.
 */
package hik.common.isms.facedetect;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS1 填充），数据超过一块时分段加密后拼接
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAUtils() {
    }

    /**
     * @param data      明文
     * @param publicKey X.509 编码的公钥
     */
    public static byte[] encryptByPublicKeyForSpilt(byte[] data, byte[] publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        // PKCS#1 padding costs 11 bytes per block. A 2048-bit key therefore takes 256 - 11 = 245
        // plaintext bytes per block. For example, 500 bytes split into 245, 245 and 10, giving 3 *
        // 256 = 768 bytes out.
        int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
