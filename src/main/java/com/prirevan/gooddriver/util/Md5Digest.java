package com.prirevan.gooddriver.util;

/**
 * MD5 of a string in upper-case hex (the older callers' name for {@link HashUtil#hash(String)}).
 */
public class Md5Digest {

    public static String digest(String text) {
        return HashUtil.hash(text);
    }

    public static String encode(String text) {
        return HashUtil.hash(text);
    }
}
