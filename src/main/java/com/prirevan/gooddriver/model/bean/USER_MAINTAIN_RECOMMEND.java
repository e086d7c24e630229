/*
 * Serializable maintenance recommendation for one user's vehicle: estimated mileage and time, a
 * cost pair, type, timestamps and a list of recommended items. Its static helpers build the web
 * address of the maintenance cost page from ServerConfig.sslServerUrl and the WEBSERVICES_ROOT_URL
 * path, and recognise such addresses. The instance overload fills in this record's user and
 * vehicle ids.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.net.task.ServerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

// 车辆维护推荐
public class USER_MAINTAIN_RECOMMEND extends Bean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by both URL builders and isWebSite, so changing it moves all three together. The item
     * form is derived from it by text replacement.
     */
    public static final String WEBSERVICES_ROOT_URL = "WebServices/UserMaintain";

    /**
     * An itemId of 0 or more selects the item page. E.g. user 7, vehicle 3, shopHash abc and item
     * 2 give sslServerUrl + WebServices/UserMaintainItem/7/3/abc/2, while item -1 gives
     * sslServerUrl + WebServices/UserMaintain/7/3/abc. The parts are joined as plain text, so any
     * slash after the server part must come from sslServerUrl, and a null shopHash is written as
     * the text null.
     */
    public static String getMaintainCostWebUrl(int userId, int vehicleId, String shopHash, int itemId)
    {
        if (itemId >= 0)
            return ServerConfig.sslServerUrl + WEBSERVICES_ROOT_URL.replace("UserMaintain", "UserMaintainItem") + "/" + userId + "/" + vehicleId + "/" + shopHash + "/" + itemId;
        else
            return ServerConfig.sslServerUrl + WEBSERVICES_ROOT_URL + "/" + userId + "/" + vehicleId + "/" + shopHash;
    }

    /**
     * Null gives false. The item form WebServices/UserMaintainItem also contains the root path, so
     * both kinds of address built above match.
     */
    public static boolean isWebSite(String url)
    {
        return url != null && url.contains(WEBSERVICES_ROOT_URL);
    }

    private int UMR_ID;
    private int U_ID;
    private int UV_ID;
    private int UMC_MONTH;
    private int UMC_MILEAGE;
    private int UMR_ESTIMATE_MILEAGE;
    private Date UMR_ESTIMATE_TIME;
    private float UMR_S_COST;
    private float UMR_E_COST;
    private Date UMR_COST_UPDTIME; // 费用更新
    private int UMR_TYPE;
    private Date UMR_ADD_TIME;
    private Date UMR_UPDATE_TIME;

    /**
     * Null until set.
     */
    private ArrayList<USER_MAINTAIN_RECOMMEND_ITEM> USER_VEHICLE_RECOMMEND_ITEMs;

    /**
     * Always builds the whole-recommendation form, because it passes -1 as the item id.
     */
    public String getMaintainCostWebUrl(String shopHash)
    {
        return getMaintainCostWebUrl(U_ID, UV_ID, shopHash, -1);
    }

    public int getUMC_MILEAGE()
    {
        return UMC_MILEAGE;
    }

    public int getUMC_MONTH()
    {
        return UMC_MONTH;
    }

    public Date getUMR_ADD_TIME()
    {
        return UMR_ADD_TIME;
    }

    public Date getUMR_COST_UPDTIME()
    {
        return UMR_COST_UPDTIME;
    }

    public int getUMR_ESTIMATE_MILEAGE()
    {
        return UMR_ESTIMATE_MILEAGE;
    }

    public Date getUMR_ESTIMATE_TIME()
    {
        return UMR_ESTIMATE_TIME;
    }

    public float getUMR_E_COST()
    {
        return UMR_E_COST;
    }

    public int getUMR_ID()
    {
        return UMR_ID;
    }

    public float getUMR_S_COST()
    {
        return UMR_S_COST;
    }

    public int getUMR_TYPE()
    {
        return UMR_TYPE;
    }

    public Date getUMR_UPDATE_TIME()
    {
        return UMR_UPDATE_TIME;
    }

    public ArrayList<USER_MAINTAIN_RECOMMEND_ITEM> getUSER_VEHICLE_RECOMMEND_ITEMs()
    {
        return USER_VEHICLE_RECOMMEND_ITEMs;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setUMC_MILEAGE(int uMC_MILEAGE)
    {
        UMC_MILEAGE = uMC_MILEAGE;
    }

    public void setUMC_MONTH(int uMC_MONTH)
    {
        UMC_MONTH = uMC_MONTH;
    }

    public void setUMR_ADD_TIME(Date uMR_ADD_TIME)
    {
        UMR_ADD_TIME = uMR_ADD_TIME;
    }

    public void setUMR_COST_UPDTIME(Date uMR_COST_UPDTIME)
    {
        UMR_COST_UPDTIME = uMR_COST_UPDTIME;
    }

    public void setUMR_ESTIMATE_MILEAGE(int uMR_ESTIMATE_MILEAGE)
    {
        UMR_ESTIMATE_MILEAGE = uMR_ESTIMATE_MILEAGE;
    }

    public void setUMR_ESTIMATE_TIME(Date uMR_ESTIMATE_TIME)
    {
        UMR_ESTIMATE_TIME = uMR_ESTIMATE_TIME;
    }

    public void setUMR_E_COST(float uMR_E_COST)
    {
        UMR_E_COST = uMR_E_COST;
    }

    public void setUMR_ID(int uMR_ID)
    {
        UMR_ID = uMR_ID;
    }

    public void setUMR_S_COST(float uMR_S_COST)
    {
        UMR_S_COST = uMR_S_COST;
    }

    public void setUMR_TYPE(int uMR_TYPE)
    {
        UMR_TYPE = uMR_TYPE;
    }

    public void setUMR_UPDATE_TIME(Date uMR_UPDATE_TIME)
    {
        UMR_UPDATE_TIME = uMR_UPDATE_TIME;
    }

    public void setUSER_VEHICLE_RECOMMEND_ITEMs(ArrayList<USER_MAINTAIN_RECOMMEND_ITEM> uSER_VEHICLE_RECOMMEND_ITEMs)
    {
        USER_VEHICLE_RECOMMEND_ITEMs = uSER_VEHICLE_RECOMMEND_ITEMs;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }
}
