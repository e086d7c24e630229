/*
 * Pairs a terminal number with a WiFi MAC string; the number starts null and the MAC starts as an
 * all-zero address until set.
 */
package com.prirevan.gooddriver.model.bean;

public class SMART_ORANGE_DATA
{
    private String D_NUMBER = null;// 终端号
    private String WIFI_MAC = "00:00:00:00:00:00";// WIFI的MAC地址

    public String getD_NUMBER()
    {
        return D_NUMBER;
    }

    public String getWIFI_MAC()
    {
        return WIFI_MAC;
    }

    public void setD_NUMBER(String d_NUMBER)
    {
        D_NUMBER = d_NUMBER;
    }

    public void setWIFI_MAC(String wIFI_MAC)
    {
        WIFI_MAC = wIFI_MAC;
    }

}
