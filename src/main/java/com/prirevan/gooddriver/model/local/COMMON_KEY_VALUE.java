package com.prirevan.gooddriver.model.local;

/**
 * A key and a value, under the name the older rank screens use.
 */
public class COMMON_KEY_VALUE<K, V> extends KeyValuePair<K, V> {

    public COMMON_KEY_VALUE() {
    }

    public COMMON_KEY_VALUE(K key, V value) {
        setKey(key);
        setValue(value);
    }
}
