package com.prirevan.gooddriver.util;

/**
 * Encryption of short texts (DES, see {@link DesUtils}).
 */
public class CipherUtils {

    /** The text encrypted with the key, in Base64. */
    public static String encrypt(String text, String key) throws Exception {
        return DesUtils.encryptDes(text, key);
    }
}
