package hik.common.hi.encryption;

import android.text.TextUtils;

import com.google.gson.Gson;

public class EncryptionUtil {

    static {
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("hpr");
        System.loadLibrary("HiEncryption");
    }

    /**
     * DH密钥生成接口
     * @return DH 密钥信息，生成失败时为 null
     */
    public static DHEncryptBean generateDHKey() {
        String dhEncryptBeanJsonString = DHEncryptUtil.generateDHKey();
        if (TextUtils.isEmpty(dhEncryptBeanJsonString)) {
            return null;
        }
        return new Gson().fromJson(dhEncryptBeanJsonString, DHEncryptBean.class);
    }

    /**
     * 通过公钥、私钥及 DH 参数 P、G 生成 DH 共享密钥
     * @param dhEncryptBean DH 密钥信息
     * @return DH 共享密钥，参数为 null 时返回 null
     */
    public static DHShareKeyBean generateDHShareKey(DHEncryptBean dhEncryptBean) {
        if (dhEncryptBean == null) {
            return null;
        }
        return DHEncryptUtil.generateShareKey(dhEncryptBean.getPublicKey(), dhEncryptBean.getPrivateKey(), dhEncryptBean.getDHP(), dhEncryptBean.getDHG());
    }

    /**
     * 使用DH共享密钥以 AES128 ECB 模式解密平台传输的数据密钥
     * @param sharekey dh 共享密钥（十六进制字符串）
     * @param dhApiKey 接口返回的 dh 相关 key
     * @param iv 接口返回的 iv dh 相关
     * @return 解密后的数据密钥
     */
    public static byte[] dhDecryptDataKey(String sharekey, byte[] dhApiKey, byte[] iv) {
        return DHEncryptUtil.decryptDataKey(AES_MODE.AES128_ECB_PKCSPADING.getValue(), hexStringToBytes(sharekey), dhApiKey, iv);
    }

    /**
     * AES加密
     *
     * @param imode 加密模式
     * @param content 待加密字符串
     * @param key 密钥
     * @param iv IV
     * @return 加密后密文
     */
    public static String aesEncrypt(AES_MODE imode, String content, String key, String iv) {
        return AesEncryptionUtil.encrypt(imode.getValue(), content, key, iv);
    }

    /**
     * AES加密
     *
     * @param imode 加密模式
     * @param contentBytes 待加密字节数组
     * @param key 密钥
     * @param iv IV
     * @return 加密后密文字节数组
     */
    public static byte[] aesEncrypt(AES_MODE imode, byte[] contentBytes, byte[] key, byte[] iv) {
        return AesEncryptionUtil.encryptByte(imode.getValue(), contentBytes, key, iv);
    }

    /**
     * AES解密
     *
     * @param imode 加密模式
     * @param content 密文
     * @param key 密钥
     * @param iv IV
     * @return 原明文
     */
    public static String aesDecrypt(AES_MODE imode, String content, String key, String iv) {
        return AesEncryptionUtil.decrypt(imode.getValue(), content, key, iv);
    }

    /**
     * AES解密
     *
     * @param imode 加密模式
     * @param content 密文
     * @param key 密钥
     * @param iv IV
     * @return 原明文
     */
    public static byte[] aesDecrypt(AES_MODE imode, byte[] content, byte[] key, byte[] iv) {
        return AesEncryptionUtil.decryptByte(imode.getValue(), content, key, iv);
    }

    private static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        hexString = hexString.toUpperCase();

        int length = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;

            d[i] = (byte) ((charToByte(hexChars[pos]) << 4) | charToByte(hexChars[pos + 1]));
        }

        return d;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
