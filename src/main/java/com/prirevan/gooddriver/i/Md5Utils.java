package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.HashUtil;

/**
 * Digests of secrets before they are sent.
 */
public class Md5Utils {

    /** MD5 of the text in upper-case hex; null for null. */
    public static String md5(String text) {
        return HashUtil.hash(text);
    }
}
