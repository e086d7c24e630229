package com.prirevan.gooddriver.model.local;

import java.io.Serializable;

/**
 * Setters return this for chaining. The name and unit are both null until set.
 */
public class ValueHolder implements Serializable {
    private String name = null;
    private String unit = null;

    public ValueHolder setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public ValueHolder setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    // For a picture the unit holds its URL and the name its file on the phone (see
    // PictureShowFragment); these are the names the picture screens use.
}
