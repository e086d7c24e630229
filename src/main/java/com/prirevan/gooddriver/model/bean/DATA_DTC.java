package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * One trouble code of a detection: its type letter (P, C, B, U) and its number.
 */
public class DATA_DTC implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type = null;
    private String value = null;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
