/*
 * Serializable pair of a record name and its float cost, read and written only through plain
 * getters and setters.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class RecordItem implements Serializable {

    /**
     * A fixed serial version lets stored instances still deserialize while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1403664913248L;

    private String spName;//记录名称
    private float spCost;//记录费用

    public float getSpCost() {
        return spCost;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpCost(float spCost) {
        this.spCost = spCost;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

}
