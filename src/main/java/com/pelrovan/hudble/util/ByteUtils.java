package com.pelrovan.hudble.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Conversions for the HUD frames, which travel as Base64 text between '^' and '$'.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /**
     * Decodes one frame's Base64 text; each decoded byte becomes one char (0..255).
     *
     * @throws IllegalArgumentException for text that is not Base64
     */
    public static String decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * The reverse of the char-per-byte form that {@link #decode(String)} gives.
     */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * @return upper case hex, two digits a byte, e.g. {0x0A, 0xFF} gives "0AFF"
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * @return the bytes of a hex text, e.g. "0AFF" gives {0x0A, 0xFF}; an odd last digit is dropped
     */
    public static byte[] hexToBytes(String hex) {
        String s = hex.replace(" ", "");
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * @return "major.minor", e.g. 1 and 5 give "1.5"
     */
    public static String formatVersion(int major, int minor) {
        return major + "." + minor;
    }
}
