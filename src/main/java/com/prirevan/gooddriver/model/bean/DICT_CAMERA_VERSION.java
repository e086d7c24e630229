/*
 * Describes one camera version: an integer code, the time it was updated, a size and a download
 * address kept as a string. All of them pass through plain getters and setters.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class DICT_CAMERA_VERSION extends Bean
{
    private int Camera_Code = 0;
    /**
     * The setter keeps the caller's Date object and the getter returns that same object. Because
     * Date can be changed in place, a change made by either side is seen through this bean.
     */
    private Date Camera_UpdTime = null;
    /**
     * Size is a plain int with no unit or range check here, and it starts at 0 until set.
     */
    private int Camera_Size = 0;
    private String Camera_DownUrl = null;

    public int getCamera_Code()
    {
        return Camera_Code;
    }

    public String getCamera_DownUrl()
    {
        return Camera_DownUrl;
    }

    public int getCamera_Size()
    {
        return Camera_Size;
    }

    public Date getCamera_UpdTime()
    {
        return Camera_UpdTime;
    }

    public void setCamera_Code(int camera_Code)
    {
        Camera_Code = camera_Code;
    }

    public void setCamera_DownUrl(String camera_DownUrl)
    {
        Camera_DownUrl = camera_DownUrl;
    }

    public void setCamera_Size(int camera_Size)
    {
        Camera_Size = camera_Size;
    }

    public void setCamera_UpdTime(Date camera_UpdTime)
    {
        Camera_UpdTime = camera_UpdTime;
    }
}
