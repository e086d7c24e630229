package com.prirevan.gooddriver.pinyin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The table of Hanyu Pinyin readings of the CJK characters, loaded once from the class path
 * resource {@link #RESOURCE_NAME}: one line per character, "4E2D (zhong1,zhong4)" (hex code,
 * readings with tone numbers, ü written "u:").
 */
class PinyinResource {

    static final String RESOURCE_NAME = "/pinyindb/unicode_to_hanyu_pinyin.txt";

    private static PinyinResource instance;

    private final Properties table = new Properties();

    private PinyinResource() {
        if (PinyinResource.class.getResource(RESOURCE_NAME) == null)
            return;
        InputStream in = ResourceLoader.openResource(RESOURCE_NAME);
        try {
            table.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    static synchronized PinyinResource getInstance() {
        if (instance == null)
            instance = new PinyinResource();
        return instance;
    }

    /**
     * The readings of the character, e.g. {"zhong1", "zhong4"}; null for a character with no
     * reading (or when the table is not on the class path).
     */
    String[] getPinyinArray(char hanzi) {
        String record = table.getProperty(Integer.toHexString(hanzi).toUpperCase());
        if (record == null)
            return null;
        record = record.trim();
        if (record.startsWith("(") && record.endsWith(")"))
            record = record.substring(1, record.length() - 1);
        if (record.length() == 0 || record.startsWith("none"))
            return null;
        return record.split(",");
    }
}
