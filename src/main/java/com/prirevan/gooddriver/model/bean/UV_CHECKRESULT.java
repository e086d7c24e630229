/*
 * Records one check outcome: a result string and a check time, both null until set, tied to two
 * integer ids, UV_ID and U_ID, that start at 0.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 检查结果
 *
 */
public class UV_CHECKRESULT extends Bean
{
    private Date UV_CHECKTIME = null;

    /**
     * Shares its name with the class; getUV_CHECKRESULT returns null until a result is stored.
     */
    private String UV_CHECKRESULT = null;

    private int UV_ID = 0;

    private int U_ID = 0;

    public String getUV_CHECKRESULT()
    {
        return UV_CHECKRESULT;
    }

    /**
     * Returns the stored Date object itself, so changes a caller makes to it also change this
     * bean.
     */
    public Date getUV_CHECKTIME()
    {
        return UV_CHECKTIME;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setUV_CHECKRESULT(String uV_CHECKRESULT)
    {
        UV_CHECKRESULT = uV_CHECKRESULT;
    }

    public void setUV_CHECKTIME(Date uV_CHECKTIME)
    {
        UV_CHECKTIME = uV_CHECKTIME;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID)
    {
        U_ID = u_ID;
    }
}
