/*
 * Builds and parses encrypted QR pass tokens. buildTokenWithFlag joins the visit id, the
 * encryption time, a validity token and a flag with "+". It AES/CBC encrypts the UTF-8 bytes, puts
 * the "V001+" bytes in front, and Base64-encodes the result with no line breaks. splitSegments
 * reverses this: it decodes, skips as many bytes as the prefix has without checking them, decrypts
 * and splits on "+". visitKey never reaches the token.
 */
package hik.business.bbg.vmphone.util;

import android.text.TextUtils;
import android.util.Base64;

import hik.business.bbg.hipublic.log.Logger2;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 二维码码值加解密
 */
public class QrCodeCipher {

    /**
     * 生成二维码码值（默认放行条件）
     */
    public static String buildToken(String visitId, String visitKey, Date encryptTime, int duration, TimeUnit durationUnit) {
        // 默认二维码生成规则，放行条件设置为4
        return buildTokenWithFlag(visitId, visitKey, encryptTime, duration, durationUnit, 4);
    }

    /**
     * 生成二维码码值，按指定放行条件
     *
     * @param visitId      访问资源ID
     * @param visitKey     未使用
     * @param encryptTime  加密时间
     * @param duration     有效期，用于与{@code encryptTime}组合使用定义二维码有效期
     * @param durationUnit 有效期单位
     * @param flag         放行条件
     * @throws IllegalArgumentException 有效期单位不是分钟或小时
     */
    public static String buildTokenWithFlag(String visitId, String visitKey, Date encryptTime, int duration, TimeUnit durationUnit, int flag) {
        // Any unit other than minutes or hours fails before a token is built.
        if (durationUnit != TimeUnit.MINUTES && durationUnit != TimeUnit.HOURS) {
            throw new IllegalArgumentException("有效时间单位仅支持小时和分钟");
        }
        // 时间格式，m=分，h=时
        String token = "";
        // Example: 30 MINUTES gives "m30" and 2 HOURS gives "h2" after the next lines.
        switch (durationUnit) {
            case MINUTES:
                token = "m";
                break;
            case HOURS:
                token = "h";
                break;
        }
        // Formatting with "%s" leaves the string as it is.
        token = String.format(Locale.CHINA, "%s", token);
        token = String.format(Locale.CHINA, "%s%s", token, duration);
        // The plain text has the form id+yyMMddHHmmss.SSS+m30+4.
        token = visitId + "+" + formatDate(encryptTime) + "+" + token + "+" + flag;
        token = encodeQrString(token);
        return token;
    }

    /**
     * 返回第一段内容
     *
     * @param token 二维码码值
     * @return 二维码值里面包含的访问资源ID，如果无法解码成功，返回空字符串，不是null
     */
    public static String firstSegment(String token) {
        String[] parts = splitSegments(token);
        // parts[0] is null only in the four-null fallback array; a successful split never yields
        // null elements.
        return parts[0] == null ? "" : parts[0];
    }

    /**
     * 解码并按“+”分割字符串
     *
     * @param token 二维码码值
     * @return 分割后的字符串数组；无法解码时返回长度为4、元素全为{@code null}的数组
     */
    public static String[] splitSegments(String token) {
        if (TextUtils.isEmpty(token)) {
            // An empty token gives the same four-null array as a decoding failure.
            return new String[4];
        }
        byte[] version = "V001+".getBytes(Charset.forName("utf-8"));
        try {
            byte[] source = Base64.decode(token, Base64.NO_WRAP);
            // If the decoded bytes are shorter than the prefix, copyOfRange throws and the catch
            // returns the fallback.
            byte[] code = Arrays.copyOfRange(source, version.length, source.length);
            byte[] output = decrypt(code);
            // "[+]" splits on a literal plus. Trailing empty segments are dropped, so the array
            // can have fewer than four elements.
            return new String(output).split("[+]");
        } catch (Exception e) {
            e.printStackTrace();
            // Invalid Base64, a bad padding and a wrong block length all end up here.
            return new String[4];
        }
    }

    /**
     * 编码，得到二维码值的加密内容<br />
     * 码值：Base64（版本号“V001+” + 加密后的原始字符串）
     *
     * @param rawString 待加密字符串
     * @return 二维码码值
     */
    private static String encodeQrString(String rawString) {
        Charset charset = Charset.forName("utf-8");
        String version = "V001+";
        byte[] rawBytes = rawString.getBytes(charset);
        byte[] versions = version.getBytes(charset);
        // 加密
        Logger2.debug("CardUtil", "getQREncodeString: 加密前");
        // If encrypt throws, this stays empty and the token holds only the Base64 of the version
        // prefix.
        byte[] encrypted = {};
        try {
            encrypted = encrypt(rawBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 编码
        byte[] all = concatBytes(versions, encrypted);
        String result = Base64.encodeToString(all, Base64.NO_WRAP);
        Logger2.debug("CardUtil", "getQREncodeString: 加密后");
        return result;
    }

    /**
     * 对{@code bytes}加密
     *
     * @param bytes 待加密字节
     * @return 加密后的字节数组
     */
    private static byte[] encrypt(byte[] bytes) throws Exception {
        Charset utf8 = Charset.forName("utf-8");
        // The key and IV must match those in decrypt byte for byte, or every token fails to
        // decode.
        SecretKeySpec secretKey = new SecretKeySpec("WwXxYyZz1234!@#$".getBytes(utf8), "AES");
        IvParameterSpec iv = new IvParameterSpec("AaBbCcDd1234!@#$".getBytes(utf8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // PKCS5 padding rounds the length up to the next multiple of 16, so 40 bytes of input
        // become 48.
        return cipher.doFinal(bytes);
    }

    /**
     * 对{@code bytes}进行解密
     *
     * @param bytes 待解密字节
     * @return 解密后的字节数组
     */
    private static byte[] decrypt(byte[] bytes) throws Exception {
        Charset utf8 = Charset.forName("utf-8");
        SecretKeySpec secretKey = new SecretKeySpec("WwXxYyZz1234!@#$".getBytes(utf8), "AES");
        IvParameterSpec iv = new IvParameterSpec("AaBbCcDd1234!@#$".getBytes(utf8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Must mirror encrypt exactly. A wrong key or corrupted data usually throws on padding,
        // and splitSegments catches it.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        return cipher.doFinal(bytes);
    }

    /**
     * 把加密日期转换成串。格式：yyMMddHHmmss.SSS
     *
     * @param date 加密时间
     * @return yyMMddHHmmss.SSS
     */
    private static String formatDate(Date date) {
        // A new formatter on each call means no formatter state is shared between callers; it uses
        // the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss.SSS", Locale.CHINA);
        return dateFormat.format(date);
    }

    /**
     * 把2个字节拼接起来
     */
    private static byte[] concatBytes(byte[] bytes1, byte... bytes2) {
        // A null side returns a copy of the other side, so two nulls return null.
        if (bytes1 == null) {
            return copyBytes(bytes2);
        }
        if (bytes2 == null) {
            return copyBytes(bytes1);
        }
        byte[] result = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, result, 0, bytes1.length);
        System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
        return result;
    }

    /**
     * 字节拷贝
     */
    private static byte[] copyBytes(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
