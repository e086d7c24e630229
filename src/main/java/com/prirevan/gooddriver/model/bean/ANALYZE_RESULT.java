/*
 * Holds one analysis outcome as a serializable record that pairs a detection type with a float
 * result value and an integer score. Each field is read and written through its own getter and
 * setter, with no checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class ANALYZE_RESULT extends Bean implements Serializable
{

    private static final long serialVersionUID = 1L;

    private int DA_ID = 0;// 检测类型
    private float AR_TOTEL = 0;// 结果值，float型
    private int AR_SCORE = 0;// 分值，int型

    public int getAR_SCORE()
    {
        return AR_SCORE;
    }

    public float getAR_TOTEL()
    {
        return AR_TOTEL;
    }

    public int getDA_ID()
    {
        return DA_ID;
    }

    public void setAR_SCORE(int aR_SCORE)
    {
        AR_SCORE = aR_SCORE;
    }

    public void setAR_TOTEL(float aR_TOTEL)
    {
        AR_TOTEL = aR_TOTEL;
    }

    public void setDA_ID(int dA_ID)
    {
        DA_ID = dA_ID;
    }

}
