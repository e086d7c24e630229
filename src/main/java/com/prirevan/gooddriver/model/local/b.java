package com.prirevan.gooddriver.model.local;

/**
 * A key with its value, e.g. a trouble code and its description (null until loaded).
 */
public class b<K, V> extends KeyValuePair<K, V> {

    public K a() {
        return getKey();
    }

    public b<K, V> a(K key) {
        setKey(key);
        return this;
    }

    public V b() {
        return getValue();
    }

    public b<K, V> b(V value) {
        setValue(value);
        return this;
    }
}
