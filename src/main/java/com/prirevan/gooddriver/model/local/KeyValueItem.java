package com.prirevan.gooddriver.model.local;

/**
 * A key with its value, e.g. a trouble code and its description (null until loaded).
 */
public class KeyValueItem<K, V> extends KeyValuePair<K, V> {

    public K getItemKey() {
        return getKey();
    }

    public KeyValueItem<K, V> withKey(K key) {
        setKey(key);
        return this;
    }

    public V getItemValue() {
        return getValue();
    }

    public KeyValueItem<K, V> withValue(V value) {
        setValue(value);
        return this;
    }
}
