/*
 * Computes MD5 digests of strings and renders them as lowercase hex text.
 */
package x.jseven.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncryptUtil {

    /**
     * MD5，UTF-8 编码，32 位小写十六进制
     */
    public static String md5(String str) {
        byte[] digest;
        try {
            // UTF-8 bytes make non-ASCII input hash the same on every device; a null str throws
            // NullPointerException.
            digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrapper turns the checked exception
            // into an unchecked one.
            throw new RuntimeException(e);
        }
        StringBuilder sb = new StringBuilder(32);
        for (byte b : digest) {
            // Each byte gives two digits, so 16 bytes give 32 chars and 0x05 keeps its "05". The &
            // 0xf drops the sign bits, so byte 0xAF (-81) gives 'a' and then 'f'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
