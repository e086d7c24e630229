/*
 * Describes one conversation partner for a chat list: id, type code, name, avatar, channel list,
 * an attached M_MESSAGE_O2O as agent, and an unread count. The TALK_TYPE constants give the values
 * talkType is meant to take, though the setter accepts any int.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对话人
 *
 */
public class M_TALK_USER implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 对话用户ID
     */
    private long talkUserId;

    /**
     *  对话人类型
     */
    private int talkType;

    /**
     * 对话人名称
     */
    private String talkName;

    /**
     * 头像
     */
    private String taklUserAvatar;

    /**
     * 车管家对应渠道
     */
    private ArrayList<M_CHANNEL> channel;

    /**
     * 车管家信息
     */
    private M_MESSAGE_O2O agent;

    /**
     * 未读消息条数
     */
    private int noReadMsg = 0;
    public static final int TALK_TYPE_EXPERT = 1;

    /**
     * The last three types are derived from this one: O2O = 2 + 1 = 3, USER = 2 + 2 = 4 and
     * SERVICE = 2 + 3 = 5, so changing it shifts all three.
     */
    public static final int TALK_TYPE_GOODDRIVER = 2;
    public static final int TALK_TYPE_O2O = TALK_TYPE_GOODDRIVER + 1;
    public static final int TALK_TYPE_USER = TALK_TYPE_GOODDRIVER + 2;
    public static final int TALK_TYPE_SERVICE = TALK_TYPE_GOODDRIVER + 3;

    public M_MESSAGE_O2O getAgent() {
        return agent;
    }

    public ArrayList<M_CHANNEL> getChannel() {
        return channel;
    }

    public int getNoReadMsg() {
        return noReadMsg;
    }

    public String getTaklUserAvatar() {
        return taklUserAvatar;
    }

    public String getTalkName() {
        return talkName;
    }

    public int getTalkType() {
        return talkType;
    }

    public long getTalkUserId() {
        return talkUserId;
    }

    public void setAgent(M_MESSAGE_O2O agent) {
        this.agent = agent;
    }

    public void setChannel(ArrayList<M_CHANNEL> channel) {
        this.channel = channel;
    }

    /**
     * The count starts at 0 and this setter overwrites it rather than adding to it, so callers do
     * any counting themselves.
     */
    public void setNoReadMsg(int noReadMsg) {
        this.noReadMsg = noReadMsg;
    }

    public void setTaklUserAvatar(String taklUserAvatar) {
        this.taklUserAvatar = taklUserAvatar;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public void setTalkUserId(long talkUserId) {
        this.talkUserId = talkUserId;
    }

}
