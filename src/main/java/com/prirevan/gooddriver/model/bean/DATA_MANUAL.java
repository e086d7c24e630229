/*
 * Stores one manual check record: a date, a no-remind flag and three integer readings. It also
 * defines three public status constants.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class DATA_MANUAL extends Bean
{

    /**
     * The readings M_TIRE, M_ENGINE and M_OUTSIDE start at 0, which equals STATUS_NONE. Nothing in
     * this class ties them to these constants or checks their range.
     */
    public final static int STATUS_NONE = 0;
    public final static int STATUS_NORMAL = 1;
    public final static int STATUS_UNNORMAL = 2;

    private Date M_DATE = null;
    private boolean M_NO_REMIND = false;
    private int M_TIRE = 0;
    private int M_ENGINE = 0;
    private int M_OUTSIDE = 0;

    public Date getM_DATE()
    {
        return M_DATE;
    }

    public int getM_ENGINE()
    {
        return M_ENGINE;
    }

    public boolean getM_NO_REMIND()
    {
        return M_NO_REMIND;
    }

    public int getM_OUTSIDE()
    {
        return M_OUTSIDE;
    }

    public int getM_TIRE()
    {
        return M_TIRE;
    }

    public void setM_DATE(Date m_DATE)
    {
        M_DATE = m_DATE;
    }

    public void setM_ENGINE(int m_ENGINE)
    {
        M_ENGINE = m_ENGINE;
    }

    public void setM_NO_REMIND(boolean m_NO_REMIND)
    {
        M_NO_REMIND = m_NO_REMIND;
    }

    public void setM_OUTSIDE(int m_OUTSIDE)
    {
        M_OUTSIDE = m_OUTSIDE;
    }

    public void setM_TIRE(int m_TIRE)
    {
        M_TIRE = m_TIRE;
    }


}
