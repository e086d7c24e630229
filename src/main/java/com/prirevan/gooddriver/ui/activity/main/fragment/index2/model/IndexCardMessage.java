/*
 * Pairs a Message2 with an unread count. Both are fixed by the constructor because there are no
 * setters, and the count is stored as given, with no range check.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.message.Message2;

public class IndexCardMessage
{
    private Message2 baseMessage;
    private int unReadCount = 0;

    public IndexCardMessage(Message2 baseMessage, int unReadCount)
    {
        this.baseMessage = baseMessage;
        this.unReadCount = unReadCount;
    }

    public Message2 getBaseMessage()
    {
        return baseMessage;
    }

    public int getUnReadCount()
    {
        return unReadCount;
    }
}
