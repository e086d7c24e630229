/*
 * Push message of type 3, filled in one of two ways. fromJsonObject reads UPM_-prefixed keys,
 * while the inherited parseJson reads Message2's keys plus bgUrl and closeTime. closeTime records
 * when the banner was closed. markClosed sets it, copyStateFrom carries it across a reload, and
 * the two banner checks combine it with bgUrl and the show position.
 */
package com.prirevan.gooddriver.message;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage extends Message2
{
    private String bgUrl = null;
    /**
     * null means the banner has not been closed.
     */
    private Date closeTime = null;
    /**
     * token and id are set only by loadFields, and toJson does not write them. A message restored
     * through parseJson therefore has id 0 and token null.
     */
    private String token = null;
    private int id = 0;

    public static PushMessage fromJsonObject(JSONObject jsonObject)
    {
        if (jsonObject == null) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.loadFields(jsonObject);
        return message;
    }

    private void loadFields(JSONObject json)
    {
        setTitle(JsonModel.getString(json, "UPM_TITLE"));
        setContent(JsonModel.getString(json, "UPM_CONTENT"));
        setIconUrl(JsonModel.getString(json, "UPM_ICON_URL"));
        Date date = JsonModel.getTime(json, "UPM_ADD_TIME");
        // A missing add time falls back to the current time, as do the missing start and end times
        // below.
        setTime(date != null ? date : new Date());
        setImageUrl(JsonModel.getString(json, "UPM_IMAGE_URL"));
        setLinkUrl(JsonModel.getString(json, "UPM_LINK_URL"));
        setExtra(JsonModel.getString(json, "UPM_EXT"));
        bgUrl = JsonModel.getString(json, "UPM_BACKGROUND_URL");
        setReadState(false);
        // Stores UPM_ID as a string, for example 42 becomes "42". A missing key gives "0". id
        // below holds the same number as an int.
        setChildId("" + JsonModel.getInt(json, "UPM_ID", 0));
        setWhereShow(JsonModel.getInt(json, "UPM_SHOW_POSITION", 0));
        Date fromTime = JsonModel.getTime(json, "UPM_START_TIME");
        setFromTime(fromTime != null ? fromTime : new Date());//从什么时间开始
        Date toTime = JsonModel.getTime(json, "UPM_END_TIME");
        setToTime(toTime != null ? toTime : new Date());//到什么时间结束
        id = JsonModel.getInt(json, "UPM_ID", 0);
        token = JsonModel.getString(json, "UPM_TOKEN");
    }

    @Override
    public void copyStateFrom(Message2 message)
    {
        super.copyStateFrom(message);
        if (message instanceof PushMessage) {
            closeTime = ((PushMessage) message).closeTime;
        }
    }

    @Override
    public int getType()
    {
        return 3;
    }

    public void setBgUrl(String bgUrl)
    {
        this.bgUrl = bgUrl;
    }

    @Override
    protected void fromJson(JSONObject json)
    {
        super.fromJson(json);
        bgUrl = JsonModel.getString(json, "bgUrl");
        closeTime = JsonModel.getTime(json, "closeTime", "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public String getBgUrl()
    {
        return bgUrl;
    }

    public int getId()
    {
        return id;
    }

    public String getToken()
    {
        return token;
    }

    /**
     * Visible only with a background URL, not closed, and show position 0. Renewable requires a
     * non-zero position, so no message is both visible and renewable.
     */
    public boolean isBannerVisible()
    {
        return bgUrl != null && closeTime == null && getWhereShow() == 0;
    }

    /**
     * Needs a background URL and a non-zero show position. If the banner was never closed, it is
     * renewable. Otherwise it is renewable once 7 days (604,800,000 ms) separate now from
     * closeTime, in either direction because of abs. For example, closed 3 days ago gives false
     * and 8 days ago gives true.
     */
    public boolean isBannerRenewable()
    {
        if (bgUrl == null) {
            return false;
        }

        if(getWhereShow() == 0){
            return false;
        }

        if (closeTime == null) {
            return true;
        }

        long LONG_DAY = 7 * 24 * 60 * 60 * 1000L;
        return Math.abs(System.currentTimeMillis() - closeTime.getTime()) >= LONG_DAY;
    }

    /**
     * Stamps the current time. toJson saves it as closeTime, so the closed state lasts across
     * reloads.
     */
    public void markClosed()
    {
        closeTime = new Date();
    }

    /**
     * Adds bgUrl and closeTime after the base keys. A null value leaves its key out.
     */
    @Override
    protected void toJson(JSONObject json)
    {
        super.toJson(json);
        try {
            json.put("bgUrl", bgUrl);
            JsonModel.putTime(json, "closeTime", closeTime, "yyyy-MM-dd HH:mm:ss.SSS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
