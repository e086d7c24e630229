/*
 * Serializable bean, built on Bean, that pairs an SP_ID with a card type name and two float
 * discount values; each accessor reads or writes one field with no range check or conversion, so a
 * never-set discount reads as 0.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class MEMBERSHIP_LEVEL extends Bean implements Serializable {

    private long SP_ID = 0;

    private String ML_CARD_TYPE_NAME = null;

    /**
     * Both discount values are raw floats, and how they are applied is left entirely to callers.
     */
    private float ML_DISCOUNT_TIME = 0;

    private float ML_DISCOUNT_MATERIA = 0;

    public String getML_CARD_TYPE_NAME() {
        return ML_CARD_TYPE_NAME;
    }

    public float getML_DISCOUNT_MATERIA() {
        return ML_DISCOUNT_MATERIA;
    }

    public float getML_DISCOUNT_TIME() {
        return ML_DISCOUNT_TIME;
    }

    public long getSP_ID() {
        return SP_ID;
    }

    public void setML_CARD_TYPE_NAME(String mL_CARD_TYPE_NAME) {
        this.ML_CARD_TYPE_NAME = mL_CARD_TYPE_NAME;
    }

    public void setML_DISCOUNT_MATERIA(float mL_DISCOUNT_MATERIA) {
        this.ML_DISCOUNT_MATERIA = mL_DISCOUNT_MATERIA;
    }

    public void setML_DISCOUNT_TIME(float mL_DISCOUNT_TIME) {
        this.ML_DISCOUNT_TIME = mL_DISCOUNT_TIME;
    }

    public void setSP_ID(long sP_ID) {
        this.SP_ID = sP_ID;
    }

}
