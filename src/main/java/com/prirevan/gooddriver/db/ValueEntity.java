/*
 * Entity that holds one value, fixed at construction, plus inherited flags.
 */
package com.prirevan.gooddriver.db;

public abstract class ValueEntity<T> extends BaseEntity {

    private final T value;

    public ValueEntity(T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }
}
