/*
 * Produces lowercase hex digests. hmacSha1Hex keys HMAC-SHA1 with the UTF-8 key bytes.
 * digestSignatures feeds the bytes of each Signature, in array order, into a single MessageDigest.
 * Both hex-encode their result through toHex, and md5Signatures is the MD5 entry point. Setup or
 * digest failures return null instead of throwing.
 */
package com.prirevan.gooddriver.util;

import android.content.pm.Signature;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureHash {
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 计算字符串的 HMAC-SHA1 摘要（结果）- 小写十六进制形式。
     *
     * @param keyString 密钥。
     * @param input     需要计算摘要的输入字符串。
     * @return 返回计算结果形式为 16 进制的字符串。
     */
    public static String hmacSha1Hex(String keyString, String input) {
        byte[] keyBytes;
        byte[] inputBytes;
        Mac mac;
        // A null key or input, an unsupported algorithm or an invalid key all throw inside this
        // block and produce null.
        try {
            keyBytes = keyString.getBytes("UTF-8");
            mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
            inputBytes = input.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }

        // HMAC-SHA1 yields 20 bytes, so the hex string is 40 characters long.
        byte[] mzBytes = mac.doFinal(inputBytes);
        return toHex(mzBytes);
    }

    private static String toHex(byte[] src) {
        StringBuilder buff = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // Masking undoes sign extension so the byte lies in 0..255, and then the high nibble
            // is written before the low one: byte -1 becomes "ff".
            int u = b & 0x000000FF;
            buff.append(hexDigits[(u & 0x000000F0) >>> 4]);
            buff.append(hexDigits[u & 0x0000000F]);
        }
        return buff.toString();
    }

    private static String digestSignatures(String algorithm, Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
            // All signatures go into one combined digest, so changing their order changes the
            // result.
            for (Signature signature : signatures) {
                md.update(signature.toByteArray());
            }
            return toHex(md.digest());
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    public static String md5Signatures(Signature[] signatures) {
        // MD5 yields 16 bytes, which gives 32 hex characters; a null or empty array gives null.
        return digestSignatures("MD5", signatures);
    }
}
