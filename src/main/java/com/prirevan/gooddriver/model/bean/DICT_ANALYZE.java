/*
 * Describes one analysis type as an id with a display name and a unit. Its DA_ID has the same name
 * and comment as the field in ANALYZE_RESULT.
 */
package com.prirevan.gooddriver.model.bean;

public class DICT_ANALYZE extends Bean
{

    private int DA_ID = 0;// 检测类型
    private String DA_NAME = null;// 名称
    private String DA_UNIT = null;// 单位

    public int getDA_ID()
    {
        return DA_ID;
    }

    public String getDA_NAME()
    {
        return DA_NAME;
    }

    public String getDA_UNIT()
    {
        return DA_UNIT;
    }

    public void setDA_ID(int dA_ID)
    {
        DA_ID = dA_ID;
    }

    public void setDA_NAME(String dA_NAME)
    {
        DA_NAME = dA_NAME;
    }

    public void setDA_UNIT(String dA_UNIT)
    {
        DA_UNIT = dA_UNIT;
    }

}
