/*
 * Serializable holder of two name strings and a type code that defaults to SATBF_TYPE_MAIN.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class SERVICE_BRAND_FACTORY implements Serializable {

    private String DB_NAME;
    private String DBF_NAME;
    /**
     * Static constants are initialized before any instance field, so referring to SATBF_TYPE_MAIN
     * above its declaration is legal and gives 1.
     */
    private int SATBF_TYPE = SATBF_TYPE_MAIN;

    public static final int SATBF_TYPE_MAIN = 1;
    public static final int SATBF_TYPE_OTHER = 2;

    public String getDBF_NAME() {
        return DBF_NAME;
    }

    public String getDB_NAME() {
        return DB_NAME;
    }

    public int getSATBF_TYPE() {
        return SATBF_TYPE;
    }

    public void setDBF_NAME(String dBF_NAME) {
        DBF_NAME = dBF_NAME;
    }

    public void setDB_NAME(String dB_NAME) {
        DB_NAME = dB_NAME;
    }

    /**
     * Stores any int, not only the two SATBF_TYPE_ constants.
     */
    public void setSATBF_TYPE(int sATBF_TYPE) {
        SATBF_TYPE = sATBF_TYPE;
    }
}
