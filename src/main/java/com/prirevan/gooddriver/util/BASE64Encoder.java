package com.prirevan.gooddriver.util;

import android.util.Base64;

/**
 * Standard Base64 text of bytes, with a line break after every 76 characters (MIME style).
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        String text = Base64.encodeToString(data, Base64.NO_WRAP);
        StringBuilder sb = new StringBuilder(text.length() + text.length() / 76);
        for (int i = 0; i < text.length(); i += 76) {
            if (i > 0)
                sb.append('\n');
            sb.append(text, i, Math.min(text.length(), i + 76));
        }
        return sb.toString();
    }
}
