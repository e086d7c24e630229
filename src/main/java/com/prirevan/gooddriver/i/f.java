package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.HashUtil;

/**
 * Digests of secrets before they are sent.
 */
public class f {

    /** MD5 of the text in upper-case hex; null for null. */
    public static String a(String text) {
        return HashUtil.hash(text);
    }
}
