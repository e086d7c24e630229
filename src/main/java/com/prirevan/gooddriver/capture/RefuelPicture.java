/*
 * A picture belonging to a fuel record. Only the picture id, parent record id and path go to and
 * from JSON. The local id, sync id and description stay on the object and survive Java
 * serialization, but are lost in a JSON round trip. getFullPicturePath prefixes the stored path
 * with the image host through ImageUrls.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.ImageUrls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油记录项—图片
 */
public class RefuelPicture extends JsonModel implements Serializable
{
    /**
     * localId, syncId and description are never written by toJson nor read by fromJson.
     */
    private long localId;// 本地ID
    /*
     * 服务端通用属性
     */
    private long pictureId;
    private long refuelId;// 加油记录ID
    private long syncId;
    private String picturePath;
    // 本地描述属性
    private String description;

    public long getLocalId()
    {
        return localId;
    }

    public void setLocalId(long localId)
    {
        this.localId = localId;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setPicturePath(String picturePath)
    {
        this.picturePath = picturePath;
    }

    public void setSyncId(long syncId)
    {
        this.syncId = syncId;
    }

    public long getSyncId()
    {
        return syncId;
    }

    public void setPictureId(long pictureId)
    {
        this.pictureId = pictureId;
    }

    /**
     * Final, so subclasses cannot change how the host is applied.
     */
    public final String getFullPicturePath()
    {
        return ImageUrls.withImageHost(this.picturePath);
    }

    public void setRefuelId(long refuelId)
    {
        this.refuelId = refuelId;
    }

    public long getPictureId()
    {
        return this.pictureId;
    }

    public String getPicturePath()
    {
        return this.picturePath;
    }

    public long getRefuelId()
    {
        return this.refuelId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Missing ids become 0 instead of keeping earlier values.
        this.pictureId = getLong(jsonObject, "UOCSS_ID", 0);
        this.refuelId = getLong(jsonObject, "UOCS_ID", 0);
        this.picturePath = getString(jsonObject, "UOCSS_PICTURE_PATH");
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("UOCSS_ID", this.pictureId);
            jsonObject.put("UOCS_ID", this.refuelId);
            jsonObject.put("UOCSS_PICTURE_PATH", this.picturePath);
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    // The names below are the ones the fuel-record screens use: the picture's URL on the image
    // host, and its file on the phone (kept in description).
}
