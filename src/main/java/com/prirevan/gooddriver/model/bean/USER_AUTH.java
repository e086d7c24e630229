/*
 * Links a user id to one third-party login record: type code, union id, open id, nickname and head
 * image URL. Fields start at 0 or null, and the setters store values unchecked.
 */
package com.prirevan.gooddriver.model.bean;

public class USER_AUTH extends Bean
{
    /**
     * The only type code defined here. UA_TYPE defaults to 0, which matches no defined type until
     * set.
     */
    public static final int UA_TYPE_WEIXIN = 1;

    /**
     * The ids are ints that default to 0.
     */
    private int U_ID;
    private int UA_TYPE;
    private String UA_UNIONID;
    private String UA_OPENID;
    private String UA_NICKNAME;
    /**
     * The head image URL is stored as given and is not passed through ImageUrls, unlike the avatar
     * in USER.
     */
    private String UA_HEADIMGURL;

    public String getUA_HEADIMGURL()
    {
        return UA_HEADIMGURL;
    }

    public String getUA_NICKNAME()
    {
        return UA_NICKNAME;
    }

    public String getUA_OPENID()
    {
        return UA_OPENID;
    }

    public int getUA_TYPE()
    {
        return UA_TYPE;
    }

    public String getUA_UNIONID()
    {
        return UA_UNIONID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setUA_HEADIMGURL(String uA_HEADIMGURL)
    {
        UA_HEADIMGURL = uA_HEADIMGURL;
    }

    public void setUA_NICKNAME(String user_nickname)
    {
        UA_NICKNAME = user_nickname;
    }

    public void setUA_OPENID(String wx_openid)
    {
        UA_OPENID = wx_openid;
    }

    public void setUA_TYPE(int uA_TYPE)
    {
        UA_TYPE = uA_TYPE;
    }

    public void setUA_UNIONID(String wx_unionid)
    {
        UA_UNIONID = wx_unionid;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }

}
