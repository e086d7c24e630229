/*
 * Serializable holder for an admin's numeric ID, nickname and avatar string, extending Bean; the
 * ID starts at 0 and the strings at null until their setters run.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class SHOP4S_ADMIN extends Bean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int SA_ID = 0;
    private String SA_NICKNAME = null;
    private String SA_USERAVATAR = null;

    public int getSA_ID() {
        return SA_ID;
    }

    public String getSA_NICKNAME() {
        return SA_NICKNAME;
    }

    public String getSA_USERAVATAR() {
        return SA_USERAVATAR;
    }

    /**
     * The parameter name differs in case from the field, so the bare assignment writes the field
     * without needing this.
     */
    public void setSA_ID(int sA_ID) {
        SA_ID = sA_ID;
    }

    public void setSA_NICKNAME(String sA_NICKNAME) {
        SA_NICKNAME = sA_NICKNAME;
    }

    public void setSA_USERAVATAR(String sA_USERAVATAR) {
        SA_USERAVATAR = sA_USERAVATAR;
    }

}
