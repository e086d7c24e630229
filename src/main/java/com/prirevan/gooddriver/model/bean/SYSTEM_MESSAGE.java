/*
 * Holds one system message record (title, content, link, image, start, end and add times, and
 * per-user state fields) and converts it into a LocalMessage for local display. getLocalMessage
 * copies only the title, content, link, image, add time and state. SM_ID, SM_TYPE, LSM_ID, U_ID
 * and the start and end times are not carried over. LSM_STATE is meant to hold one of the STATE_
 * constants declared at the end of the class.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.model.local.LocalMessage;

import java.util.Date;

public class SYSTEM_MESSAGE extends Bean
{
    /**
     * Ints default to 0 and references to null, so a message that was never filled converts to a
     * LocalMessage with null text fields and state 0, which equals STATE_NONE.
     */
    private int SM_ID = 0;
    private String SM_TITLE = null;
    private String SM_CONTENT = null;
    private String SM_LINK = null;
    private String SM_IMG = null;
    private Date SM_STARTTIME = null;
    private Date SM_ENTTIME = null;
    private Date SM_ADDTIME = null;
    private int SM_TYPE = 0;
    private int LSM_ID = 0;
    private int LSM_STATE = 0;
    private int U_ID = 0;

    /**
     * Builds a new LocalMessage on every call. The item must be non-null because its getters are
     * called directly. The message time is taken from SM_ADDTIME, not from SM_STARTTIME or
     * SM_ENTTIME.
     */
    public static LocalMessage getLocalMessage(SYSTEM_MESSAGE item)
    {
        LocalMessage message = new LocalMessage();
        message.setContent(item.getSM_CONTENT());
        message.setImageUrl(item.getSM_IMG());
        message.setLinkUrl(item.getSM_LINK());
        message.setState(item.getLSM_STATE());
        message.setTime(item.getSM_ADDTIME());
        message.setTitle(item.getSM_TITLE());
        // The type is fixed at 0 whatever SM_TYPE holds, so every converted system message gets
        // the same local type.
        message.setType(0);
        return message;
    }

    public int getLSM_ID()
    {
        return LSM_ID;
    }

    public int getLSM_STATE()
    {
        return LSM_STATE;
    }

    public Date getSM_ADDTIME()
    {
        return SM_ADDTIME;
    }

    public String getSM_CONTENT()
    {
        return SM_CONTENT;
    }

    public Date getSM_ENTTIME()
    {
        return SM_ENTTIME;
    }

    public int getSM_ID()
    {
        return SM_ID;
    }

    public String getSM_IMG()
    {
        return SM_IMG;
    }

    public String getSM_LINK()
    {
        return SM_LINK;
    }

    public Date getSM_STARTTIME()
    {
        return SM_STARTTIME;
    }

    public String getSM_TITLE()
    {
        return SM_TITLE;
    }

    public int getSM_TYPE()
    {
        return SM_TYPE;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setLSM_ID(int lSM_ID)
    {
        LSM_ID = lSM_ID;
    }

    public void setLSM_STATE(int lSM_STATE)
    {
        LSM_STATE = lSM_STATE;
    }

    public void setSM_ADDTIME(Date sM_ADDTIME)
    {
        SM_ADDTIME = sM_ADDTIME;
    }

    public void setSM_CONTENT(String sM_CONTENT)
    {
        SM_CONTENT = sM_CONTENT;
    }

    public void setSM_ENTTIME(Date sM_ENTTIME)
    {
        SM_ENTTIME = sM_ENTTIME;
    }

    public void setSM_ID(int sM_ID)
    {
        SM_ID = sM_ID;
    }

    public void setSM_IMG(String sM_IMG)
    {
        SM_IMG = sM_IMG;
    }

    public void setSM_LINK(String sM_LINK)
    {
        SM_LINK = sM_LINK;
    }

    public void setSM_STARTTIME(Date sM_STARTTIME)
    {
        SM_STARTTIME = sM_STARTTIME;
    }

    public void setSM_TITLE(String sM_TITLE)
    {
        SM_TITLE = sM_TITLE;
    }

    public void setSM_TYPE(int sM_TYPE)
    {
        SM_TYPE = sM_TYPE;
    }

    public void setU_ID(int u_ID)
    {
        U_ID = u_ID;
    }

    /**
     * These are the values compared against LSM_STATE. A new object starts at STATE_NONE because
     * LSM_STATE defaults to 0.
     */
    public static final int STATE_NONE = 0;// 未读
    public static final int STATE_READ = 1;// 已读
    public static final int STATE_DELETE = -1;// 已删
}
