/*
 * Generic mutable key and value holder built on Bean; both slots start null and are replaced
 * independently by their setters.
 */
package com.prirevan.gooddriver.model.local;

import com.prirevan.gooddriver.model.bean.Bean;

public class KeyValuePair<K, V> extends Bean {
    private K key = null;
    private V value = null;

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

}
