/*
 * Describes a welcome image entry with an id, image path, link, status, type and a start and end
 * date. The static getImageUrl hands the check to the private instance version, which returns
 * AL_IMGPATH only when the entry is enabled, both dates are set and the given time falls inside
 * the window.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 欢迎图片
 *
 */
public class WELCOME_LOGO
{
    // 编号
    private int AL_ID = 0;

    // 图片信息路径
    private String AL_IMGPATH = null;

    // 开始日期
    private Date AL_STARTTIME = null;

    // 截至日期
    private Date AL_ENDTIME = null;

    // 图片链接
    private String AL_IMGLINK = null;

    // 状态
    private boolean AL_STATUS = false;

    // 类型
    private int AL_TYPE = 0;

    /**
     * time is compared with Date.getTime(), so it must be in milliseconds since the epoch. Both
     * ends of the window count as inside: with start 1000 and end 2000, times 1500 and 2000 return
     * the path, while 999 and 2001 return null.
     */
    private String getImageUrl(long time)
    {
        if (!AL_STATUS) return null;
        if (AL_STARTTIME == null || AL_ENDTIME == null) return null;
        if (time < AL_STARTTIME.getTime() || time > AL_ENDTIME.getTime()) return null;
        // A null AL_IMGPATH also returns null, so callers cannot tell it apart from a closed
        // window.
        return AL_IMGPATH;
    }

    /**
     * A null logo returns null instead of throwing.
     */
    public static String getImageUrl(WELCOME_LOGO logo, long time)
    {
        return logo == null ? null : logo.getImageUrl(time);
    }

    public Date getAL_ENDTIME()
    {
        return AL_ENDTIME;
    }

    public int getAL_ID()
    {
        return AL_ID;
    }

    /**
     * getImageUrl ignores AL_IMGLINK and AL_TYPE; they are read only through their getters.
     */
    public String getAL_IMGLINK()
    {
        return AL_IMGLINK;
    }

    public String getAL_IMGPATH()
    {
        return AL_IMGPATH;
    }

    public Date getAL_STARTTIME()
    {
        return AL_STARTTIME;
    }

    public boolean getAL_STATUS()
    {
        return AL_STATUS;
    }

    public int getAL_TYPE()
    {
        return AL_TYPE;
    }

    public void setAL_ENDTIME(Date aL_ENDTIME)
    {
        AL_ENDTIME = aL_ENDTIME;
    }

    public void setAL_ID(int aL_ID)
    {
        AL_ID = aL_ID;
    }

    public void setAL_IMGLINK(String aL_IMGLINK)
    {
        AL_IMGLINK = aL_IMGLINK;
    }

    public void setAL_IMGPATH(String aL_IMGPATH)
    {
        AL_IMGPATH = aL_IMGPATH;
    }

    public void setAL_STARTTIME(Date aL_STARTTIME)
    {
        AL_STARTTIME = aL_STARTTIME;
    }

    public void setAL_STATUS(boolean aL_STATUS)
    {
        AL_STATUS = aL_STATUS;
    }

    public void setAL_TYPE(int aL_TYPE)
    {
        AL_TYPE = aL_TYPE;
    }
}
