package com.prirevan.gooddriver.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of strings (UTF-8), as hex text.
 */
public class HashUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * MD5 of the text in upper-case hex (32 characters), or null when text is null.
     */
    public static String hash(String text) {
        if (text == null)
            return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the text in lower-case hex, or null when text is null.
     */
    public static String md5(String text) {
        String hash = hash(text);
        return hash == null ? null : hash.toLowerCase();
    }
}
