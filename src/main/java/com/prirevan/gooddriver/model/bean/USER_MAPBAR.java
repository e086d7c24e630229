package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * The phone camera-warning activation of a box on a phone: the box's mark code, the phone's IMEI
 * and the key the server gives.
 */
public class USER_MAPBAR implements Serializable {
    private static final long serialVersionUID = 1L;

    private int U_ID;
    private String D_MARK_CODE;
    private String UMB_IMEI;
    private String UMB_KEY;

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public String getD_MARK_CODE() {
        return D_MARK_CODE;
    }

    public void setD_MARK_CODE(String D_MARK_CODE) {
        this.D_MARK_CODE = D_MARK_CODE;
    }

    public String getUMB_IMEI() {
        return UMB_IMEI;
    }

    public void setUMB_IMEI(String UMB_IMEI) {
        this.UMB_IMEI = UMB_IMEI;
    }

    public String getUMB_KEY() {
        return UMB_KEY;
    }

    public void setUMB_KEY(String UMB_KEY) {
        this.UMB_KEY = UMB_KEY;
    }
}
