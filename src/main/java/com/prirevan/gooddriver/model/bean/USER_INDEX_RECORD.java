/*
 * Serializable holder for one entry of the list kept in USER_INDEX: two integer type codes, a
 * float value and a long domain id, all zero until set through plain setters.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class USER_INDEX_RECORD implements Serializable
{
    private int UID_TYPE = 0;
    private int UID_SUBTYPE = 0;            // 子类型
    private float UID_VAL = 0;
    /**
     * Declared as a long, so ids beyond the int range fit, unlike the int type fields.
     */
    private long UID_DOMAINID = 0L;

    public long getUID_DOMAINID()
    {
        return UID_DOMAINID;
    }

    public int getUID_SUBTYPE()
    {
        return UID_SUBTYPE;
    }

    public int getUID_TYPE()
    {
        return UID_TYPE;
    }

    public float getUID_VAL()
    {
        return UID_VAL;
    }

    public void setUID_DOMAINID(long uID_DOMAINID)
    {
        UID_DOMAINID = uID_DOMAINID;
    }

    public void setUID_SUBTYPE(int uID_SUBTYPE)
    {
        UID_SUBTYPE = uID_SUBTYPE;
    }

    public void setUID_TYPE(int uID_TYPE)
    {
        UID_TYPE = uID_TYPE;
    }

    public void setUID_VAL(float uID_VAL)
    {
        UID_VAL = uID_VAL;
    }
}
